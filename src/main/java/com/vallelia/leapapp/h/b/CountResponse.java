/*
 * Observable Gson response with one string field, CurrentCount, public and also returned by
 * getCurrentCount.
 */
package com.vallelia.leapapp.h.b;

import android.databinding.BaseObservable;

import com.google.gson.annotations.SerializedName;

public class CountResponse extends BaseObservable {

    @SerializedName("CurrentCount")
    public String currentCount;

    public String getCurrentCount() {
        return currentCount;
    }
}
