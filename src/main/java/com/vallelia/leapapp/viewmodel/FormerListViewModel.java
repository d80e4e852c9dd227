/*
 * Holds the list of past files as LiveData from the repository that getVideosRepository returns.
 * loadFormerList must run before getFormerList, which returns null until then.
 */
package com.vallelia.leapapp.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.vallelia.leapapp.data.RepositoryProvider;
import com.vallelia.leapapp.h.b.FileDetails;

import java.util.List;

public class FormerListViewModel extends AndroidViewModel {
    private LiveData<List<FileDetails>> formerList;

    public FormerListViewModel(@NonNull Application application) {
        super(application);
    }

    public void loadFormerList() {
        // Each call replaces the stored LiveData, so observers need to attach again to the new
        // one.
        formerList = RepositoryProvider.getInstance().getVideosRepository().fetchVideos();
    }

    public LiveData<List<FileDetails>> getFormerList() {
        return formerList;
    }
}
