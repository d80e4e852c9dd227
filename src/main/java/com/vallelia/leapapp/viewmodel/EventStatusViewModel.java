/*
 * Holds the reply to a speaker suggestion as LiveData. loadSpeakerSuggestion posts a
 * SuggestionRequest through the repository from getLeapSpeakerRepository, stores the returned
 * LiveData, and getSpeakerSuggestion hands it out unchanged. Factory lets ViewModelProvider build
 * the view model from an Application and a SuggestionRequest.
 */
package com.vallelia.leapapp.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.vallelia.leapapp.data.RepositoryProvider;
import com.vallelia.leapapp.h.a.SuggestionRequest;
import com.vallelia.leapapp.h.b.MessageWrapper;

/**
 * getSpeakerSuggestion returns null until loadSpeakerSuggestion has been called.
 */
public class EventStatusViewModel extends AndroidViewModel {

    /**
     * This field holds only the LiveData from the most recent call, and any earlier one is dropped
     * from this view model.
     */
    private LiveData<MessageWrapper> speakerSuggestion;

    public EventStatusViewModel(Application application, SuggestionRequest suggestionRequest) {
        super(application);
    }

    /**
     * Each call replaces the LiveData from the speaker repository, so observers must re-subscribe
     * to the value getSpeakerSuggestion returns afterwards.
     */
    public void loadSpeakerSuggestion(SuggestionRequest suggestionRequest) {
        speakerSuggestion = RepositoryProvider.getInstance().getLeapSpeakerRepository().postLeapSpeaker(suggestionRequest);
    }

    public LiveData<MessageWrapper> getSpeakerSuggestion() {
        return speakerSuggestion;
    }


    public static class Factory extends ViewModelProvider.NewInstanceFactory {

        private final Application application;
        private final SuggestionRequest suggestionRequest;

        public Factory(Application application, SuggestionRequest suggestionRequest) {
            this.application = application;
            this.suggestionRequest = suggestionRequest;
        }

        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            // The cast is unchecked and modelClass is never looked at, so requesting any class
            // other than EventStatusViewModel from this factory gives a wrongly typed object.
            return (T) new EventStatusViewModel(application, suggestionRequest);
        }
    }
}
