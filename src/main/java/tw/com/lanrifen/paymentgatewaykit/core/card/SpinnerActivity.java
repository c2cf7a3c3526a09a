/*
 * Generic list picker started for a result. startForResult packs a title and a list of key and
 * label entries into the Intent. onCreate shows the labels in a ListView under a styled title bar,
 * and a tap returns the whole entry, so the caller gets both the key and the label. The result
 * carries no marker of which list it came from, so callers tell pickers apart only by the request
 * code.
 */
package tw.com.lanrifen.paymentgatewaykit.core.card;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

import base.BaseActivity;
import tw.com.lanrifen.paymentgatewaykit.R;

/**
 * Picker of the card form (saved cards: request 1201, installments: 1202). Lists the entries'
 * labels and returns the chosen entry under "SpinnerActivity.Result_Data"; back returns nothing.
 */
public class SpinnerActivity extends BaseActivity {

    /**
     * Each Map.Entry must itself be Serializable, for example an AbstractMap.SimpleEntry, because
     * the Intent is parceled and the click handler below casts the entry to Serializable.
     */
    public static void startForResult(Fragment fragment, String title, ArrayList<Map.Entry<String, String>> entries, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), SpinnerActivity.class);
        intent.putExtra("SpinnerActivity.Title", title);
        intent.putExtra("SpinnerActivity.Data", entries);
        // Because it starts from the Fragment, the result returns to that fragment's
        // onActivityResult with the same requestCode.
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pg_sdk_activity_spinner);
        // titleBar is used only after initViews, which runs once the layout is set.
        initViews();
        titleBar.setTitleText(getIntent().getStringExtra("SpinnerActivity.Title"));
        titleBar.setTitleTextColor(ContextCompat.getColor(this, R.color.pg_sdk_white_ffffff));
        titleBar.setLayoutBackgroundColor(ContextCompat.getColor(this, R.color.pg_sdk_black_444444));
        titleBar.setLeftImage(ContextCompat.getDrawable(this, R.drawable.pg_sdk_back_white));
        titleBar.setLeftImageVisibility(View.VISIBLE);
        titleBar.setLeftImageOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The title bar's back button finishes without calling setResult, so the caller
                // gets RESULT_CANCELED and no data.
                finish();
            }
        });

        // Reads back the list that startForResult stored; this unchecked cast is why onCreate
        // suppresses warnings.
        final ArrayList<Map.Entry<String, String>> entries = (ArrayList<Map.Entry<String, String>>) getIntent().getSerializableExtra("SpinnerActivity.Data");
        ArrayList<String> labels = new ArrayList<>();
        // Only the values are shown. For example, an entry with key "k" and label "Shown text"
        // appears as "Shown text", and the key stays hidden until the entry is returned.
        for (Map.Entry<String, String> entry : entries) {
            labels.add(entry.getValue());
        }
        ListView listView = findViewById(R.id.spinner_list);
        // Labels were added in the same order as entries, so an adapter position is also an index
        // into entries, which the click handler relies on.
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, labels));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                // Returns the full entry, not just its label, so the caller can read the key of
                // the chosen row.
                data.putExtra("SpinnerActivity.Result_Data", (Serializable) entries.get(position));
                setResult(Activity.RESULT_OK, data);
                finish();
            }
        });
    }
}
