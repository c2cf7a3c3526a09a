/*
 * Retrofit interface for the gateway calls. Each method posts a RequestBody and returns a Call
 * that the caller executes or enqueues.
 */
package network;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

import tw.com.lanrifen.paymentgatewaykit.core.api.gateway.res.BaseEncResponse;
import tw.com.lanrifen.paymentgatewaykit.core.api.gateway.res.model.BaseResponse;

/**
 * Gateway requests: JSON bodies posted under the gateway address.
 */
public interface PaymentService {
    /**
     * Fixed paths are relative, so Retrofit joins them onto the base URL set in
     * PaymentServiceFactory.
     */
    @POST("Merchant/GetTokenByTrade")
    Call<BaseEncResponse> getTokenByTrade(@Body RequestBody body);

    @POST("Merchant/GetTokenByUser")
    Call<BaseEncResponse> getTokenByUser(@Body RequestBody body);

    /**
     * Only this call is read as a bare BaseResponse; the others arrive in the BaseEncResponse
     * envelope.
     */
    @POST("Sdk/GetCardKind")
    Call<BaseResponse> requestCardKind(@Body RequestBody body);

    /**
     * The SDK's requests (ApiClient), path relative to the gateway address.
     */
    @POST
    Call<BaseEncResponse> post(@Url String path, @Body RequestBody body);
}
