/*
 * Decoded product list of one promotion category: a status string and rows with id, name, image
 * URL and price, all as text.
 */
package com.caltefen.ResponseModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model for product_api.php type "3": the products of one category.
 */
public class PromotionProductResponseModel {

    @SerializedName("status")
    @Expose
    private String status;
    /**
     * Null when absent. Each row has the same four fields as ProductModel's constructor, in the
     * same order, so a row can be copied across field by field.
     */
    @SerializedName("data")
    @Expose
    private List<PromotionProductData> data;

    public String getStatus() {
        return status;
    }

    public List<PromotionProductData> getData() {
        return data;
    }

    /**
     * One product; product_price is whole-number text.
     */
    public static class PromotionProductData {

        @SerializedName("product_id")
        @Expose
        private String product_id;
        @SerializedName("product_name")
        @Expose
        private String product_name;
        @SerializedName("product_img")
        @Expose
        private String product_img;
        /**
         * Whole-number text. Parse it before totals or sorting, since as strings "90" sorts after
         * "120".
         */
        @SerializedName("product_price")
        @Expose
        private String product_price;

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
}
