// Part of the gateway stand-in (test code): card payments. Test cards: any Luhn-valid number; the
// BIN (first six digits) gives the bank (GatewayState.BINS, any other BIN is a foreign card) and
// the seventh digit the issuer's answer: 8 refuses, 9 asks for 3-D Secure, any other approves.
package gateway;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Card payments take two steps against the in-memory map filled in register. First,
 * GetPayTokenByCard (a new card that passes the Luhn check) or PayBySavedCard checks the card with
 * refusal and stores a Payment under a pay token. Then GetCardPaymentResult reads that Payment to
 * refuse it, send back 3-D Secure addresses, or mark the trade Paid. Only the first of these calls
 * on an Unpaid trade can also save the card for the member. When 3-D Secure is asked for, a POST
 * to the ThreeDSecure page sets verified, so the next result call goes through. GetCardKind only
 * looks up the bank of a BIN.
 */
public class CardRoutes {

    /** A card payment waiting for its result, by pay token. */
    static class Payment {
        GatewayState.Trade trade;
        String cardNo;
        String expireMM;
        String expireYY;
        boolean remember;
        boolean verified;
    }

    public static void register(final GatewayServer server) {
        final GatewayState state = server.state;
        final Map<String, Payment> payments = new ConcurrentHashMap<>();

        // BIN lookup: a bare reply, Data is BINCodeInfo.
        server.route("Sdk/GetCardKind", true, false, request -> {
            String bank = GatewayState.bankOfBin(Json.need(request, "CardBIN"));
            if (bank == null) {
                return Json.obj("RtnCode", 10300010, "RtnMsg", "No bank for this BIN", "Data", null);
            }
            return Json.obj("RtnCode", 1, "RtnMsg", "Success", "Data", Json.toJson(Json.obj("BankCode", bank)));
        });

        server.post("Sdk/GetPayTokenByCard", request -> {
            GatewayState.Trade trade = state.trades.get(Json.need(request, "Token"));
            if (trade == null || !trade.status.equals("Unpaid")) {
                return Json.obj("RtnCode", 10200050, "RtnMsg", "Token not found");
            }
            JsonObject card = request.getAsJsonObject("CardInfo");
            Payment payment = new Payment();
            payment.trade = trade;
            payment.cardNo = Json.need(card, "CardNo");
            payment.expireMM = Json.need(card, "CardValidMM");
            payment.expireYY = Json.need(card, "CardValidYY");
            payment.remember = Json.num(card, "IsRememberCard", 0) == 1;
            if (!luhn(payment.cardNo)) {
                return Json.obj("RtnCode", 10300001, "RtnMsg", "Card number error");
            }
            String refusal = refusal(state, payment, request, Json.str(card, "CardCVV2"));
            if (refusal != null) {
                return Json.obj("RtnCode", 10300002, "RtnMsg", refusal);
            }
            String payToken = "PT" + GatewayState.random(16);
            payments.put(payToken, payment);
            return Json.obj("RtnCode", 1, "RtnMsg", "Success", "PayToken", payToken);
        });

        // A saved card, by its PayToken from the UI info's CardList, pays the trade it was issued for.
        server.post("Sdk/PayBySavedCard", request -> {
            String payToken = Json.need(request, "PayToken");
            GatewayState.PayToken issued = state.payTokens.get(payToken);
            if (issued == null || issued.card == null || !issued.trade.status.equals("Unpaid")) {
                return Json.obj("RtnCode", 10200050, "RtnMsg", "PayToken not found");
            }
            Payment payment = new Payment();
            payment.trade = issued.trade;
            payment.cardNo = issued.card.cardNo;
            payment.expireMM = issued.card.expireMM;
            payment.expireYY = issued.card.expireYY;
            String refusal = refusal(state, payment, request, Json.str(request, "CardCVV2"));
            if (refusal != null) {
                return Json.obj("RtnCode", 10300002, "RtnMsg", refusal);
            }
            payments.put(payToken, payment);
            return Json.obj("RtnCode", 1, "RtnMsg", "Success");
        });

        server.post("Sdk/GetCardPaymentResult", request -> {
            String payToken = Json.need(request, "PayToken");
            Payment payment = payments.get(payToken);
            if (payment == null) {
                return Json.obj("RtnCode", 10200050, "RtnMsg", "PayToken not found");
            }
            GatewayState.Trade trade = payment.trade;
            char answer = payment.cardNo.charAt(6);
            if (answer == '8') {
                return Json.obj("RtnCode", 10300020, "RtnMsg", "The issuer refused the card", "OrderInfo", orderInfo(trade, "0"));
            } else if (answer == '9' && !payment.verified) {
                return Json.obj("RtnCode", 1, "RtnMsg", "3-D Secure required", "ThreeDInfo", Json.obj(
                        "ThreeDURL", server.url() + "Sdk/ThreeDSecure?PayToken=" + payToken,
                        "ReturnURL", server.url() + "Sdk/ThreeDSecureReturn", "PayToken", payToken));
            }
            if (trade.status.equals("Unpaid")) {
                trade.status = "Paid";
                if (payment.remember && trade.memberId != null && trade.rememberCard == 1) {
                    state.addSavedCard(trade.merchantId, trade.memberId, payment.cardNo, payment.expireMM, payment.expireYY);
                }
            }
            return Json.obj("RtnCode", 1, "RtnMsg", "Success", "OrderInfo", orderInfo(trade, "1"));
        });

        // The 3-D Secure page: GET shows the code form, its POST verifies and goes to ReturnURL.
        server.http.createContext("/Sdk/ThreeDSecure", exchange -> {
            String query = exchange.getRequestMethod().equals("POST")
                    ? new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)
                    : exchange.getRequestURI().getQuery();
            String payToken = query == null ? "" : query.replaceAll(".*PayToken=([A-Z0-9]*).*", "$1");
            Payment payment = payments.get(payToken);
            byte[] page;
            if (payment == null) {
                page = "<html><body>Unknown payment</body></html>".getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(404, page.length);
            } else if (exchange.getRequestMethod().equals("POST")) {
                payment.verified = true;
                page = new byte[0];
                exchange.getResponseHeaders().set("Location", server.url() + "Sdk/ThreeDSecureReturn?PayToken=" + payToken);
                exchange.sendResponseHeaders(302, -1);
            } else {
                page = ("<html><body><form method=\"post\"><input type=\"hidden\" name=\"PayToken\" value=\"" + payToken
                        + "\"><input name=\"OTP\"><button type=\"submit\">OK</button></form></body></html>").getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
                exchange.sendResponseHeaders(200, page.length);
            }
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        server.http.createContext("/Sdk/ThreeDSecureReturn", exchange -> {
            byte[] page = "<html><body>OK</body></html>".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
    }

    /**
     * Why the card cannot pay this trade (expiry, CVC, brand for the payment type, foreign card,
     * bank of the installment), or null.
     */
    static String refusal(GatewayState state, Payment payment, JsonObject request, String cvc) {
        int paymentType = Json.num(request, "PaymentType", 0);
        boolean installment = paymentType == 1 || paymentType == 12;
        if (!GatewayState.isValidExpiry(payment.expireMM, payment.expireYY)) {
            return "Card expired";
        }
        String brand = GatewayState.brand(payment.cardNo);
        if (cvc == null || !cvc.matches(brand.equals("amex") ? "[0-9]{4}" : "[0-9]{3}")) {
            return "CVV2 error";
        }
        Integer accepted = state.merchantCardType.get(brand.equals("amex") ? "AMEX" : brand.equals("unionpay") ? "UnionPay" : "VMJ");
        if (brand.isEmpty() || accepted == null || (accepted & (installment ? 2 : 1)) == 0) {
            return "Card brand not accepted for this payment type";
        }
        String bank = GatewayState.bankOfBin(payment.cardNo);
        // Foreign cards pay only one-time (0) and periodic (9) payments, when the merchant allows them.
        if (bank == null && (state.merchantCardType.get("ForeignCard") != 1 || (paymentType != 0 && paymentType != 9))) {
            return "Foreign cards not accepted";
        }
        if (installment) {
            int number = Json.num(request, "InstallmentNumber", 0);
            int[] numbers = paymentType == 1 ? payment.trade.creditInstallment : payment.trade.flexibleInstallment;
            if (Arrays.stream(numbers).noneMatch(n -> n == number)
                    || !Arrays.asList(GatewayState.INSTALLMENT_BANKS.get(number)).contains(bank)) {
                return "The bank does not offer this installment";
            }
        }
        return null;
    }

    static boolean luhn(String cardNo) {
        if (!cardNo.matches("[0-9]{12,19}")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < cardNo.length(); i++) {
            int digit = cardNo.charAt(cardNo.length() - 1 - i) - '0';
            sum += i % 2 == 1 ? (digit * 2 > 9 ? digit * 2 - 9 : digit * 2) : digit;
        }
        return sum % 10 == 0;
    }

    static Object orderInfo(GatewayState.Trade trade, String status) {
        return Json.obj("MerchantTradeNo", trade.merchantTradeNo, "TradeNo", trade.tradeNo, "TradeAmt", trade.totalAmount,
                "TradeDate", trade.tradeDate, "TradeStatus", status);
    }
}
