package com.app.shopstore.ui.product.bean;

/*
分类实体类
 */
public class CategoryInfoBean {
}
