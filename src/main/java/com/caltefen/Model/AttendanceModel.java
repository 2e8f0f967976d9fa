/*
 * Holds one attendance row as strings exactly as received; nothing here parses or checks the date
 * or time formats.
 */
package com.caltefen.Model;

/**
 * One row of the attendance history: date "yyyy-MM-dd", times "HH:mm:ss".
 */
public class AttendanceModel {
    private String id;
    private String date;
    private String intime;
    private String outtime;
    private String shopname;

    /**
     * All five arguments are strings, so a swapped order still compiles and shows values in the
     * wrong columns.
     */
    public AttendanceModel(String id, String date, String intime, String outtime, String shopname) {
        this.id = id;
        this.date = date;
        this.intime = intime;
        this.outtime = outtime;
        this.shopname = shopname;
    }

    public String getDate() {
        return date;
    }

    public String getIntime() {
        return intime;
    }

    public String getOuttime() {
        return outtime;
    }

    public String getShopname() {
        return shopname;
    }
}
