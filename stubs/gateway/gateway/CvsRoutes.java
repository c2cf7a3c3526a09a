// Part of the gateway stand-in (test code): CVS code and CVS barcode payments
// (Sdk/CreatePaymentByPayToken) and the CVS payment page (GET Cvs/PaymentPage?PaymentNo=...).
package gateway;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public class CvsRoutes {

    public static void register(GatewayServer server) {
        GatewayState state = server.state;
        server.post("Sdk/CreatePaymentByPayToken", req -> {
            GatewayState.PayToken payToken = state.payTokens.get(String.valueOf(Json.str(req, "PayToken")));
            if (payToken == null || !(payToken.kind.equals("CVS") || payToken.kind.equals("Barcode"))) {
                return Json.obj("RtnCode", 10200050, "RtnMsg", "PayToken not found");
            }
            GatewayState.Trade trade = payToken.trade;
            // A pay token gets its code or barcodes once; asking again returns the same ones.
            Map<String, Object> info = state.cvsIssued.computeIfAbsent(payToken.token, k -> issue(server, trade, payToken.kind));
            Map<String, Object> order = Json.obj("MerchantTradeNo", trade.merchantTradeNo, "TradeNo", trade.tradeNo,
                    "TradeAmt", trade.totalAmount, "TradeDate", trade.tradeDate, "TradeStatus", trade.status);
            return Json.obj("RtnCode", 1, "RtnMsg", "Success", "OrderInfo", order,
                    payToken.kind.equals("CVS") ? "CVSInfo" : "BarcodeInfo", info);
        });
        // The payment page shows an issued code with its amount and expiry; an unknown number is 404.
        server.http.createContext("/Cvs/PaymentPage", exchange -> {
            String query = String.valueOf(exchange.getRequestURI().getQuery());
            String paymentNo = query.startsWith("PaymentNo=") ? query.substring(10) : "";
            String html = null;
            for (Map.Entry<String, Map<String, Object>> issued : state.cvsIssued.entrySet()) {
                if (paymentNo.equals(issued.getValue().get("PaymentNo"))) {
                    GatewayState.Trade trade = state.payTokens.get(issued.getKey()).trade;
                    html = "<html><body><h1>" + paymentNo + "</h1><p>NT$ " + trade.totalAmount + "</p><p>"
                            + issued.getValue().get("ExpireDate") + "</p></body></html>";
                }
            }
            byte[] bytes = (html == null ? "Not found" : html).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            exchange.sendResponseHeaders(html == null ? 404 : 200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
    }

    /**
     * A CVS code payable for the trade's StoreExpireDate minutes, or three barcodes payable for its
     * ExpireDate days: the first holds the due date (yyMMdd), the second the trade number, the third
     * the month and day of the due date and the amount in nine digits.
     */
    static Map<String, Object> issue(GatewayServer server, GatewayState.Trade trade, String kind) {
        if (kind.equals("CVS")) {
            String paymentNo = "CVS" + GatewayState.random(11);
            return Json.obj("PaymentNo", paymentNo, "ExpireDate", GatewayState.now(trade.storeExpireDate),
                    "PaymentURL", trade.cvsPaymentPage == 1 ? server.url() + "Cvs/PaymentPage?PaymentNo=" + paymentNo : null);
        }
        Date due = new Date(System.currentTimeMillis() + trade.expireDate * 86400000L);
        return Json.obj("ExpireDate", new SimpleDateFormat("yyyy/MM/dd").format(due),
                "Barcode1", new SimpleDateFormat("yyMMdd").format(due) + "6AE",
                "Barcode2", trade.tradeNo.substring(0, 16),
                "Barcode3", new SimpleDateFormat("MMdd").format(due) + "00" + String.format("%09d", trade.totalAmount));
    }
}
