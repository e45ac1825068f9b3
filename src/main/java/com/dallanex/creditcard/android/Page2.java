/*
 * Base view of each payment step: a ScrollView with ID 2, laid out below the view with ID 3,
 * wrapping a vertical LinearLayout that subclasses fill through addText, addField and addButton in
 * call order. All spacing is derived from screenSide. applyOrientation sets the body's padding and
 * records the orientation, and the constructor applies the current configuration once.
 */
package com.dallanex.creditcard.android;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * One step of the payment: a scrolling column under the title bar (view ID 3) of the
 * PageContainer, with view ID 2 as DallanexActivity expects. Landscape gets wider side margins.
 */
class Page2 extends ScrollView {

    protected final LinearLayout body;
    private final int screenSide;
    private int orientation;

    Page2(Context context, int screenSide) {
        super(context);
        this.screenSide = screenSide;
        setId(2);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.BELOW, 3);
        setLayoutParams(params);
        body = new LinearLayout(context);
        body.setOrientation(LinearLayout.VERTICAL);
        addView(body);
        applyOrientation(getResources().getConfiguration().orientation);
    }

    public void applyOrientation(int orientation) {
        this.orientation = orientation;
        // Side padding is a third of screenSide in landscape and a twentieth in portrait: with
        // screenSide 720 that is 240 or 36 px, while top and bottom stay 36 px.
        int side = orientation == Configuration.ORIENTATION_LANDSCAPE ? screenSide / 3 : screenSide / 20;
        body.setPadding(side, screenSide / 20, side, screenSide / 20);
    }

    public int getOrientation() {
        return orientation;
    }

    TextView addText(String text) {
        TextView view = new TextView(getContext());
        view.setTextSize(Styles.textSize);
        view.setText(text);
        // Each text row gets screenSide/40 above and below, 18 px at screenSide 720.
        view.setPadding(0, screenSide / 40, 0, screenSide / 40);
        body.addView(view);
        return view;
    }

    /** A label and an input under it; id 0 leaves the input without an ID. */
    EditText addField(String label, int id) {
        addText(label);
        EditText input = new EditText(getContext());
        input.setTextSize(Styles.textSize);
        // One line only, so the keypad fields and the card number never wrap.
        input.setSingleLine();
        if (id != 0) {
            input.setId(id);
        }
        body.addView(input);
        return input;
    }

    Button addButton(String text, View.OnClickListener listener) {
        Button button = new Button(getContext());
        button.setTextSize(Styles.textSize);
        button.setText(text);
        button.setOnClickListener(listener);
        body.addView(button);
        return button;
    }
}
