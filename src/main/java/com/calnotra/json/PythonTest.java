/*
 * Serializes a dict holding a null value, prints the pretty-printed JSON, then parses text that
 * uses Python's None and prints the resulting dict.
 */
package com.calnotra.json;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;

public class PythonTest {
    public static void main(String[] args){
        PythonDict dict = new PythonDict(){
            {
                this.put("asd",null);
            }
        };
        Json json = new Json(JsonWriter.OutputType.json);
        String jsonString = json.prettyPrint(dict);

        System.out.println(jsonString);

        // The text uses None instead of the JSON literal null, so the printout shows how the
        // reader treats that word.
        PythonDict returnValue = json.fromJson(PythonDict.class,"{\n" +
                "\"asd\": None\n" +
                "}");

        System.out.println(returnValue);
    }
}
