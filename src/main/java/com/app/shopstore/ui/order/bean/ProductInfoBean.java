package com.app.shopstore.ui.order.bean;

import com.zhy.adapter.abslistview.CommonAdapter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 购买商品
 */

public class ProductInfoBean implements Serializable, Cloneable {
    public String pfullname; // 商品名称
    public String Graph;  // 显示图形索引
    public String assqty; // 辅数量说明
    public String pptype; // 组别
    public String billdate; // 账单日期
    public String levyjin;
    public String levth;
    public String pdes;   // 商品描述
    public String number;   // 编号
    public List<UnitInfoBean> items = new ArrayList<>();
    public transient CommonAdapter adapter;

    public int priceUnit = 0;

    public String PtypeId;  // 商品编号
    public double qty ; // 商品的数量
    public double price ;  // 商品的单价
    public String Unit1; // 计量单位
    public int Ordid; // 购物车行号
    public int btntuihuo;
    public String kykc; // 可用库存
    public String pcomment;
    public int btnyjin;
    public String thstate; // 退换货状态
    public int istui;

    public int pici; // 批次管理
    public int dhtx; // 订货提醒


    /**
     * Shallow copy: the clone shares the items list and adapter with this object, so changing
     * one's units changes the other's.
     */
    @Override
    public ProductInfoBean clone() {
       try {
           return (ProductInfoBean)super.clone();
       } catch (CloneNotSupportedException e) {
           // Unreachable because this class implements Cloneable; rethrown unchecked so callers
           // need no catch.
           throw new RuntimeException(e);
       }
    }

    /**
     * Copies the whole object graph, items included, by serializing and reading it back; the
     * transient adapter is left out and is null in the copy.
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
