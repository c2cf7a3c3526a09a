/*
 * The interface extends Serializable so an implementation can ride in Intent extras with a
 * screen's data. Each method builds the merchant's result from one outcome: success JSON, failure
 * JSON, an exception, a user exit, or a code with a message.
 */
package sdk;

import android.content.Context;

import java.io.Serializable;

/**
 * Turns what a payment screen got from the gateway into the result handed to the merchant under
 * "CallBackData". type is the payment type code (payment.type.PaymentType.code).
 */
public interface SdkCallback extends Serializable {
    Serializable jsonToSerializable(String json, int type);

    Serializable jsonToFailSerializable(String json, int type);

    Serializable exceptionToSerializable(Context context, Exception e, int type);

    Serializable exitToSerializable();

    Serializable failToSerializable(int code, String msg, int type);
}
