package com.caltefen.Model;

/**
 * One row of the Display tab: type "1" is a brand header, "2" a product of that brand whose
 * checkbox state is ischecked.
 */
public class DisplayModel {
    private String brandid;
    private String productid;
    private String name;
    private String brandimg;
    private String type;
    private boolean ischecked;

    public DisplayModel(String brandid, String productid, String name, String brandimg, String type, boolean ischecked) {
        this.brandid = brandid;
        this.productid = productid;
        this.name = name;
        this.brandimg = brandimg;
        this.type = type;
        this.ischecked = ischecked;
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

    public boolean isIschecked() {
        return ischecked;
    }

    public void setIschecked(boolean ischecked) {
        this.ischecked = ischecked;
    }
}
