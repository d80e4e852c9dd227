/*
 * Gson request body describing a user's action on a lecture: user, lecture id, speaker, email and
 * a flag, each a string set by its own setter. Serialized keys are capitalized, such as UserName
 * and EmailId, unlike the Java field names.
 */
package com.vallelia.leapapp.h.a;

import com.google.gson.annotations.SerializedName;

public class LectureRequest {

    @SerializedName("UserName")
    private String userName;

    @SerializedName("LectureId")
    private String lectureId;

    @SerializedName("SpeakerName")
    private String speakerName;

    @SerializedName("EmailId")
    private String emailId;

    @SerializedName("Flag")
    private String flag;

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setLectureId(String lectureId) {
        this.lectureId = lectureId;
    }

    public void setSpeakerName(String speakerName) {
        this.speakerName = speakerName;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }
}
