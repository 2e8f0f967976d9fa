/*
 * Decoded punch history: a status string, a message, and day rows that each hold the date, in and
 * out times and shop, all as text.
 */
package com.caltefen.ResponseModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model for attendance.php with process "2": the user's punch history.
 */
public class AttendanceDetailResponseModel {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Null when the reply carries no data key, so callers must check it before iterating.
     */
    @SerializedName("data")
    @Expose
    private List<AttendanceDetailDataModel> data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<AttendanceDetailDataModel> getData() {
        return data;
    }

    /**
     * One day's punches: date "yyyy-MM-dd", times "HH:mm:ss" (outtime "-" while punched in).
     */
    public static class AttendanceDetailDataModel {

        @SerializedName("date")
        @Expose
        private String date;
        @SerializedName("intime")
        @Expose
        private String intime;
        @SerializedName("outtime")
        @Expose
        private String outtime;
        @SerializedName("shop")
        @Expose
        private String shop;

        public String getDate() {
            return date;
        }

        public String getIntime() {
            return intime;
        }

        /**
         * Holds "-" rather than a time for a day still punched in, so parsing it as a time fails
         * for that row.
         */
        public String getOuttime() {
            return outtime;
        }

        public String getShop() {
            return shop;
        }
    }
}
