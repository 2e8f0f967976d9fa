/*
 * Pairs one warranty choice's id with its name, both kept as server text and read through getters.
 */
package com.caltefen.ResponseModel.warranty;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One warranty choice.
 */
public class WarrantyModelResult {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
