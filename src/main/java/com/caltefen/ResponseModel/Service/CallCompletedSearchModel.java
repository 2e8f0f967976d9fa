package com.caltefen.ResponseModel.Service;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model for service.php _list type "2": the technician's completed calls matching a search
 * string.
 */
public class CallCompletedSearchModel {

    @SerializedName("code")
    @Expose
    private int code;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private List<CallCompletedSearchData> data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<CallCompletedSearchData> getData() {
        return data;
    }
}
