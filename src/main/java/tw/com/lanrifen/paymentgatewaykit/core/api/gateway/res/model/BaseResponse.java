/*
 * RtnCode and RtnMsg report the outcome, and Data takes a second parse into its item type.
 */
package tw.com.lanrifen.paymentgatewaykit.core.api.gateway.res.model;

/**
 * A bare reply (no envelope): Data is the JSON text of the result item, e.g. BINCodeInfo.
 */
public class BaseResponse {
    public int RtnCode;
    public String RtnMsg;
    public String Data;
}
