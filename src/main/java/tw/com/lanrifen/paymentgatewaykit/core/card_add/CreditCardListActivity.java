/*
 * Shows the member's saved cards and leads to the card form to add or edit one. Each onResume
 * queues a request on the single-thread executor using the token, language and result-page flag
 * from the Intent, with a CreditCardListCallback built around this activity receiving the result.
 * editMode, switched through setEditEnabled, both reveals each row's edit icon and gates item
 * clicks, while the add button always opens the form in add mode. openCardForm forwards every
 * extra of this screen, so the form can make the same gateway requests.
 */
package tw.com.lanrifen.paymentgatewaykit.core.card_add;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import api.ApiClient;

import base.BaseActivity;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import tw.com.lanrifen.paymentgatewaykit.R;
import tw.com.lanrifen.paymentgatewaykit.core.api.gateway.res.model.item.CreditCard;
import tw.com.lanrifen.paymentgatewaykit.manager.LanguageCode;

/**
 * 儲存卡列表: the member's saved cards (bank, last four digits) or the empty view. The edit icon
 * turns edit mode on and off; in edit mode a card opens CreditCardAddActivity to edit it. The
 * list is asked again each time the screen shows, so a card added or edited is seen on return.
 */
public class CreditCardListActivity extends BaseActivity {
    public View emptyView;
    public ListView cardListView;
    /**
     * cardList must line up with the cards the adapter shows, so that a clicked position picks the
     * same card.
     */
    public CreditCard[] cardList;
    /**
     * editMode starts false, so taps on rows do nothing until the edit icon is pressed.
     */
    public boolean editMode;
    public ApiClient apiClient;
    /**
     * A single thread runs the queued requests one at a time in order, which keeps the network
     * call off the main thread.
     */
    public ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Turns the title bar's edit icon on or off; when on, it switches edit mode.
     */
    public static void setEditEnabled(final CreditCardListActivity activity, boolean enabled) {
        // Passing false removes the listener, so the icon does nothing. Passing true installs one
        // that flips editMode and redraws the rows so getView shows or hides each edit icon. The
        // cast expects the list's adapter to be a BaseAdapter such as CardAdapter.
        activity.titleBar.setRightImageOnClickListener(!enabled ? null : new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.editMode = !activity.editMode;
                ((BaseAdapter) activity.cardListView.getAdapter()).notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pg_sdk_activity_credit_card_list);
        initViews();
        // Created in onCreate, which always runs before onResume, so the request queued there
        // finds apiClient set.
        apiClient = new ApiClient(this);
        emptyView = findViewById(R.id.empty_view);
        cardListView = findViewById(R.id.card_list);

        titleBar.setTitleText(getString(R.string.pg_sdk_credit_card_list_title));
        titleBar.setTitleTextColor(ContextCompat.getColor(this, R.color.pg_sdk_white_ffffff));
        titleBar.setLeftImage(ContextCompat.getDrawable(this, R.drawable.pg_sdk_back_white));
        titleBar.setLeftImageVisibility(View.VISIBLE);
        titleBar.setLayoutBackgroundColor(ContextCompat.getColor(this, R.color.pg_sdk_black_444444));
        titleBar.setLeftImageOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        cardListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Outside edit mode a tap is ignored; in edit mode the card at that position opens
                // in the form.
                if (editMode) {
                    openCardForm(cardList[position]);
                }
            }
        });
        findViewById(R.id.btn_add_card).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // null selects add mode in openCardForm.
                openCardForm(null);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Extras are read on the main thread and captured for the task. The Intent must carry
        // DATA_TOKEN, DATA_LANGUAGECODE as a LanguageCode, and DATA_USERRESULTPAGE.
        final Bundle extras = getIntent().getExtras();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // getLanguage turns the LanguageCode into the value the request takes. The reply
                // goes to a CreditCardListCallback built with this activity.
                apiClient.requestCreatePayment(0, new CreditCardListCallback(CreditCardListActivity.this, CreditCardListActivity.this),
                        extras.getString("DATA_TOKEN"), ((LanguageCode) extras.getSerializable("DATA_LANGUAGECODE")).getLanguage(),
                        extras.getBoolean("DATA_USERRESULTPAGE"));
            }
        });
    }

    /**
     * Opens the card form with this screen's extras: add mode for null, else edit mode for the card.
     */
    public void openCardForm(CreditCard card) {
        Intent intent = new Intent(this, CreditCardAddActivity.class);
        // putExtras(Intent) copies every extra of this screen, so the form receives the same
        // token, language and result-page values.
        intent.putExtras(getIntent());
        if (card != null) {
            // The flag's presence is what marks edit mode. The number is masked, so Card4No "4321"
            // becomes "****-****-****-4321", because CreditCard holds no full number.
            intent.putExtra("EDIT_CREDITCARD", "EDIT_CREDITCARD");
            intent.putExtra("EDIT_CREDITCARD_TOKEN", card.PayToken);
            intent.putExtra("EDIT_CREDITCARD_NUMBER", "****-****-****-" + card.Card4No);
        }
        startActivity(intent);
    }

    /**
     * Inner, not static, so getView reads the activity's current editMode on every redraw.
     */
    public class CardAdapter extends BaseAdapter {
        public final Context context;
        public final CreditCard[] cards;

        public CardAdapter(Context context, CreditCard[] cards) {
            this.context = context;
            this.cards = cards;
        }

        @Override
        public int getCount() {
            // The row count is the array length and positions are array indexes, which keeps
            // cardList[position] in the click handler aligned when both hold the same array.
            return cards.length;
        }

        @Override
        public Object getItem(int position) {
            return cards[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused when one is given and a new one is inflated only when it is
            // not. Every field below is therefore set on each call, so no old content is left
            // behind.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.pg_sdk_item_saved_card, parent, false);
            }
            ((TextView) convertView.findViewById(R.id.tv_bank_name)).setText(cards[position].BankName);
            ((TextView) convertView.findViewById(R.id.tv_card_no)).setText("**** " + cards[position].Card4No);
            // GONE rather than INVISIBLE, so outside edit mode the icon takes no space.
            convertView.findViewById(R.id.img_edit).setVisibility(editMode ? View.VISIBLE : View.GONE);
            return convertView;
        }
    }
}
