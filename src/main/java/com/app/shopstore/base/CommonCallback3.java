/*
 * One-method callback that hands the implementer three untyped Objects.
 */
package com.app.shopstore.base;

public interface CommonCallback3 {

    void apply(Object obj, Object mark, Object loading);
}
