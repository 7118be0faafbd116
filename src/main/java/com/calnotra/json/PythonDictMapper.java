/*
 * Reads typed values out of a PythonDict with a caller-supplied default used whenever the key is
 * missing, the value is null, or the value has the wrong type. Numeric getters accept any Number
 * and convert through Number's narrowing methods. getString and getBoolean accept only exact
 * String or Boolean values, so "true" as a string gives the default. getIntArray has no default
 * and assumes the key holds a PythonArray.
 */
package com.calnotra.json;

public class PythonDictMapper {
    public static int getInteger(PythonDict dict,String name,int defaultValue){
        Object val = dict.get(name);
        if (val==null)
            return defaultValue;
        else{
            if (val instanceof Number)
                return ((Number)val).intValue();
            else
                return defaultValue;
        }
    }



    public static long getLong(PythonDict dict,String name,long defaultValue){
        Object val = dict.get(name);
        if (val==null)
            return defaultValue;
        else{
            if (val instanceof Number)
                return ((Number)val).longValue();
            else
                return defaultValue;
        }
    }


    public static float getFloat(PythonDict dict,String name,float defaultValue){
        Object val = dict.get(name);

        if (val==null)
            return defaultValue;
        else{
            if (val instanceof Number)
                return ((Number)val).floatValue();
            else
                return defaultValue;
        }
    }


    public static double getDouble(PythonDict dict,String name,double defaultValue){
        Object val = dict.get(name);
        if (val==null)
            return defaultValue;
        else{
            if (val instanceof Number)
                return ((Number)val).doubleValue();
            else
                return defaultValue;
        }
    }

    public static String getString(PythonDict dict,String name,String defaultValue){
        Object val = dict.get(name);
        if (val==null)
            return defaultValue;
        else{
            if (val instanceof String)
                return (String)val;
            else
                return defaultValue;
        }
    }

    public static boolean getBoolean(PythonDict dict,String name,boolean defaultValue){
        Object val = dict.get(name);
        if (val==null)
            return defaultValue;
        else{
            if (val instanceof Boolean)
                return (Boolean)val;
            else
                return defaultValue;
        }
    }

    public static int[] getIntArray(PythonDict dict,String name){
        // A missing key makes array null, so the next line throws NullPointerException. A
        // non-array value throws ClassCastException here.
        PythonArray array =  (PythonArray) dict.get(name);
        int[] returnArray = new int[array.size];
        Object value;
        for (int i =0;i<array.size;i++){
            value = array.get(i);
            // Non-numeric elements are left at 0, so [1, "a", 2.7] gives {1, 0, 2}.
            if (value instanceof Number)
                returnArray[i]= ((Number)value).intValue();
        }
        return returnArray;
    }
}
