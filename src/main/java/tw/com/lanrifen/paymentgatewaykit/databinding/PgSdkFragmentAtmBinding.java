/*
 * Looks up the ATM fragment's views once, in the constructor, and wires taps to an AtmController
 * through setMPresenter. Until setMPresenter runs, the bank rows and the confirm button have no
 * listeners, so taps do nothing. Filling the order, bank list and result views is left to callers
 * through the public fields.
 */
package tw.com.lanrifen.paymentgatewaykit.databinding;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import atmpresenter.AtmController;
import tw.com.lanrifen.paymentgatewaykit.R;

/**
 * Binding of pg_sdk_fragment_atm: the order, the bank list with its confirm button, and the
 * issued account; a bank row and the confirm button call the presenter.
 */
public class PgSdkFragmentAtmBinding extends ViewDataBinding {

    public final TextView orderDescription;
    public final TextView orderAmount;
    public final LinearLayout bankLayout;
    public final ListView bankList;
    public final Button confirmButton;
    public final LinearLayout resultLayout;
    public final TextView resultBank;
    public final TextView resultAccount;
    public final TextView resultExpire;
    /**
     * Stored for reference only. The listeners call the presenter captured in setMPresenter, so
     * assigning this field directly does not redirect taps.
     */
    public AtmController mPresenter;

    public PgSdkFragmentAtmBinding(View root) {
        super(root);
        orderDescription = root.findViewById(R.id.order_description);
        orderAmount = root.findViewById(R.id.order_amount);
        bankLayout = root.findViewById(R.id.bank_layout);
        bankList = root.findViewById(R.id.bank_list);
        confirmButton = root.findViewById(R.id.confirm_button);
        resultLayout = root.findViewById(R.id.result_layout);
        resultBank = root.findViewById(R.id.result_bank);
        resultAccount = root.findViewById(R.id.result_account);
        resultExpire = root.findViewById(R.id.result_expire);
    }

    /**
     * Each call replaces both listeners, so the latest presenter wins.
     */
    public void setMPresenter(final AtmController presenter) {
        mPresenter = presenter;
        bankList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is the zero-based row index; for example, a tap on the third bank row
                // calls selectBank(2).
                presenter.selectBank(position);
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.confirm();
            }
        });
    }
}
