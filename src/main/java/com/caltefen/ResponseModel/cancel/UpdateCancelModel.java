/*
 * Holds only the reply status of a cancel request: a boxed code that stays null when absent, and
 * the server's message.
 */
package com.caltefen.ResponseModel.cancel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for service.php _update progress "6" (cancel request).
 */
public class UpdateCancelModel {

    @SerializedName("code")
    @Expose
    private Integer code;
    @SerializedName("message")
    @Expose
    private String message;

    public Integer getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
