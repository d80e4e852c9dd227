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
 * getFormerEvents returns null until loadFormerEvents has been called.
 */
public class FormerEventsViewModel extends AndroidViewModel {
    private MutableLiveData<List<CommentBinding>> formerEvents;

    public FormerEventsViewModel(@NonNull Application application, String userid) {
        super(application);
    }

    /**
     * Each call stores a new holder from the category repository; observers of the previous holder
     * are not moved over.
     */
    public void loadFormerEvents(String userid) {
        formerEvents = RepositoryProvider.getInstance().getCategoryRepository().fetchCategories(userid);
    }

    public MutableLiveData<List<CommentBinding>> getFormerEvents() {
        return formerEvents;
    }

    public static class Factory extends ViewModelProvider.NewInstanceFactory {

        private final Application application;
        private final String userId;

        public Factory(@NonNull Application application, String userId) {
            this.application = application;
            this.userId = userId;
        }

        /**
         * Always builds a FormerEventsViewModel, whatever modelClass asks for, so the cast is
         * valid only for that class.
         */
        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            return (T) new FormerEventsViewModel(application, userId);
        }
    }
}
