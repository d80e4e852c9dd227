/*
 * Declares a login from a Context and Credentials whose TokenResponse arrives later through the
 * returned LiveData.
 */
package com.vallelia.leapapp.data.api;

import android.content.Context;

import androidx.lifecycle.LiveData;

import com.vallelia.leapapp.h.a.Credentials;
import com.vallelia.leapapp.h.b.TokenResponse;

public interface StatusSource {

    LiveData<TokenResponse> login(Context context, Credentials credentials);
}
