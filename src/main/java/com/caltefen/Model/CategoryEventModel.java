/*
 * Carries a category id together with a changed flag; both are set by the constructor and readable
 * or replaceable through accessors, and the flag field is also open to its own package.
 */
package com.caltefen.Model;

public class CategoryEventModel {
    public CategoryEventModel(String category_id,boolean changed)
    {
        this.category_id = category_id;
        this.changed = changed;
    }
    private String category_id;

    boolean changed;

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public boolean isChanged() {
        return changed;
    }

    public void setChanged(boolean changed) {
        this.changed = changed;
    }
}
