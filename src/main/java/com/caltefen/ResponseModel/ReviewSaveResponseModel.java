/*
 * Decoded reply to saving a review: a status and a message, both strings.
 */
package com.caltefen.ResponseModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for review.php type "1" (save a review).
 */
public class ReviewSaveResponseModel {

    /**
     * Text status, so checks must compare strings.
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
