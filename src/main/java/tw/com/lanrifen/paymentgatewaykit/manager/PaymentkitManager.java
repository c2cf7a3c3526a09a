/*
 * Sets up the payment SDK, checks for and starts Google Pay and Samsung Pay, posts token requests,
 * and opens payment screens whose outcome returns to the host as a CreatePaymentCallbackData. Each
 * createPayment overload wraps its result route, either a request code or an
 * ActivityResultLauncher, in a ViewResultCallbackData and passes it to callSdkCreatePayment. That
 * method stores the locale and queues the rest on one shared worker thread. The chain then runs in
 * a fixed order: a key exchange when the stored server key fails its checks, an item-list fetch
 * when the ten-minute window has passed or the saved type is not 3, and finally the create-payment
 * request, whose PaymentUIType picks the screen. Failures reported through the ApiClient callbacks
 * open BackActivity with a code and message, and createPaymentResult unpacks that extra for the
 * host.
 */
package tw.com.lanrifen.paymentgatewaykit.manager;

import api.ApiCallback;
import api.ApiClient;
import api.ApiError;
import api.ErrorMapper;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import appcontext.AppContextProvider;

import certificate.CertificateProvider;

import app.payment.ui2.AvailabilityCallback;
import app.payment.ui2.PaymentOptionsBuilder;
import app.payment.ui2.PaymentUiConfig;

import crypto.CryptoUtil;
import crypto.KeyStoreManager;

import device.DeviceInfo;

import java.io.Serializable;
import java.security.cert.Certificate;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import model.CertificateErrorData;

import network.Environment;
import network.PaymentService;
import network.PaymentServiceFactory;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Response;

import setup.SdkInitializer;

import app.storage.ConfigStore;

import tw.com.lanrifen.paymentgatewaykit.core.api.gateway.req.model.ReqEncGetToken;
import tw.com.lanrifen.paymentgatewaykit.core.api.gateway.req.model.item.RqHeader;
import tw.com.lanrifen.paymentgatewaykit.core.api.gateway.res.BaseEncResponse;
import tw.com.lanrifen.paymentgatewaykit.core.api.gateway.res.model.ResGetAppItemListXML;
import tw.com.lanrifen.paymentgatewaykit.core.api.gateway.res.model.ResGetUIInfo;
import tw.com.lanrifen.paymentgatewaykit.core.api.gateway.res.model.ResKeyExchange;
import tw.com.lanrifen.paymentgatewaykit.core.api.gateway.res.model.item.ATMInfo;
import tw.com.lanrifen.paymentgatewaykit.core.api.gateway.res.model.item.Bank;
import tw.com.lanrifen.paymentgatewaykit.core.api.gateway.res.model.item.BarcodeInfo;
import tw.com.lanrifen.paymentgatewaykit.core.api.gateway.res.model.item.CVSInfo;
import tw.com.lanrifen.paymentgatewaykit.core.api.gateway.res.model.item.CardPeriodInfo;
import tw.com.lanrifen.paymentgatewaykit.core.api.gateway.res.model.item.CreditCard;
import tw.com.lanrifen.paymentgatewaykit.core.api.gateway.res.model.item.CreditInstallmentInfoList;
import tw.com.lanrifen.paymentgatewaykit.core.api.gateway.res.model.item.FlexibleInstallmentInfoList;
import tw.com.lanrifen.paymentgatewaykit.core.api.gateway.res.model.item.MerchantCardType;
import tw.com.lanrifen.paymentgatewaykit.core.api.gateway.res.model.item.PaymentTypeList;
import tw.com.lanrifen.paymentgatewaykit.core.card.CreditCardActivity;
import tw.com.lanrifen.paymentgatewaykit.core.card_add.CreditCardListActivity;
import tw.com.lanrifen.paymentgatewaykit.core.config.model.ConfigInfo;
import tw.com.lanrifen.paymentgatewaykit.core.other.BackActivity;
import tw.com.lanrifen.paymentgatewaykit.core.other.CertificateErrorActivity;
import tw.com.lanrifen.paymentgatewaykit.core.payment.gateway.InstallmentType;
import tw.com.lanrifen.paymentgatewaykit.core.payment.gateway.PaymentActivity;
import tw.com.lanrifen.paymentgatewaykit.core.payment.gateway.PaymentUiType;
import tw.com.lanrifen.paymentgatewaykit.core.security.model.ServerPublicKeyInfo;
import tw.com.lanrifen.paymentgatewaykit.core.ui.LoadingDialog;
import tw.com.lanrifen.paymentgatewaykit.core.util.locale.CustomLocale;

import util.CardFieldFormatter;
import util.JsonParser;
import util.NumberUtils;
import util.SdkSettings;

public class PaymentkitManager {
    /**
     * Request codes the host can pass to createPayment, onGooglePay and onSamsungPay so that
     * onActivityResult can tell the results apart. The three values differ from one another, and
     * this class never compares against them itself.
     */
    public static final int RequestCode_CreatePayment = 13000;
    public static final int RequestCode_GooglePay = 13001;
    public static final int RequestCode_SamsungPay = 13002;

    /**
     * One worker thread serves every createPayment call. The setup tasks queued by
     * callSdkCreatePayment run one at a time in submission order, so two payments started close
     * together never run their certificate check and first request in parallel on this executor.
     */
    private static final ExecutorService service = Executors.newSingleThreadExecutor();

    /**
     * Private, so the class is used only through its static methods.
     */
    private PaymentkitManager() {
    }

    /**
     * Returns a fixed string held in this class. It is not read from the build or the server.
     */
    public static String getPaymentgatewaykitVersion() {

        return "1.3.0.10033";
    }

    /**
     * Returns a fixed identifier string. Nothing here derives it or checks it.
     */
    public static String getPaymentgatewaykitHashId() {

        return "6c50dd9";
    }

    /**
     * 初始化
     */
    public static void initialize(Activity activity, ServerType serverType, SDKConfig sdkConfig) {

        // The steps run in this order: server type, init, config, then the timestamp reset. An
        // exception from any one of them skips the steps after it.
        try {
            SdkInitializer.setServerType(activity, serverType.getType());
            SdkInitializer.init(activity);
            SdkInitializer.setConfigInfo(activity, toConfigInfo(sdkConfig));
            ConfigStore.saveTimestamp(activity, 0L);
        } catch (Exception e) {
            // Log.getStackTraceString only builds a string and writes nothing to the log. The
            // result is dropped here, so a failed initialize returns normally and gives the caller
            // no sign of the failure.
            Log.getStackTraceString(e);
        }
    }

    /**
     * Does the same as the three-argument initialize, but uses genDefConfigInfo in place of a
     * caller SDKConfig. Samsung Pay therefore gets a blank service id, debug mode off and a blank
     * key.
     */
    public static void initialize(Activity activity, ServerType serverType) {

        try {
            SdkInitializer.setServerType(activity, serverType.getType());
            SdkInitializer.init(activity);
            SdkInitializer.setConfigInfo(activity, genDefConfigInfo());
            ConfigStore.saveTimestamp(activity, 0L);
        } catch (Exception e) {
            Log.getStackTraceString(e);
        }
    }

    /**
     * Copies the three Samsung Pay fields from the caller's SDKConfig. A null sdkConfig throws
     * NullPointerException here, and initialize catches it, so the config and timestamp steps are
     * then skipped.
     */
    private static ConfigInfo toConfigInfo(SDKConfig sdkConfig) {

        ConfigInfo configInfo = new ConfigInfo();
        configInfo.samsungPayServiceId = sdkConfig.getSamsungPayServiceId();
        // ConfigInfo holds the debug flag as text, so the boolean becomes "true" or "false".
        configInfo.samsungPayDebugMode = String.valueOf(sdkConfig.isSamsungPayDebugMode());
        configInfo.samsungPayDebugApiKey = sdkConfig.getSamsungPayDebugApiKey();
        return configInfo;
    }

