package cvs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import app.payment.ui.CvsBarcodeConfirmFragment;
import app.payment.ui.CvsBarcodeFragment;
import app.payment.ui.CvsBarcodeResultFragment;
import app.payment.ui.CvsCodeConfirmFragment;
import app.payment.ui.CvsCodeResultFragment;
import gateway.GatewayStandInBase;
import gateway.GatewayState;
import tw.com.lanrifen.paymentgatewaykit.R;
import tw.com.lanrifen.paymentgatewaykit.core.cvscode.CVSPaymentActivity;
import tw.com.lanrifen.paymentgatewaykit.core.payment.gateway.PaymentActivity;
import tw.com.lanrifen.paymentgatewaykit.manager.CreatePaymentCallbackData;
import tw.com.lanrifen.paymentgatewaykit.manager.LanguageCode;
import tw.com.lanrifen.paymentgatewaykit.manager.PaymentkitManager;

/**
 * CVS code and barcode payments, started from the payment list's CVS entries (code is row 0, barcode row 1) on the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CvsPaymentTest extends GatewayStandInBase {
    private GatewayState.Trade trade;
    /**
     * Kept so a test can recreate the same activity; each open call replaces it.
     */
    private ActivityController<CVSPaymentActivity> controller;

    /** createPayment for a CVS/barcode trade, then a click on the list row; returns the CVS screen. */
    private CVSPaymentActivity open(int row, String extra) throws Exception {
        // The extra text is spliced in before the closing brace, so a non-empty extra must start
        // with a comma, as ",\"CVSPaymentPage\":1" does. The tests rely on ChoosePaymentList
        // leaving only CVS and Barcode, at rows 0 and 1, and on StoreExpireDate 1500 and
        // ExpireDate 3 for the expected notes.
        trade = server.state.createTrade("3002607", "{\"MerchantTradeNo\":\"C" + GatewayState.random(6)
                + "\",\"TotalAmount\":1200,\"StoreExpireDate\":1500,\"ExpireDate\":3,\"ChoosePaymentList\":\"CVS,Barcode\"" + extra + "}", false);
        // open runs twice in one test, and the host's started-activity list is kept between calls;
        // draining it keeps the wait below from matching a screen started by an earlier call.
        while (shadowOf(host).getNextStartedActivity() != null) {
            // Screens started before (one list shared by all activities) are not this one.
        }
        PaymentkitManager.createPayment(host, trade.token, LanguageCode.zh_TW, true, "Shop", 7);
        // createPayment does its work on the SDK's executors, so the list screen is recorded only
        // after waitFor has pumped the main looper.
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent listIntent = shadowOf(host).getNextStartedActivity();
        PaymentActivity list = Robolectric.buildActivity(PaymentActivity.class, listIntent).setup().get();
        ShadowLooper.idleMainLooper();
        ListView listView = list.findViewById(R.id.itemList);
        // A ListView creates row views only during layout, so without measure and layout
        // getChildAt would return null; 2000 pixels of height leave room for both rows.
        listView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        listView.layout(0, 0, 480, 2000);
        listView.getChildAt(row).performClick();
        // The list starts the CVS screen for a result, so the intent is recorded on the list
        // activity's shadow, not the host's.
        Intent cvs = shadowOf(list).getNextStartedActivityForResult().intent;
        controller = Robolectric.buildActivity(CVSPaymentActivity.class, cvs).setup();
        return controller.get();
    }

    private static Fragment shown(CVSPaymentActivity activity) {
        // Idling first commits pending fragment transactions before the frame's current fragment
        // is read.
        ShadowLooper.idleMainLooper();
        return activity.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
    }

    /** Clicks confirm and waits for the create task on the controller's executor. */
    private static Fragment confirm(CVSPaymentActivity activity, View button, ExecutorService executor) throws Exception {
        button.performClick();
        // shutdown lets the task the click submitted finish but accepts no new tasks, and
        // awaitTermination blocks until it is done, up to ten seconds. The executor cannot be used
        // afterwards, so confirm can be called only once per presenter. shown then idles the
        // looper so the result posted to the main thread swaps the fragment.
        executor.shutdown();
        assertTrue(executor.awaitTermination(10, TimeUnit.SECONDS));
        return shown(activity);
    }

    private static String note(android.webkit.WebView webView) {
        // Returns the HTML last passed to loadDataWithBaseURL, which is how the note web views are
        // filled.
        return shadowOf(webView).getLastLoadDataWithBaseURL().data;
    }

    /** Back asks; cancel keeps the screen, back again and determine returns the stored reply. */
    private static CreatePaymentCallbackData leave(CVSPaymentActivity activity) {
        // The first back press must show a dialog; its negative button only dismisses it and the
        // activity keeps running.
        activity.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(activity.isFinishing());
        // The second back press shows a new dialog, and its positive button finishes the activity
        // with the reply it holds.
        activity.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
        AtomicReference<CreatePaymentCallbackData> result = new AtomicReference<>();
        // result.get() is read straight after this call, so the test expects createPaymentResult
        // to call back before it returns; otherwise leave returns null.
        PaymentkitManager.createPaymentResult(activity, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent(), result::set);
        return result.get();
    }

    @Test
    public void cvsCodeShowsTheCodeItsExpiryAndNoteAndReturnsIt() throws Exception {
        CVSPaymentActivity activity = open(0, "");
        CvsCodeConfirmFragment confirm = (CvsCodeConfirmFragment) shown(activity);
        // The trade's StoreExpireDate of 1500 is expected to appear in the confirm note as "1 天 1
        // 小時".
        assertTrue(note(confirm.binding.wvNote).contains("1 天 1 小時"));

        // On success the click replaces the confirm fragment with the code result fragment.
        CvsCodeResultFragment result = (CvsCodeResultFragment) confirm(activity, confirm.binding.btnConfirm, confirm.presenter.executor);
        Map<String, Object> issued = server.state.cvsIssued.get(trade.payTokens.get("CVS"));
        assertEquals(issued.get("PaymentNo"), result.binding.tvPaymentCode.getText().toString());
        assertEquals(issued.get("ExpireDate"), result.binding.tvExpireDate.getText().toString());
        assertTrue(note(result.binding.wvNote).startsWith("請於 1 天 1 小時 內"));
        // Turning the screen keeps the code rather than a new confirm page.
        activity = controller.recreate().get();
        assertTrue(shown(activity) instanceof CvsCodeResultFragment);

        CreatePaymentCallbackData data = leave(activity);
        // The reply carries RtnCode 1, the issued PaymentNo and the trade's 1200 amount.
        assertEquals(1, data.getRtnCode());
        assertEquals(issued.get("PaymentNo"), data.getCVSInfo().PaymentNo);
        assertEquals(1200, data.getOrderInfo().TradeAmt);
    }

    @Test
    public void cvsBarcodeShowsThreeBarcodesAtFullBrightnessAndReturnsThem() throws Exception {
        CVSPaymentActivity activity = open(1, "");
        CvsBarcodeConfirmFragment confirm = (CvsBarcodeConfirmFragment) shown(activity);
        // On the barcode confirm screen the note is expected to show the trade's ExpireDate of 3
        // as "3 天".
        assertTrue(note(confirm.binding.wvNote).contains("3 天"));

        CvsBarcodeResultFragment result = (CvsBarcodeResultFragment) confirm(activity, confirm.binding.btnConfirm, confirm.presenter.executor);
        Map<String, Object> issued = server.state.cvsIssued.get(trade.payTokens.get("Barcode"));
        assertEquals(issued.get("Barcode1"), result.binding.barcodeText1.getText().toString());
        assertEquals(issued.get("Barcode2"), result.binding.barcodeText2.getText().toString());
        assertEquals(issued.get("Barcode3"), result.binding.barcodeText3.getText().toString());
        assertEquals(issued.get("ExpireDate"), result.binding.infoText.getText().toString());
        // Non-null drawables show that each barcode string was drawn as an image.
        assertNotNull(result.binding.barcodeImg1.getDrawable());
        assertNotNull(result.binding.barcodeImg2.getDrawable());
        assertNotNull(result.binding.barcodeImg3.getDrawable());
        // The barcode result screen sets full brightness (1.0) and keep-screen-on on the
        // activity's window.
        WindowManager.LayoutParams window = activity.getWindow().getAttributes();
        assertEquals(1.0f, window.screenBrightness, 0f);
        assertTrue((window.flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);

        CreatePaymentCallbackData data = leave(activity);
        assertEquals(issued.get("Barcode3"), data.getBarcodeInfo().Barcode3);
        // Barcode3 ends with the 1200 total zero-padded to nine digits, 000001200.
        assertTrue(data.getBarcodeInfo().Barcode3.endsWith("000001200"));
    }

    @Test
    public void paymentPageLoadsTheRepliesAddressAndBackReturnsTheReply() throws Exception {
        // CVSPaymentPage 1 makes confirm lead to a web page fragment instead of the code result.
        CVSPaymentActivity activity = open(0, ",\"CVSPaymentPage\":1");
        CvsCodeConfirmFragment confirm = (CvsCodeConfirmFragment) shown(activity);

        CvsBarcodeFragment page = (CvsBarcodeFragment) confirm(activity, confirm.binding.btnConfirm, confirm.presenter.executor);
        String paymentNo = (String) server.state.cvsIssued.get(trade.payTokens.get("CVS")).get("PaymentNo");
        String url = shadowOf(page.binding.webView).getLastLoadedUrl();
        assertEquals(server.url() + "Cvs/PaymentPage?PaymentNo=" + paymentNo, url);
        assertTrue(new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8).contains(paymentNo));

        CreatePaymentCallbackData data = leave(activity);
        // The address loaded in the web view comes back as PaymentURL.
        assertEquals(url, data.getCVSInfo().PaymentURL);
    }

    @Test
    public void cancelAtTheConfirmScreensLeavesWithoutAResult() throws Exception {
        CVSPaymentActivity code = open(0, "");
        shown(code);
        // On the code confirm screen the title bar's back icon leaves at once with
        // RESULT_CANCELED, with no dialog.
        code.titleBar.leftImage.performClick();
        assertTrue(code.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(code).getResultCode());

        CVSPaymentActivity barcode = open(1, "");
        shown(barcode);
        // before may be null; assertSame only checks that a back press on the barcode confirm
        // screen opened no new dialog.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        barcode.onBackPressed();
        assertSame(before, ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(barcode.isFinishing());
        // No result intent is set, so there is no reply to decode.
        assertNull(shadowOf(barcode).getResultIntent());
    }

    @Test
    public void anUnknownPayTokenReturnsTheGatewaysRefusalAtOnce() throws Exception {
        CVSPaymentActivity activity = open(0, "");
        CvsCodeConfirmFragment confirm = (CvsCodeConfirmFragment) shown(activity);
        server.state.payTokens.clear();

        confirm(activity, confirm.binding.btnConfirm, confirm.presenter.executor);
        // The refusal finishes the activity without any back press.
        assertTrue(activity.isFinishing());
        AtomicReference<CreatePaymentCallbackData> result = new AtomicReference<>();
        PaymentkitManager.createPaymentResult(activity, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent(), result::set);
        assertEquals(10200050, result.get().getRtnCode());
        assertEquals(3, result.get().getPaymentType());
    }
}
