/*
 * Decoded profile reply: a status string and profile rows with name, store id, shop, address and
 * the server's date-time, all as text.
 */
package com.caltefen.ResponseModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model for profile.php. date is the server's time as "yyyy-MM-dd HH:mm:ss".
 */
public class ProfileResponseModel {

    @SerializedName("status")
    @Expose
    private String status;
    /**
     * Null or empty when no profile came back, so guard before reading element 0.
     */
    @SerializedName("details")
    @Expose
    private List<ProfileDetail> details;

    public String getStatus() {
        return status;
    }

    public List<ProfileDetail> getDetails() {
        return details;
    }

    /**
     * The user's profile row.
     */
    public static class ProfileDetail {

        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("store_id")
        @Expose
        private String store_id;
        @SerializedName("shop")
        @Expose
        private String shop;
        @SerializedName("address")
        @Expose
        private String address;
        /**
         * This is the server's clock, not the device's. Parse it with the yyyy-MM-dd HH:mm:ss
         * pattern to compare it against device time, or split at the space to get the date part
         * alone.
         */
        @SerializedName("date")
        @Expose
        private String date;

        public String getName() {
            return name;
        }

        public String getStore_id() {
            return store_id;
        }

        public String getShop() {
            return shop;
        }

        public String getAddress() {
            return address;
        }

        public String getDate() {
            return date;
        }
    }
}