    /**
     * Defaults used when no SDKConfig is given: a blank service id and key, and debug mode as the
     * text "false". This is the same form that toConfigInfo produces for a false flag.
     */
    private static ConfigInfo genDefConfigInfo() {

        ConfigInfo configInfo = new ConfigInfo();
        configInfo.samsungPayServiceId = "";
        configInfo.samsungPayDebugMode = "false";
        configInfo.samsungPayDebugApiKey = "";
        return configInfo;
    }

    /**
     * 查詢是否為可使用GooglePay，true 為可使用，false 為不可使用
     */
    public static void isGooglePayAvailable(Activity activity, GooglePayCallback callback) {

        // The answer comes back through the callback, which may run later rather than during this
        // call. Each call builds a new InternationalPayProxy and asks again, because nothing
        // caches the result.
        try {
            new InternationalPayProxy().isGooglePayAvailable(activity, new AvailabilityCallback() {
                @Override
                public void isAvailable(boolean available) {

                    // Forwards the proxy's answer to the caller's GooglePayCallback without
                    // changing it.
                    callback.isAvailable(available);
                }
            });
        } catch (Exception e) {
            // An exception thrown while starting the check is reported as isAvailable(false), so
            // the caller still receives an answer on that path.
            callback.isAvailable(false);
        }
    }

    /**
     * 啟動GooglePay付款
     *
     * @param activity    Activity
     * @param requestCode requestCode
     */
    public static void onGooglePay(Activity activity, int requestCode) {

        // Unlike the availability check, this call catches no exceptions, so any exception from
        // the proxy reaches the caller.
        new InternationalPayProxy().onGooglePay(activity, requestCode);
    }

    public static void googlePayResult(Activity activity, int requestCode, Intent data) {
    }

    /**
     * 查詢是否為可使用SamsungPay，true 為可使用，false 為不可使用
     */
    public static void isSamsungPayAvailable(Activity activity, SamsungPayCallback callback) {

        // Has the same shape as isGooglePayAvailable: the proxy's answer is passed through, and a
        // thrown exception turns into false.
        try {
            new InternationalPayProxy().isSamsungPayAvailable(activity, new AvailabilityCallback() {
                @Override
                public void isAvailable(boolean available) {

                    callback.isAvailable(available);
                }
            });
        } catch (Exception e) {
            // The stack trace string is built but not logged, exactly as in initialize.
            Log.getStackTraceString(e);
            callback.isAvailable(false);
        }
    }

    /**
     * 啟動SamsungPay付款
     *
     * @param activity    Activity
     * @param requestCode requestCode
     */
    public static void onSamsungPay(Activity activity, Fragment fragment, int requestCode) {

        // Only the activity and the request code reach the proxy. Exceptions are not caught here.
        new InternationalPayProxy().onSamsungPay(activity, requestCode);
    }

    /**
     * 簡網交易
     *
     * @param getTokenByTradeInfo 簡網交易資料
     * @param callbackFunction    取得簡網交易結果
     */
    public static void testGetTokenByTrade(Context context, GetTokenByTradeInfo getTokenByTradeInfo, CallbackFunction<GetTokenByTradeInfoCallbackData> callbackFunction) {
        // The status starts as Fail, and every branch below that finishes sets it to Success.
        // Callers therefore tell the outcome apart by RtnCode. For example, TransCode 1 yields
        // code 1, the message and Data, while any other code, an HTTP error or an exception yields
        // only a code and a message.
        GetTokenByTradeInfoCallbackData callbackData = new GetTokenByTradeInfoCallbackData();
        callbackData.setCallbackStatus(CallbackStatus.Fail);
        MediaType jsonMediaType = MediaType.parse("application/json");
        String rqID = getTokenByTradeInfo.getRqID();
        String revision = getTokenByTradeInfo.getRevision();
        String merchantID = getTokenByTradeInfo.getMerchantID();
        String data = getTokenByTradeInfo.getData();
        // The request below uses execute(), which is synchronous. It blocks the calling thread
        // until the server answers or the call fails, and the callback runs only after that.
        PaymentService paymentService = PaymentServiceFactory.create(context, Environment.ecpg);
        try {
            BaseEncResponse baseEncResponse = null;
            // The caller's data string, the merchant id and an RqHeader built from the request id
            // and revision are wrapped in ReqEncGetToken. That object is serialized to JSON and
            // sent as an application/json body. The data string is sent as given.
            Response<BaseEncResponse> response = paymentService
                .getTokenByTrade(
                    RequestBody.create(
                        JsonParser.toJson(new ReqEncGetToken(data, merchantID, new RqHeader(rqID, revision))), jsonMediaType)
                ).execute();

            // Only HTTP 200 reads the body, and every other status goes to the error-body branch.
            // A 200 whose body is null throws NullPointerException at TransCode, and the outer
            // catch maps that exception to an error code.
            if (response.code() == 200) {
                baseEncResponse = response.body();
                // TransCode 1 is the only case that copies Data into the result. Every other code
                // returns just the code and the message.
                if (baseEncResponse.TransCode == 1) {
                    callbackData.setCallbackStatus(CallbackStatus.Success);
                    callbackData.setRtnCode(baseEncResponse.TransCode);
                    callbackData.setRtnMsg(baseEncResponse.TransMsg);
                    callbackData.setData(baseEncResponse.Data);
                } else {
                    // A business-level refusal still has status Success. Only the code differs
                    // from the accepted case.
                    callbackData.setCallbackStatus(CallbackStatus.Success);
                    callbackData.setRtnCode(baseEncResponse.TransCode);
                    callbackData.setRtnMsg(baseEncResponse.TransMsg);
                }
            } else {
                // A non-200 response is read as a BaseEncResponse JSON error body, and its
                // TransCode and TransMsg become the result. Reading errorBody() consumes it, so it
                // can be parsed only once.
                String jsonString = response.errorBody().string();
                try {
                    BaseEncResponse errorEncResponse = JsonParser.fromJson(jsonString, BaseEncResponse.class);
                    callbackData.setCallbackStatus(CallbackStatus.Success);
                    callbackData.setRtnCode(errorEncResponse.TransCode);
                    callbackData.setRtnMsg(errorEncResponse.TransMsg);
                } catch (Exception e) {
                    // The error body did not parse, so ErrorMapper turns the parse exception into
                    // a code and message instead.
                    Log.getStackTraceString(e);
                    ApiError error = ErrorMapper.toApiError(context, e);
                    callbackData.setCallbackStatus(CallbackStatus.Success);
                    callbackData.setRtnCode(error.code);
                    callbackData.setRtnMsg(error.message);
                }
            }
        } catch (Exception e) {
            // Transport failures, I/O errors during the call and null-body exceptions land here.
            // ErrorMapper converts the exception into a code and message under the same Success
            // status.
            Log.getStackTraceString(e);
            ApiError error = ErrorMapper.toApiError(context, e);
            callbackData.setCallbackStatus(CallbackStatus.Success);
            callbackData.setRtnCode(error.code);
            callbackData.setRtnMsg(error.message);
        }
        // The callback runs on the thread that called this method, once, after whichever branch
        // was taken.
        callbackFunction.callback(callbackData);
    }

