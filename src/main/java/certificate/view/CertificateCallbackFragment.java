/*
 * Headless fragment that passes a result straight back: on creation it reads the "CallBackData"
 * argument, sets it as the activity's OK result if present, and finishes the activity. No view is
 * built, so onCreateView returns null.
 */
package certificate.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.io.Serializable;

import base.BackPressHandler;

public class CertificateCallbackFragment extends BackPressHandler {

    public final static String TAG = CertificateCallbackFragment.class.getName();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        Serializable data = null;

        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.getSerializable("CallBackData") != null) {
                data = bundle.getSerializable("CallBackData");
            }
        }

        Activity activity = getActivity();
        // Without data no result is set, so the caller receives Android's default RESULT_CANCELED.
        if (data != null) {
            Intent intent = new Intent();
            intent.putExtra("CallBackData", data);
            activity.setResult(Activity.RESULT_OK, intent);
        }

        activity.finish();

        return null;
	}
}
