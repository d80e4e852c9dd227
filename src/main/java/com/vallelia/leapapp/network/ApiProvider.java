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
     * Each field stays null until its getter first runs and is reused after that. There is no
     * locking around the null check.
     */
    private LoginApi loginApi;
    /**
     * Field and getter names differ from the types they hold; for example, accountApi holds an
     * UpcomingLectureApi.
     */
    private UpcomingLectureApi accountApi;
    private VideosApi tripApi;
    private LectureRegCheckApi ticketApi;
    private RegLeapCountsApi bookingApi;
    private CommentsApi paymentApi;
    private LeapCommentsApi profileApi;
    private LeapSpeakerApi notificationApi;
    private RegForLeapApi settingsApi;
    private DeviceIdApi logoutApi;




    /**
     *
     * @return LoginService
     */
    public LoginApi.LoginService getLoginApi() {
        // getService is called on every request; whether it returns a cached service is up to the
        // API class.
        if (loginApi == null)
            loginApi = new LoginApi();
        return loginApi.getService();
    }

    /**
     * @return UpcomingLectureService
     */
    public UpcomingLectureApi.UpcomingLectureService getAccountApi() {
        // Used by ItemRepository2 to fetch upcoming lectures.
        if (accountApi == null)
            accountApi = new UpcomingLectureApi();
        return accountApi.getService();
    }

    /**
     * @return VideosService
     */
    public VideosApi.VideosService getTripApi() {
        if (tripApi == null)
            tripApi = new VideosApi();
        return tripApi.getService();
    }

    /**
     * @return LectureRegCheckService
     */
    public LectureRegCheckApi.LectureRegCheckService getTicketApi() {
        if (ticketApi == null)
            ticketApi = new LectureRegCheckApi();
        return ticketApi.getService();
    }

    /**
     * @return RegLeapCountsService
     */
    public RegLeapCountsApi.RegLeapCountsService getBookingApi() {
        if (bookingApi == null)
            bookingApi = new RegLeapCountsApi();
        return bookingApi.getService();
    }

    /**
     * @return CommentsService
     */
    public CommentsApi.CommentsService getPaymentApi() {
        if (paymentApi == null)
            paymentApi = new CommentsApi();
        return paymentApi.getService();
    }

    /**
     * @return LeapCommentsService
     */
    public LeapCommentsApi.LeapCommentsService getProfileApi() {
        if (profileApi == null)
            profileApi = new LeapCommentsApi();
        return profileApi.getService();
    }

    /**
     * @return LeapSpeakerService
     */
    public LeapSpeakerApi.LeapSpeakerService getNotificationApi() {
        // Used by LoginRepository2.login through postLeapSpeaker.
        if (notificationApi == null)
            notificationApi = new LeapSpeakerApi();
        return notificationApi.getService();
    }

    /**
     * @return RegForLeapService
     */
    public RegForLeapApi.RegForLeapService getSettingsApi() {
        if (settingsApi == null)
            settingsApi = new RegForLeapApi();
        return settingsApi.getService();
    }

    /**
     * @return DeviceIdService
     */
    public DeviceIdApi.DeviceIdService getLogoutApi() {
        if (logoutApi == null)
            logoutApi = new DeviceIdApi();
        return logoutApi.getService();
    }
}
