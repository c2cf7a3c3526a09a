/*
 * Reads the SDK's bundled certificate from raw resources on every call and parses it as X.509.
 */
package certificate;

import android.content.Context;

import java.io.InputStream;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import tw.com.lanrifen.paymentgatewaykit.R;

/**
 * The SDK's own X.509 certificate (res/raw/pg_sdk_certificate.pem), whose public key the key
 * exchange sends.
 */
public class CertificateProvider {

    public static Certificate getCertificate(Context context) {
        try (InputStream in = context.getResources().openRawResource(R.raw.pg_sdk_certificate)) {
            return CertificateFactory.getInstance("X.509").generateCertificate(in);
        } catch (Exception e) {
            // A missing resource or an unparsable certificate becomes an unchecked
            // IllegalStateException. Try-with-resources closes the stream in either case.
            throw new IllegalStateException(e);
        }
    }
}
