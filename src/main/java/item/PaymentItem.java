/*
 * Plain mutable holder with public fields and no logic. type decides whether text or drawableId is
 * the row's content.
 */
package item;

import android.view.View;

import tw.com.lanrifen.paymentgatewaykit.core.ui.PaymentItemType;

/**
 * One entry of the payment list: a text (paymentDescription) or a logo (paymentIcon). listener is
 * null for an entry without a click.
 */
public class PaymentItem {
    public PaymentItemType type;
    public String text;
    public int drawableId;
    public View.OnClickListener listener;
}
