/*
 * Declares the source of upcoming lectures, handed back as a LiveData that later holds a list.
 */
package com.vallelia.leapapp.data.api;

import androidx.lifecycle.MutableLiveData;

import com.vallelia.leapapp.h.b.LectureDetails;

import java.util.List;

public interface ItemSource {

    MutableLiveData<List<LectureDetails>> fetchUpcomingLectures();
}
