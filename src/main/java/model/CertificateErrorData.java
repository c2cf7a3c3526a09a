/*
 * Serializable bundle of everything needed to retry a payment, so it can travel as a single Intent
 * extra.
 */
package model;

import java.io.Serializable;

import sdk.SdkCallback;
import tw.com.lanrifen.paymentgatewaykit.manager.LanguageCode;

/**
 * What PaymentkitManager hands to the certificate error screen so that the payment can be started
 * again: the createPayment arguments and the callback that builds the result.
 */
public class CertificateErrorData implements Serializable {
    public String token;
    public String merchantId;
    public LanguageCode languageCode;
    public boolean userResultPage;
    public String pageTitle;
    /**
     * SdkCallback extends Serializable, which is what lets this whole object be serialized along
     * with its callback.
     */
    public SdkCallback callback;
}
