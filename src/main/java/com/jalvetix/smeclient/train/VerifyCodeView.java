/*
 * An ImageView that shows a captcha bitmap. It has the two usual constructors, so it can be built
 * in code or inflated from a layout.
 */
package com.jalvetix.smeclient.train;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Shows a captcha image.
 */
public class VerifyCodeView extends ImageView {

    public VerifyCodeView(Context context) {
        super(context);
    }

    public VerifyCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showVerfyCode(Bitmap bitmap) {
        setImageBitmap(bitmap);
    }
}
