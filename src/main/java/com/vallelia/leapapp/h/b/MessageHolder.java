/*
 * Observable holder for one Message, set and read through plain accessors that notify no
 * observers.
 */
package com.vallelia.leapapp.h.b;

import android.databinding.BaseObservable;

import com.vallelia.leapapp.h.Message;

public class MessageHolder extends BaseObservable {

    private Message message;

    public Message getMessage() {
        return message;
    }

    public void setMessage(Message message) {
        this.message = message;
    }
}
