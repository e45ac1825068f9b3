/*
 * Opens three screens straight from Robolectric after a login and checks each against the backend
 * store: choosing a bank by search, adding a company settlement name, and calling the service
 * desk. The add helper builds a fresh settlement screen for each input, types the name and taps
 * add. The caller then waits for the finish or for a toast.
 */
package com.jalvetix.smeclient.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.jalvetix.sme.R;
import com.jalvetix.smeclient.AppRun;
import com.jalvetix.smeclient.flight.AddCompanySettlementActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Screens nothing starts, opened after login as their host would: the bank of a civil servant's
 * card, the company's settlement names, and a call to the service desk.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceScreensTest extends AppRun {

    @Test
    public void chooseBankBySearch() throws Exception {
        AppRun.startAndLogin("13800000001", "123456");
        ChooseBankActivity screen = Robolectric.buildActivity(ChooseBankActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.bank_list_view);
        // The adapter holds one row more than the banks in the store; this count is the sign that
        // the full list has loaded.
        until(() -> list.getAdapter().getCount() == 1 + backend.getStore().list("banks").size());
        ((EditText) screen.findViewById(R.id.bank_query_edit)).setText("zhaoshang");
        // A romanised query narrows the list to exactly one bank.
        until(() -> list.getAdapter().getCount() == 1);
        // Clicking that only row puts the bank's name into the result intent under
        // EXTRA_BANK_NAME.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertEquals("招商银行", shadowOf(screen).getResultIntent().getStringExtra(ChooseBankActivity.EXTRA_BANK_NAME));
    }

    @Test
    public void addSettlementCompanyName() throws Exception {
        AppRun.startAndLogin("13800000001", "123456");
        AddCompanySettlementActivity screen = add("上海星联科技有限公司杭州分公司");
        until(screen::isFinishing);
        JsonNode added = backend.getStore().find("settlementnames", "name", "上海星联科技有限公司杭州分公司");
        // The new name is stored under company id 1001.
        assertEquals("1001", added.path("companyId").asText());
    }

    @Test
    public void settlementNameBlankTooLongOrKept() throws Exception {
        AppRun.startAndLogin("13800000001", "123456");
        int kept = backend.getStore().list("settlementnames").size();
        // Three bad inputs: only blanks, a name over the allowed length, and a name already
        // stored. Each expects its own toast: empty, wrong length, already exists.
        String[][] cases = {{"  ", "单位名称不能为空"}, {"上海星联科技有限公司北京分公司第一分部门下属单位", "单位名称长度不正确"},
                {"上海星联科技有限公司", "结算公司已存在"}};
        for (String[] input : cases) {
            AddCompanySettlementActivity screen = add(input[0]);
            // The wait looks for this case's exact toast text, and the three texts differ, so an
            // earlier case's toast cannot pass a later one.
            until(() -> input[1].equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(screen.isFinishing());
        }
        // An unchanged count shows that none of the rejected names was saved.
        assertEquals(kept, backend.getStore().list("settlementnames").size());
    }

    private static AddCompanySettlementActivity add(String name) {
        AddCompanySettlementActivity screen = Robolectric.buildActivity(AddCompanySettlementActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.company_name_edit)).setText(name);
        screen.findViewById(R.id.add_company_button).performClick();
        return screen;
    }

    @Test
    public void callTheServiceDeskOnceAllowed() throws Exception {
        AppRun.startAndLogin("13800000001", "123456");
        BottomCallServerActivity screen = Robolectric.buildActivity(BottomCallServerActivity.class).setup().get();
        TextView tel = screen.findViewById(R.id.tel_txv);
        // The number shown is the csTel field of employee 20001 in the store.
        assertEquals(backend.getStore().find("employees", "id", "20001").path("csTel").asText(), tel.getText().toString());
        tel.performClick();
        // The first tap only asks for CALL_PHONE; no call starts until it is granted.
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // The grant is recorded on the application, then the result callback is called directly
        // with PERMISSION_GRANTED, because Robolectric does not answer permission requests by
        // itself.
        screen.onRequestPermissionsResult(103, new String[] {Manifest.permission.CALL_PHONE}, new int[] {PackageManager.PERMISSION_GRANTED});
        Intent call = nextStarted();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // ACTION_CALL with a tel: URI places the call directly, without the dialer step the hybrid
        // test sees.
        assertEquals("tel:400-820-6688", call.getDataString());
    }
}
