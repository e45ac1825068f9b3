/*
 * Hosts a hybrid web page for a hotel order and adds one always-visible SMS icon to the action
 * bar.
 */
package com.jalvetix.smeclient.hotel;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.jalvetix.sme.R;
import com.jalvetix.smeclient.common.hybrid.HybridActivity;
import com.jalvetix.smeclient.common.hybrid.HybridCache;

public class HotelOrderDetailWebActivity extends HybridActivity  {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    MenuItem userSettingMenuItem = menu.add("订单通知短信").setIcon(R.drawable.message);
    userSettingMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    userSettingMenuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
      @Override
      public boolean onMenuItemClick(MenuItem item) {
        // The message text is read from HybridCache under sms_tickets; while it is null the icon
        // does nothing, otherwise the messaging app opens with that text as the draft.
        String sms = HybridCache.get("sms_tickets");
        if (sms != null){
          Intent sendIntent = new Intent(Intent.ACTION_VIEW);
          sendIntent.putExtra("sms_body", sms);
          sendIntent.setType("vnd.android-dir/mms-sms");
          startActivity(sendIntent);
        }
        return true;
      }
    });
    return true;
  }
}
