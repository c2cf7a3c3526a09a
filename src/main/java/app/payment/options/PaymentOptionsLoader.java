/*
 * Builds the home screen's list of payment buttons once both wallet availability checks have
 * answered. The Google Pay answer arrives first through isAvailable and is stored in the
 * presenter's state, and then the Samsung Pay check starts. The list is built only inside that
 * nested callback, from the session's payment types in their given order, each mapped to a
 * PaymentItem with a label or logo and a click listener. The finished list goes to a new adapter
 * on the fragment's list, and the progress overlay is hidden.
 */
package app.payment.options;

import android.content.Context;
import android.view.View;


import java.util.ArrayList;
import java.util.List;

import tw.com.lanrifen.paymentgatewaykit.R;
import tw.com.lanrifen.paymentgatewaykit.core.ui.PaymentItemType;
import tw.com.lanrifen.paymentgatewaykit.core.ui.PaymentOptionListAdapter;

import app.payment.ui2.AvailabilityCallback;
import app.payment.ui2.PaymentTypeItem;
import item.PaymentItem;
import paymentlist.PaymentListFragment;

//首頁 -> 讀取 Google Pay, Samsung Pay 是否可用, 並建立付款選項清單
public class PaymentOptionsLoader implements AvailabilityCallback {

    /**
     * Every listener created below gets this same presenter, so all buttons act on one shared
     * session, state and activity.
     */
    public final PaymentPresenter presenter;

