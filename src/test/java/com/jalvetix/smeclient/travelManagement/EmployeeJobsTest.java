/*
 * Drives the employee screens through Robolectric after a login and checks the screens against the
 * backend's employee store. The employee list is built directly, since no screen of the app is
 * tapped to start it, and its header row is the login user; the helper editOwnDetails goes header,
 * details, edit, so tests start from the edit screen of the login user. Saves are checked by
 * finding the employee record by id in the store, and the rejection test snapshots that record to
 * show nothing was written. The travel rule test logs in two users in turn and reads the rule
 * screen each time.
 */
package com.jalvetix.smeclient.travelManagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.jalvetix.sme.R;
import com.jalvetix.smeclient.AppRun;
import com.jalvetix.util.Preference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Employees (a screen nothing starts, opened after login): the company's employees listed and
 * queried, one seen with its approvers, the login user's details edited and saved; the travel rule.
 */
@RunWith(RobolectricTestRunner.class)
public class EmployeeJobsTest extends AppRun {

    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Logs in as 张伟 (employee manager, 研发部) and opens the login user's details for editing. */
    private static EditEmployeeActivity editOwnDetails() throws Exception {
        return editOwnDetails("13800000001", "123456");
    }

    /** Logs in as the user and opens, from the employee list, the login user's details for editing. */
    private static EditEmployeeActivity editOwnDetails(String phone, String password) throws Exception {
        AppRun.startAndLogin(phone, password);
        // Built directly with Robolectric and set up, since the test starts this screen itself
        // rather than tapping into it.
        EmployeeManagementActivity management = Robolectric.buildActivity(EmployeeManagementActivity.class).setup().get();
        // The header row shows only once the list has loaded the login user.
        until(() -> management.findViewById(R.id.employee_header_container).getVisibility() == View.VISIBLE);
        management.findViewById(R.id.employee_header_container).performClick();
        EmployeeDetailActivity own = open(nextStarted(), EmployeeDetailActivity.class);
        // The edit icon becomes visible only for the login user's own details, once they have
        // loaded; another employee's details keep it hidden.
        until(() -> own.findViewById(R.id.edit_image).getVisibility() == View.VISIBLE);
        own.findViewById(R.id.edit_image).performClick();
        return open(nextStarted(), EditEmployeeActivity.class);
    }

    @Test
    public void listQueryViewEditAndSaveEmployees() throws Exception {
        AppRun.startAndLogin("13800000001", "123456");
        EmployeeManagementActivity management = Robolectric.buildActivity(EmployeeManagementActivity.class).setup().get();
        ListView list = management.findViewById(R.id.employee_list_view);
        // Waiting for a later row proves the list has loaded beyond its first entry.
        until(() -> row(list, "赵磊") > 0);
        // The login user is shown in the header with a self marker.
        assertEquals("张伟 （本人）", text(management.getWindow().getDecorView(), R.id.loginer_name));
        // Another employee is not listed for this user; row returns -1 when no row matches.
        assertEquals(-1, row(list, "李娜"));

        management.findViewById(R.id.query_bar_button).performClick();
        QueryEmployeeActivity query = open(nextStarted(), QueryEmployeeActivity.class);
        ((EditText) query.findViewById(R.id.query_edit)).setText("zhao");
        ((ListView) query.findViewById(R.id.query_list)).performItemClick(null, 0, 0);
        EmployeeDetailActivity detail = open(nextStarted(), EmployeeDetailActivity.class);
        // Approvers load after the name, so the approver text is waited for.
        until(() -> text(detail.getWindow().getDecorView(), R.id.approver_text).length() > 0);
        assertEquals("赵磊", text(detail.getWindow().getDecorView(), R.id.name_text));
        assertEquals("张伟", text(detail.getWindow().getDecorView(), R.id.approver_text).trim());
        assertEquals(View.GONE, detail.findViewById(R.id.edit_image).getVisibility());

        EditEmployeeActivity edit = editOwnDetails();
        assertEquals("研发部", text(edit.getWindow().getDecorView(), R.id.department_text));
        assertEquals("310115198503120039", text(edit.getWindow().getDecorView(), R.id.id_code_edit));
        ((EditText) edit.findViewById(R.id.name_edit)).setText("张大伟");
        ((EditText) edit.findViewById(R.id.email_edit)).setText("zw@xinglian.example");
        edit.findViewById(R.id.save_button).performClick();
        // The edit screen finishes only after the save succeeds.
        until(edit::isFinishing);
        JsonNode saved = backend.getStore().find("employees", "id", "20001");
        assertEquals("张大伟", saved.path("name").asText());
        assertEquals("zw@xinglian.example", saved.path("email").asText());
        // Fields not touched, such as the ID number, are saved unchanged.
        assertEquals("310115198503120039", saved.path("certificateCode").asText());
        // The renamed login user heads the list again, and only there.
        EmployeeManagementActivity renamed = Robolectric.buildActivity(EmployeeManagementActivity.class).setup().get();
        ListView rows = renamed.findViewById(R.id.employee_list_view);
        until(() -> row(rows, "赵磊") > 0);
        assertEquals("张大伟 （本人）", text(renamed.getWindow().getDecorView(), R.id.loginer_name));
        // The renamed user shows in the header, and row returns -1 because the list itself does
        // not repeat the login user.
        assertEquals(-1, row(rows, "张大伟"));
    }

