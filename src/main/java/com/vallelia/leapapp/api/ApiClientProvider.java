/*
 * Holds one shared Retrofit converter factory whose Gson reads and writes the two date types
 * through custom adapters. buildGson returns a fresh Gson on each call, while the factory keeps
 * the one made when the single instance was constructed.
 */
package com.vallelia.leapapp.api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.vallelia.leapapp.api.adapter.FeedbackDataAdapter;
import com.vallelia.leapapp.api.adapter.VersionInfoAdapter;
import com.vallelia.leapapp.network.dates.IsoDate;
import com.vallelia.leapapp.network.dates.IsoDateSimple;

import retrofit2.Converter;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClientProvider {

    private static final ApiClientProvider instance = new ApiClientProvider();

    /**
     * This runs during static initialization of instance, because the field initializer calls
     * buildGson, so the adapters must be constructible at class-load time.
     */
    private final Converter.Factory converterFactory = GsonConverterFactory.create(buildGson());

    public static ApiClientProvider getInstance() {
        return instance;
    }

    public Gson buildGson() {
        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapter(IsoDate.class, new VersionInfoAdapter());
        builder.registerTypeAdapter(IsoDateSimple.class, new FeedbackDataAdapter());
        return builder.create();
    }

    public Converter.Factory getConverterFactory() {
        return converterFactory;
    }
}
