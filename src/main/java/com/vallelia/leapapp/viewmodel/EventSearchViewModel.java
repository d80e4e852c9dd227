/*
 * Holds the registration count for a lecture as LiveData. loadSeatCount passes a lectureId to the
 * repository from getRegLeapCountsRepository and stores the result, and getSeatCount returns that
 * stored object. Factory lets ViewModelProvider create the view model from an Application and a
 * lectureId.
 */
package com.vallelia.leapapp.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.vallelia.leapapp.data.RepositoryProvider;
import com.vallelia.leapapp.h.b.CountResponse;

/**
 * getSeatCount returns null until loadSeatCount has run with a lectureId.
 */
public class EventSearchViewModel extends AndroidViewModel {

    /**
     * This is whatever LiveData the latest loadSeatCount stored; it is shared with every caller of
     * getSeatCount until the next load.
     */
    private LiveData<CountResponse> seatCount;


    public EventSearchViewModel(@NonNull Application application, String lectureId) {
        super(application);

    }

    /**
     * A new count replaces the LiveData, so observers must attach to the new one.
     */
    public void loadSeatCount(String lectureId) {
        seatCount = RepositoryProvider.getInstance().getRegLeapCountsRepository().fetchRegLeapCounts(lectureId);
    }

    public LiveData<CountResponse> getSeatCount() {
        return seatCount;
    }


    public static class Factory extends ViewModelProvider.NewInstanceFactory {

        private final Application application;
        private final String lectureId;

        public Factory(@NonNull Application application, String lectureId) {
            this.application = application;
            this.lectureId = lectureId;
        }

        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            // The unchecked cast ignores modelClass and always yields an EventSearchViewModel, so
            // the factory is meant only for that type.
            return (T) new EventSearchViewModel(application, lectureId);
        }
    }
}
