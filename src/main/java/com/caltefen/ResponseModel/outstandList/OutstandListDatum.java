/*
 * Holds one row of an outstanding-list JSON response parsed by Gson, using the same keys and
 * String fields as StoreNameDatum. The same JSON row shape can therefore be read into either
 * class. Values are stored and returned unchanged through getters and setters, with null for any
 * key the server leaves out.
 */
package com.caltefen.ResponseModel.outstandList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OutstandListDatum {
    @SerializedName("distributor_id")
    @Expose
    private String distributorId;
    @SerializedName("store")
    @Expose
    private String store;
    @SerializedName("owner")
    @Expose
    private String owner;
    @SerializedName("address")
    @Expose
    private String address;
    @SerializedName("gst")
    @Expose
    private String gst;
    @SerializedName("pan_no")
    @Expose
    private String panNo;
    @SerializedName("email_id")
    @Expose
    private String emailId;

    @SerializedName("mobile")
    @Expose
    private String mobile;

    /**
     * These entries are Strings even if the server sends numbers. Gson converts a JSON number to
     * its text form, for example 1250.5 becomes "1250.5". Sums or comparisons of lmt values need a
     * parse first, and that parse must handle null and blank input.
     */
    @SerializedName("credit_lmt")
    @Expose
    private String creditLmt;
    @SerializedName("pre_lmt")
    @Expose
    private String preLmt;
    @SerializedName("avl_lmt")
    @Expose
    private String avlLmt;

    @SerializedName("d_allowance")
    @Expose
    private String dAllowance;
    /**
     * The key "excutive" is matched literally. Correcting its spelling in the annotation would
     * leave this field null for every row.
     */
    @SerializedName("excutive")
    @Expose
    private String excutive;


    @SerializedName("tcs_type")
    @Expose
    private String tcsType;

    @SerializedName("tcs_no")
    @Expose
    private String tcsNo;

    /**
     * Stored as plain text with no interpretation here, so any decision based on it is made by the
     * caller.
     */
    @SerializedName("permission")
    @Expose
    private String permission;


    public String getDistributorId() {
        return distributorId;
    }

    public void setDistributorId(String distributorId) {
        this.distributorId = distributorId;
    }

    public String getStore() {
        return store;
    }

    public void setStore(String store) {
        this.store = store;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getGst() {
        return gst;
    }

    public void setGst(String gst) {
        this.gst = gst;
    }

    public String getPanNo() {
        return panNo;
    }

    public void setPanNo(String panNo) {
        this.panNo = panNo;
    }

    public String getEmailId() {
        return emailId;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCreditLmt() {
        return creditLmt;
    }

    public void setCreditLmt(String creditLmt) {
        this.creditLmt = creditLmt;
    }

    public String getPreLmt() {
        return preLmt;
    }

    public void setPreLmt(String preLmt) {
        this.preLmt = preLmt;
    }

    public String getAvlLmt() {
        return avlLmt;
    }

    public void setAvlLmt(String avlLmt) {
        this.avlLmt = avlLmt;
    }

    /**
     * Gson binds through the field, so the getdAllowance and setdAllowance names have no part in
     * JSON mapping.
     */
    public String getdAllowance() {
        return dAllowance;
    }

    public void setdAllowance(String dAllowance) {
        this.dAllowance = dAllowance;
    }

    public String getExcutive() {
        return excutive;
    }

    public void setExcutive(String excutive) {
        this.excutive = excutive;
    }


    public String getTcsType() {
        return tcsType;
    }

    public void setTcsType(String tcsType) {
        this.tcsType = tcsType;
    }

    public String getTcsNo() {
        return tcsNo;
    }

    public void setTcsNo(String tcsNo) {
        this.tcsNo = tcsNo;
    }

    public String getPermission() {
        return permission;
    }

    public void setPermission(String permission) {
        this.permission = permission;
    }
}
