/*
 * Exercises ClientService's account, company, notice, travel-rule and settlement-name calls
 * against the backend that AppRun starts once for the class and publishes under
 * Http.BACKEND_PROPERTY. Each test logs in where the call needs a session, checks the response
 * code (zero for success, anything else for a refusal), then reads the change back through another
 * call. The backend keeps changes for the whole class, and JUnit gives no order to rely on, so
 * tests that change data log in as different users.
 */
package com.jalvetix.product.sme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.jalvetix.common.domain.CertificateDTO;
import com.jalvetix.common.domain.Employee;
import com.jalvetix.common.domain.EmployeeDTO;
import com.jalvetix.flight.response.GetSettlementComanyNamesResponse;
import com.jalvetix.hotel.domain.Host;
import com.jalvetix.smeclient.AppRun;

import java.util.ArrayList;

import org.junit.Test;

/**
 * The account and company calls of ClientService that no screen makes, against the stand-in
 * backend started in-process. Each test uses its own employee, since changes last per backend.
 */
public class DeskAccountTest extends AppRun {
    /**
     * A new instance is built for each test method, after AppRun's class setup has already started
     * the backend.
     */
    private final ClientService clientService = new ClientService(new Host("http://api.example"));

    @Test
    public void changedPasswordIsTheOneThatLogsIn() throws Exception {
        // The login result is not checked; the password changes below only make sense if it
        // succeeded.
        clientService.login("lina", "lina2024");
        // A wrong current password is refused, and so is a new password the backend does not
        // accept. Only the third call changes anything, so the old password still works until
        // then.
        assertNotEquals(0, clientService.modifyPassword("wrong", "lina2025").getCode());
        assertNotEquals(0, clientService.modifyPassword("lina2024", "123").getCode());
        assertEquals(0, clientService.modifyPassword("lina2024", "lina2025").getCode());
        // After the change the old password no longer logs in and the new one does; the account
        // keeps the new password for the rest of the class.
        assertNotEquals(0, clientService.login("lina", "lina2024").getCode());
        assertEquals(0, clientService.login("lina", "lina2025").getCode());
    }

    @Test
    public void ownDetailsAreSavedAndLogIn() throws Exception {
        clientService.login("liuyang", "ly123456");
        Employee employee = new Employee();
        // A malformed mobile is refused. The same Employee object is then corrected and sent
        // again, with an email added.
        employee.mobile = "139-bad";
        assertNotEquals(0, clientService.updateEmployee(employee).getCode());
        employee.mobile = "13911112222";
        employee.setEmail("liu.yang@huatu.example");
        assertEquals(0, clientService.updateEmployee(employee).getCode());
        // The saved email is read back through getEmployee, which answers for the logged-in user.
        assertEquals("liu.yang@huatu.example", clientService.getEmployee().getData().getEmail());
        // The new mobile now works as a login name for the same employee, 20004. This login also
        // replaces the session.
        assertEquals("20004", clientService.login("13911112222", "ly123456").getData().id);
        clientService.logout();
        // After logout there is no session, so getEmployee answers with code 401 instead of data.
        assertEquals(401, clientService.getEmployee().getCode());
    }

    @Test
    public void managerChangesAnEmployeeOfTheCompany() throws Exception {
        EmployeeDTO dto = new EmployeeDTO();
        dto.setId("20001");
        dto.setName("赵磊");
        dto.setMobile("13800000055");
        // One DTO serves all three attempts and only its id changes; its certificate list is set
        // to an empty list.
        dto.setCertificates(new ArrayList<CertificateDTO>());
        // Not a manager: another's record is refused.
        clientService.login("zhaolei", "PASSWORD_PLACEHOLDER");
        assertNotEquals(0, clientService.updateEmployee2(dto).getCode());
        // The same change for employee 20005, sent by a manager, succeeds.
        dto.setId("20005");
        clientService.login("zhangwei", "123456");
        assertEquals(0, clientService.updateEmployee2(dto).getCode());
        // The DTO's mobile is now 20005's login name. Logging in with it also makes 20005 the
        // session user, so the manager logs in again before the last attempt.
        assertEquals("20005", clientService.login("13800000055", "PASSWORD_PLACEHOLDER").getData().id);
        clientService.login("zhangwei", "123456");
        // Even the manager is refused for 20003, which fits the test's rule that only employees of
        // the manager's own company can be changed.
        dto.setId("20003");
        assertNotEquals(0, clientService.updateEmployee2(dto).getCode());
    }

    @Test
    public void companiesToApplyTo() throws Exception {
        // The customer list needs one entry per record in the store's companies list. Index 1 is
        // the second company in the order the backend returns.
        assertEquals(backend.getStore().list("companies").size(), clientService.getCustomer().getData().size());
        assertEquals("北京市朝阳区建国路88号", clientService.getCustomer().getData().get(1).getAddress());
    }

    @Test
    public void travelManagementCompanyOfACompany() throws Exception {
        // checkTmc wraps the backend's payload one level deeper, hence getData().getData(). An
        // unknown company id gives a non-zero code.
        assertEquals("星途商旅", clientService.checkTmc("1001").getData().getData().getProductName());
        assertNotEquals(0, clientService.checkTmc("9999").getCode());
    }

    @Test
    public void latestPublishedVisibleNotice() throws Exception {
        // Only one notice comes back, the latest published visible one; its title shows which
        // record that is.
        assertEquals("系统升级通知", clientService.getSmeNotice().getData().getData().getTitle());
    }

    @Test
    public void travelRuleByCategory() throws Exception {
        clientService.login("zhangwei", "123456");
        // Rules are looked up by category id. Category 502 has a flight discount of 0.8, compared
        // within 0.001 because it is a double; 501 allows international booking; an unknown id
        // such as 999 is refused.
        assertEquals(0.8, clientService.getTravelRuleDetail("502").getData().getData().getFlightDiscount(), 0.001);
        assertTrue(clientService.getTravelRuleDetail("501").getData().getData().isFlightI18nBooking());
        assertNotEquals(0, clientService.getTravelRuleDetail("999").getCode());
    }

    @Test
    public void settlementNamesAddListDelete() throws Exception {
        clientService.login("wangfang", "wf888888");
        // The company starts with one settlement name. Adding a new name succeeds once, and adding
        // the same name again is refused as a duplicate.
        assertEquals(1, clientService.getSettlementCompanyNames().data.size());
        assertEquals(0, clientService.addSettlementCompanyName("华图商贸上海分公司").getCode());
        assertNotEquals(0, clientService.addSettlementCompanyName("华图商贸上海分公司").getCode());
        GetSettlementComanyNamesResponse names = clientService.getSettlementCompanyNames();
        assertEquals(2, names.data.size());
        // The added name is appended after the existing one, at index 1.
        assertEquals("华图商贸上海分公司", names.data.get(1).name);
        // Deleting by "1", an id not taken from the list, is refused. Deleting by the id the list
        // reported removes the name and brings the count back to one.
        assertNotEquals(0, clientService.deleteSettlementCompanyName("1").getCode());
        assertEquals(0, clientService.deleteSettlementCompanyName(names.data.get(1).id).getCode());
        assertEquals(1, clientService.getSettlementCompanyNames().data.size());
    }
}
