package com.example.pde.rfvision.utility.connection.http;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds Retrofit services on OkHttp with the Gson converter, against the base URL last given to
 * changeApiBaseUrl. The base URL is shared by every service created afterwards.
 */
public final class ServiceGenerator {

    private static String apiBaseUrl = "http://localhost/";

    private ServiceGenerator() {
    }

    public static void changeApiBaseUrl(String newApiBaseUrl) {
        apiBaseUrl = newApiBaseUrl.endsWith("/") ? newApiBaseUrl : newApiBaseUrl + "/";
    }

    public static <S> S createService(Class<S> serviceClass) {
        return build(new OkHttpClient.Builder(), serviceClass);
    }

    /**
     * @param token   bearer token sent with every request
     * @param timeout connect, read and write timeout in seconds
     */
    public static <S> S createService(Class<S> serviceClass, String token, long timeout) {
        OkHttpClient.Builder client = new OkHttpClient.Builder()
                .connectTimeout(timeout, TimeUnit.SECONDS)
                .readTimeout(timeout, TimeUnit.SECONDS)
                .writeTimeout(timeout, TimeUnit.SECONDS)
                .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                        .header("Authorization", "Bearer " + token)
                        .build()));
        return build(client, serviceClass);
    }

    private static <S> S build(OkHttpClient.Builder client, Class<S> serviceClass) {
        return new Retrofit.Builder()
                .baseUrl(apiBaseUrl)
                .client(client.build())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(serviceClass);
    }
}