    public PaymentOptionsLoader(PaymentPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void isAvailable(boolean available) { //前半段是 GooglePay

        // The flag is stored before the Samsung Pay check so that the Google Pay case below can
        // read it when the list is built.
        presenter.state.googlePayAvailable = available;
        // The list is built only after Samsung Pay answers; if the proxy never calls back, nothing
        // is built and the progress overlay stays visible.
        presenter.session.proxy.isSamsungPayAvailable(presenter.activity, new AvailabilityCallback() { //後半段是 SamsungPay
            @Override
            public void isAvailable(boolean available) {
                presenter.state.samsungPayAvailable = available;
                Context context = presenter.view.getContext();
                List<PaymentTypeItem> typeList = presenter.session.paymentTypes;
                // Starts empty on each answer, so a type list with no matching types gives an
                // empty adapter, and the progress overlay is still hidden.
                ArrayList<PaymentItem> paymentItemList = new ArrayList<>(); //開啟選擇付款按鈕清單

                // Entries follow paymentTypes order exactly, and a type listed twice yields two
                // buttons. Example: [ATM, GooglePay, CVS] with Google Pay unavailable gives two
                // entries, ATM and then convenience-store code.
                for (int i = 0; i < typeList.size(); i++) {

                    PaymentTypeItem type = typeList.get(i);

                    // 依付款類型建立對應的按鈕
                    switch (type.type) {
                        case CreditCard: //信用卡一次付清 (或紅利折抵)
                            PaymentItem oneTimeCardItem = new PaymentItem();

                            // installmentOptions must be non-null whenever CreditCard is listed,
                            // or this read throws. The redeem flag changes only the label, and
                            // both variants get a OneTimeCardListener.
                            if (presenter.session.installmentOptions.redeem) {
                                oneTimeCardItem.text = context.getString(R.string.pg_sdk_payment_type_credit_card_redeem_rewards);
                            } else {
                                oneTimeCardItem.text = context.getString(R.string.pg_sdk_payment_type_credit_card_once_for_all);
                            }

                            oneTimeCardItem.type = PaymentItemType.paymentDescription;
                            oneTimeCardItem.listener = new OneTimeCardListener(presenter);

                            paymentItemList.add(oneTimeCardItem);
                            break;
                        case CreditInstallment: //信用卡分期
                            PaymentItem installmentCardItem = new PaymentItem();
                            installmentCardItem.text = context.getString(R.string.pg_sdk_payment_type_credit_card_installment);
                            installmentCardItem.type = PaymentItemType.paymentDescription;
                            installmentCardItem.listener = new InstallmentCardListener(presenter);

                            paymentItemList.add(installmentCardItem);
                            break;
                        case ATM: //ATM
                            PaymentItem atmItem = new PaymentItem();
                            atmItem.text = context.getString(R.string.pg_sdk_payment_type_atm);
                            atmItem.type = PaymentItemType.paymentDescription;
                            atmItem.listener = new AtmListener(presenter);
                            paymentItemList.add(atmItem);
                            break;
                        case CVS: //超商代碼
                            PaymentItem cvsCodeItem = new PaymentItem();
                            cvsCodeItem.text = context.getString(R.string.pg_sdk_payment_type_cvs_code);
                            cvsCodeItem.type = PaymentItemType.paymentDescription;
                            cvsCodeItem.listener = new CvsCodeListener(presenter);
                            paymentItemList.add(cvsCodeItem);
                            break;
                        case Barcode: //超商條碼
                            PaymentItem cvsBarcodeItem = new PaymentItem();
                            cvsBarcodeItem.text = context.getString(R.string.pg_sdk_payment_type_cvs_barcode);
                            cvsBarcodeItem.type = PaymentItemType.paymentDescription;
                            cvsBarcodeItem.listener = new CvsBarcodeListener(presenter);
                            paymentItemList.add(cvsBarcodeItem);
                            break;
                        case OPay: //OPay 圖示, 沒有點擊事件
                            // Icon entries carry a drawableId and no text, the same form the
                            // wallet entries below use.
                            PaymentItem opayItem = new PaymentItem();
                            opayItem.type = PaymentItemType.paymentIcon;
                            opayItem.drawableId = R.drawable.pg_sdk_payment_logo_opay;
                            paymentItemList.add(opayItem);

                            break;
                        case GooglePay: //Google Pay, 只在可用時顯示
                            // When false, nothing is added and no placeholder is left, so the
                            // later entries move up.
                            if (presenter.state.googlePayAvailable) {
                                PaymentItem googlePayItem = new PaymentItem();
                                googlePayItem.type = PaymentItemType.paymentIcon;
                                googlePayItem.drawableId = R.drawable.pg_sdk_payment_logo_googlepay;
                                googlePayItem.listener = new GooglePayListener(presenter);
                                paymentItemList.add(googlePayItem);
                            }

                            break;
                        case SamsungPay: //Samsung Pay, 只在可用時顯示
                            // Uses the answer written at the top of this nested callback, the same
                            // answer that started the build.
                            if (presenter.state.samsungPayAvailable) {
                                PaymentItem samsungPayItem = new PaymentItem();
                                samsungPayItem.type = PaymentItemType.paymentIcon;
                                samsungPayItem.drawableId = R.drawable.pg_sdk_payment_logo_samsungpay;
                                samsungPayItem.listener = new SamsungPayListener(presenter);
                                paymentItemList.add(samsungPayItem);
                            }

                            break;
                        // PeriodicFixedAmount and NationalTravelCard have no case and fall to
                        // default, so those types add no entry.
                        case UnionPay: //銀聯卡
                            // Launches through UnionPayListener, which builds its Intent by hand
                            // instead of using the CreditCardActivity helper that the other card
                            // entries use.
                            PaymentItem unionPayItem = new PaymentItem();
                            unionPayItem.text = context.getString(R.string.pg_sdk_payment_type_union_pay);
                            unionPayItem.type = PaymentItemType.paymentDescription;
                            unionPayItem.listener = new UnionPayListener(presenter);
                            paymentItemList.add(unionPayItem);
                            break;
                        case FlexibleInstallment: //彈性分期
                            // Opens the same card screen as the other card entries and differs
                            // only in the InstallmentType and request code its listener passes.
                            PaymentItem flexibleInstallmentItem = new PaymentItem();
                            flexibleInstallmentItem.text = context.getString(R.string.pg_sdk_payment_type_credit_card_flexible_installment);
                            flexibleInstallmentItem.type = PaymentItemType.paymentDescription;
                            flexibleInstallmentItem.listener = new FlexibleInstallmentListener(presenter);
                            paymentItemList.add(flexibleInstallmentItem);

                            break;
                        // Any type without a case here is skipped silently and adds no entry.
                        default:
                            break;
                    }
                } //end of loop

                // The fragment's binding is used directly, so it must still exist when this late
                // callback fires.
                PaymentListFragment view = presenter.view;

                // A fresh adapter replaces any earlier one, so a repeated availability answer
                // rebuilds the list instead of appending to it.
                PaymentOptionListAdapter adapter = new PaymentOptionListAdapter(view.getActivity(), paymentItemList, view.presenter);
                view.binding.itemList.setAdapter(adapter);
                // Hidden only after the adapter is set, so the overlay covers the wait for both
                // availability checks.
                presenter.view.binding.progressBarLayout.setVisibility(View.GONE);
            }
        });
    }
}
