/*
 * Holds the certificate error data that the presenter reads when paying again or cancelling.
 */
package certificate.model;

import model.CertificateErrorData;

public class CertificateErrorModel {

    public CertificateErrorData data;
}
