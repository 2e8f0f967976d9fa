package com.caltefen.ResponseModel.Service;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model for service.php _list type "1": one page of the technician's calls.
 */
public class ServiceResponseModel {

    @SerializedName("code")
    @Expose
    private int code;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private List<Servicelist> data;
    @SerializedName("current_page")
    @Expose
    private int currentPage;
    @SerializedName("next_page")
    @Expose
    private int nextPage;
    @SerializedName("total_page")
    @Expose
    private int totalPage;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<Servicelist> getData() {
        return data;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getNextPage() {
        return nextPage;
    }

    public int getTotalPage() {
        return totalPage;
    }
}
