/*
 * Holds the outcome of a token request for a trade: callbackStatus says how the call ended,
 * rtnCode and rtnMsg carry the code and message, and data keeps the reply as raw JSON text for the
 * caller to parse. rtnCode reads 0 and the other fields null until they are set.
 */
package tw.com.lanrifen.paymentgatewaykit.manager;

/**
 * 簡網交易結果: data is the gateway's reply (JSON text with RtnCode, RtnMsg and Token).
 */
public class GetTokenByTradeInfoCallbackData {
    private CallbackStatus callbackStatus;
    private int rtnCode;
    private String rtnMsg;
    private String data;

    public CallbackStatus getCallbackStatus() {
        return callbackStatus;
    }

    public void setCallbackStatus(CallbackStatus callbackStatus) {
        this.callbackStatus = callbackStatus;
    }

    public int getRtnCode() {
        return rtnCode;
    }

    public void setRtnCode(int rtnCode) {
        this.rtnCode = rtnCode;
    }

    public String getRtnMsg() {
        return rtnMsg;
    }

    public void setRtnMsg(String rtnMsg) {
        this.rtnMsg = rtnMsg;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
