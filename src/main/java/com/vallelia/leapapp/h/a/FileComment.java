/*
 * Gson request body for a comment on a file, serialized as FileId, Comments and CommentedBy.
 * fileId is public and also has a setter; the others are reachable only through setters.
 */
package com.vallelia.leapapp.h.a;

import com.google.gson.annotations.SerializedName;

public class FileComment {

    @SerializedName("FileId")
    public String fileId;

    @SerializedName("Comments")
    private String comments;

    @SerializedName("CommentedBy")
    private String commentedBy;

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public void setCommentedBy(String commentedBy) {
        this.commentedBy = commentedBy;
    }

}
