/*
 * Observable comment record that Gson fills from JSON and data-binding layouts can watch. Each
 * setter stores its value and then calls notifyPropertyChanged with a fixed property id, so bound
 * views refresh; setMessage is the exception and notifies nothing. statusMessage can be set but
 * has no getter.
 */
package com.vallelia.leapapp.h.b;

import android.databinding.BaseObservable;

import com.google.gson.annotations.SerializedName;
import com.vallelia.leapapp.h.Message;

public class CommentBinding extends BaseObservable {

    /**
     * Public no-argument constructor, so the object can be created empty and filled through
     * setters.
     */
    public CommentBinding() {

    }
    @SerializedName("Comments")
    private String comments;

    @SerializedName("CommentedBy")
    private String commentedBy;

    @SerializedName("CreatedDate")
    private String createdDate;

    @SerializedName("varFlag")
    private String flag;

    @SerializedName("CurrentDate")
    private String currentDate;

    @SerializedName("FileId")
    public String fileId;

    @SerializedName("varStatusFlag")
    private String statusFlag;

    @SerializedName("varStatusMessage")
    private String statusMessage;

    private Message message;

    public String getComments() {
        return comments;
    }

    public void setMessage(Message message) {
        this.message = message;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
        // The id passed here selects which bound expressions refresh; it must stay in step with
        // the ids the layouts observe, or the view stops updating.
        notifyPropertyChanged(34);
    }

    public String getCommentedBy() {
        return commentedBy;
    }

    public void setComments(String comments) {
        this.comments = comments;
        notifyPropertyChanged(21);
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCommentedBy(String commentedBy) {
        this.commentedBy = commentedBy;
        notifyPropertyChanged(18);
    }

    public String getStatusFlag() {
        return statusFlag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
        notifyPropertyChanged(33);
    }

    public String getCurrentDate() {
        return currentDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
        notifyPropertyChanged(28);
    }


    public Message getMessage() {
        return message;
    }

    public void setStatusFlag(String statusFlag) {
        this.statusFlag = statusFlag;
        // Shares property id 22 with SeatStatus.setStatusFlag.
        notifyPropertyChanged(22);
    }

    public void setStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
        notifyPropertyChanged(12);
    }

    public void setCurrentDate(String currentDate) {
        this.currentDate = currentDate;
        notifyPropertyChanged(8);
    }
}
