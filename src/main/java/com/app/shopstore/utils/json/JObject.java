/*
 * Wraps an org.json JSONObject so that building and reading JSON never throws. Parse and put
 * failures are printed and swallowed. Each put returns the same wrapper, so calls can be chained.
 * Getters fall back to the opt defaults of JSONObject.
 */
package com.app.shopstore.utils.json;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class JObject implements Serializable {
    // Empty until parsed, so puts after empty or malformed text still keep their values.
    private JSONObject jsonObject = new JSONObject();

    /**
     * A parse failure only prints the stack trace, so callers cannot tell malformed text from
     * empty text; both read back as {}.
     */
    public JObject(String jsonStr){
        try {
            if(!TextUtils.isEmpty(jsonStr)){
                jsonObject = new JSONObject(jsonStr);
            }
        }catch (Exception e){
            e.printStackTrace();
        }


    }

    public JObject(){
        try {
            jsonObject = new JSONObject();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public JObject put(String key, String value){
        try {
            // JSONObject.put throws for a null key; that is caught here and the wrapper is
            // returned unchanged.
            jsonObject.put(key, value);
        }catch (Exception e){
            e.printStackTrace();
        }
        return this;
    }

    public JObject put(String key, boolean value){
        try {
            jsonObject.put(key, value);
        }catch (Exception e){
            e.printStackTrace();
        }
        return this;
    }

    public JObject put(String key, double value){
        try {
            // For doubles, put also throws on NaN or infinite values, which are caught the same
            // way.
            jsonObject.put(key, value);
        }catch (Exception e){
            e.printStackTrace();
        }
        return this;
    }

    public JObject put(String key, int value){
        try {
            jsonObject.put(key, value);
        }catch (Exception e){
            e.printStackTrace();
        }
        return this;
    }

    public String getString(String key){
        if (jsonObject == null)return "";
        // optString gives an empty string for a missing key and the string form of a non-string
        // value.
        return jsonObject.optString(key);
    }

    public int getInt(String key){
        if (jsonObject == null)return -1;
        // A missing or non-numeric key yields 0 from optInt, not -1; -1 comes only from the null
        // branch.
        return jsonObject.optInt(key);
    }

    public double getDouble(String key){
        if (jsonObject == null)return -1;
        // optDouble yields NaN for a missing key.
        return jsonObject.optDouble(key);
    }

    public boolean getBoolean(String key){
        if (jsonObject == null)return false;
        return jsonObject.optBoolean(key);
    }

    public long getLong(String key){
        if (jsonObject == null)return -1;
        return jsonObject.optLong(key);
    }



    @Override
    public String toString() {
        if (jsonObject == null)return "";
        // Gives compact JSON text, e.g. after put("a", 1) it returns {"a":1}.
        return jsonObject.toString();
    }

}
