/*
 * Every method has an empty body, so all debug, error, info and warning calls routed here are
 * discarded. The overloads only let callers pass a String or Object tag or message, and an
 * optional Throwable.
 */
package com.app.shopstore.utils.log;

public class NSLog {

    public static void d(String tag, Object message){
    }

    public static void d(String tag, String message){
    }

    public static void d(Object tag, String message){
    }

    public static void e(String tag, Object message){
    }

    public static void e(String tag, String message){
    }

    public static void e(String tag, String message, Throwable e){
    }

    public static void e(Object tag, String message){
    }

    public static void i(String tag, Object message){
    }

    public static void i(String tag, String message){
    }

    public static void i(Object tag, String message){
    }

    public static void w(String tag, Object message){
    }

    public static void w(String tag, String message){
    }

    public static void w(Object tag, String message){
    }

}
