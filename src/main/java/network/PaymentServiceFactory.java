/*
 * Builds a PaymentService on an OkHttp client whose interceptor stamps every request with the
 * ApiKey header, against the gateway base URL read from SdkSettings. Gson maps reply JSON onto the
 * response classes by field name.
 */
package network;

import android.content.Context;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import util.SdkSettings;

public class PaymentServiceFactory {

    /**
     * Every request carries the API key of the last key exchange ("" before the first one).
     */
    public static PaymentService create(final Context context, Environment environment) {
        // The key is read inside intercept on every request, not captured here, so a key stored
        // after this service was built is still sent on later calls.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new Interceptor() {
            @Override
            public okhttp3.Response intercept(Chain chain) throws IOException {
                return chain.proceed(chain.request().newBuilder().header("ApiKey", SdkSettings.getApiKey(context)).build());
            }
        }).build();
        // The base URL, unlike the key, is read once at build time, so a service built before the
        // server type changes keeps the old address.
        return new Retrofit.Builder()
                .baseUrl(SdkSettings.getGatewayUrl(context))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(PaymentService.class);
    }
}
