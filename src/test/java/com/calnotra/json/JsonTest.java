package com.calnotra.json;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import static org.junit.Assert.*;

/**
 * The Python-style values that go to and come from the game's item server, through libGDX's Json.
 */
public class JsonTest {
    private final Json json = new Json(JsonWriter.OutputType.json);

    private static PythonArray array(Object... values) {
        PythonArray array = new PythonArray();
        array.addAll(values);
        return array;
    }

    @Test
    public void dictsAndArraysGoThroughJsonAndBack() {
        PythonDict inner = new PythonDict();
        inner.put("k", "v");
        PythonArray list = array(1L, "t", inner, array(5L, array(true)), null);
        PythonDict dict = new PythonDict();
        dict.put("s", "x");
        dict.put("l", 3L);
        dict.put("d", 2.5);
        dict.put("b", true);
        dict.put("n", null);
        dict.put("o", inner);
        dict.put("a", list);

        String text = json.toJson(dict);
        assertEquals("{\"s\":\"x\",\"l\":3,\"d\":2.5,\"b\":true,\"n\":null,\"o\":{\"k\":\"v\"},"
                + "\"a\":[1,\"t\",{\"k\":\"v\"},[5,[true]],null]}", text);
        PythonDict back = json.fromJson(PythonDict.class, text);
        assertEquals(dict, back);
        assertTrue(back.get("o") instanceof PythonDict);
        assertTrue(((PythonArray) back.get("a")).get(3) instanceof PythonArray);

        // An array on its own is wrapped in an object by Json and unwrapped when read.
        assertEquals(list, json.fromJson(PythonArray.class, json.toJson(list)));
    }

    @Test
    public void mapperGivesTheDefaultForMissingOrWrongTypedValues() {
        PythonDict dict = json.fromJson(PythonDict.class,
                "{\"i\": 7, \"f\": 2.5, \"s\": \"text\", \"b\": true, \"ids\": [1, \"x\", 3.9]}");
        assertEquals(7, PythonDictMapper.getInteger(dict, "i", -1));
        assertEquals(-1, PythonDictMapper.getInteger(dict, "missing", -1));
        assertEquals(-1, PythonDictMapper.getInteger(dict, "s", -1));
        assertEquals(7L, PythonDictMapper.getLong(dict, "i", -1L));
        assertEquals(-1L, PythonDictMapper.getLong(dict, "b", -1L));
        assertEquals(2.5f, PythonDictMapper.getFloat(dict, "f", -1f), 0);
        assertEquals(-1f, PythonDictMapper.getFloat(dict, "s", -1f), 0);
        assertEquals(7.0, PythonDictMapper.getDouble(dict, "i", -1.0), 0);
        assertEquals(-1.0, PythonDictMapper.getDouble(dict, "missing", -1.0), 0);
        assertEquals("text", PythonDictMapper.getString(dict, "s", "none"));
        assertEquals("none", PythonDictMapper.getString(dict, "i", "none"));
        assertTrue(PythonDictMapper.getBoolean(dict, "b", false));
        assertTrue(PythonDictMapper.getBoolean(dict, "s", true));
        // A non-number in an int array is left 0.
        assertArrayEquals(new int[]{1, 0, 3}, PythonDictMapper.getIntArray(dict, "ids"));
    }

    @Test
    public void netTempBuildsTheServerRequests() {
        PythonDict values = new PythonDict();
        values.put(":n", 5L);
        PythonDict item = new PythonDict();
        item.put("id", "g1");
        assertEquals("{\"method\":\"get_item\",\"kwargs\":{\"Key\":{\"id\":\"g1\"}}}", json.toJson(NetTemp.getitem("g1")));
        assertEquals("{\"method\":\"scan\",\"kwargs\":{}}", json.toJson(NetTemp.scan()));
        assertEquals("{\"method\":\"put_item\",\"kwargs\":{\"Item\":{\"id\":\"g1\"}}}", json.toJson(NetTemp.putitem(item)));
        assertEquals("{\"method\":\"update_item\",\"kwargs\":{\"Key\":{\"id\":\"g1\"},\"ReturnValues\":\"ALL_NEW\","
                        + "\"UpdateExpression\":\"set n = :n\",\"ExpressionAttributeValues\":{\":n\":5}}}",
                json.toJson(NetTemp.updateitem("g1", "set n = :n", values)));
        assertEquals("{\"method\":\"delete_item\",\"kwargs\":{\"Key\":{\"id\":\"g1\"}}}", json.toJson(NetTemp.deleteitem("g1")));
    }

    @Test
    public void pythonTestMainPrintsTheDictBothWays() {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed));
        try {
            PythonTest.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        // A None from Python is read as the text "None".
        assertEquals("{\n\"asd\": null\n}\n{asd=None}\n", printed.toString().replace("\r\n", "\n"));
    }
}
