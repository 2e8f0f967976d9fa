/*
 * Decoded promotion category list: a status string and rows that each give a category id, name and
 * icon URL. There is no message field, so a failure shows only through the status or a missing
 * list.
 */
package com.caltefen.ResponseModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model for product_api.php type "1": promotion categories.
 */
public class ProductCategoryResponseModel {

    @SerializedName("status")
    @Expose
    private String status;
    /**
     * Null when the key is missing. An empty list simply means there are no categories.
     */
    @SerializedName("data")
    @Expose
    private List<ProductCategoryData> data;

    public String getStatus() {
        return status;
    }

    public List<ProductCategoryData> getData() {
        return data;
    }

    /**
     * One category with its icon URL.
     */
    public static class ProductCategoryData {

        @SerializedName("category_id")
        @Expose
        private String category_id;
        @SerializedName("category_name")
        @Expose
        private String category_name;
        /**
         * Icon address as text, not image data.
         */
        @SerializedName("category_icon")
        @Expose
        private String category_icon;

        public String getCategory_id() {
            return category_id;
        }

        public String getCategory_name() {
            return category_name;
        }

        public String getCategory_icon() {
            return category_icon;
        }
    }
}
