/*
 * Wraps the warranty-choice reply: an int code that reads 0 when absent, a message, and the
 * WarrantyModelResult list, which is null when there is no "data" key.
 */
package com.caltefen.ResponseModel.warranty;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model for service.php warrantyApi (no caller yet): the warranty choices.
 */
public class WarrantyModel {

    @SerializedName("code")
    @Expose
    private int code;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Each entry pairs an id with a display name.
     */
    @SerializedName("data")
    @Expose
    private List<WarrantyModelResult> data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<WarrantyModelResult> getData() {
        return data;
    }
}
