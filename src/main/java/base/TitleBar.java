/*
 * Custom layout that looks up its left image, title text and right image by id once inflation
 * finishes, and offers setters for their content, color, visibility and click handling. Every
 * setter except setLayoutBackgroundColor uses those looked-up fields, so they can be called only
 * after onFinishInflate.
 */
package base;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import tw.com.lanrifen.paymentgatewaykit.R;

/**
 * The SDK's own title bar (layout pg_sdk_title_bar): a left (back) icon, the title and a right
 * (close) icon. Both icons start hidden.
 */
public class TitleBar extends RelativeLayout {

    public ImageView leftImage;
    public TextView titleText;
    public ImageView rightImage;

    /**
     * This two-argument constructor is the one layout inflation calls with the XML attributes.
     */
    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The children are found only here; an id missing from the inflated layout leaves its
        // field null.
        leftImage = findViewById(R.id.titleBarLeftImage);
        titleText = findViewById(R.id.titleBarTitle);
        rightImage = findViewById(R.id.titleBarRightImage);
    }

    public void setTitleText(String title) {
        titleText.setText(title);
    }

    public void setTitleTextColor(int color) {
        titleText.setTextColor(color);
    }

    /**
     * Colors the bar itself, not any of its children.
     */
    public void setLayoutBackgroundColor(int color) {
        setBackgroundColor(color);
    }

    public void setLeftImage(Drawable drawable) {
        leftImage.setImageDrawable(drawable);
    }

    public void setLeftImageVisibility(int visibility) {
        leftImage.setVisibility(visibility);
    }

    public void setLeftImageOnClickListener(View.OnClickListener listener) {
        leftImage.setOnClickListener(listener);
    }

    public void setRightImage(Drawable drawable) {
        rightImage.setImageDrawable(drawable);
    }

    public void setRightImageVisibility(int visibility) {
        rightImage.setVisibility(visibility);
    }

    public void setRightImageOnClickListener(View.OnClickListener listener) {
        rightImage.setOnClickListener(listener);
    }
}
