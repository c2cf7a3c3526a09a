package tmpdebug;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import tw.com.lanrifen.paymentgatewaykit.core.card_add.CreditCardAddActivity;
import tw.com.lanrifen.paymentgatewaykit.manager.LanguageCode;

@RunWith(RobolectricTestRunner.class)
public class DebugTest {
    @Test
    public void t() {
        Intent intent = new Intent();
        intent.putExtra("DATA_TOKEN", "x");
        intent.putExtra("DATA_LANGUAGECODE", LanguageCode.zh_TW);
        intent.putExtra("DATA_USERRESULTPAGE", true);
        CreditCardAddActivity form = Robolectric.buildActivity(CreditCardAddActivity.class, intent).setup().get();
        System.out.println("filters " + java.util.Arrays.toString(form.cardNumberField.getFilters()) + " kl " + form.cardNumberField.getKeyListener());
        form.cardNumberField.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int a, int b, int c) {}
            public void onTextChanged(CharSequence s, int a, int b, int c) {}
            public void afterTextChanged(Editable s) { System.out.println("after: " + s + " filters " + java.util.Arrays.toString(s.getFilters())); }
        });
        form.cardNumberField.setText("4000221111111112");
        System.out.println("text " + form.cardNumberField.getText());
        intent.putExtra("EDIT_CREDITCARD", "EDIT_CREDITCARD");
        intent.putExtra("EDIT_CREDITCARD_NUMBER", "****-****-****-0005");
        form = Robolectric.buildActivity(CreditCardAddActivity.class, intent).setup().get();
        System.out.println("text " + form.cardNumberField.getText());
    }
}
