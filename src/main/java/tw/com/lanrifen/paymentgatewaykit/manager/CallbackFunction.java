/*
 * A one-method listener that is handed a result of type T.
 */
package tw.com.lanrifen.paymentgatewaykit.manager;

public interface CallbackFunction<T> {
    void callback(T callbackData);
}
