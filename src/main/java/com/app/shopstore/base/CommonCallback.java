/*
 * One-method callback that hands the implementer a single untyped Object.
 */
package com.app.shopstore.base;

public interface CommonCallback {

    void apply(Object obj);
}
