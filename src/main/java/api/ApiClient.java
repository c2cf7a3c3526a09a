/*
 * Sends the SDK's gateway requests as JSON posts through one PaymentService built for
 * Environment.ecpg. Each public method passes its path and alternating field names and values to
 * post, which builds one JSON object in that order, runs it with the given number of I/O retries
 * and routes the outcome to exactly one ApiCallback method. requestKeyExchange wraps the caller's
 * callback so the returned API key, and a ServerPublicKeyInfo for the current environment and
 * device, are written to SdkSettings before the data is passed on. All work runs on the calling
 * thread.
 */
package api;

import android.content.Context;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import device.DeviceInfo;

import network.Environment;
import network.PaymentService;
import network.PaymentServiceFactory;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

import tw.com.lanrifen.paymentgatewaykit.core.api.gateway.req.model.item.CardInfo;
import tw.com.lanrifen.paymentgatewaykit.core.api.gateway.res.BaseEncResponse;
import tw.com.lanrifen.paymentgatewaykit.core.api.gateway.res.model.ResKeyExchange;
import tw.com.lanrifen.paymentgatewaykit.core.security.model.ServerPublicKeyInfo;

import util.JsonParser;
import util.SdkSettings;

/**
 * The SDK's gateway requests. Each runs synchronously on the calling thread (callers use their
 * executors) and answers through exactly one ApiCallback method. The leading int of a request is
 * how many times an I/O failure is retried.
 */
public class ApiClient {
    /**
     * Used to build the service, to write the key into settings and to read the device uuid.
     */
    public Context context;
    /**
     * Content type of every request body sent by post.
     */
    public MediaType mediaType = MediaType.parse("application/json");
    private final PaymentService service;

    public ApiClient(Context context) {
        this.context = context;
        this.service = PaymentServiceFactory.create(context, Environment.ecpg);
    }

    /**
     * Sends the SDK certificate's public key; a successful reply's API key is stored with the
     * environment and device it belongs to, so later payments reuse it.
     */
    public void requestKeyExchange(final ApiCallback callback, String publicKey) {
        // Retry 0: the key exchange is sent once, so an I/O failure goes straight to onError.
        post(0, "Sdk/KeyExchange", new ApiCallback() {
            @Override
            public void onSuccess(String data) {
                try {
                    ResKeyExchange res = JsonParser.fromJson(data, ResKeyExchange.class);
                    // Only RtnCode 1 stores anything; replies with other codes still reach the
                    // caller's onSuccess unchanged, so the caller must check RtnCode itself.
                    if (res.RtnCode == 1) {
                        SdkSettings.put(context, "pg_sdk_002", "KEY_002_001", res.ApiKey);
                        // Pairs the stored key with the environment and device uuid current at the
                        // time of storing.
                        ServerPublicKeyInfo info = new ServerPublicKeyInfo(SdkSettings.getEnvironment(context), DeviceInfo.getDeviceUuid(context));
                        SdkSettings.put(context, "pg_sdk_002", "KEY_002_003", JsonParser.toJson(info));
                    }
                } catch (Exception e) {
                    callback.onError(e);
                    return;
                }
                callback.onSuccess(data);
            }

            @Override
            public void onFailure(String errorBody) {
                callback.onFailure(errorBody);
            }

            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        }, "PublicKey", publicKey, "DeviceID", DeviceInfo.getDeviceUuid(context));
    }

    /**
     * Like every request below, the name/value pairs become JSON keys in the order written here.
     */
    public void requestAppItemList(int retry, ApiCallback callback, int type, String merchantId, String language, boolean userResultPage) {
        post(retry, "Sdk/GetAppItemListXML", callback, "Type", type, "MerchantID", merchantId, "Language", language, "UserResultPage", userResultPage);
    }

    public void requestCreatePayment(int retry, ApiCallback callback, String token, String language, boolean userResultPage) {
        post(retry, "Sdk/CreatePayment", callback, "Token", token, "Language", language, "UserResultPage", userResultPage);
    }

    public void requestCardPayment(int retry, ApiCallback callback, String token, CardInfo cardInfo, int paymentType, int installmentNumber, String language, boolean userResultPage) {
        post(retry, "Sdk/GetPayTokenByCard", callback, "Token", token, "CardInfo", cardInfo, "PaymentType", paymentType, "InstallmentNumber", installmentNumber, "Language", language, "UserResultPage", userResultPage);
    }

