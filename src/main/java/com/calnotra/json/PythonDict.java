/*
 * An insertion-ordered libGDX ArrayMap from string keys to arbitrary values that serializes each
 * entry as a named JSON field. On reading, each field's JSON type picks the Java type: objects
 * become PythonDict, arrays PythonArray, and whole and fractional numbers Long and Double.
 * Together with PythonArray it lets untyped JSON round-trip through plain Java values.
 */
package com.calnotra.json;

import com.badlogic.gdx.utils.ArrayMap;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

public class PythonDict extends ArrayMap<String,Object> implements Json.Serializable  {
    @Override
    public void write(Json json) {
        Object value;
        for (String k:keys()){
            value = get(k);
            // Arrays are written inline through PythonArray.writeItems, so {"a":[1,2]} stays an
            // array rather than becoming {"a":{"items":[1,2]}}.
            if (value instanceof PythonArray){
                PythonArray array = (PythonArray)value;
                json.writeArrayStart(k.toString());
                PythonArray.writeItems(json, array);
                json.writeArrayEnd();
            }else {
                // Nested PythonDict values pass through writeValue, which calls their own write.
                json.writeValue(k.toString(), value);
            }
        }
    }

    @Override
    public void read(Json json, JsonValue jsonData) {

        // data.name is the field name. A repeated name replaces the earlier value, because
        // ArrayMap.put overwrites existing keys.
        for (JsonValue data = jsonData.child();data!=null;data=data.next()){
            switch (data.type()){
                case object:{
                    put(data.name,json.readValue(PythonDict.class,data));
                    break;}
                case array: {
                    put(data.name,json.readValue(PythonArray.class,data));
                    break;
                }
                case stringValue:{
                    put(data.name,json.readValue(String.class,data));
                    break;
                }
                case doubleValue:{
                    put(data.name,json.readValue(Double.class,data));
                    break;
                }
                case longValue:
                {put(data.name,json.readValue(Long.class,data));
                    break;}
                case booleanValue:
                {
                    put(data.name,json.readValue(Boolean.class,data));
                    break;}
                case nullValue:{
                    // A JSON null is stored under its key as a null value, so the key remains
                    // present.
                    put(data.name,json.readValue((Class)null,data));
                    break;
                }

                default:
                    put(data.name,json.readValue((Class)null,data));

            }
        }
    }
}
