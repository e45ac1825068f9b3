/*
 * Calls ClientService for login, flight cities, company data and logout, and checks the answers
 * against the data in the backend's store. A code of 0 means success and any other code a refusal.
 * JUnit builds a new instance for each test, so each test starts with a fresh ClientService. The
 * logout test needs its login first, since the company call succeeds only inside a session.
 */
package com.jalvetix.product.sme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.jalvetix.common.response.LoginResponse;
import com.jalvetix.flight.response.GetCityListResponse;
import com.jalvetix.hotel.domain.Host;
import com.jalvetix.smeclient.AppRun;

import org.junit.Test;

/**
 * ClientService against the stand-in backend, started in-process on a free port.
 */
public class ClientServiceTest extends AppRun {
    private final ClientService clientService = new ClientService(new Host("http://api.example"));

    @Test
    public void loginWithRightPassword() throws Exception {
        LoginResponse response = clientService.login("zhangwei", "123456");
        assertEquals(0, response.getCode());
        assertEquals("20001", response.getData().getId());
        assertEquals("1001", response.getData().getBelongCompanyId());
        // Checks the second role, at index 1.
        assertEquals("ROLE_EMPLOYEE_MANAGE", response.getData().getRoles().get(1));
    }

    @Test
    public void loginWithWrongPassword() throws Exception {
        LoginResponse response = clientService.login("zhangwei", "654321");
        assertNotEquals(0, response.getCode());
        assertFalse(response.getMessage().isEmpty());
        // A refused login gives a nonzero code, a non-empty message and no data.
        assertNull(response.getData());
    }

    @Test
    public void flightCitiesDownloadOnlyWhenNewer() throws Exception {
        int version = clientService.getCityVersion();
        assertEquals(backend.getStore().get("versions").path("FLIGHT_CITY_VERSION").asInt(), version);
        // Asking with the current version gives null; one version lower returns the whole list.
        assertNull(clientService.getLatestCity(version));
        GetCityListResponse response = clientService.getLatestCity(version - 1);
        assertNotNull(response);
        assertEquals(version, response.getData().version);
        // The whole list comes back, as many cities as the store holds.
        assertEquals(backend.getStore().list("flightcities").size(), response.getData().data.size());
        assertEquals("北京", response.getData().data.get(0).getName());
    }

    @Test
    public void logoutEndsTheSession() throws Exception {
        clientService.login("wangfang", "wf888888");
        assertEquals("true", clientService.company("1002").getData().getIsPrivacyProtection());
        assertEquals(0, clientService.logout().getCode());
        // After logout the same call is refused with a nonzero code.
        assertNotEquals(0, clientService.company("1002").getCode());
    }
}
