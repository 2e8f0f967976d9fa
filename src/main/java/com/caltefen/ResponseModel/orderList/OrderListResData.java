/*
 * Holds one order row. Gson fills it from the JSON names, and the receiving screen rebuilds it
 * from a Parcel. The Parcel constructor reads the ten strings in the same order that writeToParcel
 * writes them, from orderId to status. CREATOR is Android's entry point for that rebuild.
 */
package com.caltefen.ResponseModel.orderList;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One order of the order list. Parcelable so the list can hand it to the details screen under
 * "order"; the no-arg instance is the list's loading row.
 */
public class OrderListResData implements Parcelable {

    @SerializedName("order_id")
    @Expose
    private String orderId;
    @SerializedName("order_no")
    @Expose
    private String orderNo;
    @SerializedName("emp_id")
    @Expose
    private String empId;
    @SerializedName("emp_name")
    @Expose
    private String empName;
    @SerializedName("store_id")
    @Expose
    private String storeId;
    @SerializedName("store_name")
    @Expose
    private String storeName;
    @SerializedName("address")
    @Expose
    private String address;
    @SerializedName("contact_name")
    @Expose
    private String contactName;
    /**
     * The date arrives as the server's text; no parsing or formatting happens here.
     */
    @SerializedName("date")
    @Expose
    private String date;
    @SerializedName("status")
    @Expose
    private String status;

    /**
     * Gson calls this constructor before setting fields, so any key absent from the reply leaves
     * its field null.
     */
    public OrderListResData() {
    }

    /**
     * The order must mirror writeToParcel exactly. For example, reading storeName before storeId
     * would swap the two values on the receiving side.
     */
    protected OrderListResData(Parcel in) {
        orderId = in.readString();
        orderNo = in.readString();
        empId = in.readString();
        empName = in.readString();
        storeId = in.readString();
        storeName = in.readString();
        address = in.readString();
        contactName = in.readString();
        date = in.readString();
        status = in.readString();
    }

    /**
     * Android calls createFromParcel when the extra is read back, and newArray when it needs a
     * typed array.
     */
    public static final Creator<OrderListResData> CREATOR = new Creator<OrderListResData>() {
        @Override
        public OrderListResData createFromParcel(Parcel in) {
            return new OrderListResData(in);
        }

        @Override
        public OrderListResData[] newArray(int size) {
            return new OrderListResData[size];
        }
    };

    /**
     * Null strings pass through writeString and readString intact, so a partly filled order still
     * round-trips.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(orderId);
        dest.writeString(orderNo);
        dest.writeString(empId);
        dest.writeString(empName);
        dest.writeString(storeId);
        dest.writeString(storeName);
        dest.writeString(address);
        dest.writeString(contactName);
        dest.writeString(date);
        dest.writeString(status);
    }

    /**
     * Returns 0 because the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getEmpId() {
        return empId;
    }

    public String getEmpName() {
        return empName;
    }

    public String getStoreId() {
        return storeId;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getAddress() {
        return address;
    }

    public String getContactName() {
        return contactName;
    }

    public String getDate() {
        return date;
    }

    public String getStatus() {
        return status;
    }
}