    /**
     * 指定使用者交易
     *
     * @param getTokenByUserInfo 指定使用者交易資料
     * @param callbackFunction   取得指定使用者交易結果
     */
    public static void testGetTokenByUser(Context context, GetTokenByUserInfo getTokenByUserInfo, CallbackFunction<GetTokenByUserInfoCallbackData> callbackFunction) {
        // Follows the same flow as testGetTokenByTrade, but posts to getTokenByUser and fills a
        // GetTokenByUserInfoCallbackData. A change to the error mapping in one of these two
        // methods needs the same change in the other.
        GetTokenByUserInfoCallbackData callbackData = new GetTokenByUserInfoCallbackData();
        callbackData.setCallbackStatus(CallbackStatus.Fail);
        MediaType jsonMediaType = MediaType.parse("application/json");
        String rqID = getTokenByUserInfo.getRqID();
        String revision = getTokenByUserInfo.getRevision();
        String merchantID = getTokenByUserInfo.getMerchantID();
        String data = getTokenByUserInfo.getData();
        PaymentService paymentService = PaymentServiceFactory.create(context, Environment.ecpg);
        try {
            BaseEncResponse baseEncResponse = null;
            Response<BaseEncResponse> response = paymentService
                .getTokenByUser(
                    RequestBody.create(
                        JsonParser.toJson(new ReqEncGetToken(data, merchantID, new RqHeader(rqID, revision))),
                        jsonMediaType)
                ).execute();

            // The status mapping matches the trade variant. Code 1 carries Data, and every other
            // case carries only a code and message, all with status Success.
            if (response.code() == 200) {
                baseEncResponse = response.body();
                if (baseEncResponse.TransCode == 1) {
                    callbackData.setCallbackStatus(CallbackStatus.Success);
                    callbackData.setRtnCode(baseEncResponse.TransCode);
                    callbackData.setRtnMsg(baseEncResponse.TransMsg);
                    callbackData.setData(baseEncResponse.Data);
                } else {
                    callbackData.setCallbackStatus(CallbackStatus.Success);
                    callbackData.setRtnCode(baseEncResponse.TransCode);
                    callbackData.setRtnMsg(baseEncResponse.TransMsg);
                }
            } else {
                // The error body is consumed once and parsed as BaseEncResponse. If it fails to
                // parse, ErrorMapper supplies the code instead.
                String jsonString = response.errorBody().string();
                try {
                    BaseEncResponse errorEncResponse = JsonParser.fromJson(jsonString, BaseEncResponse.class);
                    callbackData.setCallbackStatus(CallbackStatus.Success);
                    callbackData.setRtnCode(errorEncResponse.TransCode);
                    callbackData.setRtnMsg(errorEncResponse.TransMsg);
                } catch (Exception e) {
                    Log.getStackTraceString(e);
                    ApiError error = ErrorMapper.toApiError(context, e);
                    callbackData.setCallbackStatus(CallbackStatus.Success);
                    callbackData.setRtnCode(error.code);
                    callbackData.setRtnMsg(error.message);
                }
            }
        } catch (Exception e) {
            Log.getStackTraceString(e);
            ApiError error = ErrorMapper.toApiError(context, e);
            callbackData.setCallbackStatus(CallbackStatus.Success);
            callbackData.setRtnCode(error.code);
            callbackData.setRtnMsg(error.message);
        }
        // The result is delivered on the calling thread after the blocking request has finished.
        callbackFunction.callback(callbackData);
    }

    /**
     * 進入付款頁
     *
     * @param activity          Activity
     * @param token             merchant token
     * @param languageCode      hint:zh-TW
     * @param requestCode       requestCode
     */
    public static void createPayment(@NonNull Activity activity, @NonNull String token, @NonNull LanguageCode languageCode, boolean isUserResultPage, @NonNull String pageTitle, int requestCode) {

        // Request-code route. BackActivity, CertificateErrorActivity and the payment screens are
        // started later with this requestCode from the activity, because the fragment is null. The
        // host then passes the activity result to createPaymentResult.
        ViewResultCallbackData viewResultCallbackData = new ViewResultCallbackData.Builder()
            .setViewResultType(ViewResultType.ActivityResult)
            .setRequestCode(requestCode)
            .build();
        // A null fragment selects the activity-based launches further down the chain. A null
        // merchantId is forwarded unchanged to requestAppItemList.
        callSdkCreatePayment(activity, null, token, null, languageCode, isUserResultPage, pageTitle, viewResultCallbackData);
    }

    /**
     * 進入付款頁
     *
     * @param activity          Activity
     * @param token             merchant token
     * @param merchantId        merchant ID
     * @param languageCode      hint:zh-TW
     * @param requestCode       requestCode
     */
    public static void createPayment(@NonNull Activity activity, @NonNull String token, @NonNull String merchantId, @NonNull LanguageCode languageCode, boolean isUserResultPage, @NonNull String pageTitle, int requestCode) {

        // Same as the first overload, except the merchantId reaches the item-list request. The
        // create-payment request never receives it.
        ViewResultCallbackData viewResultCallbackData = new ViewResultCallbackData.Builder()
            .setViewResultType(ViewResultType.ActivityResult)
            .setRequestCode(requestCode)
            .build();
        // The fragment is null here, so later request-code launches go through the activity.
        callSdkCreatePayment(activity, null, token, merchantId, languageCode, isUserResultPage, pageTitle, viewResultCallbackData);
    }

    /**
     * 進入付款頁
     *
     * @param activity          Activity
     * @param fragment          Fragment
     * @param token             merchant token
     * @param languageCode      hint:zh-TW
     * @param requestCode       requestCode
     */
    public static void createPayment(@NonNull Activity activity, @NonNull Fragment fragment, @NonNull String token, @NonNull LanguageCode languageCode, boolean isUserResultPage, @NonNull String pageTitle, int requestCode) {

        // With a fragment, BackActivity, CertificateErrorActivity and the card list are started
        // with fragment.startActivityForResult, and the other screens use their fragment-taking
        // start methods. The result is then delivered to that fragment.
        ViewResultCallbackData viewResultCallbackData = new ViewResultCallbackData.Builder()
            .setViewResultType(ViewResultType.ActivityResult)
            .setRequestCode(requestCode)
            .build();
        callSdkCreatePayment(activity, fragment, token, null, languageCode, isUserResultPage, pageTitle, viewResultCallbackData);
    }

    /**
     * 進入付款頁
     *
     * @param activity          Activity
     * @param fragment          Fragment
     * @param token             merchant token
     * @param merchantId        merchant ID
     * @param languageCode      hint:zh-TW
     * @param requestCode       requestCode
     */
    public static void createPayment(@NonNull Activity activity, @NonNull Fragment fragment, @NonNull String token, @NonNull String merchantId, @NonNull LanguageCode languageCode, boolean isUserResultPage, @NonNull String pageTitle, int requestCode) {

        // Combines the fragment route with a merchantId that is sent on the item-list request.
        ViewResultCallbackData viewResultCallbackData = new ViewResultCallbackData.Builder()
            .setViewResultType(ViewResultType.ActivityResult)
            .setRequestCode(requestCode)
            .build();
        callSdkCreatePayment(activity, fragment, token, merchantId, languageCode, isUserResultPage, pageTitle, viewResultCallbackData);
    }

