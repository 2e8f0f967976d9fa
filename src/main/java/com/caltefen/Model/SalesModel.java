package com.caltefen.Model;

/**
 * One row of the Sales tab: type "1" is a brand header, "2" a product of that brand with its
 * sales count (whole-number text).
 */
public class SalesModel {
    private String brandid;
    private String productid;
    private String name;
    private String brandimg;
    private String type;
    private String count;

    public SalesModel(String brandid, String productid, String name, String brandimg, String type, String count) {
        this.brandid = brandid;
        this.productid = productid;
        this.name = name;
        this.brandimg = brandimg;
        this.type = type;
        this.count = count;
    }

    public String getBrandid() {
        return brandid;
    }

    public String getProductid() {
        return productid;
    }

    public String getName() {
        return name;
    }

    public String getBrandimg() {
        return brandimg;
    }

    public String getType() {
        return type;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
