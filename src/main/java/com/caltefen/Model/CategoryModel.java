/*
 * Holds one promotion category as plain strings (id, display name and icon URL) with getters only,
 * so a built category never changes.
 */
package com.caltefen.Model;

/**
 * One promotion category of the category strip; category_image is the icon URL.
 */
public class CategoryModel {
    private String categoryid;
    private String categoryname;
    private String category_image;

    /**
     * The three string arguments go in the order id, name, image; swapping them compiles but mixes
     * them up.
     */
    public CategoryModel(String categoryid, String categoryname, String category_image) {
        this.categoryid = categoryid;
        this.categoryname = categoryname;
        this.category_image = category_image;
    }

    public String getCategoryid() {
        return categoryid;
    }

    public String getCategoryname() {
        return categoryname;
    }

    public String getCategory_image() {
        return category_image;
    }
}
