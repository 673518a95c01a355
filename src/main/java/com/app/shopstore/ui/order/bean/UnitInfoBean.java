/*
 * One sales unit of a product, with its unit price, conversion ratio, quantity and cart row.
 * ProductInfoBean keeps a list of these and copies them by serialization.
 */
package com.app.shopstore.ui.order.bean;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.io.Serializable;

public class UnitInfoBean implements Serializable {
    public String Unit1; // 单位
    public double price;       // 单价
    public double assqty;     // 换算比例
    public int qty;
    public long time;
    public int Ordid; //购物车行号

    /**
     * Writes this object to an in-memory byte stream and reads it back. Every field is a primitive
     * or a String, so the copy shares nothing mutable. The result is an Object, so callers must
     * cast it.
     */
    public Object deepClone() throws IOException, OptionalDataException, ClassNotFoundException{
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        ObjectOutputStream oo = new ObjectOutputStream(bo);
        oo.writeObject(this);

        ByteArrayInputStream bi = new ByteArrayInputStream(bo.toByteArray());
        ObjectInputStream oi = new ObjectInputStream(bi);

        return (oi.readObject());

    }

}
