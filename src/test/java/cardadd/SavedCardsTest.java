/*
 * Tests the saved-card list screen and the add or edit card form against the test gateway server
 * held in `server`. Each test first seeds the member's cards in `server.state` and gets a token
 * through `testGetTokenByUser`. It then calls `createPayment` and builds the list activity from
 * the intent recorded on `host`, because Robolectric records started activities but does not
 * launch them. Form screens are opened the same way, from the intent the list recorded. Assertions
 * read both the views and the server's stored cards, so a change only counts once it reaches the
 * server.
 */
package cardadd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.atomic.AtomicReference;

import gateway.GatewayStandInBase;
import gateway.GatewayState;
import tw.com.lanrifen.paymentgatewaykit.R;
import tw.com.lanrifen.paymentgatewaykit.core.card_add.CreditCardAddActivity;
import tw.com.lanrifen.paymentgatewaykit.core.card_add.CreditCardListActivity;
import tw.com.lanrifen.paymentgatewaykit.manager.CreatePaymentCallbackData;
import tw.com.lanrifen.paymentgatewaykit.manager.GetTokenByUserInfo;
import tw.com.lanrifen.paymentgatewaykit.manager.GetTokenByUserInfoCallbackData;
import tw.com.lanrifen.paymentgatewaykit.manager.LanguageCode;
import tw.com.lanrifen.paymentgatewaykit.manager.PaymentkitManager;
import util.JsonParser;

