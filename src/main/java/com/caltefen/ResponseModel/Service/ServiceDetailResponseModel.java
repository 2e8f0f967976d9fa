/*
 * Maps the JSON of one service call's details onto private fields that Gson fills by their
 * serialized names. There are getters and no setters, so the object stays as parsed. code and
 * message sit at the top level beside the call's own fields.
 */
package com.caltefen.ResponseModel.Service;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for service.php _list type "3" progress "2": one call's details, flat (no data
 * wrapper).
 */
public class ServiceDetailResponseModel {

    /**
     * Boxed Integer, so a reply without "code" leaves it null rather than 0; check for null before
     * unboxing or comparing it as a number.
     */
    @SerializedName("code")
    @Expose
    private Integer code;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("customer_name")
    @Expose
    private String customerName;
    @SerializedName("address")
    @Expose
    private String address;
    /**
     * Both coordinates are kept as text, so a caller that needs numbers must parse them. Gson also
     * puts a JSON number into these String fields as its text.
     */
    @SerializedName("latitude")
    @Expose
    private String latitude;
    @SerializedName("longitude")
    @Expose
    private String longitude;
    @SerializedName("product_name")
    @Expose
    private String productName;
    @SerializedName("model_no")
    @Expose
    private String modelNo;
    @SerializedName("serial_no")
    @Expose
    private String serialNo;
    @SerializedName("purchase_date")
    @Expose
    private String purchaseDate;
    @SerializedName("dealer_name")
    @Expose
    private String dealerName;
    /**
     * Kept as the server's text; no boolean conversion happens here.
     */
    @SerializedName("free_installation")
    @Expose
    private String freeInstallation;
    @SerializedName("reason")
    @Expose
    private String reason;
    @SerializedName("service_date")
    @Expose
    private String serviceDate;

    public Integer getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getAddress() {
        return address;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getProductName() {
        return productName;
    }

    public String getModelNo() {
        return modelNo;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public String getPurchaseDate() {
        return purchaseDate;
    }

    public String getDealerName() {
        return dealerName;
    }

    public String getFreeInstallation() {
        return freeInstallation;
    }

    public String getReason() {
        return reason;
    }

    public String getServiceDate() {
        return serviceDate;
    }
}
