// Part of the gateway stand-in (test code): what the stand-in gateway knows, in memory.
package gateway;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class GatewayState {
    /** Banks the stand-in knows: code, name, English name. */
    public static final String[][] BANKS = {
            {"822", "中國信託", "CTBC Bank"}, {"807", "永豐銀行", "Bank SinoPac"}, {"012", "台北富邦", "Taipei Fubon Bank"},
            {"808", "玉山銀行", "E.SUN Bank"}, {"013", "國泰世華", "Cathay United Bank"}};
    /** Card BIN (first six digits) -> issuing bank code; any other BIN is a foreign card. */
    public static final Map<String, String> BINS = Map.of("431195", "822", "552199", "807", "356778", "012", "400361", "808", "493817", "013");
    /** Installment number -> the banks that offer it (installment and flexible installment). */
    public static final Map<Integer, String[]> INSTALLMENT_BANKS = Map.of(
            3, new String[]{"822", "807", "012"}, 6, new String[]{"807", "808"}, 12, new String[]{"822", "013"}, 24, new String[]{"822"});
    public static final String[] ATM_BANKS = {"013", "808", "822"};
    public static final String ALL_TYPES = "CreditCard,CreditInstallment,FlexibleInstallment,UnionPay,ATM,CVS,Barcode,GooglePay,SamsungPay";

    public final Map<String, Trade> trades = new ConcurrentHashMap<>();
    public final Map<String, PayToken> payTokens = new ConcurrentHashMap<>();
    /** "merchantId/memberId" -> the member's saved cards. */
    public final Map<String, List<SavedCard>> members = new ConcurrentHashMap<>();
    /** CVS or barcode pay token -> the CVSInfo / BarcodeInfo issued for it (CvsRoutes). */
    public final Map<String, Map<String, Object>> cvsIssued = new ConcurrentHashMap<>();
    /** API key -> device id of the key exchange that issued it. */
    public final Map<String, String> apiKeys = new ConcurrentHashMap<>();
    /** Card brands the merchant accepts: 1 one-time, 2 installments, 3 both; ForeignCard 1 allows foreign cards. */
    public final Map<String, Integer> merchantCardType = new ConcurrentHashMap<>(Map.of("VMJ", 3, "AMEX", 1, "UnionPay", 1, "ForeignCard", 1));
    /** Texts of the configuration XML: id -> {zh-TW, en}. */
    public final Map<String, String[]> configTexts = new LinkedHashMap<>();

    public GatewayState() {
        configTexts.put("TextCvsCodePaymentConfirmNote", new String[]{
                "取號後請於 %s 內至超商完成繳費，逾期代碼失效。", "Pay at a convenience store within %s after the code is issued."});
        configTexts.put("TextCvsCodePaymentResultNote", new String[]{
                "請於 %s 內持繳費代碼至超商繳費。", "Show this code at a convenience store and pay within %s."});
        configTexts.put("TextCvsBarcodePaymentConfirmNote", new String[]{
                "條碼繳費期限為 %d 天，請於期限內至超商完成繳費。", "The barcodes can be paid at a convenience store for %d days."});
        configTexts.put("TextCvsBarcodePaymentResultNote", new String[]{
                "請於 %d 天內持條碼至超商繳費。", "Show these barcodes at a convenience store and pay within %d days."});
    }

    public static class Trade {
        public String token;
        public String merchantId;
        public String memberId;
        public String merchantTradeNo;
        public String tradeNo;
        public String tradeDate;
        public int totalAmount;
        public String tradeDesc;
        public int uiType;
        public Set<String> paymentTypes;
        public int[] creditInstallment;
        public int[] flexibleInstallment;
        public String redeem;
        public int rememberCard;
        public String periodType;
        public int frequency;
        public int execTimes;
        /** Days an ATM account or barcode stays payable. */
        public int expireDate;
        /** Minutes a CVS code stays payable. */
        public int storeExpireDate;
        /** 1: the CVS code reply also carries a payment page address ("CVSPaymentPage"). */
        public int cvsPaymentPage;
        public String status = "Unpaid";
        /** Payment kind -> the pay token issued for it. */
        public final Map<String, String> payTokens = new ConcurrentHashMap<>();
    }

    public static class PayToken {
        public String token;
        public String kind;
        public Trade trade;
        /** The saved card that this token pays the trade with (the UI info's CardList), or null. */
        public SavedCard card;
    }

    public static class SavedCard {
        /** The card's own id; the SDK sees only the tokens that cardToken issues for a trade. */
        public String payToken;
        public String cardNo;
        public String expireMM;
        public String expireYY;
        public String bankCode;
        public String bankName;
        public String cardType;
    }

    /**
     * Creates the trade of a get-token request from the merchant's trade JSON: MerchantTradeNo and
     * TotalAmount, MerchantMemberID by user, and the optional fields read below with their defaults;
     * a bad one is refused with HTTP 400 and TransCode 10100001.
     */
    public synchronized Trade createTrade(String merchantId, String data, boolean byUser) {
        JsonObject json;
        try {
            json = Json.parse(data);
        } catch (RuntimeException e) {
            throw new GatewayServer.Refusal(400, 10100001, "Parameter error: Data");
        }
        Trade trade = new Trade();
        trade.merchantId = merchantId;
        trade.merchantTradeNo = Json.need(json, "MerchantTradeNo");
        trade.totalAmount = Json.num(json, "TotalAmount", 0);
        if (trade.totalAmount <= 0) {
            throw new GatewayServer.Refusal(400, 10100001, "Parameter error: TotalAmount");
        }
        for (Trade other : trades.values()) {
            if (other.merchantId.equals(merchantId) && other.merchantTradeNo.equals(trade.merchantTradeNo)) {
                throw new GatewayServer.Refusal(400, 10100001, "Parameter error: MerchantTradeNo is used");
            }
        }
        trade.memberId = byUser ? Json.need(json, "MerchantMemberID") : null;
        trade.tradeDesc = Json.str(json, "TradeDesc");
        trade.uiType = Json.num(json, "PaymentUIType", 2);
        trade.paymentTypes = new LinkedHashSet<>(Arrays.asList(orDefault(Json.str(json, "ChoosePaymentList"), ALL_TYPES).split(",")));
        trade.creditInstallment = numbers(orDefault(Json.str(json, "CreditInstallment"), "3,6,12"));
        trade.flexibleInstallment = numbers(orDefault(Json.str(json, "FlexibleInstallment"), "6,12"));
        trade.redeem = orDefault(Json.str(json, "Redeem"), "0");
        trade.rememberCard = Json.num(json, "RememberCard", 1);
        trade.periodType = orDefault(Json.str(json, "PeriodType"), "M");
        trade.frequency = Json.num(json, "Frequency", 1);
        trade.execTimes = Json.num(json, "ExecTimes", 12);
        trade.expireDate = Json.num(json, "ExpireDate", 3);
        trade.storeExpireDate = Json.num(json, "StoreExpireDate", 10080);
        trade.cvsPaymentPage = Json.num(json, "CVSPaymentPage", 0);
        trade.token = "TK" + random(16);
        trade.tradeNo = new SimpleDateFormat("yyMMddHHmmss").format(new Date()) + random(8);
        trade.tradeDate = now(0);
        trades.put(trade.token, trade);
        return trade;
    }

    /**
     * The pay token of a trade for one payment kind (ATM, CVS, Barcode, UnionPay, ...), issued once.
     */
    public synchronized String payToken(Trade trade, String kind) {
        String token = trade.payTokens.get(kind);
        if (token == null) {
            PayToken payToken = new PayToken();
            payToken.token = token = kind.toUpperCase().charAt(0) + "PT" + random(14);
            payToken.kind = kind;
            payToken.trade = trade;
            payTokens.put(token, payToken);
            trade.payTokens.put(kind, token);
        }
        return token;
    }

    /**
     * The pay token of a saved card for one trade, issued once: it pays that trade with that card.
     */
    public synchronized String cardToken(Trade trade, SavedCard card) {
        String token = payToken(trade, "Card" + card.payToken);
        payTokens.get(token).card = card;
        return token;
    }

    public List<SavedCard> cards(String merchantId, String memberId) {
        return members.computeIfAbsent(merchantId + "/" + memberId, k -> new ArrayList<>());
    }

    /**
     * Saves a card for a member; its bank comes from the BIN table, its brand from the number.
     */
    public synchronized SavedCard addSavedCard(String merchantId, String memberId, String cardNo, String expireMM, String expireYY) {
        SavedCard card = new SavedCard();
        card.payToken = "CPT" + random(14);
        card.cardNo = cardNo;
        card.expireMM = expireMM;
        card.expireYY = expireYY;
        card.bankCode = bankOfBin(cardNo);
        card.bankName = card.bankCode == null ? "Foreign bank" : bank(card.bankCode)[1];
        card.cardType = brand(cardNo);
        cards(merchantId, memberId).add(card);
        return card;
    }

    /** Issuing bank code of a card number, null for a foreign card. */
    public static String bankOfBin(String cardNo) {
        return cardNo.length() < 6 ? null : BINS.get(cardNo.substring(0, 6));
    }

    /** {code, name, English name} of a known bank. */
    public static String[] bank(String code) {
        for (String[] bank : BANKS) {
            if (bank[0].equals(code)) {
                return bank;
            }
        }
        throw new IllegalArgumentException("unknown bank " + code);
    }

    /** visa, master, jcb, amex, unionpay or "" by the number's prefix. */
    public static String brand(String cardNo) {
        if (cardNo.startsWith("4")) {
            return "visa";
        } else if (cardNo.matches("(5[1-5]|222[1-9]|22[3-9]|2[3-6]|27[01]|2720).*")) {
            return "master";
        } else if (cardNo.matches("35(2[89]|[3-8]).*")) {
            return "jcb";
        } else if (cardNo.matches("3[47].*")) {
            return "amex";
        } else if (cardNo.startsWith("62")) {
            return "unionpay";
        }
        return "";
    }

    /** True while the card's MM/YY expiry month has not passed. */
    public static boolean isValid(SavedCard card) {
        return isValidExpiry(card.expireMM, card.expireYY);
    }

    /** True for an expiry given as MM and YY whose month has not passed. */
    public static boolean isValidExpiry(String mm, String yy) {
        if (mm == null || yy == null || !mm.matches("0[1-9]|1[0-2]") || !yy.matches("[0-9]{2}")) {
            return false;
        }
        Calendar now = Calendar.getInstance();
        return (2000 + Integer.parseInt(yy)) * 12 + Integer.parseInt(mm) >= now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH) + 1;
    }

    /** Now plus the given minutes, as yyyy/MM/dd HH:mm:ss. */
    public static String now(int plusMinutes) {
        return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date(System.currentTimeMillis() + plusMinutes * 60000L));
    }

    public static String random(int length) {
        StringBuilder text = new StringBuilder();
        while (text.length() < length) {
            text.append(UUID.randomUUID().toString().replace("-", ""));
        }
        return text.substring(0, length).toUpperCase();
    }

    private static int[] numbers(String list) {
        return Arrays.stream(list.split(",")).map(String::trim).filter(s -> !s.isEmpty()).mapToInt(n -> {
            int number = Integer.parseInt(n);
            if (!INSTALLMENT_BANKS.containsKey(number)) {
                throw new GatewayServer.Refusal(400, 10100001, "Parameter error: installment " + n);
            }
            return number;
        }).toArray();
    }

    private static String orDefault(String value, String defaultValue) {
        return value == null || value.isEmpty() ? defaultValue : value;
    }
}