    @Test
    public void anEmployeeWithoutTheManagerRoleSavesTheirOwnMobile() throws Exception {
        // A user without the manager role can still reach and save their own details.
        EditEmployeeActivity edit = editOwnDetails("13800000002", "lina2024");
        ((EditText) edit.findViewById(R.id.mobile_edit)).setText("13800000022");
        edit.findViewById(R.id.save_button).performClick();
        until(edit::isFinishing);
        ObjectNode saved = backend.getStore().find("employees", "id", "20002");
        assertEquals("13800000022", saved.path("mobile").asText());
        // Writes the old mobile back onto the found record so later logins with that number still
        // match.
        saved.put("mobile", "13800000002");
    }

    @Test
    public void editRejectsBadNameMobileAndIdCard() throws Exception {
        EditEmployeeActivity edit = editOwnDetails();
        // A deep copy, so later changes to the stored record cannot alter the snapshot compared at
        // the end.
        JsonNode before = backend.getStore().find("employees", "id", "20001").deepCopy();
        // Each case breaks one field and keeps the others valid: a one-letter name, a 10-digit
        // mobile starting with 2, and an ID number differing from the saved one only in its last
        // digit.
        String[][] cases = {
                {"Z", "13800000001", "310115198503120039", edit.getString(R.string.message_invalidate_name)},
                {"张伟", "2380000000", "310115198503120039", edit.getString(R.string.message_invalid_mobile)},
                {"张伟", "13800000001", "310115198503120032", edit.getString(R.string.message_invalidate_certificate_card)}};
        for (String[] input : cases) {
            ((EditText) edit.findViewById(R.id.name_edit)).setText(input[0]);
            ((EditText) edit.findViewById(R.id.mobile_edit)).setText(input[1]);
            ((EditText) edit.findViewById(R.id.id_code_edit)).setText(input[2]);
            edit.findViewById(R.id.save_button).performClick();
            // Each bad field is named by its own message resource, so the check stops at that
            // field.
            assertEquals(input[3], ShadowToast.getTextOfLatestToast());
        }
        // No case saved, so the screen never finished.
        assertFalse(edit.isFinishing());
        // The stored record still equals the snapshot, so no save was sent.
        assertEquals(before, backend.getStore().find("employees", "id", "20001"));
    }

    @Test
    public void travelRuleOfTheLoginUser() throws Exception {
        // 李娜's rule 502: no international flights; cabin, discount and agreement prices set.
        AppRun.startAndLogin("13800000002", "lina2024");
        TravelRuleActivity rule = Robolectric.buildActivity(TravelRuleActivity.class).setup().get();
        // The rule's rows exist only once the rule has loaded, so their presence is waited for.
        until(() -> rule.findViewById(R.id.cabin_text) != null);
        View view = rule.getWindow().getDecorView();
        assertEquals("未配置", text(view, R.id.i18n_authority_text));
        assertEquals("已配置", text(view, R.id.cabin_text));
        assertEquals("已配置", text(view, R.id.triple_agreement_text));
        // The flight discount is read from the loaded rule object; 0.001 allows for floating
        // point.
        assertEquals(0.8, rule.getmTravelRuleDetailDTO().getFlightDiscount(), 0.001);

        // 王芳 has no rule: nothing is loaded and the screen says so.
        Preference.put("user_name", null);
        AppRun.startAndLogin("13900000003", "wf888888");
        TravelRuleActivity none = Robolectric.buildActivity(TravelRuleActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                TravelRuleActivity.class)).setup().get();
        // Without a rule, the empty text shows.
        assertEquals(View.VISIBLE, none.findViewById(R.id.empty_text).getVisibility());
        // The rule rows were never added, so their views cannot be found.
        assertTrue(none.findViewById(R.id.cabin_text) == null);
    }
}
