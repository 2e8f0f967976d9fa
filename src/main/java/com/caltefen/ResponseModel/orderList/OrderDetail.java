/*
 * Holds one product line within an order; every value, including quantity and price, is kept as
 * server text.
 */
package com.caltefen.ResponseModel.orderList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One product line of an order; price is the line total (unit price times qty).
 */
public class OrderDetail {

    @SerializedName("product_id")
    @Expose
    private String productId;
    @SerializedName("product_name")
    @Expose
    private String productName;
    @SerializedName("category_name")
    @Expose
    private String categoryName;
    @SerializedName("qty")
    @Expose
    private String qty;
    /**
     * Already multiplied by qty: a unit price of 250 with qty "3" arrives as "750", so multiplying
     * again would count the quantity twice.
     */
    @SerializedName("price")
    @Expose
    private String price;

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getQty() {
        return qty;
    }

    public String getPrice() {
        return price;
    }
}
