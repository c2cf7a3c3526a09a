/*
 * Describes how a finished payment screen hands back its result: a ViewResultType together with a
 * request code or an activity result launcher, assembled through the nested Builder. There are no
 * public setters, so only the Builder sets the fields.
 */
package tw.com.lanrifen.paymentgatewaykit.manager;

import android.content.Intent;

import androidx.activity.result.ActivityResultLauncher;

public class ViewResultCallbackData {
    private ViewResultType viewResultType;
    private int requestCode;
    private ActivityResultLauncher<Intent> activityResultLauncher;

    public ViewResultType getViewResultType() {
        return viewResultType;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public ActivityResultLauncher<Intent> getActivityResultLauncher() {
        return activityResultLauncher;
    }

    public static class Builder {
        /**
         * The Builder fills this one instance, so build returns the same object every time, and a
         * setter called after build still changes it.
         */
        private final ViewResultCallbackData data = new ViewResultCallbackData();

        public Builder setViewResultType(ViewResultType viewResultType) {
            data.viewResultType = viewResultType;
            return this;
        }

        public Builder setRequestCode(int requestCode) {
            data.requestCode = requestCode;
            return this;
        }

        public Builder setActivityResultLauncher(ActivityResultLauncher<Intent> activityResultLauncher) {
            data.activityResultLauncher = activityResultLauncher;
            return this;
        }

        public ViewResultCallbackData build() {
            return data;
        }
    }
}
