/*
 * Describes one product under a category with an id, a title and a price, all kept as text filled
 * by Gson.
 */
package com.caltefen.ResponseModel.category;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One orderable product; price is the unit price as whole-number text.
 */
public class CategorySubDatum {

    @SerializedName("product_id")
    @Expose
    private String productId;
    @SerializedName("title")
    @Expose
    private String title;
    /**
     * This is text, so a caller must parse it before any arithmetic; for example,
     * Integer.parseInt("250") gives 250.
     */
    @SerializedName("price")
    @Expose
    private String price;

    public String getProductId() {
        return productId;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }
}
