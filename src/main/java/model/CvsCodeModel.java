/*
 * The CVS reply and SDK callback, shared by CvsBarcodeFragment and its PaymentPresenter.
 */
package model;

import sdk.SdkCallback;

import app.payment.ui2.OrderInfo;

public class CvsCodeModel {
    public OrderInfo cvsCodeResult;
    public SdkCallback callback;
}
