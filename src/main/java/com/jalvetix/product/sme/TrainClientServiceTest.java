/*
 * Exercises TrainClientService against a live host with no mocks, so every test except
 * testNumberUtils and the empty one needs the network. Most tests first log in through
 * ClientService, then make one train call and assert code 0. testLogin and testCheckLogin block in
 * a VerifyCodeDialog until a person types the code shown, so they cannot run unattended. Most
 * tests print an IOException's stack trace and then call fail().
 */
package com.jalvetix.product.sme;

import com.jalvetix.common.request.AddCustomerRequest;
import com.jalvetix.common.response.GetServiceResponse;
import com.jalvetix.core.Network;
import com.jalvetix.core.Request;
import com.jalvetix.core.Response;
import com.jalvetix.hotel.domain.Host;
import com.jalvetix.train.param.AddCustomerParam;
import com.jalvetix.train.response.GetLeftTicketResponse;
import com.jalvetix.train.response.GetOrderDetailResponse;
import com.jalvetix.train.response.GetTrainOrderListResponse;
import com.jalvetix.train.response.GetVerifycodeResponse;

import java.io.IOException;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import junit.framework.TestCase;

import org.apache.commons.lang3.math.NumberUtils;
import org.apache.commons.lang3.time.DateFormatUtils;

public class TrainClientServiceTest extends TestCase {
	/**
	 * JUnit 3 creates a new TestCase instance for each test method, so each test gets a fresh
	 * service.
	 */
	private TrainClientService trainClientService = new TrainClientService(new Host("http://api.example"));
	/**
	 * A dash-separated pattern of four-digit year, two-digit month and two-digit day, used to
	 * format the departure date.
	 */
	private static final String DATE_PATTERN = "yyyy-MM-dd";

	public void testGetVerifyCode() throws Exception {
		try {
			// The ClientService login runs before the train call; the train methods in these tests
			// are never given these credentials.
			ClientService clientService = new ClientService(new Host("http://api.example"));
			clientService.login("13900000000", "PASSWORD_PLACEHOLDER");
			final GetVerifycodeResponse verifyCodeResponse = trainClientService.getVerifyCode();
			assertNotNull(verifyCodeResponse);
			// Code 0 is the success value that every code assertion in these tests expects.
			assertEquals(0, verifyCodeResponse.getCode());
			
			GetVerifycodeResponse.Data data = verifyCodeResponse.getData();
			assertNotNull(data);
			
			final String tokens = data.getUtoken();
			assertNotNull(tokens);
			
			assertNotNull(data.getVerifyCode());
		} catch (IOException e) {
			e.printStackTrace();
			fail();
		}
	}
	
	public void testNumberUtils() {
		final String str = "05";
		// NumberUtils.toInt parses "05" to 5 because the leading zero is dropped; for text it
		// cannot parse it returns 0 rather than throwing.
		int val = NumberUtils.toInt(str);
		assertEquals(5, val);
	}
	
	public void testLogin() throws Exception {

		ClientService clientService = new ClientService(new Host("http://api.example"));
		clientService.login("13900000000", "PASSWORD_PLACEHOLDER");
		try {
			final GetVerifycodeResponse verifyCodeResponse = trainClientService.getVerifyCode();
			
			// showVerifyCode blocks this thread until OK is pressed, so getInputCode below returns
			// what the person typed.
			VerifyCodeDialog dialog = new VerifyCodeDialog();
			dialog.showVerifyCode(verifyCodeResponse.getData().getVerifyCode());
			
			assertNotNull(verifyCodeResponse);
			
			GetVerifycodeResponse.Data data = verifyCodeResponse.getData();
			assertNotNull(data);
			
			// The token from the verify-code reply is sent together with the code typed from that
			// same reply's image.
			final Response response = trainClientService.login(data.getUtoken(), dialog.getInputCode());
			assertNotNull(response);
			assertEquals(0, response.getCode());
		} catch (IOException e) {
			e.printStackTrace();
			fail();
		}
	}
	
