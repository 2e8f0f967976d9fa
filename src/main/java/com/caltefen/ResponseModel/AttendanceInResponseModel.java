/*
 * Decoded punch-in or punch-out reply, holding a status and a message, both strings.
 */
package com.caltefen.ResponseModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for attendance-in.php and attendance-out.php.
 */
public class AttendanceInResponseModel {

    /**
     * Status is a string here, unlike the numeric status of some other replies.
     */
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
