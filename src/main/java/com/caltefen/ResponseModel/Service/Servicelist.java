/*
 * Holds one row of the service list. Gson fills it from the JSON names, and a Parcel carries it
 * between screens. The Parcel constructor and writeToParcel read and write the nine strings in one
 * fixed order, and that order is the only link between the two sides. Android uses CREATOR to
 * rebuild the object from that stream.
 */
package com.caltefen.ResponseModel.Service;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One service call of the technician's list. Parcelable so a row can hand the call to
 * SearchCompleteDetailActivity under "search_detail"; the no-arg instance is the list's loading
 * row. status is "Pending", "Success", "Part Pending", "Re-appointment" or "Cancel Request".
 */
public class Servicelist implements Parcelable {

    @SerializedName("service_id")
    @Expose
    private String serviceId;
    @SerializedName("call_id")
    @Expose
    private String callId;
    @SerializedName("customer_name")
    @Expose
    private String customerName;
    @SerializedName("address")
    @Expose
    private String address;
    @SerializedName("mobilenumber")
    @Expose
    private String mobilenumber;
    @SerializedName("service_desp")
    @Expose
    private String serviceDesp;
    @SerializedName("service_date")
    @Expose
    private String serviceDate;
    @SerializedName("ass_emp_name")
    @Expose
    private String assEmpName;
    @SerializedName("status")
    @Expose
    private String status;

    /**
     * Gson uses this constructor before it sets the fields, so each field stays null until its key
     * appears in the reply.
     */
    public Servicelist() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. For example, swapping the
     * first two reads would put callId's text into serviceId.
     */
    protected Servicelist(Parcel in) {
        serviceId = in.readString();
        callId = in.readString();
        customerName = in.readString();
        address = in.readString();
        mobilenumber = in.readString();
        serviceDesp = in.readString();
        serviceDate = in.readString();
        assEmpName = in.readString();
        status = in.readString();
    }

    /**
     * Android calls createFromParcel when the object is unpacked, and newArray when it needs a
     * typed array.
     */
    public static final Creator<Servicelist> CREATOR = new Creator<Servicelist>() {
        @Override
        public Servicelist createFromParcel(Parcel in) {
            return new Servicelist(in);
        }

        @Override
        public Servicelist[] newArray(int size) {
            return new Servicelist[size];
        }
    };

    /**
     * writeString and readString carry null as well, so a row with missing keys survives the trip
     * unchanged.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(serviceId);
        dest.writeString(callId);
        dest.writeString(customerName);
        dest.writeString(address);
        dest.writeString(mobilenumber);
        dest.writeString(serviceDesp);
        dest.writeString(serviceDate);
        dest.writeString(assEmpName);
        dest.writeString(status);
    }

    /**
     * Returns zero because the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getServiceId() {
        return serviceId;
    }

    public String getCallId() {
        return callId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getAddress() {
        return address;
    }

    public String getMobilenumber() {
        return mobilenumber;
    }

    public String getServiceDesp() {
        return serviceDesp;
    }

    public String getServiceDate() {
        return serviceDate;
    }

    public String getAssEmpName() {
        return assEmpName;
    }

    public String getStatus() {
        return status;
    }
}
