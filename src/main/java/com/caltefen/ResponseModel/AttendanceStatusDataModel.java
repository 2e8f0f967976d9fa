package com.caltefen.ResponseModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One status row. Times are "HH:mm:ss"; outtime is "-" while punched in, and log_status "1" means
 * punched in.
 */
public class AttendanceStatusDataModel {

    @SerializedName("current_time")
    @Expose
    private String currentTime;
    @SerializedName("intime")
    @Expose
    private String intime;
    @SerializedName("outtime")
    @Expose
    private String outtime;
    @SerializedName("log_status")
    @Expose
    private String logStatus;

    public String getCurrentTime() {
        return currentTime;
    }

    public String getIntime() {
        return intime;
    }

    public String getOuttime() {
        return outtime;
    }

    public String getLogStatus() {
        return logStatus;
    }
}
