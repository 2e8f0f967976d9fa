/*
 * Carries just the outcome of placing an order: an int code, which is 0 when the key is missing,
 * and the server's message.
 */
package com.caltefen.ResponseModel.order;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for order.php _addOrder.
 */
public class CreateOrderResModel {

    @SerializedName("code")
    @Expose
    private int code;
    @SerializedName("message")
    @Expose
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
