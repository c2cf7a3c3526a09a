/*
 * Turns a gateway UI-info response into the PaymentUiConfig that drives the payment screens. The
 * constructor only stores the response and request values; buildUiConfig then reads them together
 * with the given context and callback. It lists the enabled payment types, fills the request info,
 * builds one method option per installment type through getSupportedCardTypes and
 * isForeignCardAllowed, and converts saved cards, with brands from detectCardType. It also copies
 * installment and flexible-installment bank groups and adds the ATM, CVS/barcode and UnionPay
 * sections only when the response carries them. Nothing is cached, so each call returns a fresh
 * config.
 */
package app.payment.ui2;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import payment.type.CardBrand;
import payment.type.PaymentType;
import sdk.SdkCallback;
import tw.com.lanrifen.paymentgatewaykit.R;
import tw.com.lanrifen.paymentgatewaykit.core.api.gateway.res.model.ResGetUIInfo;
import tw.com.lanrifen.paymentgatewaykit.core.api.gateway.res.model.item.ATMInfo;
import tw.com.lanrifen.paymentgatewaykit.core.api.gateway.res.model.item.Bank;
import tw.com.lanrifen.paymentgatewaykit.core.api.gateway.res.model.item.BarcodeInfo;
import tw.com.lanrifen.paymentgatewaykit.core.api.gateway.res.model.item.CVSInfo;
import tw.com.lanrifen.paymentgatewaykit.core.api.gateway.res.model.item.CreditCard;
import tw.com.lanrifen.paymentgatewaykit.core.payment.gateway.InstallmentType;
import tw.com.lanrifen.paymentgatewaykit.manager.InternationalPayProxy;
import tw.com.lanrifen.paymentgatewaykit.manager.LanguageCode;
import util.RegexUtil;

public class PaymentOptionsBuilder {

    /**
     * Source of every config section and must be non-null. PaymentTypeList, MerchantCardType,
     * CardList, CardPeriodInfo, Redeem and both installment lists are read directly, so they must
     * be present too; only ATMInfo, CVSInfo, BarcodeInfo and UnionPayInfo may be null.
     */
    public ResGetUIInfo uiInfo;

    public String token;

    /**
     * Must be non-null, because buildUiConfig copies language.getLanguage() into the request info.
     */
    public LanguageCode language;

    public boolean userResultPage;

    public String description;

    /**
     * Stores the values as given without checks, so a null uiInfo or language only fails later,
     * inside buildUiConfig.
     */
    public PaymentOptionsBuilder(ResGetUIInfo uiInfo, String token, LanguageCode language, boolean userResultPage, String description) {
        this.uiInfo = uiInfo;
        this.token = token;
        this.language = language;
        this.userResultPage = userResultPage;
        this.description = description;
    }

