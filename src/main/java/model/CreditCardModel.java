/*
 * Shared state of the card form. Values set once from the screen's arguments sit beside
 * ObservableFields that bound views display and edit, so a change made here shows in the form and
 * a typed value lands here. Each picker keeps its chosen object next to observable flag, label and
 * code fields that mirror it for display.
 */
package model;

import androidx.databinding.ObservableField;

import app.payment.ui2.CardOption;
import app.payment.ui2.InstallmentGroup;
import app.payment.ui2.PaymentConfig;
import app.payment.ui2.PaymentRequestInfo;
import payment.type.CardBrand;
import sdk.SdkCallback;
import tw.com.lanrifen.paymentgatewaykit.core.api.gateway.res.model.item.BINCodeInfo;
import tw.com.lanrifen.paymentgatewaykit.core.payment.gateway.InstallmentType;

/**
 * State of the card form: the order and options from the arguments, the typed fields, the
 * pickers' choices and the BIN lookup result.
 */
public class CreditCardModel {
    public PaymentRequestInfo paymentRequestInfo;
    public PaymentConfig options;
    public InstallmentType paymentType;
    public SdkCallback callback;

    /**
     * Text fields start as "" rather than null, so reading them before any typing never yields
     * null. bindCard starts false.
     */
    public final ObservableField<String> cardNumber = new ObservableField<>("");
    public final ObservableField<String> expiry = new ObservableField<>("");
    public final ObservableField<String> cvc = new ObservableField<>("");
    public final ObservableField<Boolean> bindCard = new ObservableField<>(false);

    /**
     * cardSelected is the observable flag for a saved card chosen in the picker. selectedCard
     * holds the chosen CardOption, and the label, code and brand fields carry what the form shows
     * for it.
     */
    public final ObservableField<Boolean> cardSelected = new ObservableField<>(false);
    public CardOption selectedCard;
    public final ObservableField<String> selectedCardLabel = new ObservableField<>();
    public final ObservableField<String> selectedCardCode = new ObservableField<>("");
    public final ObservableField<CardBrand> selectedCardType = new ObservableField<>();

    /**
     * The installment choice mirrors the card choice: selectedInstallment is the picked group.
     * Unlike selectedCardCode, selectedInstallmentCode starts null, not "".
     */
    public final ObservableField<Boolean> installmentSelected = new ObservableField<>(false);
    public InstallmentGroup selectedInstallment;
    public final ObservableField<String> selectedInstallmentLabel = new ObservableField<>();
    public final ObservableField<String> selectedInstallmentCode = new ObservableField<>();
    public final ObservableField<String> flexibleSupportBankText = new ObservableField<>();

    /**
     * binCodeInfo is null until something assigns it, so readers must handle the case where no
     * lookup result exists.
     */
    public BINCodeInfo binCodeInfo;
}
