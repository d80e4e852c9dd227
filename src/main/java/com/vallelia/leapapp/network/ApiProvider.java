/*
 * Holds one lazily created wrapper per remote API and hands out each wrapper's service. Every
 * getter creates its wrapper on first use, keeps it in a field and returns that wrapper's
 * getService on each call. ApiClient owns the provider. Because ApiClient.reset drops its
 * singleton, the next ApiClient.getApiProvider call yields a new provider whose wrappers are
 * created afresh.
 */
package com.vallelia.leapapp.network;

import com.vallelia.leapapp.network.api.fetch.CommentsApi;
import com.vallelia.leapapp.network.api.fetch.DeviceIdApi;
import com.vallelia.leapapp.network.api.fetch.LectureRegCheckApi;
import com.vallelia.leapapp.network.api.fetch.RegLeapCountsApi;
import com.vallelia.leapapp.network.api.fetch.UpcomingLectureApi;
import com.vallelia.leapapp.network.api.fetch.VideosApi;
import com.vallelia.leapapp.network.api.actions.LeapCommentsApi;
import com.vallelia.leapapp.network.api.actions.LeapSpeakerApi;
import com.vallelia.leapapp.network.api.actions.LoginApi;
import com.vallelia.leapapp.network.api.actions.RegForLeapApi;

/**
 * ApiProvider - API provider class
 */
public class ApiProvider {

    /**
     * Every field stays null until its getter first runs; nothing else assigns them, so each
     * wrapper lives as long as this provider.
     */
    private LoginApi loginApi;
    private UpcomingLectureApi upcomingLectureApi;
    private VideosApi videosApi;
    private LectureRegCheckApi lectureRegCheckApi;
    private RegLeapCountsApi regLeapCountsApi;
    private CommentsApi commentsApi;
    private LeapCommentsApi leapCommentsApi;
    private LeapSpeakerApi leapSpeakerApi;
    private RegForLeapApi regForLeapApi;
    private DeviceIdApi deviceIdApi;




    /**
     *
     * @return LoginService
     */
    public LoginApi.LoginService getLoginApi() {
        // Checked on each call: the first caller pays for constructing LoginApi, and later calls
        // reuse it and only ask it for its service.
        if (loginApi == null)
            loginApi = new LoginApi();
        return loginApi.getService();
    }

    /**
     * @return UpcomingLectureService
     */
    public UpcomingLectureApi.UpcomingLectureService getUpcomingLectureApi() {
        if (upcomingLectureApi == null)
            upcomingLectureApi = new UpcomingLectureApi();
        // ItemRepository2.fetchUpcomingLectures enqueues its call on the service returned here.
        return upcomingLectureApi.getService();
    }

    /**
     * @return VideosService
     */
    public VideosApi.VideosService getVideosApi() {
        if (videosApi == null)
            videosApi = new VideosApi();
        return videosApi.getService();
    }

    /**
     * @return LectureRegCheckService
     */
    public LectureRegCheckApi.LectureRegCheckService getLectureRegCheckApi() {
        if (lectureRegCheckApi == null)
            lectureRegCheckApi = new LectureRegCheckApi();
        return lectureRegCheckApi.getService();
    }

    /**
     * @return RegLeapCountsService
     */
    public RegLeapCountsApi.RegLeapCountsService getRegLeapCountsApi() {
        if (regLeapCountsApi == null)
            regLeapCountsApi = new RegLeapCountsApi();
        return regLeapCountsApi.getService();
    }

    /**
     * @return CommentsService
     */
    public CommentsApi.CommentsService getCommentsApi() {
        if (commentsApi == null)
            commentsApi = new CommentsApi();
        return commentsApi.getService();
    }

    /**
     * @return LeapCommentsService
     */
    public LeapCommentsApi.LeapCommentsService getLeapCommentsApi() {
        if (leapCommentsApi == null)
            leapCommentsApi = new LeapCommentsApi();
        return leapCommentsApi.getService();
    }

    /**
     * @return LeapSpeakerService
     */
    public LeapSpeakerApi.LeapSpeakerService getLeapSpeakerApi() {
        // Used by LoginRepository2.postLeapSpeaker.
        if (leapSpeakerApi == null)
            leapSpeakerApi = new LeapSpeakerApi();
        return leapSpeakerApi.getService();
    }

    /**
     * @return RegForLeapService
     */
    public RegForLeapApi.RegForLeapService getRegForLeapApi() {
        if (regForLeapApi == null)
            regForLeapApi = new RegForLeapApi();
        return regForLeapApi.getService();
    }

    /**
     * @return DeviceIdService
     */
    public DeviceIdApi.DeviceIdService getDeviceIdApi() {
        if (deviceIdApi == null)
            deviceIdApi = new DeviceIdApi();
        // Follows the same lazy pattern as every getter above; a new ApiProvider created after
        // ApiClient.reset starts with all ten fields null.
        return deviceIdApi.getService();
    }
}
