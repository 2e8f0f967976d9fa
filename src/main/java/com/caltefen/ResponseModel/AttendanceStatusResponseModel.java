/*
 * Decoded reply of today's punch state: a status, a message, and status rows whose entries carry
 * the current time, in and out times and the punch flag.
 */
package com.caltefen.ResponseModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model for attendance.php with process "1": today's punch state.
 */
public class AttendanceStatusResponseModel {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private List<AttendanceStatusDataModel> data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<AttendanceStatusDataModel> getData() {
        return data;
    }
}
