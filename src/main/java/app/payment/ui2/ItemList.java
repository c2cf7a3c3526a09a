package app.payment.ui2;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Pay token with a list of pairs. items is null until assigned, and its elements must stay
 * Serializable.
 */
public class ItemList implements Serializable {
    public String payToken;
    public ArrayList<NameValuePair> items;
}