	public void testGetLeftTickets() throws Exception {

		ClientService clientService = new ClientService(new Host("http://api.example"));
		clientService.login("13900000000", "PASSWORD_PLACEHOLDER");
		// Calendar.add carries into the next month, so adding two days to the 30th of a 30-day
		// month gives the 2nd of the next month.
		Calendar cal = Calendar.getInstance(Locale.CHINA);
		cal.add(Calendar.DAY_OF_YEAR, 2);
		
		String date = DateFormatUtils.format(cal, DATE_PATTERN);
		// The token is null here; the test then requires at least one train schedule in the reply.
		final GetLeftTicketResponse response = trainClientService.getTrainSheets(null, "成都", "北京", date);
		assertNotNull(response);
		assertEquals(0, response.getCode());
		
		List<GetLeftTicketResponse.TrainSchedule> trainSchedules = response.getData();
		assertNotNull(trainSchedules);
		assertTrue(trainSchedules.size() > 0);
	}
	
	public void testCheckLogin() throws Exception {
		ClientService clientService = new ClientService(new Host("http://api.example"));
		clientService.login("13900000000", "PASSWORD_PLACEHOLDER");
		
		try {
			final GetVerifycodeResponse verifyCodeResponse = trainClientService.getVerifyCode();
			
			VerifyCodeDialog dialog = new VerifyCodeDialog();
			dialog.showVerifyCode(verifyCodeResponse.getData().getVerifyCode());
			
			assertNotNull(verifyCodeResponse);
			
			GetVerifycodeResponse.Data data = verifyCodeResponse.getData();
			assertNotNull(data);
			
			// The login reply is not checked here; only checkLogin's code is asserted.
			trainClientService.login(data.getUtoken(), dialog.getInputCode());
			
			final Response response = trainClientService.checkLogin();
			assertNotNull(response);
			assertEquals(0, response.getCode());
		} catch (IOException e) {
			e.printStackTrace();
			fail();
		}
	}
	
	public void testQueryOrderList() throws Exception {

		ClientService clientService = new ClientService(new Host("http://api.example"));
		clientService.login("13900000000", "PASSWORD_PLACEHOLDER");
		
		try {
			final GetTrainOrderListResponse response = trainClientService.getOrderList("", "");
			assertNotNull(response);
			assertEquals(0, response.getCode());
		} catch (IOException e) {
			e.printStackTrace();
			fail();
		}
	}
	
	public void testGetAddCustomerResponseStream() throws Exception {
		ClientService clientService = new ClientService(new Host("http://api.example"));
		clientService.login("13900000000", "PASSWORD_PLACEHOLDER");
		
		try {
			
			// This test bypasses TrainClientService and sends an AddCustomerRequest through the
			// static Network sender; the reply is printed and nothing is asserted.
			AddCustomerParam param = new AddCustomerParam();
			param.setName("张三");
			param.setCertificateType("IDENTITY_CARD");
			param.setCertificateCode("110101199001011234");
			param.setGender("M");
			param.setVisibleFlag(true);
			param.setId("88609a55e2b33b5d884f6d644a9122e1");
			
			Request request = AddCustomerRequest.getRequest(param);
			String responseText = Network.sendRequestAndGetResponse(request);
			System.out.println("testGetAddCustomerResponseStream() -- responseText is " + responseText);
		} catch (IOException e) {
			e.printStackTrace();
			fail();
		}
	}
	
	public void testGetQueryOrderListStream() throws Exception {
		
	}
	
	public void testGetOrderDetail() throws Exception {
		ClientService clientService = new ClientService(new Host("http://api.example"));
		clientService.login("13900000000", "PASSWORD_PLACEHOLDER");
		
		try {
			// The order id is fixed, so this test passes only on a host where that order exists.
			final GetOrderDetailResponse response = trainClientService.getOrderDetail("a60d7ed10f3d3eddaf0ec1e1840c0889");
			assertNotNull(response);
			assertEquals(0, response.getCode());
		} catch (IOException e) {
			e.printStackTrace();
			fail();
		}
	}
	
	public void testGetServiceFee() throws Exception {
		ClientService clientService = new ClientService(new Host("http://api.example"));
		clientService.login("13900000000", "PASSWORD_PLACEHOLDER");
		
		try {
			final GetServiceResponse response = trainClientService.getServiceFee();
			assertNotNull(response);
			assertEquals(0, response.getCode());
		} catch (IOException e) {
			e.printStackTrace();
			fail();
		}
	}
}
