/*
 * Plain holder pairing the activity with its CreditCardState; nothing here reads or changes either
 * field after construction.
 */
package creditcard.presenter;

import carddata.CreditCardState;
import tw.com.lanrifen.paymentgatewaykit.core.card.CreditCardActivity;

/**
 * Holds CreditCardActivity and its state for the pages it shows.
 */
public class CreditCardController {
    public CreditCardActivity activity;
    public CreditCardState state;

    public CreditCardController(CreditCardActivity activity, CreditCardState state) {
        this.activity = activity;
        this.state = state;
    }
}
