/*
 * Root RelativeLayout with a title bar of back button, centred title and next button at the top
 * and a first Page2 with the order number below it; the bar's ID 3 is the view each Page2 anchors
 * below. The context must be a DallanexActivity, since the constructor casts it to read tradNo.
 */
package com.dallanex.creditcard.android;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * The layout after loading: a title bar (ID 3) with back (ID 4) and next (ID 5), and under it
 * the one page view with ID 2, at first the order overview.
 */
class PageContainer extends RelativeLayout {

    final int screenSide;

    PageContainer(Context context, int screenSide) {
        super(context);
        this.screenSide = screenSide;
        LinearLayout bar = new LinearLayout(context);
        bar.setId(3);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(0xFF1F6FC5);
        bar.addView(button(context, 4, "返回"));
        TextView title = new TextView(context);
        title.setText("安全支付");
        title.setTextSize(Styles.textSize + 2);
        title.setTextColor(-1);
        title.setGravity(Gravity.CENTER);
        // Zero width with weight 1 gives the title all the room between the two buttons, which
        // centres it in the bar.
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(button(context, 5, "下一步"));
        addView(bar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        Page2 overview = new Page2(context, screenSide);
        overview.addText("订单号：" + ((DallanexActivity) context).tradNo);
        overview.addText("点击“下一步”填写银行卡信息");
        // Added after the bar; the layout params set in Page2's constructor place it below ID 3.
        addView(overview);
    }

    private static Button button(Context context, int id, String text) {
        Button button = new Button(context);
        button.setId(id);
        button.setText(text);
        return button;
    }
}
