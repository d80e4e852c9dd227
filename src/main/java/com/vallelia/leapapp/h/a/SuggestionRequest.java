/*
 * Gson request body suggesting a speaker, with a reason and who suggested it. Key casing is mixed:
 * SpeakerName, but reason and suggestedBy, which the JSON must match exactly.
 */
package com.vallelia.leapapp.h.a;

import com.google.gson.annotations.SerializedName;

public class SuggestionRequest {

    @SerializedName("SpeakerName")
    private String speakerName;

    @SerializedName("reason")
    private String reason;

    @SerializedName("suggestedBy")
    private String suggestedBy;

    public void setSpeakerName(String speakerName) {
        this.speakerName = speakerName;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setSuggestedBy(String suggestedBy) {
        this.suggestedBy = suggestedBy;
    }

}
