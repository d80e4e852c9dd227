/*
 * Holds the comments for one file as MutableLiveData. loadComments asks the comments repository
 * from RepositoryProvider for a fileId and stores the object it returns, and getComments hands out
 * that same object. Factory lets ViewModelProvider build the view model from an Application and a
 * fileId.
 */
package com.vallelia.leapapp.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.MutableLiveData;

import com.vallelia.leapapp.data.RepositoryProvider;
import com.vallelia.leapapp.h.b.CommentBinding;

import java.util.List;

/**
 * getComments returns null until loadComments has been called.
 */
public class FormerEventsViewModel extends AndroidViewModel {
    private MutableLiveData<List<CommentBinding>> comments;

    public FormerEventsViewModel(@NonNull Application application, String fileId) {
        super(application);
    }

    public void loadComments(String fileId) {
        // A later call replaces the stored object, so observers of the earlier one get no comments
        // for the new fileId.
        comments = RepositoryProvider.getInstance().getCommentsRepository().fetchComments(fileId);
    }

    /**
     * The return type is mutable, so a value set through it reaches every observer of that object.
     */
    public MutableLiveData<List<CommentBinding>> getComments() {
        return comments;
    }

    public static class Factory extends ViewModelProvider.NewInstanceFactory {

        private final Application application;
        private final String fileId;

        public Factory(@NonNull Application application, String fileId) {
            this.application = application;
            this.fileId = fileId;
        }

        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            // modelClass is ignored and the cast is unchecked, so this factory must only be asked
            // for FormerEventsViewModel.
            return (T) new FormerEventsViewModel(application, fileId);
        }
    }
}
