package com.vallelia.leapapp.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.vallelia.leapapp.data.RepositoryProvider;
import com.vallelia.leapapp.h.b.SeatStatus;

import java.util.List;

/**
 * Holds the member's registration status for one lecture. getUserReg returns null until
 * loadUserReg has run, and then whatever that call stored.
 */
public class CommentsViewModel extends AndroidViewModel {
    private LiveData<List<SeatStatus>> userReg;

    public CommentsViewModel(@NonNull Application application, String lectureId, String domainId) {
        super(application);
    }

    /**
     * Each call replaces the LiveData, so observers attached to an earlier instance must observe
     * the new one from getUserReg.
     */
    public void loadUserReg(String lectureId, String domainId) {
        userReg = RepositoryProvider.getInstance().getLectureRegCheckRepository().checkUserReg(lectureId, domainId);
    }

    public LiveData<List<SeatStatus>> getUserReg(String lectureId, String domainId) {
        return userReg;
    }


    public static class Factory extends ViewModelProvider.NewInstanceFactory {

        private final Application application;
        private final String lectureId;
        private final String domainId;

        public Factory(@NonNull Application application, String lectureId, String domainId) {
            this.application = application;
            this.lectureId = lectureId;
            this.domainId = domainId;
        }

        /**
         * create ignores modelClass and always builds a CommentsViewModel; the unchecked cast
         * holds only when that class is requested.
         */
        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            return (T) new CommentsViewModel(application, lectureId, domainId);
        }
    }
}
