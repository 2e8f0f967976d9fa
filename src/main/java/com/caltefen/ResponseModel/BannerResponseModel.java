/*
 * Decoded banner list: a status string and rows that each hold one banner image URL. There is no
 * message field.
 */
package com.caltefen.ResponseModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model for product_api.php type "2": banner image URLs.
 */
public class BannerResponseModel {

    @SerializedName("status")
    @Expose
    private String status;
    /**
     * Null when the key is absent, and it may be empty. Guard both before indexing into it.
     */
    @SerializedName("data")
    @Expose
    private List<BannerData> data;

    public String getStatus() {
        return status;
    }

    public List<BannerData> getData() {
        return data;
    }

    /**
     * One banner.
     */
    public static class BannerData {

        @SerializedName("banner_img")
        @Expose
        private String banner_img;

        public String getBanner_img() {
            return banner_img;
        }
    }
}
