/*
 * Handles a saved card's payment answer. RtnCode 1 chains the card-info query with the held token.
 * Any other code is parsed again by the parent as a payment answer, so RtnMsg reaches the failure
 * page.
 */
package creditcard.presenter;

import tw.com.lanrifen.paymentgatewaykit.core.api.gateway.res.model.ResGetPayToken;
import util.JsonParser;

/**
 * Answer to paying with a saved card (RtnCode, RtnMsg). As with a new card's pay token, RtnCode 1
 * goes on to the card-info query, here with the saved card's PayToken; a refusal shows the
 * failure page.
 */
public class CardPaymentCallback extends QueryCardInfoCallback {
    public final String payToken;

    public CardPaymentCallback(CreditCardPresenter presenter, String payToken) {
        super(presenter);
        this.payToken = payToken;
    }

    @Override
    public void onSuccess(String result) {
        if (JsonParser.fromJson(result, ResGetPayToken.class).RtnCode == 1) {
            CreditCardPresenter.queryCardInfo(presenter, payToken);
        } else {
            super.onSuccess(result);
        }
    }
}
