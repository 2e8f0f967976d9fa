package com.caltefen.Retrofit;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

public class HTTPInterceptor {

    /**
     * An OkHttp builder that logs each call. When the system property "caltefen.backend" holds a URL
     * (e.g. "http://127.0.0.1:43210"), every request goes to its scheme, host and port, keeping its
     * path and query.
     */
    public static OkHttpClient.Builder logInterceptor() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        String backend = System.getProperty("caltefen.backend");
        if (backend != null && !backend.isEmpty()) {
            final HttpUrl target = HttpUrl.get(backend);
            builder.addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request request = chain.request();
                    HttpUrl url = request.url().newBuilder()
                            .scheme(target.scheme())
                            .host(target.host())
                            .port(target.port())
                            .build();
                    return chain.proceed(request.newBuilder().url(url).build());
                }
            });
        }

        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);
        builder.addInterceptor(logging);
        return builder;
    }
}
