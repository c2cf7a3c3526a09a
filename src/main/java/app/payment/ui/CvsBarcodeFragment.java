/*
 * Shows the convenience-store payment web page for a CVS code reply that carries a payment URL.
 * onCreateView builds the binding and a CvsCodeModel, then a PaymentPresenter that shares that
 * model and points back at this fragment. It copies the order reply and SDK callback from the
 * arguments into the model. It then sets up the title bar, the WebView clients and settings, and
 * loads paymentUrl. The presenter reaches the WebView again through page.binding, so the binding
 * must be assigned before any of those calls. Back presses from the title bar and from the system
 * both go through presenter.confirmExit.
 */
package app.payment.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.databinding.DataBindingUtil;

import java.io.Serializable;

import sdk.SdkCallback;

import base.BackPressHandler;

import controller.PaymentBackListener;
import controller.PaymentPresenter;

import app.payment.ui2.EmptyInfo;
import app.payment.ui2.OrderInfo;

import model.CvsCodeModel;
import payment.type.PaymentType;

import tw.com.lanrifen.paymentgatewaykit.R;
import tw.com.lanrifen.paymentgatewaykit.core.cvscode.CVSPaymentActivity;
import tw.com.lanrifen.paymentgatewaykit.core.ui.ProgressWebChromeClient;
import tw.com.lanrifen.paymentgatewaykit.databinding.PgSdkFragmentWebviewCvsBarcodeBinding;

import web.PaymentWebViewClient;
import web.WebViewHelper;

public class CvsBarcodeFragment extends BackPressHandler {
    //region Class fields and properties
    public static final String TAG = CvsBarcodeFragment.class.getName();

    /**
     * Assigned in onCreateView and read back by the presenter as page.binding, so it must be set
     * before the presenter uses the WebView.
     */
    public PgSdkFragmentWebviewCvsBarcodeBinding binding;
    /**
     * The same object the presenter holds as presenter.model. The argument copies below fill it,
     * and the exit dialog's confirm handler later reads cvsCodeResult and callback from it.
     */
    public CvsCodeModel model;
    public PaymentPresenter presenter;
    //endregion

    //region Life Cycle Event
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.binding = DataBindingUtil.inflate(inflater, R.layout.pg_sdk_fragment_webview_cvs_barcode, container, false);
        this.model = new CvsCodeModel();
        // The cast needs the host to be a CVSPaymentActivity; any other host makes this line throw
        // ClassCastException.
        this.presenter = new PaymentPresenter((CVSPaymentActivity) getActivity(), this, this.model);

        WebView webView = binding.webView;
        WebViewHelper.configure(webView, null);

        View view = binding.getRoot();

        // 讀取傳入的參數
        // The keys must match the ones the caller put in the Bundle. If "CVSCodeResult" is
        // missing, cvsCodeResult stays null and reading paymentUrl below throws
        // NullPointerException.
        Bundle arguments = getArguments();
        if (arguments != null) {
            Serializable orderResult = arguments.getSerializable("OrderResult");
            if (orderResult != null) {
                EmptyInfo orderResultInfo = (EmptyInfo) orderResult;
            }
            Serializable cvsCodeResult = arguments.getSerializable("CVSCodeResult");
            if (cvsCodeResult != null) {
                // Written through presenter.model, which is this.model. The exit dialog can
                // therefore return cvsCodeResult.response later.
                presenter.model.cvsCodeResult = (OrderInfo) cvsCodeResult;
            }
            Serializable sdkCallback = arguments.getSerializable("SDKCallBack");
            if (sdkCallback != null) {
                presenter.model.callback = (SdkCallback) sdkCallback;
            }
        }

        String title = presenter.activity.getString(R.string.pg_sdk_cvs_code_payment_title);
        presenter.activity.titleBar.setTitleText(title);
        // The title bar's left image and onBackPressed share presenter.confirmExit, so both open
        // the same guarded exit dialog.
        presenter.activity.titleBar.setLeftImageOnClickListener(new PaymentBackListener(presenter));
        SdkCallback callback = presenter.model.callback;
        // The client gets the callback read just above, so the SDKCallBack argument must be
        // applied first. PaymentType.CVS.code tags the payment type.
        presenter.page.binding.webView.setWebViewClient(new PaymentWebViewClient(presenter.page.getActivity(), callback, PaymentType.CVS.code));

        // CvsCreateTask picks this fragment only when paymentUrl is non-empty, so on that path
        // there is always a page to load here.
        String url = presenter.model.cvsCodeResult.paymentUrl;
        WebSettings settings = presenter.page.binding.webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Passes the progress bar from the same binding to ProgressWebChromeClient.
        presenter.page.binding.webView.setWebChromeClient(new ProgressWebChromeClient(presenter.page.getActivity(),
                presenter.page.binding.webviewInfoProgressBar));
        presenter.page.binding.webView.loadUrl(url);
        return view;
    }
    //endregion

    //region Methods
    @Override
    public void onBackPressed() {
        // System back takes the same path as the title bar icon, so a second press while the
        // dialog is open shows nothing new.
        this.presenter.confirmExit();
    }
    //endregion
}
