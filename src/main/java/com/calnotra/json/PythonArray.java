package com.calnotra.json;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

public class PythonArray extends Array<Object> implements Json.Serializable {
    @Override
    public void write(Json json) {
        json.writeArrayStart("items");

        for (int i =0; i < this.size;i++)
            json.writeValue(this.get(i));

        json.writeArrayEnd();
    }

    @Override
    public void read(Json json, JsonValue jsonData) {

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
                    add(json.readValue((Class) null, data));
                    break;
                }

                default:
                    add(json.readValue((Class)null,data));
            }
        }
    }
}
