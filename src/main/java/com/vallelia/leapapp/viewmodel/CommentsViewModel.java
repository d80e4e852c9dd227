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
 * Holds one file's comment list. getComments returns null until loadComments has run, and then
 * whatever that call stored.
 */
public class CommentsViewModel extends AndroidViewModel {
    private LiveData<List<SeatStatus>> loadComments;

    public CommentsViewModel(@NonNull Application application, String fileID, String commentedBy) {
        super(application);
    }

    /**
     * Each call replaces the LiveData, so observers attached to an earlier instance must observe
     * the new one from getComments.
     */
    public void loadComments(String commentedBy, String fileID) {
        loadComments = RepositoryProvider.getInstance().getSearchRepository().search(commentedBy, fileID);
    }

    public LiveData<List<SeatStatus>> getComments(String commentedBy, String fileID) {
        return loadComments;
    }


    public static class Factory extends ViewModelProvider.NewInstanceFactory {

        private final Application application;
        private final String commentedBy;
        private final String fileID;

        public Factory(@NonNull Application application, String commentedBy, String fileID) {
            this.application = application;
            this.commentedBy = commentedBy;
            this.fileID = fileID;
        }

        /**
         * create ignores modelClass and always builds a CommentsViewModel; the unchecked cast
         * holds only when that class is requested.
         */
        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            return (T) new CommentsViewModel(application, commentedBy, fileID);
        }
    }
}
