/*
 * Shows a certificate error screen. onCreate creates a CertificateErrorState and a
 * CertificateErrorNavigator around it, and copies the "CertificateErrorData" extra into state.data
 * when that extra is present. It then always places CertificateErrorFragment in frameLayout with
 * that data as its argument. A back press goes to the fragment first if it implements
 * BackPressHandler; onActivityResult only defers to the base class.
 */
package tw.com.lanrifen.paymentgatewaykit.core.other;

import android.content.Intent;
import android.os.Bundle;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import base.BackPressHandler;
import base.BaseActivity;

import model.CertificateErrorData;

import java.io.Serializable;

import certificate.presenter.CertificateErrorNavigator;

import certificate.model.CertificateErrorState;

import tw.com.lanrifen.paymentgatewaykit.R;

import certificate.view.CertificateErrorFragment;

public class CertificateErrorActivity extends BaseActivity {
    /**
     * Static counter shared by every instance; nothing in this class changes it.
     */
    public static int certificateErrorActivityCount = 0;
    /**
     * Owns the state whose data is handed to the fragment, and through its activity field gives
     * access to the fragment manager.
     */
    public CertificateErrorNavigator certificateErrorNavigator;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DataBindingUtil.setContentView(this, R.layout.pg_sdk_activity_certificate_error);

        CertificateErrorState certificateErrorState = new CertificateErrorState();
        // Built before the extras are read, because the extra is stored in its state.
        certificateErrorNavigator = new CertificateErrorNavigator(
                this, certificateErrorState);

        initViews();

        Bundle bundle = getIntent().getExtras();
        Serializable serializable;
        // The extra is read once, inside the condition. A missing bundle or extra leaves data
        // at the state's initial value.
        if (bundle != null && (serializable = bundle.getSerializable("CertificateErrorData")) != null) {
            certificateErrorNavigator.state.data = (CertificateErrorData) serializable;
        }

        // The fragment is added even when no error data arrived, so it receives whatever data
        // currently holds.
        FragmentTransaction ft = certificateErrorNavigator.activity.getSupportFragmentManager().beginTransaction();
        // This runs on every onCreate, with no savedInstanceState check, so on recreation a new
        // fragment replaces the restored one.
        Fragment fragment = new CertificateErrorFragment();
        Bundle args = new Bundle();
        args.putSerializable("CertificateErrorData", certificateErrorNavigator.state.data);
        fragment.setArguments(args);
        ft.replace(R.id.frameLayout, fragment, CertificateErrorFragment.TAG).commit();

    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.frameLayout);
        if (fragment != null && (fragment instanceof BackPressHandler)) {
            ((BackPressHandler) fragment).onBackPressed();
        } else
            super.onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Adds nothing beyond the superclass handling of the result.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
