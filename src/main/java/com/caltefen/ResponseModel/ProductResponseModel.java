/*
 * Decoded brand catalogue for a category: a numeric status, a message, and brands that each carry
 * an id, name, icon and product list. Each product holds the user's stored sales count as text and
 * a display flag as an int.
 */
package com.caltefen.ResponseModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model for product.php: brands of a category with their products. Unlike most responses,
 * status is a number.
 */
public class ProductResponseModel {

    /**
     * An int, so a missing key decodes to 0 rather than null. That cannot be told apart from an
     * explicit zero.
     */
    @SerializedName("status")
    @Expose
    private int status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private List<BrandData> data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<BrandData> getData() {
        return data;
    }

    /**
     * One brand and its products.
     */
    public static class BrandData {

        @SerializedName("brandid")
        @Expose
        private String brandid;
        @SerializedName("brandname")
        @Expose
        private String brandname;
        @SerializedName("brandicon")
        @Expose
        private String brandicon;
        /**
         * Null when a brand has no productlist key, so iterate only after a null check.
         */
        @SerializedName("productlist")
        @Expose
        private List<BrandProduct> productlist;

        public String getBrandid() {
            return brandid;
        }

        public String getBrandname() {
            return brandname;
        }

        public String getBrandicon() {
            return brandicon;
        }

        public List<BrandProduct> getProductlist() {
            return productlist;
        }
    }

    /**
     * One product with the user's stored sales count and display flag (1 = on display).
     */
    public static class BrandProduct {

        @SerializedName("productid")
        @Expose
        private String productid;
        @SerializedName("productname")
        @Expose
        private String productname;
        /**
         * Text, unlike display. Parse it before arithmetic: "3" plus one new sale gives 4 only
         * after Integer.parseInt.
         */
        @SerializedName("salescount")
        @Expose
        private String salescount;
        /**
         * An absent key decodes to 0, the same value as an explicit "not on display" from the
         * server.
         */
        @SerializedName("display")
        @Expose
        private int display;

        public String getProductid() {
            return productid;
        }

        public String getProductname() {
            return productname;
        }

        public String getSalescount() {
            return salescount;
        }

        public int getDisplay() {
            return display;
        }
    }
}
