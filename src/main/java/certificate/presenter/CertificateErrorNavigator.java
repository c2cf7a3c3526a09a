/*
 * Stores the certificate error activity and state given to its constructor in public, mutable
 * fields; the class has no methods of its own.
 */
package certificate.presenter;

import certificate.model.CertificateErrorState;
import tw.com.lanrifen.paymentgatewaykit.core.other.CertificateErrorActivity;

public class CertificateErrorNavigator {

    public CertificateErrorActivity activity;
    public CertificateErrorState state;

    /**
     * 建構子
     */
    public CertificateErrorNavigator(CertificateErrorActivity activity, CertificateErrorState state) {
        this.activity = activity;
        this.state = state;
    }

}
