/*
 * Decoded login reply: status and message strings plus user rows. Each row holds id, name, store
 * id, shop and employee type, all as text. Only getters exist, so the values come solely from
 * deserialization.
 */
package com.caltefen.ResponseModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model for login.php. A status of "1" means the password matched; the first details row is
 * the user.
 */
public class LoginResponseModel {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Null or empty when no user came back. Guard before reading the first element, since get(0)
     * on an empty list throws.
     */
    @SerializedName("details")
    @Expose
    private List<LoginDetail> details;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<LoginDetail> getDetails() {
        return details;
    }

    /**
     * One user row. emp_type is "1" salesman, "2" shop user, "3" technician.
     */
    public static class LoginDetail {

        @SerializedName("id")
        @Expose
        private String id;
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("store_id")
        @Expose
        private String store_id;
        @SerializedName("shop")
        @Expose
        private String shop;
        /**
         * Kept as a string, so type checks compare text such as "3" with equals, not the number 3.
         */
        @SerializedName("emp_type")
        @Expose
        private String emp_type;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getStore_id() {
            return store_id;
        }

        public String getShop() {
            return shop;
        }

        public String getEmp_type() {
            return emp_type;
        }
    }
}