/**
 * The saved-card list (PaymentUIType 3) and the add / edit card form, on the gateway stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SavedCardsTest extends GatewayStandInBase {
    @Test
    public void listShowsTheMembersCardsAndEditModeOpensTheForm() throws Exception {
        // Passing 2 seeds the two fixed cards ending 0002 and 0005, in that order, so rows 0 and 1
        // are expected to show them.
        ActivityController<CreditCardListActivity> list = openList("MEM1", 2);
        CreditCardListActivity activity = list.get();
        assertEquals("中國信託 **** 0002", row(activity, 0));
        assertEquals("玉山銀行 **** 0005", row(activity, 1));
        assertEquals(View.GONE, activity.emptyView.getVisibility());

        // Outside edit mode a card opens nothing; the edit icon turns edit mode on.
        activity.cardListView.performItemClick(null, 1, 1);
        // `getNextStartedActivity` returns null when nothing was started, which proves that a
        // click outside edit mode opens no screen.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        activity.titleBar.rightImage.performClick();
        activity.cardListView.performItemClick(null, 1, 1);
        // Reading the next started activity also removes it from the queue, so each recorded
        // intent can be read only once.
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(CreditCardAddActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("EDIT_CREDITCARD", edit.getStringExtra("EDIT_CREDITCARD"));
        // The token extra must belong to `cardList[1]`, the row that was clicked, not to the first
        // card.
        assertEquals(activity.cardList[1].PayToken, edit.getStringExtra("EDIT_CREDITCARD_TOKEN"));
        // The form receives the number masked to its last four digits, here 0005.
        assertEquals("****-****-****-0005", edit.getStringExtra("EDIT_CREDITCARD_NUMBER"));
    }

    @Test
    public void memberWithoutCardsSeesTheEmptyView() throws Exception {
        // Passing 0 skips seeding, so the gateway returns an empty list for this member.
        CreditCardListActivity activity = openList("MEM0", 0).get();
        assertEquals(View.VISIBLE, activity.emptyView.getVisibility());
        assertEquals(View.GONE, activity.cardListView.getVisibility());
        // The edit icon is hidden as well, so edit mode cannot be entered while there are no
        // cards.
        assertEquals(View.GONE, activity.titleBar.rightImage.getVisibility());
    }

    @Test
    public void addingAValidVisaShowsThreeCards() throws Exception {
        ActivityController<CreditCardListActivity> list = openList("MEM1", 2);
        // The add button records the form's intent on the list activity, and `openForm` reads that
        // intent.
        list.get().findViewById(R.id.btn_add_card).performClick();
        CreditCardAddActivity form = openForm(list.get());
        // The 16 digits are typed without separators, and the field groups them in fours with
        // dashes.
        type(form, "4000221111111112", "08/30", "123");
        assertEquals("4000-2211-1111-1112", form.cardNumberField.getText().toString());
        assertTrue(form.submitButton.isEnabled());
        form.submitButton.performClick();
        // Submitting goes through the gateway, so the test waits until the form finishes itself.
        waitFor(() -> form.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());

        // Pausing and resuming makes the list fetch again. A count of 3 then shows the new card
        // was stored on the server, not only accepted by the form.
        list.pause().resume();
        waitFor(() -> list.get().cardList.length == 3);
        // The new card is the third row (index 2), and its number column shows only the last four
        // digits.
        assertEquals("**** 1112", ((TextView) list.get().cardListView.getAdapter().getView(2, null, list.get().cardListView)
                .findViewById(R.id.tv_card_no)).getText().toString());
    }

    @Test
    public void editingACardsExpiryIsKept() throws Exception {
        ActivityController<CreditCardListActivity> list = openList("MEM1", 2);
        list.get().titleBar.rightImage.performClick();
        // Position 0 is the card ending 0002, which was seeded with expiry 12/30.
        list.get().cardListView.performItemClick(null, 0, 0);
        CreditCardAddActivity form = openForm(list.get());
        assertEquals("****-****-****-0002", form.cardNumberField.getText().toString());
        // The number cannot take focus in edit mode, which is why `type` is given null and only
        // expiry and CVV change.
        assertFalse(form.cardNumberField.isFocusable());
        type(form, null, "11/31", "456");
        assertTrue(form.submitButton.isEnabled());
        form.submitButton.performClick();
        waitFor(() -> form.isFinishing());

        // The stored card is read from the server, so the check covers what the form sent: "11/31"
        // must arrive split into month "11" and year "31".
        GatewayState.SavedCard card = server.state.cards("3002607", "MEM1").get(0);
        assertEquals("11", card.expireMM);
        assertEquals("31", card.expireYY);
    }

    @Test
    public void anInvalidNumberKeepsSubmitDisabledAndAGatewayRefusalIsShown() throws Exception {
        ActivityController<CreditCardListActivity> list = openList("MEM1", 2);
        list.get().findViewById(R.id.btn_add_card).performClick();
        CreditCardAddActivity form = openForm(list.get());
        // A MasterCard number: only VISA is accepted.
        type(form, "5521990000000001", "08/30", "123");
        // The rejection happens in the form itself, before anything is sent. The final count of 2
        // confirms no card was added.
        assertFalse(form.submitButton.isEnabled());

        // A VISA-shaped number that fails the gateway's Luhn check.
        form.cardNumberField.setText("4000221111111111");
        assertTrue(form.submitButton.isEnabled());
        form.submitButton.performClick();
        // The loading dialog is closed and the gateway's message shows.
        waitFor(() -> !form.progressDialog.isShowing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Card number error", shadowOf(dialog).getMessage().toString());
        assertFalse(form.isFinishing());
        // The server still holds only the two seeded cards, so the refused card was never stored.
        assertEquals(2, server.state.cards("3002607", "MEM1").size());
    }

    @Test
    public void aRefusedOrUnreachableListReturnsItsErrorToTheMerchant() throws Exception {
        // Holds whatever the registry callback receives, so the result can be read after it is
        // delivered.
        AtomicReference<ActivityResult> got = new AtomicReference<>();
        // Registering directly on `host`'s result registry routes the list's result to `got::set`
        // when the host receives it.
        ActivityResultLauncher<Intent> launcher = host.getActivityResultRegistry()
                .register("cards", new ActivityResultContracts.StartActivityForResult(), got::set);
        String token = token("MEM0");
        // This overload takes the launcher, whereas `openList` passes request code 7.
        PaymentkitManager.createPayment(host, token, "3002607", LanguageCode.zh_TW, true, "Shop", launcher);
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent intent = shadowOf(host).getNextStartedActivity();
        ActivityController<CreditCardListActivity> list = Robolectric.buildActivity(CreditCardListActivity.class, intent).setup();
        waitFor(() -> list.get().emptyView.getVisibility() == View.VISIBLE);
        // The trade is paid meanwhile: the list's next fetch is refused and ends the list.
        server.state.trades.get(token).status = "Paid";
        list.pause().resume();
        waitFor(list.get()::isFinishing);
        // Robolectric does not deliver results by itself. This hands the list's result code and
        // intent to `host`, which passes them to the registered launcher.
        shadowOf(host).receiveResult(intent, shadowOf(list.get()).getResultCode(), shadowOf(list.get()).getResultIntent());
        assertEquals(10200051, ((CreatePaymentCallbackData) got.get().getData().getSerializableExtra("CallBackData")).getRtnCode());

        // With the gateway gone, the network error is returned the same way.
        ActivityController<CreditCardListActivity> second = openList("MEM0", 0);
        server.stop();
        second.pause().resume();
        waitFor(second.get()::isFinishing);
        // This result is read from the list's own result intent, because `openList` used a request
        // code and has no launcher attached.
        assertEquals(9801, ((CreatePaymentCallbackData) shadowOf(second.get()).getResultIntent().getSerializableExtra("CallBackData")).getRtnCode());
    }

    /**
     * Builds a token request for merchant 3002607 with PaymentUIType 3. The trade number is "S"
     * plus six random characters, so each call creates a new trade. The callback's value is read
     * straight after the call; if the callback has not run by then, `token.get()` is null and the
     * dereference throws.
     */
    private String token(String member) {
        GetTokenByUserInfo info = new GetTokenByUserInfo();
        info.setMerchantID("3002607");
        info.setRqID("rq");
        info.setRevision("1.0.0");
        info.setData("{\"MerchantTradeNo\":\"S" + GatewayState.random(6) + "\",\"TotalAmount\":100,\"PaymentUIType\":3,"
                + "\"MerchantMemberID\":\"" + member + "\"}");
        AtomicReference<GetTokenByUserInfoCallbackData> token = new AtomicReference<>();
        PaymentkitManager.testGetTokenByUser(host, info, token::set);
        // The callback's data is JSON, and `TokenData` picks out only its token field.
        return JsonParser.fromJson(token.get().getData(), TokenData.class).Token;
    }

    /** A member with the given number of saved cards opens the list through createPayment (UI type 3). */
    private ActivityController<CreditCardListActivity> openList(String member, int cards) throws Exception {
        // `cards` only switches seeding on: any positive value seeds exactly the same two cards.
        if (cards > 0) {
            server.state.addSavedCard("3002607", member, "4311950000000002", "12", "30");
            server.state.addSavedCard("3002607", member, "4003610000000005", "06", "29");
        }
        PaymentkitManager.createPayment(host, token(member), "3002607", LanguageCode.zh_TW, true, "Shop", 7);
        // `peek` leaves the intent in the queue, so the next line can still take it.
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent intent = shadowOf(host).getNextStartedActivity();
        ActivityController<CreditCardListActivity> list = Robolectric.buildActivity(CreditCardListActivity.class, intent).setup();
        // Either view becoming visible means the list's first fetch has finished, whether it found
        // cards or not.
        waitFor(() -> list.get().cardListView.getVisibility() == View.VISIBLE || list.get().emptyView.getVisibility() == View.VISIBLE);
        return list;
    }

    /**
     * Reads the intent the list started last, so it must be called after the click that opens the
     * form. Otherwise there is no intent to build the form from.
     */
    private static CreditCardAddActivity openForm(CreditCardListActivity list) {
        Intent intent = shadowOf(list).getNextStartedActivity();
        return Robolectric.buildActivity(CreditCardAddActivity.class, intent).setup().get();
    }

    /**
     * A null number leaves the number field untouched, as edit mode requires.
     */
    private static void type(CreditCardAddActivity form, String number, String expiry, String cvv) {
        if (number != null) {
            form.cardNumberField.setText(number);
        }
        form.expiryField.setText(expiry);
        form.cvvField.setText(cvv);
    }

    /**
     * Renders the row straight from the adapter and joins the bank name and the masked number with
     * one space.
     */
    private static String row(CreditCardListActivity activity, int position) {
        ListAdapter adapter = activity.cardListView.getAdapter();
        View view = adapter.getView(position, null, activity.cardListView);
        return ((TextView) view.findViewById(R.id.tv_bank_name)).getText() + " "
                + ((TextView) view.findViewById(R.id.tv_card_no)).getText();
    }

    /**
     * The field is named to match the token key in the callback's JSON data.
     */
    static class TokenData {
        String Token;
    }
}
