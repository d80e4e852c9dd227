/*
 * Exposes a login result as LiveData. loadLogin asks the login repository from RepositoryProvider
 * with an Application and Credentials and stores the LiveData it returns, and getLogin hands that
 * same object out. Factory lets ViewModelProvider build the view model from an Application and
 * Credentials.
 */
package com.vallelia.leapapp.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.vallelia.leapapp.data.RepositoryProvider;
import com.vallelia.leapapp.h.a.Credentials;
import com.vallelia.leapapp.h.b.TokenResponse;

/**
 * getLogin returns null until loadLogin has been called.
 */
public class EventCommentViewModel extends AndroidViewModel {

    private LiveData<TokenResponse> login;


    public EventCommentViewModel(@NonNull Application application, Credentials credentials) {
        super(application);

    }

    /**
     * Each call replaces the stored LiveData, so observers of an earlier getLogin result do not
     * see the new login.
     */
    public void loadLogin(Application application, Credentials credentials) {
        login = RepositoryProvider.getInstance().getLoginRepository().login(application, credentials);
    }

    public LiveData<TokenResponse> getLogin() {
        return login;
    }


    public static class Factory extends ViewModelProvider.NewInstanceFactory {

        private final Application application;
        private final Credentials credentials;

        public Factory(@NonNull Application application, Credentials credentials) {
            this.application = application;
            this.credentials = credentials;
        }

        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            // The cast is unchecked and ignores modelClass, so this factory must only be asked for
            // EventCommentViewModel.
            return (T) new EventCommentViewModel(application, credentials);
        }
    }
}
