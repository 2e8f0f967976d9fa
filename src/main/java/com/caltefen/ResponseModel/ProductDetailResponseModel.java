/*
 * Decoded product detail: a status string and product rows with id, name, image URL, two prices
 * and specification, all as text.
 */
package com.caltefen.ResponseModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model for product_api.php type "4": one product's detail.
 */
public class ProductDetailResponseModel {

    @SerializedName("status")
    @Expose
    private String status;
    /**
     * Null or empty when nothing matched. Check it before taking element 0, which throws on an
     * empty list.
     */
    @SerializedName("data")
    @Expose
    private List<ProductDetailData> data;

    public String getStatus() {
        return status;
    }

    public List<ProductDetailData> getData() {
        return data;
    }

    /**
     * The product; both prices are whole-number text.
     */
    public static class ProductDetailData {

        @SerializedName("product_id")
        @Expose
        private String product_id;
        @SerializedName("product_name")
        @Expose
        private String product_name;
        @SerializedName("product_img")
        @Expose
        private String product_img;
        @SerializedName("product_price")
        @Expose
        private String product_price;
        /**
         * A second price beside product_price, also whole-number text. Both must be parsed before
         * comparing, e.g. "1200" minus "950" gives 250 only after Integer.parseInt on each.
         */
        @SerializedName("distributor_price")
        @Expose
        private String distributor_price;
        /**
         * Free text, not split into fields.
         */
        @SerializedName("specification")
        @Expose
        private String specification;

        public String getProduct_id() {
            return product_id;
        }

        public String getProduct_name() {
            return product_name;
        }

        public String getProduct_img() {
            return product_img;
        }

        public String getProduct_price() {
            return product_price;
        }

        public String getDistributor_price() {
            return distributor_price;
        }

        public String getSpecification() {
            return specification;
        }
    }
}