    /**
     * Context is used only to resolve the two card-option label strings; sdkCallback is stored
     * unchanged in the result.
     */
    public PaymentUiConfig buildUiConfig(Context context, SdkCallback sdkCallback) {
        PaymentUiConfig result = new PaymentUiConfig();

        result.callback = sdkCallback;

        // payment-types
        List<PaymentTypeItem> types = new ArrayList<>();
        // A type is added only when its flag is exactly 1. The order is fixed: credit card,
        // installment, flexible, UnionPay, ATM, CVS, barcode. If every flag is off, the list stays
        // empty.
        if (uiInfo.PaymentTypeList.CreditCard == 1) {
            PaymentTypeItem item = new PaymentTypeItem();
            item.type = PaymentType.CreditCard;
            types.add(item);
        }
        if (uiInfo.PaymentTypeList.CreditInstallment == 1) {
            PaymentTypeItem item = new PaymentTypeItem();
            item.type = PaymentType.CreditInstallment;
            types.add(item);
        }
        if (uiInfo.PaymentTypeList.FlexibleInstallment == 1) {
            PaymentTypeItem item = new PaymentTypeItem();
            item.type = PaymentType.FlexibleInstallment;
            types.add(item);
        }
        if (uiInfo.PaymentTypeList.UnionPay == 1) {
            PaymentTypeItem item = new PaymentTypeItem();
            item.type = PaymentType.UnionPay;
            types.add(item);
        }
        if (uiInfo.PaymentTypeList.ATM == 1) {
            PaymentTypeItem item = new PaymentTypeItem();
            item.type = PaymentType.ATM;
            types.add(item);
        }
        if (uiInfo.PaymentTypeList.CVS == 1) {
            PaymentTypeItem item = new PaymentTypeItem();
            item.type = PaymentType.CVS;
            types.add(item);
        }
        if (uiInfo.PaymentTypeList.Barcode == 1) {
            PaymentTypeItem item = new PaymentTypeItem();
            item.type = PaymentType.Barcode;
            types.add(item);
        }
        result.paymentTypes = types;

        // proxy
        result.proxy = new InternationalPayProxy();

        // request-info
        PaymentRequestInfo info = new PaymentRequestInfo();
        info.token = token;
        info.description = description;
        info.amount = uiInfo.TotalAmount;
        info.userResultPage = userResultPage;
        info.languageCode = language.getLanguage();
        result.info = info;

        // installment-options
        PaymentConfig config = new PaymentConfig();

        // method-options
        ArrayList<PaymentMethodOption> methodOptions = new ArrayList<>();
        // 單次
        {
            // Five options are always added, one per installment type, whatever payment types are
            // enabled. A type with no supported brand still appears, with an empty cardTypes
            // array.
            PaymentMethodOption option = new PaymentMethodOption();
            option.type = InstallmentType.ONE;
            option.cardTypes = getSupportedCardTypes(option.type);
            option.foreignCardAllowed = isForeignCardAllowed(option.type);
            methodOptions.add(option);
        }
        // 分期
        {
            PaymentMethodOption option = new PaymentMethodOption();
            option.type = InstallmentType.INSTALLMENT;
            option.cardTypes = getSupportedCardTypes(option.type);
            option.foreignCardAllowed = isForeignCardAllowed(option.type);
            methodOptions.add(option);
        }
        // 彈性
        {
            PaymentMethodOption option = new PaymentMethodOption();
            option.type = InstallmentType.FLEXIBLE_INSTALLMENT;
            option.cardTypes = getSupportedCardTypes(option.type);
            option.foreignCardAllowed = isForeignCardAllowed(option.type);
            methodOptions.add(option);
        }
        // 定期定額
        {
            PaymentMethodOption option = new PaymentMethodOption();
            option.type = InstallmentType.PERIODIC_FIXED_AMOUNT_PURCHASES;
            option.cardTypes = getSupportedCardTypes(option.type);
            option.foreignCardAllowed = isForeignCardAllowed(option.type);
            methodOptions.add(option);
        }
        // 國旅卡
        {
            PaymentMethodOption option = new PaymentMethodOption();
            option.type = InstallmentType.NATIONAL_TRAVEL_CARD;
            option.cardTypes = getSupportedCardTypes(option.type);
            option.foreignCardAllowed = isForeignCardAllowed(option.type);
            methodOptions.add(option);
        }
        config.methodOptions = methodOptions.toArray(new PaymentMethodOption[methodOptions.size()]);

        // Card binding is offered only when RememberCard is exactly 1.
        config.bindingCardSupported = uiInfo.RememberCard == 1;

        // card-option
        ArrayList<CardOption> options = new ArrayList<>();
        // Each saved card gets a label of bank name, " ** " and the last four digits, plus an
        // invalid-card note when IsValid is 0. For example, bank "A" and digits "1234" give "A **
        // 1234". Its brand comes from the first six digits or the given card type.
        if (uiInfo.CardList.length > 0) {
            for (CreditCard card : uiInfo.CardList) {
                CardOption entity = new CardOption(
                        card.PayToken,
                        card.BankName + " ** " + card.Card4No +
                                (card.IsValid == 0 ? context.getString(R.string.pg_sdk_credit_card_option_note_invalid) : ""),
                        card.Code,
                        card.IsValid,
                        detectCardType(card.Card6No, card.CardType)
                );
                options.add(entity);
            }
            // The trailing "other card" entry has an empty token and code, valid 0 and brand
            // UNKNOWN. It is appended only when at least one saved card exists, so an empty
            // CardList leaves the options empty.
            options.add(new CardOption("", context.getString(R.string.pg_sdk_credit_card_option_other), "", 0, CardBrand.UNKNOWN));
        }
        config.cardOptions = options;

        // 定期定額
        PeriodicPaymentInfo periodicPaymentInfo = new PeriodicPaymentInfo();
        periodicPaymentInfo.periodType = uiInfo.CardPeriodInfo.PeriodType;
        periodicPaymentInfo.frequency = uiInfo.CardPeriodInfo.Frequency;
        periodicPaymentInfo.execTimes = uiInfo.CardPeriodInfo.ExecTimes;
        config.periodicPaymentInfo = periodicPaymentInfo;

        // Redeem is a string, so only "1" enables redemption. Any other value turns it off, and a
        // null Redeem throws here.
        config.redeem = uiInfo.Redeem.equals("1");

        // installment-group
        ArrayList<InstallmentGroup> groups = new ArrayList<>();
        // Each installment info becomes a group with its Number. Each of its banks becomes a
        // LabelValue built from the bank code as a string, Name and EnName, in that order. Groups
        // and banks keep the response order.
        for (int i = 0; i < uiInfo.CreditInstallmentInfoList.length; i++) {
            InstallmentGroup group = new InstallmentGroup();
            group.number = uiInfo.CreditInstallmentInfoList[i].Number;
            ArrayList<LabelValue> entities = new ArrayList<>();
            for (int j = 0; j < uiInfo.CreditInstallmentInfoList[i].BankList.length; j++) {
                LabelValue value = new LabelValue(
                        String.valueOf(uiInfo.CreditInstallmentInfoList[i].BankList[j].Code),
                        uiInfo.CreditInstallmentInfoList[i].BankList[j].Name,
                        uiInfo.CreditInstallmentInfoList[i].BankList[j].EnName
                );
                entities.add(value);
            }
            group.banks = entities;
            groups.add(group);
        }
        config.installmentOptions = groups;

        // flexible-installment-group
        ArrayList<InstallmentGroup> flexibleGroups = new ArrayList<>();
        // Same conversion as the installment groups, applied to the flexible installment list.
        for (int i = 0; i < uiInfo.FlexibleInstallmentInfoList.length; i++) {
            InstallmentGroup group = new InstallmentGroup();
            group.number = uiInfo.FlexibleInstallmentInfoList[i].Number;
            ArrayList<LabelValue> entities = new ArrayList<>();
            for (int j = 0; j < uiInfo.FlexibleInstallmentInfoList[i].BankList.length; j++) {
                LabelValue value = new LabelValue(
                        String.valueOf(uiInfo.FlexibleInstallmentInfoList[i].BankList[j].Code),
                        uiInfo.FlexibleInstallmentInfoList[i].BankList[j].Name,
                        uiInfo.FlexibleInstallmentInfoList[i].BankList[j].EnName
                );
                entities.add(value);
            }
            group.banks = entities;
            flexibleGroups.add(group);
        }
        config.flexibleOptions = flexibleGroups;
        // Method options, card options, binding, redeem, periodic info and both group lists all
        // travel in this one PaymentConfig.
        result.installmentOptions = config;

        // atm
        if (uiInfo.ATMInfo != null) {
            // Each ATM bank becomes a pair of its code as a string and its name. The ATM pay token
            // is stored alongside the pairs.
            ATMInfo atmInfo = uiInfo.ATMInfo;
            ItemList entity = new ItemList();
            ArrayList<NameValuePair> pairs = new ArrayList<>();
            for (Bank bank : atmInfo.BankList) {
                NameValuePair pair = new NameValuePair(String.valueOf(bank.Code), bank.Name);
                pairs.add(pair);
            }
            entity.items = pairs;
            entity.payToken = atmInfo.PayToken;
            result.atm = entity;
        }


        // cvs barcode
        CVSInfo cvsInfo = uiInfo.CVSInfo;
        BarcodeInfo barcodeInfo = uiInfo.BarcodeInfo;
        // One BankInfo holds both CVS and barcode data. It is created when either is present, and
        // the fields of an absent one stay unset.
        if (cvsInfo != null || barcodeInfo != null) {
            BankInfo entity = new BankInfo();
            if (cvsInfo != null) {
                entity.cvsPayToken = cvsInfo.PayToken;
                entity.cvsStoreExpireDate = cvsInfo.StoreExpireDate;
            }
            if (barcodeInfo != null) {
                entity.barcodePayToken = barcodeInfo.PayToken;
                entity.barcodeExpireDate = barcodeInfo.ExpireDate;
            }
            result.cvsBarcode = entity;
        }

        // union-pay
        if (uiInfo.UnionPayInfo != null) {
            // Only the pay token is carried over for UnionPay.
            UnionPayOption option = new UnionPayOption();
            option.payToken = uiInfo.UnionPayInfo.PayToken;
            result.unionPay = option;
        }

        return result;
    }

