/*
 * State of the payment list screen: bound text for the order line and flags for wallet
 * availability.
 */
package model;

import androidx.databinding.ObservableField;

/**
 * View model of the payment list: the order's description and formatted amount, and which
 * wallets answered available.
 */
public class PaymentListModel {
    public final ObservableField<String> label = new ObservableField<>();
    public final ObservableField<String> formattedValue = new ObservableField<>();
    /**
     * Both flags default to false, so a wallet counts as unavailable until its check sets the
     * flag.
     */
    public boolean googlePayAvailable;
    public boolean samsungPayAvailable;
}