    /**
     * 進入付款頁
     *
     * @param activity                  Activity
     * @param token                     merchant token
     * @param languageCode              hint:zh-TW
     * @param activityResultLauncher    ActivityResultLauncher
     */
    public static void createPayment(@NonNull Activity activity, @NonNull String token, @NonNull LanguageCode languageCode, boolean isUserResultPage, @NonNull String pageTitle, @NonNull ActivityResultLauncher<Intent> activityResultLauncher) {

        // Launcher route. No request code is set, and the later screens are handed this launcher
        // instead. Results arrive in the launcher's registered callback rather than in
        // onActivityResult. The launcher overloads pass no fragment.
        ViewResultCallbackData viewResultCallbackData = new ViewResultCallbackData.Builder()
            .setViewResultType(ViewResultType.ActivityResultLauncher)
            .setActivityResultLauncher(activityResultLauncher)
            .build();
        callSdkCreatePayment(activity, null, token, null, languageCode, isUserResultPage, pageTitle, viewResultCallbackData);
    }

    /**
     * 進入付款頁
     *
     * @param activity                  Activity
     * @param token                     merchant token
     * @param merchantId                merchant ID
     * @param languageCode              hint:zh-TW
     * @param activityResultLauncher    ActivityResultLauncher
     */
    public static void createPayment(@NonNull Activity activity, @NonNull String token, @NonNull String merchantId, @NonNull LanguageCode languageCode, boolean isUserResultPage, @NonNull String pageTitle, @NonNull ActivityResultLauncher<Intent> activityResultLauncher) {

        // Launcher route with a merchantId that is forwarded to the item-list request.
        ViewResultCallbackData viewResultCallbackData = new ViewResultCallbackData.Builder()
            .setViewResultType(ViewResultType.ActivityResultLauncher)
            .setActivityResultLauncher(activityResultLauncher)
            .build();
        callSdkCreatePayment(activity, null, token, merchantId, languageCode, isUserResultPage, pageTitle, viewResultCallbackData);
    }

