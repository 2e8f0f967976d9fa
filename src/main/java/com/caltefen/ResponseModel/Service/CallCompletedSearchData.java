package com.caltefen.ResponseModel.Service;

import android.os.Parcel;

/**
 * A completed call found by the completed-call search. It is the same record as Servicelist
 * under another name, so the detail screen reads either as a Servicelist.
 */
public class CallCompletedSearchData extends Servicelist {

    public CallCompletedSearchData() {
    }

    protected CallCompletedSearchData(Parcel in) {
        super(in);
    }

    public static final Creator<CallCompletedSearchData> CREATOR = new Creator<CallCompletedSearchData>() {
        @Override
        public CallCompletedSearchData createFromParcel(Parcel in) {
            return new CallCompletedSearchData(in);
        }

        @Override
        public CallCompletedSearchData[] newArray(int size) {
            return new CallCompletedSearchData[size];
        }
    };
}
