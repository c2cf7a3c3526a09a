/*
 * Maps a failed gateway call's exception to an ApiError: 9801 for I/O, 9802 for JSON parse
 * failures and 9800 for anything else. Subclasses match through instanceof, and each message comes
 * from the SDK's string resources.
 */
package api;

import android.content.Context;

import com.google.gson.JsonParseException;

import java.io.IOException;

import tw.com.lanrifen.paymentgatewaykit.R;

/**
 * Turns an exception of a gateway call into the code and message the merchant gets.
 */
public class ErrorMapper {

    public static ApiError toApiError(Context context, Exception e) {
        if (e instanceof IOException) {
            return new ApiError(9801, context.getString(R.string.pg_sdk_gateway_error_network));
        } else if (e instanceof JsonParseException) {
            return new ApiError(9802, context.getString(R.string.pg_sdk_gateway_error_data));
        }
        return new ApiError(9800, context.getString(R.string.pg_sdk_gateway_error_unknown));
    }
}
