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

/**
 * Lazily created singleton. Every repository is built once along with it, and the getters always
 * return those same instances.
 */
public class RepositoryProvider {

    private static RepositoryProvider instance;

    /**
     * Exposed only as StatusSource, so callers reach the login repository through that interface.
     */
    private final StatusSource loginRepository = new LoginRepository();
    /**
     * getCourseRepository hands out ItemRepository2, not ItemRepository, typed as ItemSource.
     */
    private final ItemSource courseRepository =  new ItemRepository2();
    private final ListRepository listRepository = new ListRepository();
    private final SearchRepository searchRepository = new SearchRepository();
    private final InfoRepository infoRepository = new InfoRepository();
    private final CategoryRepository categoryRepository = new CategoryRepository();
    private final ItemRepository itemRepository = new ItemRepository();
    /**
     * getProfileRepository hands out this LoginRepository2. The LoginRepository above is a
     * separate object.
     */
    private final LoginRepository2 profileRepository = new LoginRepository2();
    private final StatusRepository statusRepository = new StatusRepository();
    private final DetailRepository detailRepository = new DetailRepository();

    private RepositoryProvider() {

    }

    public static RepositoryProvider getInstance() {
        if (instance == null) {
            instance = new RepositoryProvider();
        }
        return instance;
    }

    public StatusSource getLoginRepository() {
        return loginRepository;
    }

    public ItemSource getCourseRepository() {
        return courseRepository;
    }

    public ListRepository getListRepository()  {return listRepository;};

    public SearchRepository getSearchRepository()  {return searchRepository;};

    public InfoRepository getInfoRepository()  {return infoRepository;};

    public CategoryRepository getCategoryRepository()  {return categoryRepository;};

    public ItemRepository getItemRepository()  {return itemRepository;};

    public LoginRepository2 getProfileRepository()  {return profileRepository;};

    public StatusRepository getStatusRepository()  {return statusRepository;};

    public DetailRepository getDetailRepository()  {return detailRepository;};


}
