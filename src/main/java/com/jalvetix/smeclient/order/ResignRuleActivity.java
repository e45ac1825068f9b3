/*
 * Shows a rule text under a title chosen by EXTRA_RULE_TYPE: types 0 and 3 get one title, every
 * other type gets the other. The built-in train rebooking text is shown unless type 2 or 3
 * supplies its own text through EXTRA_RULE.
 */
package com.jalvetix.smeclient.order;

import android.os.Bundle;
import android.widget.TextView;

import com.jalvetix.sme.R;
import com.jalvetix.smeclient.common.BaseActivity;

public class ResignRuleActivity extends BaseActivity {

  private int mType;
  public static String EXTRA_RULE_TYPE = "rule_type";
  public static String EXTRA_RULE = "rules";

  private String rule = "1. 没有换取纸质车票且不晚于开车前2小时15分的可以改签，否则只能到车站改签。\n\n" +
      "2. 开车前48小时（不含）以上，可改签预售期内的其他列车；开车前48小时以内，可改签开车前的其他列车，" +
      "也可改签开车后至票面日期当日24:00之间的其他列车，不办理票面日期次日及以后的改签；开车之后，" +
      "仍可改签当日其他列车，但只能在票面发站办理改签。";

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.resign_rule_activity);
    // A missing extra means type 0, which keeps the built-in text.
    mType = getIntent().getIntExtra(EXTRA_RULE_TYPE, 0);
    // Types 2 and 3 supply their own rule text
    if (mType == 2 || mType == 3) {
      rule = getIntent().getStringExtra(EXTRA_RULE);
    }
    initView();
  }

  @Override
  protected String getActionBarTitle() {
    return (mType != 0 && mType != 3) ? "退票说明" : "改签说明";
  }

  private void initView() {
    TextView ruleTextTv = (TextView) findViewById(R.id.resign_rule_text);
    ruleTextTv.setText(rule);
  }
}
