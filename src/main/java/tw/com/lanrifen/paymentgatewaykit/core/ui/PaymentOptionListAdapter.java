/*
 * Adapts a list of PaymentItem to ListView rows. It inflates pg_sdk_item_payment_option only when
 * no recycled row is offered. Each row shows either its text or its drawable, never both.
 */
package tw.com.lanrifen.paymentgatewaykit.core.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import app.payment.options.PaymentPresenter;
import item.PaymentItem;
import tw.com.lanrifen.paymentgatewaykit.R;

/**
 * Rows of the payment list: a text or a logo each; a click runs the entry's listener.
 */
public class PaymentOptionListAdapter extends BaseAdapter {

    public final Context context;
    /**
     * The caller's list is kept by reference and read by index on each call, so changes to it
     * appear once the list is notified.
     */
    public final ArrayList<PaymentItem> items;

    public PaymentOptionListAdapter(Context context, ArrayList<PaymentItem> items, PaymentPresenter presenter) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain list positions, so they are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.pg_sdk_item_payment_option, parent, false);
        PaymentItem item = items.get(position);
        TextView text = row.findViewById(R.id.paymentOptionText);
        ImageView icon = row.findViewById(R.id.paymentOptionIcon);
        // Only paymentIcon counts as a logo; any other type, null included, shows text.
        boolean isIcon = item.type == PaymentItemType.paymentIcon;
        // Both visibilities are set on every call, because a recycled row may still show the
        // previous item's view.
        text.setVisibility(isIcon ? View.GONE : View.VISIBLE);
        icon.setVisibility(isIcon ? View.VISIBLE : View.GONE);
        if (isIcon) {
            icon.setImageResource(item.drawableId);
        } else {
            text.setText(item.text);
        }
        // The listener is reset for each row so a recycled row never keeps another item's
        // listener. setClickable runs after it because setOnClickListener marks the view clickable
        // even for null.
        row.setOnClickListener(item.listener);
        row.setClickable(item.listener != null);
        return row;
    }
}
