/*
 * Decoded reply to rescheduling a call: a result code and a message.
 */
package com.caltefen.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for service.php _update progress "7" (reschedule a call).
 */
public class ReAppointmentInstallationModel {

    /**
     * Boxed Integer, so code is null when the reply omits it, and unboxing it unchecked would
     * throw.
     */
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
}
