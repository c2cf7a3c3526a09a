/*
 * Carries one request to get a token for a given member's trade; the member id travels inside
 * data, the JSON text, and not in a field of its own. Like the plain trade request, it is a
 * mutable holder with no checks, and its fields stay null until set.
 */
package tw.com.lanrifen.paymentgatewaykit.manager;

/**
 * 指定使用者交易資料: data is the merchant's trade with MerchantMemberID, as a JSON string (see the gateway's trade format).
 */
public class GetTokenByUserInfo {
    private String merchantID;
    private String rqID;
    private String revision;
    private String data;

    public String getMerchantID() {
        return merchantID;
    }

    public void setMerchantID(String merchantID) {
        this.merchantID = merchantID;
    }

    public String getRqID() {
        return rqID;
    }

    public void setRqID(String rqID) {
        this.rqID = rqID;
    }

    public String getRevision() {
        return revision;
    }

    public void setRevision(String revision) {
        this.revision = revision;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
