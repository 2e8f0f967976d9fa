/*
 * Wraps the part-code reply: an int code that is 0 if the key is missing, a message, and the
 * PartCodeList entries, which stay null when "data" is absent.
 */
package com.caltefen.ResponseModel.partCode;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model for service.php _list type "4": the part-code list.
 */
public class PartCodeModel {

    @SerializedName("code")
    @Expose
    private int code;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private List<PartCodeList> data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<PartCodeList> getData() {
        return data;
    }
}
