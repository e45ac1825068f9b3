/*
 * Builds the first payment step and creates the InfoForm that ConfirmPage later reuses through the
 * form field, which stays null until build runs.
 */
package com.dallanex.creditcard.android;

import android.text.InputType;
import android.view.View;

/**
 * First step: the card number. Its InfoForm is carried on to the ConfirmPage.
 */
class FormPage extends Page2 {

    final DallanexActivity activity;
    final PageContainer contentLayout;
    InfoForm form;

    FormPage(DallanexActivity activity, PageContainer contentLayout, int screenSide) {
        super(activity, screenSide);
        this.activity = activity;
        this.contentLayout = contentLayout;
    }

    Page2 build() {
        form = new InfoForm(activity, contentLayout, this);
        addText("订单号：" + activity.tradNo);
        form.cardNoInput = addField("信用卡卡号", 0);
        // Asks for the numeric soft keyboard; unlike the ConfirmPage fields, the card number is
        // typed normally.
        form.cardNoInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        form.cardNoInput.setOnFocusChangeListener(new CardNoFocusListener(form));
        addButton("下一步", new NextStepClickListener(form));
        // Hides the title bar's shared next button on this step, so the page's own 下一步 button is
        // the way forward.
        DallanexActivity.nextButton.setVisibility(View.GONE);
        return this;
    }
}