    /**
     * Runs the quick steps on the caller's thread, which are showing the loading dialog and
     * storing the locale. It then queues the certificate check and the request chain on the shared
     * single-thread executor. The dialog is dismissed by that worker after the queued task returns
     * or throws.
     */
    private static void callSdkCreatePayment(Activity activity, Fragment fragment, String token, String merchantId, LanguageCode languageCode, boolean isUserResultPage, String pageTitle, ViewResultCallbackData viewResultCallbackData) {
        ProgressDialog progressDialog = LoadingDialog.create(activity);
        progressDialog.show();

        // Splits the language tag on hyphens. For example, "zh-TW" gives language "zh" and country
        // "TW", while a tag with no hyphen, such as "en", gives "en" and an empty country. Any
        // parts after a second hyphen are ignored.
        String languageCodeString = languageCode.getLanguage();
        String[] languageArray = languageCodeString.split("-");
        String language = languageArray[0];
        String country = languageArray.length > 1 ? languageArray[1] : "";
        CustomLocale customLocale = new CustomLocale(language, country);

        // 加密
        SharedPreferences.Editor editor = activity.getSharedPreferences("pg_sdk_001", Context.MODE_PRIVATE).edit();
        // The locale JSON is encrypted with CryptoUtil before it is written. apply() updates the
        // in-memory preferences at once and writes to disk in the background.
        editor.putString("KEY_001_010", CryptoUtil.encrypt(activity, JsonParser.toJson(customLocale)));
        editor.apply();

        // Everything from the certificate check to the start of the first request runs on the
        // shared worker thread, not on the caller's thread.
        service.submit(new Runnable() {
            @Override
            public void run() {

                try {

                    boolean isCertificateError = false;

                    // The certificate error screen is chosen only when both conditions hold: the
                    // device is below API 23 (Android 6.0, M) and
                    // CardFieldFormatter.isPlatformSupported() returns false. For example, API 22
                    // with support reported as true takes the normal path.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M || CardFieldFormatter.isPlatformSupported()) {
                        isCertificateError = false;
                    } else {
                        isCertificateError = true;
                    }

                    if (!isCertificateError) {
                        // Normal path: the key check, then the chain of requests that ends in a
                        // payment screen or in BackActivity.
                        callCreatePayment(activity, fragment, token, merchantId, languageCode, isUserResultPage, pageTitle, viewResultCallbackData);
                    } else {
                        // The error screen receives the same inputs the normal path would use,
                        // plus a new SDKCreatePayment as its callback. The result route stays in
                        // viewResultCallbackData.
                        CertificateErrorData certificateErrorData = new CertificateErrorData();
                        certificateErrorData.token = token;
                        certificateErrorData.merchantId = merchantId;
                        certificateErrorData.languageCode = languageCode;
                        certificateErrorData.userResultPage = isUserResultPage;
                        certificateErrorData.pageTitle = pageTitle;
                        certificateErrorData.callback = new SDKCreatePayment();
                        startCertificateErrorActivity(activity, fragment, viewResultCallbackData, certificateErrorData);
                    }
                } catch (Exception e) {
                    // An exception that escapes to here, such as one thrown before any ApiClient
                    // callback exists, is only turned into an unused string. No BackActivity is
                    // opened, so the host receives no result for that attempt.
                    Log.getStackTraceString(e);
                }
                // Runs whether the try block finished or threw. It runs on the worker thread.
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Decides whether a new key exchange must come before the payment requests. The stored server
     * key is reused only when all of these hold: the keystore holds the alias, an API key is set,
     * the stored record decrypts to non-empty text, and the record's environment and device UUID
     * match the current ones.
     */
    private static void callCreatePayment(Activity activity, Fragment fragment, String token, String merchantId, LanguageCode languageCode, boolean isUserResultPage, String pageTitle, ViewResultCallbackData viewResultCallbackData) {

        // This one client is passed down the whole chain, so the key exchange, item-list and
        // create-payment requests all go through the same ApiClient.
        ApiClient apiClient = new ApiClient(activity);
        // Starts as true, so any exception during the checks below falls back to a new key
        // exchange. Examples are a decrypt failure or a JSON parse failure.
        boolean pubKeyMissing = true;
        try {
            ServerPublicKeyInfo serverRsaInfo = null;
            // The branches run in order, and the first failing check stops the rest. Later checks
            // therefore run only once the earlier ones have passed.
            if (!KeyStoreManager.getInstance().containsAlias("paymentGatewayAPIKey")) {
                pubKeyMissing = true;
            } else if (TextUtils.isEmpty(SdkSettings.getApiKey(apiClient.context))) {
                pubKeyMissing = true;
            } else if (TextUtils.isEmpty(CryptoUtil.decrypt(apiClient.context, apiClient.context.getSharedPreferences("pg_sdk_002", Context.MODE_PRIVATE).getString("KEY_002_003", "")))) {
                pubKeyMissing = true;
            } else {
                serverRsaInfo = JsonParser.fromJson(CryptoUtil.decrypt(apiClient.context, apiClient.context.getSharedPreferences("pg_sdk_002", Context.MODE_PRIVATE).getString("KEY_002_003", "")), ServerPublicKeyInfo.class);
                // A record saved under a different environment than the current one counts as
                // missing and triggers a new exchange.
                if (serverRsaInfo.getEnv() != SdkSettings.getEnvironment(apiClient.context)) {
                    pubKeyMissing = true;
                } else if (!(serverRsaInfo.getUuid().equals(DeviceInfo.getDeviceUuid(apiClient.context)))) {
                    pubKeyMissing = true;
                } else {
                    pubKeyMissing = false;
                }
            }
        } catch (Exception e) {
            // The exception is dropped, and the default of true sends the flow to the key
            // exchange.
            Log.getStackTraceString(e);
        }

        // Exchange branch. If CertificateProvider or getPublicKey throws here, the exception
        // escapes to the worker's catch in callSdkCreatePayment, and no BackActivity is shown.
        if (pubKeyMissing) {
            Certificate certificate = CertificateProvider.getCertificate(activity);
            // The public key is base64-encoded with NO_WRAP, so it is sent as a single line with
            // no line breaks.
            String publicKey = Base64.encodeToString(certificate.getPublicKey().getEncoded(), Base64.NO_WRAP);
            // Of the three outcomes, only a success response with RtnCode 1 continues to the item
            // list. A different RtnCode, an error body or an exception each open BackActivity with
            // a code and message.
            apiClient.requestKeyExchange(new ApiCallback() {
                @Override
                public void onSuccess(String data) {

                    try {
                        ResKeyExchange resKeyExchange = JsonParser.fromJson(data, ResKeyExchange.class);
                        // Success responses carry RtnCode and RtnMsg. Only the value 1 moves the
                        // chain forward.
                        if (resKeyExchange.RtnCode == 1) {
                            callGetAppItemListXML(activity, fragment, apiClient, token, merchantId, languageCode, isUserResultPage, pageTitle, viewResultCallbackData);
                        } else {
                            CreatePaymentCallbackData callbackData = new CreatePaymentCallbackData();
                            callbackData.setCallbackStatus(CallbackStatus.Success);
                            callbackData.setRtnCode(resKeyExchange.RtnCode);
                            callbackData.setRtnMsg(resKeyExchange.RtnMsg);
                            startBackActivity(activity, fragment, viewResultCallbackData, callbackData);
                        }
                    } catch (Exception e) {
                        // Parse failures, and exceptions thrown synchronously by the item-list
                        // step, are routed to onError. They therefore reach the host through
                        // BackActivity like a transport error.
                        onError(e);
                    }
                }

                @Override
                public void onFailure(String errorBody) {

                    try {
                        // The error body is read in the BaseEncResponse shape (TransCode,
                        // TransMsg), not the RtnCode shape used by success responses. If it fails
                        // to parse, the exception goes to onError.
                        BaseEncResponse encResponse = JsonParser.fromJson(errorBody, BaseEncResponse.class);
                        CreatePaymentCallbackData callbackData = new CreatePaymentCallbackData();
                        callbackData.setCallbackStatus(CallbackStatus.Success);
                        callbackData.setRtnCode(encResponse.TransCode);
                        callbackData.setRtnMsg(encResponse.TransMsg);
                        startBackActivity(activity, fragment, viewResultCallbackData, callbackData);
                    } catch (Exception e) {
                        onError(e);
                    }
                }

                @Override
                public void onError(Exception e) {

                    Log.getStackTraceString(e);
                    // Every error result has status Success, so the host recognises failure by
                    // RtnCode and not by status.
                    startBackActivity(activity, fragment, viewResultCallbackData, createCreatePaymentCallbackData(activity, e));
                }
            }, publicKey);
        } else {
            // The stored key passed every check, so the chain goes straight to the item-list step.
            // A synchronous exception from that step opens BackActivity here.
            try {
                callGetAppItemListXML(activity, fragment, apiClient, token, merchantId, languageCode, isUserResultPage, pageTitle, viewResultCallbackData);
            } catch (Exception e) {
                startBackActivity(activity, fragment, viewResultCallbackData, createCreatePaymentCallbackData(activity, e));
            }
        }
    }

    /**
     * Shared by every onError path and by the synchronous catches. The result always has status
     * Success, together with ErrorMapper's code and message.
     */
    private static CreatePaymentCallbackData createCreatePaymentCallbackData(Context context, Exception e) {

        CreatePaymentCallbackData callbackData = new CreatePaymentCallbackData();
        ApiError error = ErrorMapper.toApiError(context, e);
        callbackData.setCallbackStatus(CallbackStatus.Success);
        callbackData.setRtnCode(error.code);
        callbackData.setRtnMsg(error.message);
        return callbackData;
    }

    /**
     * Refreshes the app item list when it is stale or its stored type is not 3, then calls create
     * payment.
     */
    private static void callGetAppItemListXML(Activity activity, Fragment fragment, ApiClient apiClient, String token, String merchantId, LanguageCode languageCode, boolean isUserResultPage, String pageTitle, ViewResultCallbackData viewResultCallbackData) {

        // configStore supplies the context for the timestamp load below, and it saves the fetched
        // list in onSuccess.
        ConfigStore configStore = new ConfigStore(activity);
        String savedTypeStr = null;

        // The saved type is stored encrypted. A missing entry skips decryption and is treated as
        // an empty string, which the numeric check below rejects.
        if (TextUtils.isEmpty(activity.getSharedPreferences("pg_sdk_001", Context.MODE_PRIVATE).getString("KEY_001_012", ""))) {
            savedTypeStr = "";
        } else {
            savedTypeStr = CryptoUtil.decrypt(activity, activity.getSharedPreferences("pg_sdk_001", Context.MODE_PRIVATE).getString("KEY_001_012", ""));
        }

        int savedType = 0;
        // A missing or non-numeric type becomes 0, which differs from 3 and so forces a fetch
        // below.
        if (NumberUtils.isNumeric(savedTypeStr)) {
            savedType = Integer.parseInt(savedTypeStr);
        } else {
            savedType = 0;
        }

        // Wall-clock time in milliseconds is compared with the cached save time.
        long now = System.currentTimeMillis();
        Context storeContext = configStore.context;
        // 首次使用時從設定檔載入上次儲存時間
        if (ConfigStore.lastSavedTimestamp == null) {
            // Double-checked load. The outer null test skips the lock once the value is set, and
            // the inner test stops two threads that both saw null from loading twice. The field is
            // static, so once it is set this method never rereads the preference.
            synchronized (ConfigStore.class) {
                if (ConfigStore.lastSavedTimestamp == null) {
                    long savedTime = 0L;
                    // The saved time is stored encrypted. A missing entry leaves savedTime at 0.
                    String savedTimeStr = storeContext.getSharedPreferences("pg_sdk_001", Context.MODE_PRIVATE).getString("KEY_001_013", "");
                    if (!TextUtils.isEmpty(savedTimeStr)) {
                        try {
                            // Long.parseLong throws NumberFormatException on non-numeric text and
                            // also on null, so either result from decrypt leaves 0. Other
                            // exception types from decrypt are not caught here.
                            savedTime = Long.parseLong(CryptoUtil.decrypt(storeContext, savedTimeStr));
                        } catch (NumberFormatException e) {
                            Log.getStackTraceString(e);
                        }
                    }
                    // The value is cached even when it is 0, and 0 makes the window check below
                    // count as expired.
                    ConfigStore.lastSavedTimestamp = savedTime;
                }
            }
        }
        // 600000 ms is ten minutes. For example, with a last save at 1,000,000 ms, a call at
        // 1,599,999 ms keeps the list and a call at 1,600,000 ms or later fetches again. If the
        // clock is set back below the saved time, the difference is negative and time alone
        // triggers no fetch.
        long lastSaveTime = ConfigStore.lastSavedTimestamp;
        //超過10分鐘需更新
        boolean timeupdate = now - lastSaveTime >= 600000;
        // The item list is fetched when the window has passed or when the stored type is not
        // exactly 3. The same 3 is passed to requestAppItemList and to saveTransaction after a
        // successful fetch, so these three values must change together or every payment will
        // re-fetch.
        if (timeupdate || savedType != 3) {
            // merchantId may be null when an overload without it was used, and it is forwarded
            // unchanged. The language tag sent is the full string, such as "zh-TW", not the split
            // locale.
            apiClient.requestAppItemList(0, new ApiCallback() {
                @Override
                public void onSuccess(String data) {

                    try {
                        ResGetAppItemListXML getAppItemListXML = JsonParser.fromJson(data, ResGetAppItemListXML.class);
                        // Only RtnCode 1 logs the list through CardFieldFormatter, saves it and
                        // moves on. Any other code opens BackActivity.
                        if (getAppItemListXML.RtnCode == 1) {
                            CardFieldFormatter.log("XML", getAppItemListXML.XmlItemList);
                            // The 3 passed here is the value that savedType is compared against
                            // above.
                            configStore.saveTransaction(getAppItemListXML.XmlItemList, 3);
                            // The token goes on to the create-payment request, and the merchantId
                            // does not.
                            callCreatePaymentApi(activity, fragment, apiClient, token, languageCode, isUserResultPage, pageTitle, viewResultCallbackData);
                        } else {
                            CreatePaymentCallbackData callbackData = new CreatePaymentCallbackData();
                            callbackData.setCallbackStatus(CallbackStatus.Success);
                            callbackData.setRtnCode(getAppItemListXML.RtnCode);
                            callbackData.setRtnMsg(getAppItemListXML.RtnMsg);
                            startBackActivity(activity, fragment, viewResultCallbackData, callbackData);
                        }
                    } catch (Exception e) {
                        onError(e);
                    }
                }

                @Override
                public void onFailure(String errorBody) {

                    try {
                        // The error body is read as TransCode and TransMsg, the same as in the
                        // key-exchange step.
                        BaseEncResponse encResponse = JsonParser.fromJson(errorBody, BaseEncResponse.class);
                        CreatePaymentCallbackData callbackData = new CreatePaymentCallbackData();
                        callbackData.setCallbackStatus(CallbackStatus.Success);
                        callbackData.setRtnCode(encResponse.TransCode);
                        callbackData.setRtnMsg(encResponse.TransMsg);
                        startBackActivity(activity, fragment, viewResultCallbackData, callbackData);
                    } catch (Exception e) {
                        onError(e);
                    }
                }

                @Override
                public void onError(Exception e) {

                    Log.getStackTraceString(e);
                    // Transport and parse failures from this step reach the host as an ErrorMapper
                    // code.
                    startBackActivity(activity, fragment, viewResultCallbackData, createCreatePaymentCallbackData(activity, e));
                }
            }, 3, merchantId, languageCode.getLanguage(), isUserResultPage);
        } else {
            // The list is still fresh and of type 3, so the item-list request is skipped.
            try {
                callCreatePaymentApi(activity, fragment, apiClient, token, languageCode, isUserResultPage, pageTitle, viewResultCallbackData);
            } catch (Exception e) {
                startBackActivity(activity, fragment, viewResultCallbackData, createCreatePaymentCallbackData(activity, e));
            }
        }
    }

    private static void callCreatePaymentApi(Activity activity, Fragment fragment, ApiClient apiClient, String token, LanguageCode languageCode, boolean isUserResultPage, String pageTitle, ViewResultCallbackData viewResultCallbackData) {

        // Final request of the chain. With RtnCode 1, PaymentUIType picks the screen: 0 and 1 open
        // CreditCardActivity with different InstallmentType values, 2 opens PaymentActivity on the
        // payment list, and 3 opens CreditCardListActivity. Any other value opens nothing, and the
        // host gets no result.
        apiClient.requestCreatePayment(0, new ApiCallback() {
            @Override
            public void onSuccess(String data) {

                try {
                    // The UI config is built with the context from AppContextProvider, while the
                    // screens are started from the activity itself.
                    ResGetUIInfo resGetUIInfo = JsonParser.fromJson(data, ResGetUIInfo.class);
                    Context context = AppContextProvider.getContext(activity);
                    if (resGetUIInfo.RtnCode == 1) {
                        // The server response and the caller's token, language, result-page flag
                        // and title become a PaymentUiConfig. CreditCardActivity receives its
                        // info, installmentOptions and callback, and PaymentActivity receives the
                        // whole object.
                        PaymentOptionsBuilder paymentOptionsBuilder = new PaymentOptionsBuilder(resGetUIInfo, token, languageCode, isUserResultPage, pageTitle);
                        PaymentUiConfig paymentUiConfig = paymentOptionsBuilder.buildUiConfig(context, new SDKCreatePayment());

                        // PaymentUIType comes straight from the server response.
                        switch (resGetUIInfo.PaymentUIType) {
                            case 0: { // 0: 定期定額

                                // Inside each UI type, the result route decides the launch. The
                                // request-code route prefers the fragment when one is present, and
                                // the launcher route uses the caller's launcher. Any other
                                // ViewResultType launches nothing.
                                switch (viewResultCallbackData.getViewResultType()) {
                                    case ActivityResult:

                                        if (fragment != null) {
                                            CreditCardActivity.startForResultFromFragment(activity, fragment, paymentUiConfig.info, paymentUiConfig.installmentOptions, InstallmentType.PERIODIC_FIXED_AMOUNT_PURCHASES, paymentUiConfig.callback, viewResultCallbackData.getRequestCode());
                                        } else {
                                            CreditCardActivity.startForResult(activity, paymentUiConfig.info, paymentUiConfig.installmentOptions, InstallmentType.PERIODIC_FIXED_AMOUNT_PURCHASES, paymentUiConfig.callback, viewResultCallbackData.getRequestCode());
                                        }
                                        break;
                                    case ActivityResultLauncher:
                                        CreditCardActivity.startWithLauncher(activity, paymentUiConfig.info, paymentUiConfig.installmentOptions, InstallmentType.PERIODIC_FIXED_AMOUNT_PURCHASES, paymentUiConfig.callback, viewResultCallbackData.getActivityResultLauncher());
                                        break;
                                    default:
                                        break;
                                }
                            }
                            break;
                            // Uses the same launch rules as type 0. Only the InstallmentType
                            // passed to CreditCardActivity differs.
                            case 1: { // 1: 國旅卡

                                switch (viewResultCallbackData.getViewResultType()) {
                                    case ActivityResult:

                                        if (fragment != null) {
                                            CreditCardActivity.startForResultFromFragment(activity, fragment, paymentUiConfig.info, paymentUiConfig.installmentOptions, InstallmentType.NATIONAL_TRAVEL_CARD, paymentUiConfig.callback, viewResultCallbackData.getRequestCode());
                                        } else {
                                            CreditCardActivity.startForResult(activity, paymentUiConfig.info, paymentUiConfig.installmentOptions, InstallmentType.NATIONAL_TRAVEL_CARD, paymentUiConfig.callback, viewResultCallbackData.getRequestCode());
                                        }
                                        break;
                                    case ActivityResultLauncher:
                                        CreditCardActivity.startWithLauncher(activity, paymentUiConfig.info, paymentUiConfig.installmentOptions, InstallmentType.NATIONAL_TRAVEL_CARD, paymentUiConfig.callback, viewResultCallbackData.getActivityResultLauncher());
                                        break;
                                    default:
                                        break;
                                }
                            }
                            break;
                            // Type 2 puts the built PaymentUiConfig under the "PaymentGatewayData"
                            // extra and the list UI type under "PaymentUIType". The same keys are
                            // used in the launcher branch.
                            case 2: { // 原生付款頁
                                switch (viewResultCallbackData.getViewResultType()) {
                                    case ActivityResult:

                                        // With a fragment, PaymentActivity.startPayment builds and
                                        // starts the intent. Without one, the intent is built
                                        // below and started from the activity.
                                        if (fragment != null) {
                                            PaymentActivity.startPayment(activity, fragment, PaymentUiType.paymentList, paymentUiConfig, viewResultCallbackData.getRequestCode());
                                        } else {
                                            Intent intent = new Intent(activity, PaymentActivity.class);
                                            intent.putExtra("PaymentUIType", PaymentUiType.paymentList);
                                            intent.putExtra("PaymentGatewayData", paymentUiConfig);
                                            activity.startActivityForResult(intent, viewResultCallbackData.getRequestCode());
                                            // Zero enter and exit animation resources make the
                                            // switch to the new screen happen without a
                                            // transition.
                                            activity.overridePendingTransition(0, 0);
                                        }
                                        break;
                                    // The launcher route ignores the fragment, because the
                                    // launcher decides where the result is delivered.
                                    case ActivityResultLauncher: {
                                        ActivityResultLauncher<Intent> activityResultLauncher = viewResultCallbackData.getActivityResultLauncher();
                                        Intent intent = new Intent(activity, PaymentActivity.class);
                                        intent.putExtra("PaymentUIType", PaymentUiType.paymentList);
                                        intent.putExtra("PaymentGatewayData", paymentUiConfig);
                                        activityResultLauncher.launch(intent);
                                        activity.overridePendingTransition(0, 0);
                                        break;
                                    }
                                    default:
                                        break;
                                }
                            }
                            break;
                            case 3: { // 儲存卡交易-多卡段名單畫面
                                // Type 3 passes the raw token, language code and result-page flag
                                // as extras instead of the built PaymentUiConfig.
                                Intent intent = new Intent(activity, CreditCardListActivity.class);
                                intent.putExtra("DATA_TOKEN", token);
                                intent.putExtra("DATA_LANGUAGECODE", languageCode);
                                intent.putExtra("DATA_USERRESULTPAGE", isUserResultPage);
                                // The launcher route is checked first, so a fragment is used only
                                // on the request-code route. This is the same precedence as in
                                // startBackActivity.
                                if (viewResultCallbackData.getViewResultType() == ViewResultType.ActivityResultLauncher) {
                                    viewResultCallbackData.getActivityResultLauncher().launch(intent);
                                } else if (fragment != null) {
                                    fragment.startActivityForResult(intent, viewResultCallbackData.getRequestCode());
                                } else {
                                    activity.startActivityForResult(intent, viewResultCallbackData.getRequestCode());
                                }
                                activity.overridePendingTransition(0, 0);
                            }
                            break;
                            default:
                                break;
                        }
                    } else {
                        // Any RtnCode other than 1 returns the server's code and message through
                        // BackActivity.
                        CreatePaymentCallbackData callbackData = new CreatePaymentCallbackData();
                        callbackData.setCallbackStatus(CallbackStatus.Success);
                        callbackData.setRtnCode(resGetUIInfo.RtnCode);
                        callbackData.setRtnMsg(resGetUIInfo.RtnMsg);
                        startBackActivity(activity, fragment, viewResultCallbackData, callbackData);
                    }
                } catch (Exception e) {
                    onError(e);
                }
            }

            @Override
            public void onFailure(String errorBody) {

                try {
                    // The error body is read as TransCode and TransMsg. If it fails to parse, the
                    // exception goes to onError.
                    BaseEncResponse encResponse = JsonParser.fromJson(errorBody, BaseEncResponse.class);
                    CreatePaymentCallbackData callbackData = new CreatePaymentCallbackData();
                    callbackData.setCallbackStatus(CallbackStatus.Success);
                    callbackData.setRtnCode(encResponse.TransCode);
                    callbackData.setRtnMsg(encResponse.TransMsg);
                    startBackActivity(activity, fragment, viewResultCallbackData, callbackData);
                } catch (Exception e) {
                    onError(e);
                }
            }

            @Override
            public void onError(Exception e) {

                Log.getStackTraceString(e);
                // Failures from the last step reach the host in the same form as those from
                // earlier steps.
                startBackActivity(activity, fragment, viewResultCallbackData, createCreatePaymentCallbackData(activity, e));
            }
        }, token, languageCode.getLanguage(), isUserResultPage);
    }

    private static void callCreatePaymentApiSample(Activity activity, Fragment fragment, String token, LanguageCode languageCode, boolean isUserResultPage, String pageTitle, int requestCode) {

        ResGetUIInfo resGetUIInfo = createResGetUIInfoSample();

        Context context = AppContextProvider.getContext(activity);

        PaymentOptionsBuilder paymentOptionsBuilder = new PaymentOptionsBuilder(resGetUIInfo, token, languageCode, isUserResultPage, pageTitle);
        PaymentUiConfig paymentUiConfig = paymentOptionsBuilder.buildUiConfig(context, new SDKCreatePayment());
        PaymentActivity.startPayment(activity, fragment, PaymentUiType.paymentList, paymentUiConfig, requestCode);
    }

    /**
     * Fixed response with PaymentUIType 2 and every payment type but FlexibleInstallment set
     * to 1. None of these values come from the server.
     */
    private static ResGetUIInfo createResGetUIInfoSample() {

        ResGetUIInfo resGetUIInfo = new ResGetUIInfo();
        resGetUIInfo.PaymentUIType = 2;
        resGetUIInfo.PaymentTypeList = new PaymentTypeList();
        resGetUIInfo.PaymentTypeList.CreditCard = 1;
        resGetUIInfo.PaymentTypeList.GooglePay = 1;
        resGetUIInfo.PaymentTypeList.Barcode = 1;
        resGetUIInfo.PaymentTypeList.OPay = 1;
        resGetUIInfo.PaymentTypeList.SamsungPay = 1;
        resGetUIInfo.PaymentTypeList.CVS = 1;
        resGetUIInfo.PaymentTypeList.CreditInstallment = 1;
        resGetUIInfo.PaymentTypeList.ATM = 1;
        resGetUIInfo.PaymentTypeList.UnionPay = 1;
        resGetUIInfo.CardList = new CreditCard[]{new CreditCard(), new CreditCard(), new CreditCard(), new CreditCard(), new CreditCard()};
        resGetUIInfo.CardList[0].PayToken = "46463223adadG6";
        resGetUIInfo.CardList[0].Card4No = "5222";
        resGetUIInfo.CardList[0].Code = "822";
        resGetUIInfo.CardList[0].BankName = "中國信託";
        resGetUIInfo.CardList[0].IsValid = 0;
        resGetUIInfo.CardList[0].CardType = "master";
        resGetUIInfo.CardList[1].PayToken = "464632231212G1";
        resGetUIInfo.CardList[1].Card4No = "3623";
        resGetUIInfo.CardList[1].Code = "052";
        resGetUIInfo.CardList[1].BankName = "渣打國際商銀";
        resGetUIInfo.CardList[1].IsValid = 1;
        resGetUIInfo.CardList[1].CardType = "unionpay";

        resGetUIInfo.CardList[2].PayToken = "964632231212G1";
        resGetUIInfo.CardList[2].Card4No = "3629";
        resGetUIInfo.CardList[2].Code = "012";
        resGetUIInfo.CardList[2].BankName = "台北富邦";
        resGetUIInfo.CardList[2].IsValid = 1;
        resGetUIInfo.CardList[2].CardType = "amex";

        resGetUIInfo.CardList[3].PayToken = "964632231212G2";
        resGetUIInfo.CardList[3].Card4No = "4560";
        resGetUIInfo.CardList[3].Code = "807";
        resGetUIInfo.CardList[3].BankName = "永豐銀行";
        resGetUIInfo.CardList[3].IsValid = 1;
        resGetUIInfo.CardList[3].CardType = "visa";

        resGetUIInfo.CardList[4].PayToken = "964632231212G3";
        resGetUIInfo.CardList[4].Card4No = "4560";
        resGetUIInfo.CardList[4].Code = null;
        resGetUIInfo.CardList[4].BankName = "海外銀行";
        resGetUIInfo.CardList[4].IsValid = 1;
        resGetUIInfo.CardList[4].CardType = "amex";

        resGetUIInfo.MerchantCardType = new MerchantCardType();
        resGetUIInfo.MerchantCardType.VMJ = 3;
        resGetUIInfo.MerchantCardType.AMEX = 3;
        resGetUIInfo.MerchantCardType.UnionPay = 3;

        resGetUIInfo.CreditInstallmentInfoList = new CreditInstallmentInfoList[]{new CreditInstallmentInfoList(), new CreditInstallmentInfoList()};
        resGetUIInfo.CreditInstallmentInfoList[0].Number = 3;
        resGetUIInfo.CreditInstallmentInfoList[0].BankList = new Bank[]{new Bank(), new Bank(), new Bank()};
        resGetUIInfo.CreditInstallmentInfoList[0].BankList[0].Code = "822";
        resGetUIInfo.CreditInstallmentInfoList[0].BankList[0].Name = "中國信託";
        resGetUIInfo.CreditInstallmentInfoList[0].BankList[1].Code = "807";
        resGetUIInfo.CreditInstallmentInfoList[0].BankList[1].Name = "永豐銀行";
        resGetUIInfo.CreditInstallmentInfoList[0].BankList[2].Code = "012";
        resGetUIInfo.CreditInstallmentInfoList[0].BankList[2].Name = "台北富邦";
        resGetUIInfo.CreditInstallmentInfoList[1].Number = 6;
        resGetUIInfo.CreditInstallmentInfoList[1].BankList = new Bank[]{new Bank(), new Bank()};
        resGetUIInfo.CreditInstallmentInfoList[1].BankList[0].Code = "807";
        resGetUIInfo.CreditInstallmentInfoList[1].BankList[0].Name = "永豐銀行";
        resGetUIInfo.CreditInstallmentInfoList[1].BankList[1].Code = "808";
        resGetUIInfo.CreditInstallmentInfoList[1].BankList[1].Name = "玉山銀行";

        resGetUIInfo.FlexibleInstallmentInfoList = new FlexibleInstallmentInfoList[0];

        resGetUIInfo.CardPeriodInfo = new CardPeriodInfo();
        resGetUIInfo.CardPeriodInfo.PeriodType = "M";
        resGetUIInfo.CardPeriodInfo.Frequency = 6;
        resGetUIInfo.CardPeriodInfo.ExecTimes = 10;

        resGetUIInfo.ATMInfo = new ATMInfo();
        resGetUIInfo.ATMInfo.PayToken = "12121";
        resGetUIInfo.ATMInfo.BankList = new Bank[]{new Bank(), new Bank()};
        resGetUIInfo.ATMInfo.BankList[0].Code = "013";
        resGetUIInfo.ATMInfo.BankList[0].Name = "國泰世華";
        resGetUIInfo.ATMInfo.BankList[1].Code = "808";
        resGetUIInfo.ATMInfo.BankList[1].Name = "玉山銀行";

        resGetUIInfo.CVSInfo = new CVSInfo();
        resGetUIInfo.CVSInfo.PayToken = "1234569";
        resGetUIInfo.CVSInfo.ExpireDate = 1234;

        resGetUIInfo.BarcodeInfo = new BarcodeInfo();
        resGetUIInfo.BarcodeInfo.PayToken = "1234579";
        resGetUIInfo.BarcodeInfo.ExpireDate = 12369;

        resGetUIInfo.Redeem = "0";
        return resGetUIInfo;
    }

    /**
     * Returns a result to the host through BackActivity, with obj stored under the "CallBackData"
     * extra that createPaymentResult reads. On the request-code route the fragment is used when it
     * is non-null. On the launcher route the fragment is ignored.
     */
    private static void startBackActivity(Activity activity, Fragment fragment, ViewResultCallbackData viewResultCallbackData, Object obj) {

        switch (viewResultCallbackData.getViewResultType()) {
            case ActivityResult: {

                Intent intent = new Intent(activity, BackActivity.class);
                // obj is cast to Serializable before it is put in the extra. Every call in this
                // class passes a CreatePaymentCallbackData.
                intent.putExtra("CallBackData", (Serializable) obj);
                // A fragment launch delivers the result to that fragment, not to the activity.
                if (fragment != null) {
                    fragment.startActivityForResult(intent, viewResultCallbackData.getRequestCode());
                } else {
                    activity.startActivityForResult(intent, viewResultCallbackData.getRequestCode());
                }
                activity.overridePendingTransition(0, 0);
                break;
            }
            // The launcher route uses no request code, and the launcher's registered callback
            // receives the result.
            case ActivityResultLauncher: {
                ActivityResultLauncher<Intent> activityResultLauncher = viewResultCallbackData.getActivityResultLauncher();
                Intent intent = new Intent(activity, BackActivity.class);
                intent.putExtra("CallBackData", (Serializable) obj);
                activityResultLauncher.launch(intent);
                activity.overridePendingTransition(0, 0);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Uses the same routing as startBackActivity, but starts CertificateErrorActivity with the
     * CertificateErrorData extra.
     */
    private static void startCertificateErrorActivity(Activity activity, Fragment fragment, ViewResultCallbackData viewResultCallbackData, CertificateErrorData certificateErrorData) {

        switch (viewResultCallbackData.getViewResultType()) {
            case ActivityResult: {

                Intent intent = new Intent(activity, CertificateErrorActivity.class);
                // certificateErrorData carries the payment inputs and an SDKCreatePayment callback
                // for the error screen.
                intent.putExtra("CertificateErrorData", certificateErrorData);
                if (fragment != null) {
                    fragment.startActivityForResult(intent, viewResultCallbackData.getRequestCode());
                } else {
                    activity.startActivityForResult(intent, viewResultCallbackData.getRequestCode());
                }
                activity.overridePendingTransition(0, 0);
                break;
            }
            case ActivityResultLauncher: {
                ActivityResultLauncher<Intent> activityResultLauncher = viewResultCallbackData.getActivityResultLauncher();
                Intent intent = new Intent(activity, CertificateErrorActivity.class);
                intent.putExtra("CertificateErrorData", certificateErrorData);
                activityResultLauncher.launch(intent);
                activity.overridePendingTransition(0, 0);
                break;
            }
            default:
                break;
        }
    }

    /**
     * 取得付款頁回傳結果
     *
     * @param activity   Activity
     * @param resultCode param：resultCode
     * @param data       param：Intent
     */
    public static void createPaymentResult(Activity activity, int resultCode, Intent data, CallbackFunction<CreatePaymentCallbackData> callbackFunction) {

        // Acts only on RESULT_OK. Any other result code, or a missing "CallBackData" extra,
        // returns without calling callbackFunction. The request code is not checked here, so the
        // host matches it before calling.
        if (resultCode == Activity.RESULT_OK) {
            // With RESULT_OK, data must be non-null, because getSerializableExtra is called on it
            // directly.
            Serializable obj = data.getSerializableExtra("CallBackData");
            if (obj != null) {
                // The extra is cast to CreatePaymentCallbackData. This throws ClassCastException
                // if a Serializable of another type was stored under the same key.
                CreatePaymentCallbackData callbackData = (CreatePaymentCallbackData) obj;
                callbackFunction.callback(callbackData);
            }
        }
    }
}
