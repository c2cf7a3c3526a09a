package app.payment.ui2;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Titled list of pairs. items is null until assigned, and its elements must stay Serializable.
 */
public class ItemList implements Serializable {
    public String title;
    public ArrayList<NameValuePair> items;
}
