/*
 * Names two kinds of view, text and image, as enum constants.
 */
package com.app.shopstore.base;

public enum ViewType {
    TextView,
    ImageView
}
