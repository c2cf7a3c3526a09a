/*
 * Edit-card callback that reuses AddCardTask's handling unchanged, including closing with
 * RESULT_OK on RtnCode 1.
 */
package cardtask;

import tw.com.lanrifen.paymentgatewaykit.core.card_add.CreditCardAddActivity;

/**
 * The gateway's answer to editing a card, handled as AddCardTask handles adding one.
 */
public class EditCardTask extends AddCardTask {

    public EditCardTask(CreditCardAddActivity activity) {
        super(activity);
    }
}