    /**
     * For ONE, periodic and travel-card types, a brand group counts when its value is 1 or 3. For
     * installment and flexible types it counts when its value is 2 or 3, and any other type gets
     * an empty array. For example, VMJ 3, AMEX 1 and UnionPay 0 give VISA, MASTERCARD, JCB and
     * AMEX for ONE, but only VISA, MASTERCARD and JCB for INSTALLMENT.
     */
    public final CardBrand[] getSupportedCardTypes(InstallmentType type) {
        ArrayList<CardBrand> types = new ArrayList<>();
        if (type == InstallmentType.ONE || type == InstallmentType.PERIODIC_FIXED_AMOUNT_PURCHASES || type == InstallmentType.NATIONAL_TRAVEL_CARD) {
            if (uiInfo.MerchantCardType.VMJ == 1 || uiInfo.MerchantCardType.VMJ == 3) {
                types.add(CardBrand.VISA);
                types.add(CardBrand.MASTERCARD);
                types.add(CardBrand.JCB);
            }
            if (uiInfo.MerchantCardType.AMEX == 1 || uiInfo.MerchantCardType.AMEX == 3) {
                types.add(CardBrand.AMEX);
            }
            if (uiInfo.MerchantCardType.UnionPay == 1 || uiInfo.MerchantCardType.UnionPay == 3) {
                types.add(CardBrand.UNIONPAY);
            }
        } else if (type == InstallmentType.INSTALLMENT || type == InstallmentType.FLEXIBLE_INSTALLMENT) {
            if (uiInfo.MerchantCardType.VMJ == 2 || uiInfo.MerchantCardType.VMJ == 3) {
                types.add(CardBrand.VISA);
                types.add(CardBrand.MASTERCARD);
                types.add(CardBrand.JCB);
            }
            if (uiInfo.MerchantCardType.AMEX == 2 || uiInfo.MerchantCardType.AMEX == 3) {
                types.add(CardBrand.AMEX);
            }
            if (uiInfo.MerchantCardType.UnionPay == 2 || uiInfo.MerchantCardType.UnionPay == 3) {
                types.add(CardBrand.UNIONPAY);
            }
        }
        return types.toArray(new CardBrand[types.size()]);
    }

