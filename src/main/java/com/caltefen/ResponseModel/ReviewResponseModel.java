/*
 * Decoded review list: a code, a message, and review rows with id, store name, review text and
 * date, all strings. The row fields follow the order of ReviewModel's constructor.
 */
package com.caltefen.ResponseModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model for review.php type "2": the user's reviews. code is a string here.
 */
public class ReviewResponseModel {

    /**
     * Text here, so compare it with equals against a string such as "1", not as a number.
     */
    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("reviewlist")
    @Expose
    private List<ReviewData> reviewlist;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<ReviewData> getReviewlist() {
        return reviewlist;
    }

    /**
     * One review; date is "yyyy-MM-dd".
     */
    public static class ReviewData {

        @SerializedName("id")
        @Expose
        private String id;
        @SerializedName("store_name")
        @Expose
        private String store_name;
        @SerializedName("review")
        @Expose
        private String review;
        /**
         * Plain yyyy-MM-dd text. That order sorts correctly even when compared as strings.
         */
        @SerializedName("date")
        @Expose
        private String date;

        public String getId() {
            return id;
        }

        public String getStore_name() {
            return store_name;
        }

        public String getReview() {
            return review;
        }

        public String getDate() {
            return date;
        }
    }
}
