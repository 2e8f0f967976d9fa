/*
 * Wraps the product reply for a category: an int code that reads 0 when missing, a message, and
 * the list of CategorySubDatum rows, which is null if "data" is absent.
 */
package com.caltefen.ResponseModel.category;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model for data_list.php _list type "2": the products of one category.
 */
public class CategorySubResModel {

    @SerializedName("code")
    @Expose
    private int code;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private List<CategorySubDatum> data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<CategorySubDatum> getData() {
        return data;
    }
}
