/*
 * Gives each SDK activity a titleBar field, which stays null until initViews looks it up by
 * R.id.titleBar.
 */
package base;

import androidx.appcompat.app.AppCompatActivity;

import tw.com.lanrifen.paymentgatewaykit.R;

/**
 * Base of the SDK's activities. Their layouts include pg_sdk_title_bar, which the screens set up
 * through titleBar.
 */
public class BaseActivity extends AppCompatActivity {

    public TitleBar titleBar;

    /**
     * Looks up the title bar; call after setContentView.
     */
    public void initViews() {
        titleBar = findViewById(R.id.titleBar);
    }
}
