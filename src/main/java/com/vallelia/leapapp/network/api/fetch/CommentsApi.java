/*
 * Fetches the comments of one file. fetchComments sends the id as the form-encoded "fileid" field
 * of a POST and expects a JSON list of CommentBinding. The proxy comes from ApiClient's shared
 * Retrofit.
 */
package com.vallelia.leapapp.network.api.fetch;

import com.vallelia.leapapp.h.b.CommentBinding;
import com.vallelia.leapapp.network.ApiClient;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import java.util.List;

public class CommentsApi {
    private CommentsService service;

    public CommentsApi() {
        service = ApiClient.getInstance().getRetrofit().create(CommentsService.class);
    }

    public CommentsService getService() {
        return service;
    }

    public interface CommentsService {
        /**
         * Service call for requesting comments by Id
         */
        @FormUrlEncoded
        @POST("fetchCommentsbyId")
        retrofit2.Call<List<CommentBinding>>fetchComments(@Field("fileid")String FileId);

    }
}
