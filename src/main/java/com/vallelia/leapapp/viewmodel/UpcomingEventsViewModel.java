/*
 * Holds upcoming lectures as MutableLiveData from the upcoming-lecture repository.
 * loadUpcomingEvents must run first, because getUpcomingEvents returns null until then.
 */
package com.vallelia.leapapp.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.vallelia.leapapp.data.RepositoryProvider;
import com.vallelia.leapapp.h.b.LectureDetails;

import java.util.List;

public class UpcomingEventsViewModel extends AndroidViewModel {
    private MutableLiveData<List<LectureDetails>> upcomingEvents;

    public UpcomingEventsViewModel(@NonNull Application application) {
        super(application);
    }

    public void loadUpcomingEvents() {
        upcomingEvents = RepositoryProvider.getInstance().getUpcomingLectureRepository().fetchUpcomingLectures();
    }

    /**
     * The returned object is mutable, so a value set through it reaches every observer, and a
     * later load replaces it.
     */
    public MutableLiveData<List<LectureDetails>> getUpcomingEvents() {
        return upcomingEvents;
    }
}
