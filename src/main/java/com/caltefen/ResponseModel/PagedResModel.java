package com.caltefen.ResponseModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of a paged list answer (orders, service calls, store names, distributors): the rows
 * and the page numbers that PaginationListener screens page with.
 */
public class PagedResModel<T> {

    @SerializedName("code")
    @Expose
    private int code;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private List<T> data;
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

    public List<T> getData() {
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
