/*
 * Shows CertificateCallbackFragment in frameLayout and hands it the "CallBackData" extra unchanged
 * as its argument; with no extras at all, the layout stays empty.
 */
package tw.com.lanrifen.paymentgatewaykit.core.other;

import android.os.Bundle;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import base.BaseActivity;

import java.io.Serializable;

import tw.com.lanrifen.paymentgatewaykit.R;

import certificate.view.CertificateCallbackFragment;

public class BackActivity extends BaseActivity {
    /**
     * Static counter shared by every instance; nothing in this class changes it.
     */
    public static int backActivityCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DataBindingUtil.setContentView(this, R.layout.pg_sdk_activity_back);
        Bundle b = getIntent().getExtras();
        if (b != null) {
            // A missing CallBackData key still adds the fragment, with a null argument.
            Serializable obj = b.getSerializable("CallBackData");

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            Fragment fragment = new CertificateCallbackFragment();
            Bundle args = new Bundle();
            args.putSerializable("CallBackData", obj);
            fragment.setArguments(args);
            ft.replace(R.id.frameLayout,
                    fragment,
                    CertificateCallbackFragment.TAG).commit();
        }
    }
}
