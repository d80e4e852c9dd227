/*
 * Holds the reply to posting a comment on a file. loadCommentPost passes a FileComment to the
 * repository from getLeapCommentsRepository and stores the LiveData, which getCommentPost returns
 * as is. Factory lets ViewModelProvider create the view model with an Application and a
 * FileComment.
 */
package com.vallelia.leapapp.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.vallelia.leapapp.data.RepositoryProvider;
import com.vallelia.leapapp.h.a.FileComment;
import com.vallelia.leapapp.h.b.MessageHolder;

/**
 * getCommentPost returns null until loadCommentPost has run with a FileComment.
 */
public class EventInfoViewModel extends AndroidViewModel {

    private LiveData<MessageHolder> commentPost;

    public EventInfoViewModel(Application application, FileComment fileComment) {
        super(application);
    }

    public void loadCommentPost(FileComment fileComment) {
        // Each post replaces the stored LiveData, so observers must attach again through
        // getCommentPost to see the newer reply.
        commentPost = RepositoryProvider.getInstance().getLeapCommentsRepository().postLeapComments(fileComment);
    }

    public LiveData<MessageHolder> getCommentPost() {
        return commentPost;
    }


    public static class Factory extends ViewModelProvider.NewInstanceFactory {

        private final Application application;
        private final FileComment fileComment;

        public Factory(Application application, FileComment fileComment) {
            this.application = application;
            this.fileComment = fileComment;
        }

        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            // modelClass is not checked: this always builds an EventInfoViewModel, so the factory
            // must only be requested for that class.
            return (T) new EventInfoViewModel(application, fileComment);
        }
    }
}
