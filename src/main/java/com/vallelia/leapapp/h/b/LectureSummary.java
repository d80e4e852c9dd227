/*
 * Observable summary of a lecture status parsed by Gson: lecture id as a string, display name,
 * flag, status flag and status message. Only setMessage writes anything, attaching a Message
 * without notifying observers; displayName is also public. Unlike LectureDetails, LectureId here
 * is a string.
 */
package com.vallelia.leapapp.h.b;

import android.databinding.BaseObservable;

import com.google.gson.annotations.SerializedName;
import com.vallelia.leapapp.h.Message;

public class LectureSummary extends BaseObservable {

    @SerializedName("LectureId")
    private String lectureId;

    @SerializedName("DisplayName")
    public String displayName;

    @SerializedName("varStatusFlag")
    private String statusFlag;

    @SerializedName("varStatusMessage")
    private String statusMessage;

    @SerializedName("Flag")
    private String flag;

    private Message message;

    public String getDisplayName() {
        return displayName;
    }

    public void setMessage(Message message) {
        this.message = message;
    }

    public String getLectureId() {
        return lectureId;
    }

    public String getFlag() {
        return flag;
    }

    public String getStatusFlag() {
        return statusFlag;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public Message getMessage() {
        return message;
    }


}
