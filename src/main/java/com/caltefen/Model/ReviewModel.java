/*
 * Immutable holder for one review list entry: the constructor sets id, store name, review text and
 * date, and the getters hand them back unchanged.
 */
package com.caltefen.Model;

/**
 * One review of the salesman's review list; date is "yyyy-MM-dd".
 */
public class ReviewModel {
    private String id;
    private String store_name;
    private String review;
    /**
     * Date stays a string, so sorting or formatting it needs parsing first.
     */
    private String date;

    public ReviewModel(String id, String store_name, String review, String date) {
        this.id = id;
        this.store_name = store_name;
        this.review = review;
        this.date = date;
    }

    public String getId() {
        return id;
    }

    public String getStore_name() {
        return store_name;
    }

    public String getReview() {
        return review;
    }

    public String getDate() {
        return date;
    }
}
