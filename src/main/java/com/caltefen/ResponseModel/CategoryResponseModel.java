/*
 * Decoded category list: status and message strings plus rows of id and title. Only getters exist,
 * so Gson alone fills the values.
 */
package com.caltefen.ResponseModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model for category.php: the sales/display categories.
 */
public class CategoryResponseModel {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Null when the reply lacks a data key.
     */
    @SerializedName("data")
    @Expose
    private List<CategoryData> data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<CategoryData> getData() {
        return data;
    }

    /**
     * One category.
     */
    public static class CategoryData {

        /**
         * The id stays text, so compare ids with equals rather than ==.
         */
        @SerializedName("id")
        @Expose
        private String id;
        @SerializedName("title")
        @Expose
        private String title;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }
    }
}
