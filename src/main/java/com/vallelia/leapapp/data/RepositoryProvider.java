/*
 * Holds one repository object per backend operation and hands them out through getters, so every
 * caller that goes through getInstance shares the same repository objects. The provider is created
 * on the first getInstance call, and field initializers build all eleven repositories at that
 * moment. Two getters return interface types, StatusSource and ItemSource, and the rest return
 * concrete classes. The repositories keep no state between requests: each of their methods builds
 * a fresh LiveData per call, so sharing one object per kind is enough.
 */
package com.vallelia.leapapp.data;

import com.vallelia.leapapp.data.api.ItemSource;
import com.vallelia.leapapp.data.api.StatusSource;
import com.vallelia.leapapp.data.impl.CategoryRepository;
import com.vallelia.leapapp.data.impl.DetailRepository;
import com.vallelia.leapapp.data.impl.InfoRepository;
import com.vallelia.leapapp.data.impl.ItemRepository;
import com.vallelia.leapapp.data.impl.ItemRepository2;
import com.vallelia.leapapp.data.impl.ListRepository;
import com.vallelia.leapapp.data.impl.LoginRepository;
import com.vallelia.leapapp.data.impl.LoginRepository2;
import com.vallelia.leapapp.data.impl.SearchRepository;
import com.vallelia.leapapp.data.impl.StatusRepository;

public class RepositoryProvider {

    /**
     * Set on the first getInstance call and never reset, so the provider and its repositories live
     * for the rest of the process.
     */
    private static RepositoryProvider instance;

    private final StatusSource loginRepository = new LoginRepository();
    /**
     * getUpcomingLectureRepository hands out ItemRepository2, not ItemRepository, typed as
     * ItemSource.
     */
    private final ItemSource upcomingLectureRepository =  new ItemRepository2();
    private final ListRepository videosRepository = new ListRepository();
    private final SearchRepository lectureRegCheckRepository = new SearchRepository();
    private final InfoRepository regLeapCountsRepository = new InfoRepository();
    private final CategoryRepository commentsRepository = new CategoryRepository();
    private final ItemRepository leapCommentsRepository = new ItemRepository();
    /**
     * getLeapSpeakerRepository hands out this LoginRepository2. The LoginRepository above is a
     * separate object.
     */
    private final LoginRepository2 leapSpeakerRepository = new LoginRepository2();
    private final StatusRepository regForLeapRepository = new StatusRepository();
    private final DetailRepository deviceIdRepository = new DetailRepository();

    /**
     * Private, so the only way to get a provider is getInstance.
     */
    private RepositoryProvider() {

    }

    /**
     * Builds the provider on the first call, when the field is still null, and returns that same
     * object on every later call.
     */
    public static RepositoryProvider getInstance() {
        if (instance == null) {
            instance = new RepositoryProvider();
        }
        return instance;
    }

    /**
     * Typed as the StatusSource interface, so callers see only what that interface declares and
     * not the concrete LoginRepository.
     */
    public StatusSource getLoginRepository() {
        return loginRepository;
    }

    public ItemSource getUpcomingLectureRepository() {
        return upcomingLectureRepository;
    }

    /**
     * This getter and the ones below return the stored field itself; none of them builds a new
     * repository per call.
     */
    public ListRepository getVideosRepository()  {return videosRepository;};

    public SearchRepository getLectureRegCheckRepository()  {return lectureRegCheckRepository;};

    public InfoRepository getRegLeapCountsRepository()  {return regLeapCountsRepository;};

    public CategoryRepository getCommentsRepository()  {return commentsRepository;};

    public ItemRepository getLeapCommentsRepository()  {return leapCommentsRepository;};

    public LoginRepository2 getLeapSpeakerRepository()  {return leapSpeakerRepository;};

    public StatusRepository getRegForLeapRepository()  {return regForLeapRepository;};

    public DetailRepository getDeviceIdRepository()  {return deviceIdRepository;};


}
