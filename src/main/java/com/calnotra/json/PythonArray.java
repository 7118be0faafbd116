/*
 * A libGDX Array of arbitrary values that writes itself to JSON and reads back nested dicts,
 * arrays, strings, numbers, booleans and nulls. Elements are rebuilt by JSON type, so objects
 * become PythonDict and arrays become PythonArray. PythonDict shares writeItems, so arrays nested
 * anywhere come out as bare JSON arrays. When written on its own, the array sits under an "items"
 * field, and read unwraps that field.
 */
package com.calnotra.json;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

public class PythonArray extends Array<Object> implements Json.Serializable {
    @Override
    public void write(Json json) {
        // libGDX calls write inside an object it has already opened, so the elements need a named
        // field.
        json.writeArrayStart("items");
        writeItems(json, this);
        json.writeArrayEnd();
    }

    // A nested PythonArray is written as a plain JSON array: written as a value it would be
    // wrapped in an object, which reads back as a PythonDict.
    static void writeItems(Json json, PythonArray array) {
        // Iterates up to size rather than the backing array's length, which may hold unused slots.
        for (int i =0; i < array.size;i++) {
            Object value = array.get(i);
            if (value instanceof PythonArray) {
                json.writeArrayStart();
                writeItems(json, (PythonArray) value);
                json.writeArrayEnd();
            } else {
                json.writeValue(value);
            }
        }
    }

    @Override
    public void read(Json json, JsonValue jsonData) {
        // Written on its own, the array is wrapped as {"items": [...]}.
        if (jsonData.isObject()) jsonData = jsonData.get("items");

        // Walks the children in order and adds one element per child, so indexes match the JSON
        // positions.
        for (JsonValue data = jsonData.child();data!=null;data=data.next()) {
            switch (data.type()) {

                case object: {
                    add(json.readValue(PythonDict.class, data));
                    break;
                }
                case array: {
                    add(json.readValue(PythonArray.class, data));
                    break;
                }
                case stringValue: {
                    add(json.readValue(String.class, data));
                    break;
                }
                case doubleValue: {
                    // JSON numbers with a fraction come back as Double, so 3.5 gives 3.5d, while
                    // whole numbers take the Long branch, so 3 gives 3L.
                    add(json.readValue(Double.class, data));
                    break;
                }
                case longValue: {
                    add(json.readValue(Long.class, data));
                    break;
                }
                case booleanValue: {
                    add(json.readValue(Boolean.class, data));
                    break;
                }
                case nullValue: {
                    // A JSON null yields a null element, which keeps later elements at their
                    // original indexes.
                    add(json.readValue((Class) null, data));
                    break;
                }

                default:
                    add(json.readValue((Class)null,data));
            }
        }
    }
}
