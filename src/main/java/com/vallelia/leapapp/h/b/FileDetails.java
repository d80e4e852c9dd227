/*
 * Observable file record parsed by Gson from JSON keys, holding image, video and inside-image
 * paths, speaker, title, description, creation date and an integer file id. Nearly all fields have
 * only getters; setSpeakerName is the only setter that notifies observers, and setMessage stores a
 * Message without notifying.
 */
package com.vallelia.leapapp.h.b;

import android.databinding.BaseObservable;

import com.google.gson.annotations.SerializedName;
import com.vallelia.leapapp.h.Message;

public class FileDetails extends BaseObservable {

    @SerializedName("varImgPath")
    private String imagePath;

    @SerializedName("varVideoPath")
    private String videoPath;

    /**
     * Parsed as an int, so the JSON value for intFileID must be numeric; a non-numeric value makes
     * Gson fail to parse.
     */
    @SerializedName("intFileID")
    public int fileId;

    @SerializedName("varSpeakerName")
    private String speakerName;

    @SerializedName("varFileTitleLEAP")
    private String fileTitle;

    @SerializedName("CreatedDate")
    private String createdDate;

    @SerializedName("varFileDescLEAP")
    private String fileDescription;

    private Message message;

    @SerializedName("varInsideImage")
    private String insideImage;

    public int getFileId() {
        return fileId;
    }

    public void setMessage(Message message) {
        this.message = message;
    }
    public void setSpeakerName(String speakerName) {
        this.speakerName = speakerName;
        notifyPropertyChanged(15);
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getInsideImage() {
        return insideImage;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public String getSpeakerName() {
        return speakerName;
    }

    public String getFileTitle() {
        return fileTitle;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public String getFileDescription() {
        return fileDescription;
    }
    public Message getMessage() {
        return message;
    }
}
