// Part of the gateway stand-in (test code): the member's saved cards. A card is added through the
// member's trade token (a token from GetTokenByUser) and edited through the PayToken that the list,
// the UI info's CardList (TokenRoutes), gives it for that trade. Only VISA cards are kept.
package gateway;

import com.google.gson.JsonObject;

/**
 * Registers two POST routes that answer rule failures with RtnCode maps: AddCard checks the trade
 * token, Luhn digit, VISA brand, expiry and a three-digit CVV2 before storing the card, while
 * EditCard checks expiry and CVV2 but writes back only the new expiry of the card behind an issued
 * PayToken.
 */
public class SavedCardRoutes {

    public static void register(GatewayServer server) {
        final GatewayState state = server.state;

        server.post("Sdk/AddCard", request -> {
            GatewayState.Trade trade = state.trades.get(Json.need(request, "Token"));
            if (trade == null || trade.memberId == null) {
                return Json.obj("RtnCode", 10200050, "RtnMsg", "Token not found");
            }
            JsonObject card = request.getAsJsonObject("CardInfo");
            String cardNo = Json.need(card, "CardNo");
            if (!CardRoutes.luhn(cardNo)) {
                return Json.obj("RtnCode", 10300001, "RtnMsg", "Card number error");
            }
            if (!GatewayState.brand(cardNo).equals("visa")) {
                return Json.obj("RtnCode", 10300003, "RtnMsg", "Only VISA cards can be saved");
            }
            String refusal = refusal(card);
            if (refusal != null) {
                return Json.obj("RtnCode", 10300002, "RtnMsg", refusal);
            }
            GatewayState.SavedCard saved = state.addSavedCard(trade.merchantId, trade.memberId, cardNo,
                    Json.str(card, "CardValidMM"), Json.str(card, "CardValidYY"));
            return Json.obj("RtnCode", 1, "RtnMsg", "Success", "PayToken", state.cardToken(trade, saved));
        });

        server.post("Sdk/EditCard", request -> {
            JsonObject card = request.getAsJsonObject("CardInfo");
            String payToken = Json.need(card, "PayToken");
            GatewayState.PayToken issued = state.payTokens.get(payToken);
            if (issued == null || issued.card == null) {
                return Json.obj("RtnCode", 10200050, "RtnMsg", "PayToken not found");
            }
            String refusal = refusal(card);
            if (refusal != null) {
                return Json.obj("RtnCode", 10300002, "RtnMsg", refusal);
            }
            issued.card.expireMM = Json.str(card, "CardValidMM");
            issued.card.expireYY = Json.str(card, "CardValidYY");
            return Json.obj("RtnCode", 1, "RtnMsg", "Success", "PayToken", payToken);
        });
    }

    /** Why the card's expiry (MM, YY, not passed) or VISA CVC (3 digits) is refused, or null. */
    static String refusal(JsonObject card) {
        if (!GatewayState.isValidExpiry(Json.str(card, "CardValidMM"), Json.str(card, "CardValidYY"))) {
            return "Card expired";
        }
        String cvc = Json.str(card, "CardCVV2");
        if (cvc == null || !cvc.matches("[0-9]{3}")) {
            return "CVV2 error";
        }
        return null;
    }
}
