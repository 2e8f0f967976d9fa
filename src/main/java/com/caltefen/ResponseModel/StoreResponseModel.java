/*
 * Parses the store list reply: a code, a message, and a list of id and name pairs, each held in a
 * nested StoreData.
 */
package com.caltefen.ResponseModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model for store_list.php: the salesman's stores. code is a string here.
 */
public class StoreResponseModel {

    /**
     * This code is a String, so callers compare it as text, not as a number like the Integer codes
     * of the service models.
     */
    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Null when the reply has no "storelist" key, so check it before iterating.
     */
    @SerializedName("storelist")
    @Expose
    private List<StoreData> storelist;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<StoreData> getStorelist() {
        return storelist;
    }

    /**
     * One store.
     */
    public static class StoreData {

        @SerializedName("id")
        @Expose
        private String id;
        @SerializedName("store_name")
        @Expose
        private String store_name;

        public String getId() {
            return id;
        }

        public String getStore_name() {
            return store_name;
        }
    }
}
