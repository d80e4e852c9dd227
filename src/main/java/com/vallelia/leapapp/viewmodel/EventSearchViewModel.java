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
 * getEventSearch returns null until loadEventSearch has run with a keyword.
 */
public class EventSearchViewModel extends AndroidViewModel {

    private LiveData<CountResponse> eventSearch;


    public EventSearchViewModel(@NonNull Application application, String keyword) {
        super(application);

    }

    /**
     * A new search replaces the LiveData, so observers must attach to the new one.
     */
    public void loadEventSearch(String keyword) {
        eventSearch = RepositoryProvider.getInstance().getInfoRepository().fetchInfo(keyword);
    }

    public LiveData<CountResponse> getEventSearch() {
        return eventSearch;
    }


    public static class Factory extends ViewModelProvider.NewInstanceFactory {

        private final Application application;
        private final String keyword;

        public Factory(@NonNull Application application, String keyword) {
            this.application = application;
            this.keyword = keyword;
        }

        /**
         * Builds an EventSearchViewModel whatever modelClass names; the cast holds only for that
         * class.
         */
        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            return (T) new EventSearchViewModel(application, keyword);
        }
    }
}
