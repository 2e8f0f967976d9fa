package com.caltefen.Model;

/**
 * EventBus event of the Display tab: status is true when the product was ticked, false when
 * unticked.
 */
public class ProductDisplayEventModel {
    private String brandid;
    private String productid;
    private boolean changed;
    private boolean status;

    public ProductDisplayEventModel(String brandid, String productid, boolean changed, boolean status) {
        this.brandid = brandid;
        this.productid = productid;
        this.changed = changed;
        this.status = status;
    }

    public String getBrandid() {
        return brandid;
    }

    public String getProductid() {
        return productid;
    }

    public boolean isChanged() {
        return changed;
    }

    public boolean isStatus() {
        return status;
    }
}
