/*
 * Pairs a category's id with its display title, both kept as server text, filled by Gson and read
 * only through getters.
 */
package com.caltefen.ResponseModel.category;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One order category.
 */
public class CategoryDatum {

    @SerializedName("category_id")
    @Expose
    private String categoryId;
    @SerializedName("category_title")
    @Expose
    private String categoryTitle;

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryTitle() {
        return categoryTitle;
    }
}
