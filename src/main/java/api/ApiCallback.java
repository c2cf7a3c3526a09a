/*
 * Contract for the three ways an ApiClient request can end: gateway-accepted data, a gateway
 * refusal body, or an exception.
 */
package api;

/**
 * Answer of one ApiClient request; exactly one method is called, on the requesting thread.
 */
public abstract class ApiCallback {
    /**
     * HTTP 200 with TransCode 1: data is the reply model's JSON text.
     */
    public abstract void onSuccess(String data);

    /**
     * Refused by the gateway: the raw reply body (a BaseEncResponse with TransCode and TransMsg).
     */
    public abstract void onFailure(String errorBody);

    public abstract void onError(Exception e);
}
