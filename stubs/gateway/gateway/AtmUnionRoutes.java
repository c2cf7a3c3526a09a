// Part of the gateway stand-in (test code): ATM virtual accounts (Sdk/CreateATMPayment) and
// UnionPay payments (Sdk/CreateUnionPayPayment), both with the pay token issued for the trade.
package gateway;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadLocalRandom;

import com.google.gson.JsonObject;

public class AtmUnionRoutes {

    public static void register(GatewayServer server) {
        GatewayState state = server.state;
        // "trade token/bank code" -> the ATMInfo issued: one account per trade and bank.
        Map<String, Map<String, Object>> accounts = new ConcurrentHashMap<>();
        server.post("Sdk/CreateATMPayment", req -> {
            GatewayState.PayToken payToken = payToken(state, req, "ATM");
            String bankCode = String.valueOf(Json.str(req, "BankCode"));
            if (payToken == null) {
                return Json.obj("RtnCode", 10200050, "RtnMsg", "PayToken not found");
            } else if (!Arrays.asList(GatewayState.ATM_BANKS).contains(bankCode)) {
                return Json.obj("RtnCode", 10200051, "RtnMsg", "Bank not offered: " + bankCode);
            }
            GatewayState.Trade trade = payToken.trade;
            Map<String, Object> info = accounts.computeIfAbsent(trade.token + "/" + bankCode, k -> Json.obj(
                    "BankCode", bankCode,
                    "VirtualAccount", String.valueOf(ThreadLocalRandom.current().nextLong(10000000000000L, 100000000000000L)),
                    "ExpireDate", new SimpleDateFormat("yyyy/MM/dd").format(new Date(System.currentTimeMillis() + trade.expireDate * 86400000L))));
            return Json.obj("RtnCode", 1, "RtnMsg", "Success", "OrderInfo", order(trade), "ATMInfo", info);
        });
        // The UnionPay pay token pays the trade's whole amount at once.
        server.post("Sdk/CreateUnionPayPayment", req -> {
            GatewayState.PayToken payToken = payToken(state, req, "UnionPay");
            if (payToken == null) {
                return Json.obj("RtnCode", 10200050, "RtnMsg", "PayToken not found");
            }
            payToken.trade.status = "Paid";
            return Json.obj("RtnCode", 1, "RtnMsg", "Success", "OrderInfo", order(payToken.trade));
        });
    }

    /** The request's pay token when it was issued for this kind of payment, else null. */
    static GatewayState.PayToken payToken(GatewayState state, JsonObject req, String kind) {
        GatewayState.PayToken payToken = state.payTokens.get(String.valueOf(Json.str(req, "PayToken")));
        return payToken != null && payToken.kind.equals(kind) ? payToken : null;
    }

    static Map<String, Object> order(GatewayState.Trade trade) {
        return Json.obj("MerchantTradeNo", trade.merchantTradeNo, "TradeNo", trade.tradeNo,
                "TradeAmt", trade.totalAmount, "TradeDate", trade.tradeDate, "TradeStatus", trade.status);
    }
}
