/*
 * Observable, Serializable seat record parsed by Gson with a seat number, display name and status
 * flag. Only setStatusFlag changes state after parsing, and it notifies bound views so a seat's
 * display can refresh.
 */
package com.vallelia.leapapp.h.b;

import android.databinding.BaseObservable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SeatStatus extends BaseObservable implements Serializable {

    @SerializedName("varStatusFlag")
    private String statusFlag;

    @SerializedName("SeatNo")
    public String seatNo;

    @SerializedName("DisplayName")
    private String displayName;

    public String getSeatNo() {
        return seatNo;
    }

    public void setStatusFlag(String statusFlag) {
        this.statusFlag = statusFlag;
        notifyPropertyChanged(22);
    }

    public String getStatusFlag() {
        return statusFlag;
    }

    public String getDisplayName() {
        return displayName;
    }
}
