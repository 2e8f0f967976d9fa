/*
 * Holds one part-code entry that Gson reads from a JSON response, with five String fields bound to
 * snake_case keys through @SerializedName. Values pass through getters and setters unchanged. The
 * class also implements Android's Parcelable interface.
 */
package com.caltefen.ResponseModel.partCode;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PartCodeList implements Parcelable {

    @SerializedName("part_code")
    @Expose
    private String partCode;
    @SerializedName("product")
    @Expose
    private String product;
    @SerializedName("model_no")
    @Expose
    private String modelNo;
    /**
     * part_val is stored as text, so a numeric value from the server must be parsed by the caller
     * before use.
     */
    @SerializedName("part_val")
    @Expose
    private String partVal;
    /**
     * The key "discripition" must match the server's spelling exactly, or this field stays null.
     */
    @SerializedName("discripition")
    @Expose
    private String discripition;

    public String getPartCode() {
        return partCode;
    }

    public void setPartCode(String partCode) {
        this.partCode = partCode;
    }

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public String getModelNo() {
        return modelNo;
    }

    public void setModelNo(String modelNo) {
        this.modelNo = modelNo;
    }

    public String getPartVal() {
        return partVal;
    }

    public void setPartVal(String partVal) {
        this.partVal = partVal;
    }

    public String getDiscripition() {
        return discripition;
    }

    public void setDiscripition(String discripition) {
        this.discripition = discripition;
    }





    /**
     * Returning 0 declares that the parcel contents hold no file descriptor, so
     * CONTENTS_FILE_DESCRIPTOR is not set.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
