/*
 * Mutable holder for one certificate error data object, with no behaviour of its own.
 */
package certificate.model;

import model.CertificateErrorData;

public class CertificateErrorState {

    public CertificateErrorData data;
}
