/*
 * Holds the decoded reply of the count call: a numeric code, a message, and the technician's calls
 * tallied by status. Each tally is kept as text. Gson fills the fields by their serialized names,
 * and the getters only read them back. No setters exist, so the values change only through
 * deserialization.
 */
package com.caltefen.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for service.php method "_count": the technician's calls counted per status.
 */
public class InstallationCountModel {

    @SerializedName("code")
    @Expose
    private int code;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Counts arrive as strings, so a caller needing arithmetic must parse them. A key missing from
     * the JSON leaves its field null rather than zero.
     */
    @SerializedName("total")
    @Expose
    private String total;
    @SerializedName("pending")
    @Expose
    private String pending;
    @SerializedName("success")
    @Expose
    private String success;
    @SerializedName("part_pending")
    @Expose
    private String partPending;
    @SerializedName("re_appointment")
    @Expose
    private String reAppointment;
    @SerializedName("cancel_request")
    @Expose
    private String cancelRequest;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getTotal() {
        return total;
    }

    public String getPending() {
        return pending;
    }

    public String getSuccess() {
        return success;
    }

    public String getPartPending() {
        return partPending;
    }

    public String getReAppointment() {
        return reAppointment;
    }

    public String getCancelRequest() {
        return cancelRequest;
    }
}
