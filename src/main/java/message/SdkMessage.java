/*
 * Enum whose constants each carry an Android string resource id in resId, which needs a Context to
 * become text.
 */
package message;

import tw.com.lanrifen.paymentgatewaykit.R;

/**
 * Messages the SDK hands to the merchant, each with its string resource.
 */
public enum SdkMessage {
    SDK_VIEW_INSTALL_CERTIFICATE_CANCEL(R.string.pg_sdk_msg_install_certificate_cancel);

    public final int resId;

    SdkMessage(int resId) {
        this.resId = resId;
    }
}
