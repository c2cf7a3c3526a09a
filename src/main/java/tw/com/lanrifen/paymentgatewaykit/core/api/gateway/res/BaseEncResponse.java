/*
 * Outer reply that is parsed first. Data holds JSON as a string, so it needs a second parse into
 * the reply model.
 */
package tw.com.lanrifen.paymentgatewaykit.core.api.gateway.res;

/**
 * Envelope of every gateway reply: TransCode 1 carries the reply model's JSON text in Data.
 */
public class BaseEncResponse {
    public int TransCode;
    public String TransMsg;
    public String Data;
}
