/*
 * Converts between JSON text and Java objects through Gson: single objects, object-to-object
 * conversion by a round trip through JSON text, and lists of a given element class. It also checks
 * whether a string holds exactly one strict JSON value. Conversion failures are printed and give
 * null.
 */
package com.app.shopstore.utils.json;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.internal.Primitives;
import com.google.gson.internal.Streams;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;
import java.io.StringReader;
import java.util.List;

public class JsonUtils {

    private static Gson gson = new Gson();
     public static <T> T convert(String msg, Class<T> clz){
            T obj =null;
             try {
                // If parsing fails, obj stays null, and casting null always succeeds.
                obj = gson.fromJson(msg, clz);
             }catch (Exception e){
                 e.printStackTrace();
             }
             // Primitives.wrap lets clz be a primitive class: cast on int.class would reject an
             // Integer, but Integer.class accepts it.
             return Primitives.wrap(clz).cast(obj);
     }

    public static <T> T convert(Object obj, Class<T> clz){
        // Fields are copied by their JSON names, so e.g. a map {"id":3} converts to any class with
        // an id field.
        String msg = JsonUtils.toString(obj);
        try {
            obj = gson.fromJson(msg, clz);
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
        return Primitives.wrap(clz).cast(obj);
    }

    public static String toString(Object obj){
        return gson.toJson(obj);
    }

    public static boolean isJsonStr(String str){
        if (TextUtils.isEmpty(str))return false;
        try {
            JsonReader reader = new JsonReader(new StringReader(str)); // strict: a bare word is not JSON
            Streams.parse(reader);
            // Streams.parse reads only one value; the peek rejects trailing content, so "{} {}"
            // returns false.
            return reader.peek() == JsonToken.END_DOCUMENT;
        }catch (JsonParseException | IOException e){
            return false;
        }
    }

    public static <T> List<T> convert_array(String msg, Class c){
        List<T> result = null;
        try {
            ParameterizedTypeImpl ptype = new ParameterizedTypeImpl(c);
            // A fresh Gson is built for each call; any failure leaves result null.
            Gson gson = new Gson();
            result = gson.fromJson(msg, ptype);
        }catch (Exception e){
            e.printStackTrace();
        }
        return result;
    }
    public static <T> List<T> convert_array(Object obj,Class c){
        // The object is first serialized, so an existing collection can be re-read as a list of c.
        String msg = JsonUtils.toString(obj);
        List<T> result = null;
        try {
            ParameterizedTypeImpl ptype = new ParameterizedTypeImpl(c);
            Gson gson = new Gson();
            result = gson.fromJson(msg, ptype);
        }catch (Exception e){
            e.printStackTrace();
        }
        return result;
    }


}
