/*
 * Product for sale. Its id is what ConfirmOrderDto sends, and it also holds a name, description,
 * current and old price, and the features it grants. checked is changed through a chaining setter
 * that returns the same product.
 */
package com.elnorex.phonelocation.net.net.common.vo;

import java.util.List;

public class ProductVO {
    private long id;

    private String name;

    private String description;

    private float price;

    private float oldPrice;

    private List<ProductFeatureVO> productFeatures;

    private boolean checked;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public float getPrice() {
        return price;
    }

    public float getOldPrice() {
        return oldPrice;
    }

    public List<ProductFeatureVO> getProductFeatures() {
        return productFeatures;
    }

    public boolean isChecked() {
        return checked;
    }

    public ProductVO setChecked(boolean checked) {
        this.checked = checked;
        return this;
    }
}
