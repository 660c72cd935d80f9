/*
 * Builds Retrofit RestAdapters aimed at the app's API base URL. Each adapter uses the
 * TLS-configured client, the Jackson converter and error handler, and an interceptor that adds
 * device and locale data to every request. getInstance caches one adapter lazily, while create
 * builds a new one on each call.
 */
package com.alsadex.requesters;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.alsadex.Application;
import com.alsadex.util2.CryptoUtils;
import com.alsadex.util2.DeviceUtils;
import com.alsadex.util2.JsonUtils;

import java.util.Locale;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;

public class RestAdapterFactory {

    /**
     * Runs on every request of adapters built by create. It adds a fixed api-key header, accepts
     * deflate or gzip, and sends query parameters for language, app version, phone id, OS version,
     * brand, model, screen and OS. Values are read per request, so a locale change applies to the
     * next call; for example, a French locale yields lang=fr.
     */
    private static final RequestInterceptor defaultInterceptor = new RequestInterceptor() {
        @Override
        public void intercept(RequestFacade request) {
            request.addHeader("api-key", "YOUR_API_KEY");
            request.addHeader("Accept-Encoding", "deflate,gzip");

            request.addQueryParam("lang", Locale.getDefault().getLanguage());
            request.addQueryParam("appVersion", DeviceUtils.getAppVersion());
            request.addQueryParam("idPhone", DeviceUtils.getPhoneId());
            request.addQueryParam("OSVersion", DeviceUtils.getOsVersion());
            request.addQueryParam("brand", DeviceUtils.getBrand());
            request.addQueryParam("model", DeviceUtils.getModel());
            request.addQueryParam("screen", DeviceUtils.getScreen());
            request.addQueryParam("OS", "android");
        }
    };

    /**
     * A variant that computes the key header with CryptoUtils.buildKey, sends the brand as marque
     * and adds no OS parameter.
     */
    private static final RequestInterceptor marqueInterceptor = new RequestInterceptor() {
        @Override
        public void intercept(RequestFacade request) {
            request.addHeader("Api-Key", CryptoUtils.buildKey());
            request.addHeader("Accept-Encoding", "deflate,gzip");

            request.addQueryParam("lang", Locale.getDefault().getLanguage());
            request.addQueryParam("appVersion", DeviceUtils.getAppVersion());
            request.addQueryParam("idPhone", DeviceUtils.getPhoneId());
            request.addQueryParam("OSVersion", DeviceUtils.getOsVersion());
            request.addQueryParam("marque", DeviceUtils.getBrand());
            request.addQueryParam("model", DeviceUtils.getModel());
            request.addQueryParam("screen", DeviceUtils.getScreen());
        }
    };

    private static RestAdapter instance;

    /**
     * One adapter shared by the app's services, built on first use.
     */
    public static synchronized RestAdapter getInstance() {
        // Because the method is synchronized, concurrent first calls share one adapter instead of
        // each building its own.
        if (instance == null) {
            instance = create();
        }
        return instance;
    }

    public static RestAdapter getRestAdapter() {
        return getInstance();
    }

    /**
     * Nothing is cached here: every call creates a new adapter and a new TlsUrlConnectionClient.
     */
    public static RestAdapter create() {
        ObjectMapper mapper = JsonUtils.getMapper();

        return new RestAdapter.Builder()
                .setServer(Application.getApiBaseUrl())
                .setClient(new TlsUrlConnectionClient())
                .setConverter(new JacksonConverter(mapper))
                .setRequestInterceptor(defaultInterceptor)
                .setErrorHandler(new JacksonErrorHandler())
                .build();
    }
}
