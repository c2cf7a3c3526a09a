/*
 * Builds the card payment form and wires each control to a CreditCardPresenter made here, which
 * shares this fragment's CreditCardModel with the layout binding. Arguments fill the model, then
 * the title bar and order lines are set. Picker taps open SpinnerActivity, and onActivityResult
 * hands that result back to the presenter. Typing a card number starts a background BIN lookup,
 * and the confirm button takes either the saved-card path or the new-card path. The guard's
 * tryLock lets only one picker or payment start at a time.
 */
package cardview;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import java.io.Serializable;

import api.ApiClient;
import app.payment.ui2.PaymentConfig;
import app.payment.ui2.PaymentRequestInfo;
import base.BackPressHandler;
import creditcard.presenter.CreditCardPresenter;
import model.CreditCardModel;
import payment.type.CardBrand;
import sdk.SdkCallback;
import tw.com.lanrifen.paymentgatewaykit.R;
import tw.com.lanrifen.paymentgatewaykit.core.card.CreditCardActivity;
import tw.com.lanrifen.paymentgatewaykit.core.card.SpinnerActivity;
import tw.com.lanrifen.paymentgatewaykit.core.payment.gateway.InstallmentType;
import tw.com.lanrifen.paymentgatewaykit.databinding.PgSdkFragmentCreditCardBinding;

/**
 * Card form: order, accepted brands, saved-card and installment pickers, card fields and binding
 * choice. Every change runs the presenter's validateInput; the confirm button pays.
 */
