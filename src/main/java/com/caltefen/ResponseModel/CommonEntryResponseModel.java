/*
 * Decoded reply shared by punch-in and call completion: a boxed code and a message.
 */
package com.caltefen.ResponseModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for service.php punch-in (_attendance) and the multipart completion (_update, progress
 * 3).
 */
public class CommonEntryResponseModel {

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

    /**
     * Prints both fields, showing "null" for any that is missing, e.g.
     * CommonEntryResponseModel{code=1, message=null}.
     */
    @Override
    public String toString() {
        return "CommonEntryResponseModel{code=" + code + ", message=" + message + "}";
    }
}
