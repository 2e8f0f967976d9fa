/*
 * Carries one product's typed sales count from the Sales tab to its EventBus subscriber, keyed by
 * brand and product id. Fields are set once in the constructor and only read afterwards.
 */
package com.caltefen.Model;

/**
 * EventBus event of the Sales tab: the count typed for one product.
 */
public class ProductSaleEventModel {
    private String brandid;
    private String productid;
    /**
     * The count is kept as the typed text, so a subscriber that needs a number must parse it.
     */
    private String count;
    private boolean changed;

    public ProductSaleEventModel(String brandid, String productid, String count, boolean changed) {
        this.brandid = brandid;
        this.productid = productid;
        this.count = count;
        this.changed = changed;
    }

    public String getBrandid() {
        return brandid;
    }

    public String getProductid() {
        return productid;
    }

    public String getCount() {
        return count;
    }

    public boolean isChanged() {
        return changed;
    }
}
