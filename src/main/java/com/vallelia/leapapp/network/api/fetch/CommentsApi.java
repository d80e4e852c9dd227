package com.vallelia.leapapp.network.api.fetch;

import com.vallelia.leapapp.h.b.CommentBinding;
import com.vallelia.leapapp.network.ApiClient;

import d.b.c_2;
import d.b.e;
import d.b.o;

import java.util.List;

public class CommentsApi {
    private CommentsService service;

    public CommentsApi() {
        service = ApiClient.getInstance().getRetrofit().a(CommentsService.class);
    }

    public CommentsService getService() {
        return service;
    }

    /**
     * The annotation on FileId carries the lowercase name fileid, not the Java parameter name, so
     * the two can't be renamed together.
     */
    public interface CommentsService {
        /**
         * Service call for requesting comments by Id
         */
        @e
        @o(a = "fetchCommentsbyId")
        d.b_2<List<CommentBinding>>fetchComments(@c_2(a = "fileid")String FileId);

    }
}
