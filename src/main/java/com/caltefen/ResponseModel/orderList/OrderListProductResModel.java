/*
 * Parses the product-lines reply, where the lines sit one level down: data holds an
 * OrderListProductData whose order_details field is the list of OrderDetail.
 */
package com.caltefen.ResponseModel.orderList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model for order.php _listOrder type "2": one order's product lines.
 */
public class OrderListProductResModel {

    @SerializedName("code")
    @Expose
    private int code;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Null when "data" is missing, so getData().getOrderDetails() needs a null check at each step.
     */
    @SerializedName("data")
    @Expose
    private OrderListProductData data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public OrderListProductData getData() {
        return data;
    }

    /**
     * The order's lines.
     */
    public static class OrderListProductData {

        @SerializedName("order_details")
        @Expose
        private List<OrderDetail> orderDetails;

        public List<OrderDetail> getOrderDetails() {
            return orderDetails;
        }
    }
}
