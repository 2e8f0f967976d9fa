/*
 * Immutable value for one promotion grid cell: the constructor takes id, name, image URL and price
 * text, and the getters return them unchanged.
 */
package com.caltefen.Model;

/**
 * One product cell of the promotion grid; product_img is the image URL, product_price
 * whole-number text.
 */
public class ProductModel {
    private String product_id;
    private String product_name;
    private String product_img;
    /**
     * Price stays text, so anything that shows totals or compares prices as numbers must parse it
     * first.
     */
    private String product_price;

    public ProductModel(String product_id, String product_name, String product_img, String product_price) {
        this.product_id = product_id;
        this.product_name = product_name;
        this.product_img = product_img;
        this.product_price = product_price;
    }

    public String getProduct_id() {
        return product_id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public String getProduct_img() {
        return product_img;
    }

    public String getProduct_price() {
        return product_price;
    }
}