public class CreditCardFragment extends BackPressHandler {
    public static final String TAG = CreditCardFragment.class.getName();
    public PgSdkFragmentCreditCardBinding binding;
    public CreditCardModel model;
    public CreditCardPresenter presenter;
    /**
     * First six digits of the card number at the last edit, or null while fewer than six are
     * typed. A lookup is sent only when this value changes.
     */
    private String lastBin;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.pg_sdk_fragment_credit_card, container, false);
        model = new CreditCardModel();
        final CreditCardActivity activity = (CreditCardActivity) getActivity();
        // The presenter holds this fragment and the same model that the binding gets below, so
        // model changes the presenter makes reach the layout.
        presenter = new CreditCardPresenter(activity, this, model);
        // The ApiClient is set before any listener can start a request.
        presenter.apiClient = new ApiClient(activity);
        binding.setMModel(model);
        binding.setMPresenter(presenter);

        Bundle arguments = getArguments();
        // Each argument is optional here, and an absent key leaves the model's default. The lines
        // below read paymentRequestInfo, and titleOf switches on paymentType, with no null check,
        // so OrderData and CreditCardPaymentType must be passed.
        if (arguments != null) {
            Serializable orderData = arguments.getSerializable("OrderData");
            if (orderData != null) {
                model.paymentRequestInfo = (PaymentRequestInfo) orderData;
            }
            Serializable creditCardData = arguments.getSerializable("CreditCardData");
            if (creditCardData != null) {
                model.options = (PaymentConfig) creditCardData;
            }
            Serializable paymentType = arguments.getSerializable("CreditCardPaymentType");
            if (paymentType != null) {
                model.paymentType = (InstallmentType) paymentType;
            }
            Serializable callback = arguments.getSerializable("SDKCallBack");
            if (callback != null) {
                model.callback = (SdkCallback) callback;
            }
        }

        // The title follows the payment type; for example, FLEXIBLE_INSTALLMENT gives the
        // flexible-installment title.
        activity.titleBar.setTitleText(getString(titleOf(model)));
        activity.titleBar.setTitleTextColor(ContextCompat.getColor(activity, R.color.pg_sdk_white_ffffff));
        activity.titleBar.setLayoutBackgroundColor(ContextCompat.getColor(activity, R.color.pg_sdk_black_444444));
        activity.titleBar.setLeftImage(ContextCompat.getDrawable(activity, R.drawable.pg_sdk_back_white));
        activity.titleBar.setLeftImageVisibility(View.VISIBLE);
        // The title bar's back image runs the same path as the device back key.
        activity.titleBar.setLeftImageOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        binding.orderDescription.setText(model.paymentRequestInfo.description);
        binding.orderAmount.setText(getString(R.string.pg_sdk_credit_card_amount, model.paymentRequestInfo.amount));
        // One icon per accepted brand, in the order sortCardKinds returns.
        for (CardBrand brand : presenter.sortCardKinds()) {
            binding.selectedCardLayout.addView(presenter.createIconView(iconOf(brand)));
        }
        // The pickers show these hint texts until a card or installment is chosen. The label is
        // also passed to SpinnerActivity as the current choice.
        model.selectedCardLabel.set(getString(R.string.pg_sdk_credit_card_option_input_hint));
        model.selectedInstallmentLabel.set(getString(R.string.pg_sdk_credit_card_installment_hint));

        // Only INSTALLMENT and FLEXIBLE_INSTALLMENT show the installment row. The flexible flag
        // also decides which entry list the picker gets.
        final boolean flexible = model.paymentType == InstallmentType.FLEXIBLE_INSTALLMENT;
        if (flexible || model.paymentType == InstallmentType.INSTALLMENT) {
            binding.installmentLayout.setVisibility(View.VISIBLE);
        }
        binding.installmentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // tryLock fails while another picker or a payment holds the guard, so a double tap
                // opens only one SpinnerActivity.
                if (guard.tryLock()) {
                    // Request code 1202 marks the installment picker's result for the presenter's
                    // onActivityResult.
                    SpinnerActivity.startForResult(CreditCardFragment.this, model.selectedInstallmentLabel.get(),
                            flexible ? presenter.getFlexibleEntries() : presenter.getInstallmentEntries(), 1202);
                }
            }
        });
        binding.cardListLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (guard.tryLock()) {
                    // Request code 1201 marks the saved-card picker's result.
                    SpinnerActivity.startForResult(CreditCardFragment.this, model.selectedCardLabel.get(), presenter.getCardEntries(), 1201);
                }
            }
        });
        // BIN lookup once the first six digits are known, on the presenter's executor.
        binding.cardNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Dashes are dropped before counting, so "4111-11" gives the digits "411111" and
                // the BIN "411111".
                String digits = s.toString().replace("-", "");
                final String bin = digits.length() >= 6 ? digits.substring(0, 6) : null;
                // Below six digits, the stored bank info is cleared at once, without a lookup.
                if (bin == null) {
                    model.binCodeInfo = null;
                } else if (!bin.equals(lastBin)) {
                    // The lookup runs on the presenter's executor, so it stays off the main
                    // thread.
                    presenter.executor.submit(new Runnable() {
                        @Override
                        public void run() {
                            CreditCardPresenter.fetchCardKind(presenter, bin);
                        }
                    });
                }
                lastBin = bin;
            }
        });
        binding.determineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A second tap while a payment or picker holds the guard is ignored.
                if (!guard.tryLock()) {
                    return;
                }
                // The gateway code comes from resolveGateway. The installment count is 0 when none
                // was picked.
                int paymentType = CreditCardPresenter.resolveGateway(presenter).code;
                int installment = model.selectedInstallment != null ? model.selectedInstallment.number : 0;
                // With a saved card chosen, it pays by card code and CVC, with 0 as the last
                // argument. Otherwise it sends the typed number, expiry and CVC.
                if (presenter.hasSelectedCard()) {
                    presenter.submitCardPayment(model.selectedCardCode.get(), paymentType, model.cvc.get(), installment, 0);
                } else {
                    presenter.submitCardInfo(model.cardNumber.get(), model.expiry.get(), model.cvc.get(), paymentType, installment);
                }
            }
        });

        // Sets the card list, the input fields and the form's validity once on creation, since
        // validateInput otherwise runs only after a change.
        presenter.updateCardListLayout();
        presenter.updateCardInputState();
        presenter.validateInput();
        return binding.getRoot();
    }

    /**
     * Maps the payment type to a title string. Every other type falls to default, which picks the
     * redeem-rewards title when options.redeem is set, so options must be non-null there.
     */
    public static int titleOf(CreditCardModel model) {
        switch (model.paymentType) {
            case INSTALLMENT:
                return R.string.pg_sdk_payment_type_credit_card_installment;
            case FLEXIBLE_INSTALLMENT:
                return R.string.pg_sdk_payment_type_credit_card_flexible_installment;
            case PERIODIC_FIXED_AMOUNT_PURCHASES:
                return R.string.pg_sdk_credit_card_periodic_title;
            case NATIONAL_TRAVEL_CARD:
                return R.string.pg_sdk_credit_card_travel_title;
            default:
                return model.options.redeem ? R.string.pg_sdk_payment_type_credit_card_redeem_rewards
                        : R.string.pg_sdk_payment_type_credit_card_once_for_all;
        }
    }

    /**
     * Any brand other than the four listed gets the UnionPay icon.
     */
    public static int iconOf(CardBrand brand) {
        switch (brand) {
            case AMEX:
                return R.drawable.pg_sdk_card_amex;
            case VISA:
                return R.drawable.pg_sdk_card_visa;
            case MASTERCARD:
                return R.drawable.pg_sdk_card_master;
            case JCB:
                return R.drawable.pg_sdk_card_jcb;
            default:
                return R.drawable.pg_sdk_card_unionpay;
        }
    }

    /**
     * The accepted brands row; it hides the foreign-card notice.
     */
    public void showSelectedCardLayout() {
        binding.selectedCardLayout.setVisibility(View.VISIBLE);
        binding.notSupportForeignCardLayout.setVisibility(View.GONE);
    }

    /**
     * Hides the unsupported-installment notice.
     */
    public void resetSupportLayouts() {
        binding.notSupportInstallmentLayout.setVisibility(View.GONE);
    }

    /**
     * Shows model.bindCard on the binding box.
     */
    public void refreshBindingState() {
        binding.bindingCardLayout.setChecked(model.bindCard.get());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picker results with request codes 1201 and 1202 go on to the presenter.
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back, whether from the device or the title bar, is decided by the presenter.
        presenter.onBackPressed();
    }
}
