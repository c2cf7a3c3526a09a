/*
 * Starts the ATM payment screen when its view is clicked, packing the session's order data, the
 * session's ATM data and the presenter's SDK callback into an Intent. The activity is launched
 * through the presenter's fragment, the result comes back tagged with request code 1302, and the
 * transition animation is suppressed.
 */
package app.payment.options;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import tw.com.lanrifen.paymentgatewaykit.core.atm.ATMPaymentActivity;
import tw.com.lanrifen.paymentgatewaykit.core.payment.gateway.PaymentActivity;

import app.payment.ui2.ItemList;
import app.payment.ui2.PaymentRequestInfo;
import app.payment.ui2.PaymentUiConfig;
import sdk.SdkCallback;

/*首頁 -> ATM*/
public class AtmListener  implements View.OnClickListener {

    public final PaymentPresenter presenter;

    public AtmListener(PaymentPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View view) {
        PaymentUiConfig session = presenter.session;
        PaymentRequestInfo orderData = session.info;
        ItemList atmData = session.atm;
        PaymentActivity activity = presenter.activity;
        Fragment fragment = presenter.view;
        SdkCallback callback = presenter.callback;
        Intent intent = new Intent(activity, ATMPaymentActivity.class);
        intent.putExtra("OrderData", orderData);
        intent.putExtra("ATMData", atmData);
        intent.putExtra("SDKCallBack", callback);
        // Launched via the fragment so that the fragment's onActivityResult gets the result tagged
        // 1302.
        fragment.startActivityForResult(intent, 1302);
        activity.overridePendingTransition(0, 0);
    }
}