    /**
     * Only ONE and PERIODIC_FIXED_AMOUNT_PURCHASES can allow foreign cards, and only when
     * ForeignCard is exactly 1. Installment, flexible and travel-card options always return false.
     */
    public final boolean isForeignCardAllowed(InstallmentType type) {
        if (type == InstallmentType.ONE || type == InstallmentType.PERIODIC_FIXED_AMOUNT_PURCHASES) {
            return uiInfo.MerchantCardType.ForeignCard == 1;
        }
        return false;
    }

    /**
     * A non-empty cardType decides on its own and the number is ignored. Only with no type do the
     * number's leading digits decide, and an empty number gives UNKNOWN.
     */
    public static CardBrand detectCardType(String cardNo, String cardType) {
        if (TextUtils.isEmpty(cardType)) {
            if (TextUtils.isEmpty(cardNo)) {
                return CardBrand.UNKNOWN;
            } else {
                // The checks run in order: VISA on a leading 4, then Mastercard on 51–55 or
                // 2221–2720, then JCB prefixes. No pattern here yields AMEX or UNIONPAY. For
                // example, "352812" fails the VISA and Mastercard patterns and matches JCB through
                // 3528, while "222100" matches Mastercard through 2221.
                if (RegexUtil.matches("4[0-9]*", cardNo)) {
                    return CardBrand.VISA;
                } else if (RegexUtil.matches("(5[1-5][0-9]{2}|222[1-9]|22[3-9][0-9]|2[3-6][0-9]{2}|27[01][0-9]|2720)[0-9]*", cardNo)) {
                    return CardBrand.MASTERCARD;
                } else if (RegexUtil.matches("(2131|1800|352[8-9]|35[3-8][0-9])[0-9]*", cardNo)) {
                    return CardBrand.JCB;
                }
                return CardBrand.UNKNOWN;
            }
        } else {
            // The names are compared case-sensitively, so "VISA" or "Master" falls through to
            // UNKNOWN.
            if (cardType.equals("visa")) {
                return CardBrand.VISA;
            } else if (cardType.equals("master")) {
                return CardBrand.MASTERCARD;
            } else if (cardType.equals("jcb")) {
                return CardBrand.JCB;
            } else if (cardType.equals("unionpay")) {
                return CardBrand.UNIONPAY;
            } else if (cardType.equals("amex")) {
                return CardBrand.AMEX;
            }
        }
        return CardBrand.UNKNOWN;
    }

}
