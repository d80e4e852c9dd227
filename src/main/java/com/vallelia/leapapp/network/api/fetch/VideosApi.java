/*
 * Wraps a parameterless GET to fetchvideos that returns a list of FileDetails. The proxy is built
 * from ApiClient's shared Retrofit.
 */
package com.vallelia.leapapp.network.api.fetch;

import com.vallelia.leapapp.h.b.FileDetails;
import com.vallelia.leapapp.network.ApiClient;

import retrofit2.http.GET;

import java.util.List;

public class VideosApi {
    private VideosService service;

    public VideosApi() {
        service = ApiClient.getInstance().getRetrofit().create(VideosService.class);
    }

    public VideosService getService() {
        return service;
    }

    public interface VideosService {
        /**
         * Service call for requesting videos
         */
        @GET("fetchvideos")
        retrofit2.Call<List<FileDetails>>fetchVideos();
    }
}
