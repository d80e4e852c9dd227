/*
 * Holds the LiveData that a lecture registration post returns. loadRegistration passes a
 * LectureRequest to the repository from getRegForLeapRepository and stores its result for
 * getRegistration. Factory carries the Application and the request so that ViewModelProvider can
 * build the view model.
 */
package com.vallelia.leapapp.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.vallelia.leapapp.data.RepositoryProvider;
import com.vallelia.leapapp.h.a.LectureRequest;
import com.vallelia.leapapp.h.b.LectureSummary;

/**
 * getRegistration returns null until loadRegistration has run with a LectureRequest.
 */
public class EventDataViewModel extends AndroidViewModel {

    private LiveData<LectureSummary> registration;


    public EventDataViewModel(Application application, LectureRequest lectureRequest) {
        super(application);

    }

    /**
     * Each call replaces the stored LiveData, so observers must attach again to the object that
     * getRegistration returns afterwards.
     */
    public void loadRegistration(LectureRequest lectureRequest) {
        registration = RepositoryProvider.getInstance().getRegForLeapRepository().postRegForLeapLect(lectureRequest);
    }

    public LiveData<LectureSummary> getRegistration() {
        return registration;
    }


    public static class Factory extends ViewModelProvider.NewInstanceFactory {

        private final Application application;
        private final LectureRequest lectureRequest;

        public Factory(Application application, LectureRequest lectureRequest) {
            this.application = application;
            this.lectureRequest = lectureRequest;
        }

        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            // Whatever modelClass is requested, this returns an EventDataViewModel through an
            // unchecked cast, so the factory must only be used for that type.
            return (T) new EventDataViewModel(application, lectureRequest);
        }
    }
}
