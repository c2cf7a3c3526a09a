/*
 * Reply model that describes how the payment screens are built for one trade: the UI type, the
 * amount, the enabled payment types, the accepted card kinds, saved cards, period and installment
 * options, and one info object per non-card payment type. Every nested item class is Serializable,
 * so parts of this reply can be handed on in Intent extras.
 */
package tw.com.lanrifen.paymentgatewaykit.core.api.gateway.res.model;

import tw.com.lanrifen.paymentgatewaykit.core.api.gateway.res.model.item.ATMInfo;
import tw.com.lanrifen.paymentgatewaykit.core.api.gateway.res.model.item.BarcodeInfo;
import tw.com.lanrifen.paymentgatewaykit.core.api.gateway.res.model.item.CVSInfo;
import tw.com.lanrifen.paymentgatewaykit.core.api.gateway.res.model.item.CardPeriodInfo;
import tw.com.lanrifen.paymentgatewaykit.core.api.gateway.res.model.item.CreditCard;
import tw.com.lanrifen.paymentgatewaykit.core.api.gateway.res.model.item.CreditInstallmentInfoList;
import tw.com.lanrifen.paymentgatewaykit.core.api.gateway.res.model.item.FlexibleInstallmentInfoList;
import tw.com.lanrifen.paymentgatewaykit.core.api.gateway.res.model.item.MerchantCardType;
import tw.com.lanrifen.paymentgatewaykit.core.api.gateway.res.model.item.PaymentTypeList;
import tw.com.lanrifen.paymentgatewaykit.core.api.gateway.res.model.item.UnionPayInfo;

/**
 * What the payment screens show for a trade: UI type, amount, enabled types, saved cards, etc.
 */
public class ResGetUIInfo {
    public int RtnCode;
    public String RtnMsg;
    /**
     * PaymentUIType is a raw number here, separate from the PaymentUiType enum held by
     * PaymentSettings.
     */
    public int PaymentUIType;
    /**
     * TotalAmount is a whole int, which widens to the long that PaymentFormatter.format takes.
     */
    public int TotalAmount;
    public PaymentTypeList PaymentTypeList;
    public MerchantCardType MerchantCardType;
    public int RememberCard;
    public String Redeem;
    /**
     * CardList and the two installment lists are arrays of Serializable items, so each whole array
     * can go into an extra.
     */
    public CreditCard[] CardList;
    public CardPeriodInfo CardPeriodInfo;
    public CreditInstallmentInfoList[] CreditInstallmentInfoList;
    public FlexibleInstallmentInfoList[] FlexibleInstallmentInfoList;
    public ATMInfo ATMInfo;
    public CVSInfo CVSInfo;
    public BarcodeInfo BarcodeInfo;
    public UnionPayInfo UnionPayInfo;
}
