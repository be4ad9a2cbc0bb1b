package com.zendalio.mypos.rest;

import android.content.Context;

import com.zendalio.mypos.util.PrefsStore;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit service on the base URL saved by SettingBaseUrl under "baseURL". Until one
 * is saved the service points at this device (http://localhost/), so nothing outside is called.
 */
public class ApiClient {

    private static final String DEFAULT_BASE_URL = "http://localhost/";

    public static RequestInterface getRequestInterface() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(getBaseUrl())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit.create(RequestInterface.class);
    }

    private static String getBaseUrl() {
        PrefsStore preferences = new PrefsStore(getApplicationContext());
        String baseUrl = preferences.get("baseURL");
        if (baseUrl == null || baseUrl.equals("")) {
            return DEFAULT_BASE_URL;
        }
        // Retrofit needs the base URL to end in '/', and SettingBaseUrl accepts one without it.
        return baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
    }

    /**
     * The callers pass no Context, so the running application is asked for its own.
     */
    private static Context getApplicationContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException("No running application", e);
        }
    }
}
