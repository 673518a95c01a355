/*
 * Forwards messages as info logs to NSLog under a shared static tag that setFilter replaces for
 * all later callers.
 */
package com.app.shopstore.utils.log;

public class log {

    public static String filterName = "app.log1";

    public static void setFilter(String name){
        filterName = name;
    }

    public static void write(String message){
        NSLog.i(filterName, message);
    }

}
