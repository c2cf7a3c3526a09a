// Part of the gateway stand-in (test code): the merchant's get-token requests and the SDK's key
// exchange, item list XML and payment UI info.
package gateway;

import com.google.gson.JsonObject;

import java.security.KeyFactory;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

/**
 * Registers the get-token, key-exchange, item-list and payment-info routes over the server's
 * shared GatewayState. A get-token call creates a trade and returns its token; CreatePayment reads
 * that trade back and, while it is Unpaid, builds the UI info: a 0/1 flag per payment type, the
 * member's saved cards with per-trade PayTokens, installment bank lists, and PayToken blocks for
 * ATM, CVS, Barcode and UnionPay. KeyExchange accepts any decodable RSA key and stores a
 * random(32) ApiKey against the device. The item-list XML takes value i of each configTexts entry
 * for language i (zh-TW, en).
 */
public class TokenRoutes {

    public static void register(final GatewayServer server) {
        final GatewayState state = server.state;
        server.route("Merchant/GetTokenByTrade", false, true, request -> token(state, request, false));
        server.route("Merchant/GetTokenByUser", false, true, request -> token(state, request, true));

        server.route("Sdk/KeyExchange", false, true, request -> {
            String deviceId = Json.need(request, "DeviceID");
            try {
                // The SDK sends its certificate's public key (X.509 SubjectPublicKeyInfo, Base64).
                KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(Json.need(request, "PublicKey"))));
            } catch (Exception e) {
                return Json.obj("RtnCode", 10200070, "RtnMsg", "Invalid public key");
            }
            String apiKey = GatewayState.random(32);
            state.apiKeys.put(apiKey, deviceId);
            return Json.obj("RtnCode", 1, "RtnMsg", "Success", "ApiKey", apiKey);
        });

        server.post("Sdk/GetAppItemListXML", request -> {
            // Version 3 is the only item list this gateway serves.
            if (Json.num(request, "Type", 0) != 3) {
                return Json.obj("RtnCode", 10200060, "RtnMsg", "Item list type not supported");
            }
            return Json.obj("RtnCode", 1, "RtnMsg", "Success", "XmlItemList", itemListXml(state));
        });

        server.post("Sdk/CreatePayment", request -> {
            GatewayState.Trade trade = state.trades.get(Json.need(request, "Token"));
            if (trade == null) {
                return Json.obj("RtnCode", 10200050, "RtnMsg", "Token not found");
            } else if (!trade.status.equals("Unpaid")) {
                return Json.obj("RtnCode", 10200051, "RtnMsg", "Trade already paid");
            }
            return uiInfo(state, trade);
        });
    }

    private static Object token(GatewayState state, JsonObject request, boolean byUser) {
        String merchantId = Json.need(request, "MerchantID");
        JsonObject header = request.getAsJsonObject("RqHeader");
        Json.need(header, "RqID");
        GatewayState.Trade trade = state.createTrade(merchantId, Json.need(request, "Data"), byUser);
        return Json.obj("RtnCode", 1, "RtnMsg", "Success", "MerchantID", merchantId, "Token", trade.token,
                "TokenExpireDate", GatewayState.now(60));
    }

    static String itemListXml(GatewayState state) {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><confs>");
        String[] languages = {"zh-TW", "en"};
        for (int i = 0; i < languages.length; i++) {
            xml.append("<configuration xml:lang=\"").append(languages[i]).append("\">");
            for (Map.Entry<String, String[]> text : state.configTexts.entrySet()) {
                xml.append("<text id=\"").append(text.getKey()).append("\"><![CDATA[").append(text.getValue()[i]).append("]]></text>");
            }
            xml.append("</configuration>");
        }
        return xml.append("</confs>").toString();
    }

    private static Object uiInfo(GatewayState state, GatewayState.Trade trade) {
        Map<String, Object> types = Json.obj();
        for (String type : new String[]{"CreditCard", "CreditInstallment", "FlexibleInstallment", "UnionPay", "ATM", "CVS", "Barcode", "GooglePay", "SamsungPay", "OPay"}) {
            types.put(type, trade.paymentTypes.contains(type) ? 1 : 0);
        }
        List<Object> cards = new ArrayList<>();
        if (trade.memberId != null) {
            for (GatewayState.SavedCard card : state.cards(trade.merchantId, trade.memberId)) {
                cards.add(Json.obj("PayToken", state.cardToken(trade, card), "Card6No", card.cardNo.substring(0, 6),
                        "Card4No", card.cardNo.substring(card.cardNo.length() - 4), "Code", card.bankCode, "BankName", card.bankName,
                        "IsValid", GatewayState.isValid(card) ? 1 : 0, "CardType", card.cardType));
            }
        }
        Map<String, Object> info = Json.obj("RtnCode", 1, "RtnMsg", "Success", "PaymentUIType", trade.uiType,
                "TotalAmount", trade.totalAmount, "PaymentTypeList", types, "MerchantCardType", state.merchantCardType,
                "RememberCard", trade.rememberCard, "Redeem", trade.redeem, "CardList", cards,
                "CardPeriodInfo", Json.obj("PeriodType", trade.periodType, "Frequency", trade.frequency, "ExecTimes", trade.execTimes),
                "CreditInstallmentInfoList", installments(trade.creditInstallment),
                "FlexibleInstallmentInfoList", installments(trade.flexibleInstallment));
        if (trade.paymentTypes.contains("ATM")) {
            info.put("ATMInfo", Json.obj("PayToken", state.payToken(trade, "ATM"), "BankList", banks(GatewayState.ATM_BANKS)));
        }
        if (trade.paymentTypes.contains("CVS")) {
            info.put("CVSInfo", Json.obj("PayToken", state.payToken(trade, "CVS"), "ExpireDate", trade.expireDate,
                    "StoreExpireDate", trade.storeExpireDate));
        }
        if (trade.paymentTypes.contains("Barcode")) {
            info.put("BarcodeInfo", Json.obj("PayToken", state.payToken(trade, "Barcode"), "ExpireDate", trade.expireDate));
        }
        if (trade.paymentTypes.contains("UnionPay")) {
            info.put("UnionPayInfo", Json.obj("PayToken", state.payToken(trade, "UnionPay")));
        }
        return info;
    }

    private static List<Object> installments(int[] numbers) {
        List<Object> list = new ArrayList<>();
        for (int number : numbers) {
            list.add(Json.obj("Number", number, "BankList", banks(GatewayState.INSTALLMENT_BANKS.get(number))));
        }
        return list;
    }

    private static List<Object> banks(String[] codes) {
        List<Object> list = new ArrayList<>();
        for (String code : codes) {
            String[] bank = GatewayState.bank(code);
            list.add(Json.obj("Code", bank[0], "Name", bank[1], "EnName", bank[2]));
        }
        return list;
    }
}
