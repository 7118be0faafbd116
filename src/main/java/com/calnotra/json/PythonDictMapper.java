package com.calnotra.json;

public class PythonDictMapper {
    public static int getInteger(PythonDict json,String name,int defaultValue){
        Object val = json.get(name);
        if (val==null)
            return defaultValue;
        else{
            if (val instanceof Number)
                return ((Number)val).intValue();
            else
                return defaultValue;
        }
    }



    public static long getLong(PythonDict json,String name,long defaultValue){
        Object val = json.get(name);
        if (val==null)
            return defaultValue;
        else{
            if (val instanceof Number)
                return ((Number)val).longValue();
            else
                return defaultValue;
        }
    }


    public static float getFloat(PythonDict json,String name,float defaultValue){
        Object val = json.get(name);

        if (val==null)
            return defaultValue;
        else{
            if (val instanceof Number)
                return ((Number)val).floatValue();
            else
                return defaultValue;
        }
    }


    public static double getDouble(PythonDict json,String name,double defaultValue){
        Object val = json.get(name);
        if (val==null)
            return defaultValue;
        else{
            if (val instanceof Number)
                return ((Number)val).doubleValue();
            else
                return defaultValue;
        }
    }

    public static String getString(PythonDict json,String name,String defaultValue){
        Object val = json.get(name);
        if (val==null)
            return defaultValue;
        else{
            if (val instanceof String)
                return (String)val;
            else
                return defaultValue;
        }
    }

    public static boolean getBoolean(PythonDict json,String name,boolean defaultValue){
        Object val = json.get(name);
        if (val==null)
            return defaultValue;
        else{
            if (val instanceof Boolean)
                return (Boolean)val;
            else
                return defaultValue;
        }
    }

    public static int[] getIntArray(PythonDict json,String name){
        PythonArray array =  (PythonArray) json.get(name);
        int[] returnArray = new int[array.size];
        Object value;
        for (int i =0;i<array.size;i++){
            value = array.get(i);
            if (value instanceof Number)
                returnArray[i]= ((Number)value).intValue();
        }
        return returnArray;
    }
}
