/*
 * Builds request dictionaries of the form {"method": name, "kwargs": {...}} for operations on
 * items keyed by an "id" string. createTemp makes the shell, and each builder fills the kwargs
 * dict in place through getkwargs. For example, getitem("7") gives
 * {"method":"get_item","kwargs":{"Key":{"id":"7"}}}.
 */
package com.calnotra.json;

public class NetTemp {
    public static PythonDict createTemp(String function){
        PythonDict returnValue = new PythonDict();
        returnValue.put("method",function);
        returnValue.put("kwargs",new PythonDict());
        return returnValue;
    }

    public static PythonDict getkwargs(PythonDict dict){
        // Returns the live nested dict, so puts on the result change the request itself. It throws
        // ClassCastException if "kwargs" holds something other than a PythonDict.
        return (PythonDict)dict.get("kwargs");
    }

    public static PythonDict getitem(String gid){
        PythonDict returnValue = createTemp("get_item");
        PythonDict key = new PythonDict();
        // The key is attached before its id is set; this works because the same reference is
        // filled afterwards.
        getkwargs(returnValue).put("Key",key);
        key.put("id",gid);
        return returnValue;
    }
    public static PythonDict scan(){
        return createTemp("scan");
    }
    public static PythonDict putitem(PythonDict item){
        PythonDict returnValue = createTemp("put_item");
        getkwargs(returnValue).put("Item",item);
        return returnValue;
    }
    public static PythonDict updateitem(String gid, String updateexpression, PythonDict expression_values){

        PythonDict returnValue = createTemp("update_item");
        PythonDict key = new PythonDict();
        key.put("id",gid);
        getkwargs(returnValue).put("Key",key);
        // Asks for the item's full state after the update to be returned.
        getkwargs(returnValue).put("ReturnValues","ALL_NEW");
        getkwargs(returnValue).put("UpdateExpression",updateexpression);
        getkwargs(returnValue).put("ExpressionAttributeValues",expression_values);
        return returnValue;
    }

    public static PythonDict deleteitem(String gid){
        PythonDict returnValue = createTemp("delete_item");
        PythonDict key = new PythonDict();
        key.put("id",gid);
        getkwargs(returnValue).put("Key",key);
        return returnValue;
    }

}
