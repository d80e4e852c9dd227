/*
 * Observable, Serializable lecture record parsed by Gson: venue, event date, start and end time,
 * seat count, speaker, title, status flag and an int lecture id. keyValue is not mapped to any
 * JSON key and starts at "0"; setKeyValue, setVenue, setEventDate and setSpeakerName each notify
 * bound views, while the other fields have only getters.
 */
package com.vallelia.leapapp.h.b;

import android.databinding.BaseObservable;

import com.google.gson.annotations.SerializedName;
import com.vallelia.leapapp.h.Message;
import com.vallelia.leapapp.DialogUtils.DateFormatter;

import java.io.Serializable;

public class LectureDetails extends BaseObservable implements Serializable {

    @SerializedName("Venue")
    private String venue;

    @SerializedName("dtEventDate")
    private String eventDate;

    @SerializedName("StartTime")
    private String startTime;

    @SerializedName("LectureId")
    public int lectureId;

    @SerializedName("EndTime")
    private String endTime;

    @SerializedName("TotalSeats")
    private String totalSeats;

    @SerializedName("SpeakerName")
    private String speakerName;

    @SerializedName("LeapTitle")
    private String leapTitle;

    @SerializedName("varStatusFlag")
    private String statusFlag;

    private Message message;
    private String keyValue="0";

    public String getKeyValue() {
        return keyValue;
    }

    public void setMessage(Message message) {
        this.message = message;
    }

    public void setKeyValue(String keyValue) {
        this.keyValue = keyValue;
        notifyPropertyChanged(23);
    }

    public int getLectureId() {
        return lectureId;
    }

    public void setVenue(String venue) {
        this.venue = venue;
        notifyPropertyChanged(2);
    }


    public String getVenue() {
        return venue;
    }


    public void setEventDate(String eventDate) {
        // A value containing T has every T turned into a space and is then reformatted by
        // DateFormatter.formatDateShort, so "<date>T<time>" becomes "<date> <time>" before
        // formatting; values without T are stored unchanged. A null argument throws
        // NullPointerException at contains.
        if (eventDate.contains("T")) {
            eventDate = eventDate.replace("T", " ");
            eventDate =DateFormatter.getInstance().formatDateShort(eventDate);
        }
        this.eventDate = eventDate;
        notifyPropertyChanged(35);
    }

    public String getEventDate() {
        return eventDate;
    }



    public void setSpeakerName(String speakerName) {
        this.speakerName = speakerName;
        notifyPropertyChanged(6);
    }
    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getTotalSeats() {
        return totalSeats;
    }

    public String getSpeakerName() {
        return speakerName;
    }

    public String getLeapTitle() {
        return leapTitle;
    }

    public String getStatusFlag() {
        return statusFlag;
    }

    public Message getMessage() {
        return message;
    }


}