    public void requestCardInfo(int retry, ApiCallback callback, String payToken, String platform, String language, boolean userResultPage) {
        post(retry, "Sdk/GetCardPaymentResult", callback, "PayToken", payToken, "Platform", platform, "Language", language, "UserResultPage", userResultPage);
    }

    public void requestCardPaymentDetail(int retry, ApiCallback callback, String payToken, int paymentType, String cardNo, String cvc, int installmentNumber, int periodNumber, String language, boolean userResultPage) {
        post(retry, "Sdk/PayBySavedCard", callback, "PayToken", payToken, "PaymentType", paymentType, "CardNo", cardNo, "CardCVV2", cvc, "InstallmentNumber", installmentNumber, "PeriodNumber", periodNumber, "Language", language, "UserResultPage", userResultPage);
    }

    /**
     * Pays a CVS code or barcode pay token.
     */
    public void send(int retry, ApiCallback callback, String payToken, String platform, String language, boolean userResultPage) {
        post(retry, "Sdk/CreatePaymentByPayToken", callback, "PayToken", payToken, "Platform", platform, "Language", language, "UserResultPage", userResultPage);
    }

    public void requestAtmPayment(int retry, ApiCallback callback, String payToken, String bankCode, String language, boolean userResultPage) {
        post(retry, "Sdk/CreateATMPayment", callback, "PayToken", payToken, "BankCode", bankCode, "Language", language, "UserResultPage", userResultPage);
    }

    public void requestUnionPayPayment(int retry, ApiCallback callback, String payToken, String language, boolean userResultPage) {
        post(retry, "Sdk/CreateUnionPayPayment", callback, "PayToken", payToken, "Language", language, "UserResultPage", userResultPage);
    }

    public void addCard(int retry, ApiCallback callback, String token, CardInfo cardInfo, int paymentType, int installmentNumber, String language, boolean userResultPage) {
        post(retry, "Sdk/AddCard", callback, "Token", token, "CardInfo", cardInfo, "PaymentType", paymentType, "InstallmentNumber", installmentNumber, "Language", language, "UserResultPage", userResultPage);
    }

    public void editCard(int retry, ApiCallback callback, CardInfo cardInfo, String language, boolean userResultPage) {
        post(retry, "Sdk/EditCard", callback, "CardInfo", cardInfo, "Language", language, "UserResultPage", userResultPage);
    }

    /**
     * Posts the name/value pairs as one JSON object. HTTP 200 with TransCode 1 hands Data to
     * onSuccess; any other reply hands its raw body to onFailure.
     */
    private void post(int retry, String path, ApiCallback callback, Object... fields) {
        // Both values are set inside the try, so the dispatch after it runs only when building,
        // sending and reading the reply all succeeded.
        BaseEncResponse body;
        String errorBody;
        try {
            // LinkedHashMap keeps the keys in the order they were passed, so the JSON lists them
            // in call order.
            Map<String, Object> json = new LinkedHashMap<>();
            // Fields are read as name/value pairs; an odd count throws
            // ArrayIndexOutOfBoundsException and a non-String name throws ClassCastException, and
            // the catch below hands either to onError.
            for (int i = 0; i < fields.length; i += 2) {
                json.put((String) fields[i], fields[i + 1]);
            }
            Response<BaseEncResponse> response = execute(retry, service.post(path, RequestBody.create(JsonParser.toJson(json), mediaType)));
            body = response.body();
            // On a 2xx reply the parsed body is serialized again as the failure text; on any other
            // status the raw error body is read as text instead.
            errorBody = response.isSuccessful() ? JsonParser.toJson(body) : response.errorBody().string();
        } catch (Exception e) {
            callback.onError(e);
            return;
        }
        // A 2xx reply with no body or with a TransCode other than 1 also goes to onFailure; for
        // example, TransCode 2 hands its JSON text to onFailure.
        if (body != null && body.TransCode == 1) {
            callback.onSuccess(body.Data);
        } else {
            callback.onFailure(errorBody);
        }
    }

    /**
     * Only an IOException is retried, and each retry uses a clone because a Retrofit Call can be
     * executed only once; retry 2 allows up to three attempts. HTTP error statuses come back as
     * responses and are never retried.
     */
    private static Response<BaseEncResponse> execute(int retry, Call<BaseEncResponse> call) throws IOException {
        try {
            return call.execute();
        } catch (IOException e) {
            if (retry <= 0) {
                throw e;
            }
            return execute(retry - 1, call.clone());
        }
    }
}
