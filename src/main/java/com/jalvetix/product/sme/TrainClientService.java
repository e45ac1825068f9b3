/*
 * Wraps each train-ticket endpoint of the remote API in one blocking method. A static factory on a
 * request class builds the Request, the http client supplied by Service sends it, and the reply
 * becomes a typed response object. Most methods read the whole body as text and bind it with the
 * mapper supplied by Service. login and checkLogin instead pass the raw stream to Parser.parse and
 * return a plain Response. A send or binding failure reaches the caller as IOException. The tests
 * fetch a verify code, log in with its token and the typed code, and then call checkLogin.
 */
package com.jalvetix.product.sme;

import com.jalvetix.common.response.GetServiceResponse;
import com.jalvetix.core.Parser;
import com.jalvetix.core.Request;
import com.jalvetix.core.Response;
import com.jalvetix.core.Service;
import com.jalvetix.hotel.domain.Host;
import com.jalvetix.matrix.train.response.SubmitOrderResponse;
import com.jalvetix.train.param.PurchaseOrderParam;
import com.jalvetix.train.param.ResignTicketParam;
import com.jalvetix.train.request.CheckLoginRequest;
import com.jalvetix.train.request.CheckOrderDetailRequest;
import com.jalvetix.train.request.ConfirmPaymentRequest;
import com.jalvetix.train.request.Get12306AccountRequest;
import com.jalvetix.train.request.GetRefundInfoRequest;
import com.jalvetix.train.request.GetResignFeeRequest;
import com.jalvetix.train.request.GetServiceFeeRequest;
import com.jalvetix.train.request.GetStationListRequest;
import com.jalvetix.train.request.GetTrainSheetsRequest;
import com.jalvetix.train.request.GetVerifycodeRequest;
import com.jalvetix.train.request.LoginRequest;
import com.jalvetix.train.request.PayActionRequest;
import com.jalvetix.train.request.PrepareOrderRequest;
import com.jalvetix.train.request.PurchaseOrderRequest;
import com.jalvetix.train.request.QueryOrderRequest;
import com.jalvetix.train.request.RefundTicketsRequest;
import com.jalvetix.train.request.RefundVerifycodeRequest;
import com.jalvetix.train.request.ResignTicketRequest;
import com.jalvetix.train.response.Get12306AccountResponse;
import com.jalvetix.train.response.GetLeftTicketResponse;
import com.jalvetix.train.response.GetOrderDetailResponse;
import com.jalvetix.train.response.GetRefundInfoResponse;
import com.jalvetix.train.response.GetResignFeeResponse;
import com.jalvetix.train.response.GetStationListResponse;
import com.jalvetix.train.response.GetTrainOrderListResponse;
import com.jalvetix.train.response.GetVerifycodeResponse;
import com.jalvetix.train.response.PayInfoResponse;
import com.jalvetix.train.response.PrepareOrderResponse;
import com.jalvetix.train.response.RefundVerifycodeResponse;
import com.jalvetix.utils.Logger;

import java.io.IOException;
import java.io.InputStream;

public class TrainClientService extends Service {
	/**
	 * The Host goes to Service, which provides the http and mapper members that every method here
	 * uses; this class declares no fields of its own.
	 */
	public TrainClientService(final Host host) {
		super(host);
	}
	
	/**
	 * 获取验证码
	 * @return 凭证，验证码(base64)
	 */
	public GetVerifycodeResponse getVerifyCode() throws IOException {
		// 获取验证码URL
		final Request request = GetVerifycodeRequest.sme();
		
		// 发送请求获取验证码
		final String responseText = http.sendRequestToGetResponse(request);
		
		// The reply's data holds a token and the code image as base64. The token and the user's
		// reading of that image are the two arguments login takes.
		final GetVerifycodeResponse response = mapper.readValue(responseText, GetVerifycodeResponse.class);
		return response;
	}
	
	/**
	 * 登录
	 * @param token   验证码凭证
	 * @param verifyCode 验证码
	 */
	public Response login(final String token, final String verifyCode) throws IOException {
		// The tests always take token and verifyCode from the same getVerifyCode reply, pairing
		// the returned token with the code typed from its image.
		final Request request = LoginRequest.sme(token, verifyCode);
		
		// The body is read as a stream and parsed by Parser rather than bound by mapper, so
		// callers get only a base Response and must check its code; the tests treat 0 as success.
		final InputStream stream = http.sendRequest(request);
		final Response response = Parser.parse(stream);
		return response;
	}

	/**
	 * 获取车站列表
	 */
	public GetStationListResponse getStationList() throws IOException {
		final Request request = GetStationListRequest.getRequest();
		final String responseText = http.sendRequestToGetResponse(request);
		
		final GetStationListResponse response = mapper.readValue(responseText, GetStationListResponse.class);
		return response;
	}

	/**
	 * 检查登录状态
	 */
	public Response checkLogin() throws IOException {
		// This takes no arguments and sends nothing from the caller; the tests call it right after
		// login and expect code 0.
		final Request request = CheckLoginRequest.getRequest();
		final InputStream stream = http.sendRequest(request);
		final Response response = Parser.parse(stream);
		return response;
	}

	/**
	 * 获取火车剩余票数
	 * @param token 凭证
	 */
	public GetLeftTicketResponse getTrainSheets(final String token, final String depStationCode, final String arrivalStationCode, final String departDate) throws IOException {
		// 获取火车票余票URL
		final Request request = GetTrainSheetsRequest.sme(token, depStationCode, arrivalStationCode, departDate);
		
		// 发送请求获取列车信息
		final String responseText = http.sendRequestToGetResponse(request);
		
		// The station codes and departDate go through unchecked. The test builds departDate as
		// yyyy-MM-dd two days ahead and passes null for token.
		final GetLeftTicketResponse response = mapper.readValue(responseText, GetLeftTicketResponse.class);
		return response;
	}

	/**
	 * 预订车票
	 */
	public PrepareOrderResponse prepareOrder(final String token,
			final String trainNumber,
			final String trainId,
			final String date,
			final String fromStationName,
			final String toStationName,
			final String trainFromStationCode,
			final String trainFromStationName,
			final String trainToStationCode,
			final String trainToStationName,
			final String trainDepatureTime,
			final String trainArrivalTime,
			final String trainDuration,
			final String addition
		) throws IOException {
		
		// All fourteen strings go to the factory in parameter order, from token through addition.
		// Every one is a String, so the compiler cannot catch two swapped arguments if either
		// signature is reordered.
		final Request request = PrepareOrderRequest.getRequest(
				token,
				trainNumber, 
				trainId, 
				date, 
				fromStationName,
				toStationName, 
				trainFromStationCode, 
				trainFromStationName, 
				trainToStationCode,
				trainToStationName, 
				trainDepatureTime, 
				trainArrivalTime, 
				trainDuration, 
				addition);
		
		final String responseText = http.sendRequestToGetResponse(request);
		
		final PrepareOrderResponse response = mapper.readValue(responseText, PrepareOrderResponse.class);
		return response;
	}

	/**
	 * 提交火车票订单
	 */
	public SubmitOrderResponse submitOrder(final PurchaseOrderParam param) throws IOException {
		final Request request = PurchaseOrderRequest.sme(param);
		
		// The URL is read only so it can be logged before sending; the request itself is not
		// changed.
		final String queryString = request.getUrl();
		Logger.e("submitOrder()--queryString is " + queryString);
		
		final String text = http.sendRequestToGetResponse(request);
		
		// This response type comes from another package than the other responses here, and
		// resignTicket binds its reply to the same type.
		final SubmitOrderResponse response = mapper.readValue(text, SubmitOrderResponse.class);
		
		return response;
	}

	/**
	 * 获取支付信息
	 */
	public PayInfoResponse getPayInfo(final String orderType, final String orderId) throws IOException {
		// orderType and orderId go to the factory as given. Reporting that payment is finished is
		// a separate call, confirmPayment.
		final Request request = PayActionRequest.sme(orderType, orderId);
		final String result = http.sendRequestToGetResponse(request);
		final PayInfoResponse response = mapper.readValue(result, PayInfoResponse.class);
		return response;
	}

	/**
	 * 确认支付完成
	 */
	public Response confirmPayment(final String orderId) throws IOException {
		final Request request = ConfirmPaymentRequest.sme(orderId);
		final String result = http.sendRequestToGetResponse(request);
		// The reply is bound to the base Response type, so only its shared fields, such as code,
		// can be read; refundTicket does the same.
		final Response response = mapper.readValue(result, Response.class);
		return response;
	}

	/**
	 * 获取订单列表
	 */
	public GetTrainOrderListResponse getOrderList(final String pageIndex, final String ordererId) throws IOException {
		// pageIndex is taken as a String, not a number; the test passes empty strings for both
		// arguments.
		final Request request = QueryOrderRequest.getRequest(pageIndex, ordererId);
		final String result = http.sendRequestToGetResponse(request);
		
		// The raw text is logged before binding, so it still appears in the log when readValue
		// then throws.
		Logger.e("getOrderList()--result is " + result);
		
		final GetTrainOrderListResponse response = mapper.readValue(result, GetTrainOrderListResponse.class);
		
		return response;
	}
	
	/**
	 * 获取待审批订单列表
	 */
	public GetTrainOrderListResponse getPendingOrderList(final String pageIndex, final String assessorId, boolean isForBusiness, final String status) throws IOException {
		
		// This uses a different factory from getOrderList and adds an approver id, a business flag
		// and a status filter, but it binds into the same GetTrainOrderListResponse type.
		final Request request = QueryOrderRequest.smePending(pageIndex, assessorId, isForBusiness, status);
		final String responseText = http.sendRequestToGetResponse(request);
		
		final GetTrainOrderListResponse response = mapper.readValue(responseText, GetTrainOrderListResponse.class);
		return response;
	}

	/**
	 * 获取订单详情
	 */
	public GetOrderDetailResponse getOrderDetail(final String orderId) throws IOException {
		final Request request = CheckOrderDetailRequest.getRequest(orderId);
		final String result = http.sendRequestToGetResponse(request);
		
		// As in getOrderList, the raw reply is logged before binding, so a body that fails to bind
		// can still be inspected.
		Logger.e("getOrderDetail() -- result is " + result);
		
		final GetOrderDetailResponse response = mapper.readValue(result, GetOrderDetailResponse.class);
		return response;
	}

	/**
	 * 获取服务费信息
	 */
	public GetServiceResponse getServiceFee() throws IOException {
		final Request request = GetServiceFeeRequest.sme();
		final String result = http.sendRequestToGetResponse(request);
		
		final GetServiceResponse response = mapper.readValue(result, GetServiceResponse.class);
		return response;
	}

	/**
	 * 退票
	 */
	public Response refundTicket(final String orderCode, final String tiketCode) throws IOException {
		// The order code and ticket code go to the factory unchanged; getRefundInfo takes the same
		// pair, and getRefundVerifycode takes only the order code.
		final Request request = RefundTicketsRequest.sme(orderCode, tiketCode);
		
		final String result = http.sendRequestToGetResponse(request);
		
		final Response response = mapper.readValue(result, Response.class);
		return response;
	}

	/**
	 * 改签车票
	 */
	public SubmitOrderResponse resignTicket(final ResignTicketParam param) throws IOException {
		
		// The param object goes to the factory as is, parallel to submitOrder with
		// PurchaseOrderParam.
		final Request request = ResignTicketRequest.sme(param);
		final String result = http.sendRequestToGetResponse(request);
		
		final SubmitOrderResponse response = mapper.readValue(result, SubmitOrderResponse.class);
		return response;
	}

	/**
	 * 获取退票的待确认验证码
	 */
	public RefundVerifycodeResponse getRefundVerifycode(final String orderCode) throws IOException {
		// It logs once on entry and again with the raw reply, so the log shows whether the request
		// returned before any binding error.
		Logger.e("getRefundVerifycode() -- start");
		
		final Request request = RefundVerifycodeRequest.sme(orderCode);
		final String result = http.sendRequestToGetResponse(request);
		
		Logger.e("getRefundVerifycode() -- result is " + result);
		
		final RefundVerifycodeResponse response = mapper.readValue(result, RefundVerifycodeResponse.class);
		
		return response;
	}

	/**
	 * 获取退票费相关信息
	 */
	public GetRefundInfoResponse getRefundInfo(final String orderCode, final String ticketCode) throws IOException {
		final Request request = GetRefundInfoRequest.sme(orderCode, ticketCode);
		final String result = http.sendRequestToGetResponse(request);
		
		final GetRefundInfoResponse response = mapper.readValue(result, GetRefundInfoResponse.class);
		return response;
	}

	/**
	 * 获取改签费用信息
	 */
	public GetResignFeeResponse getResignFee(final String orderCode, final String ticketCode, double newPrice) throws IOException {
		// newPrice is passed as a double; GetResignFeeRequest decides how it is written into the
		// request.
		final Request request = GetResignFeeRequest.sme(orderCode, ticketCode, newPrice);
		final String result = http.sendRequestToGetResponse(request);
		
		return mapper.readValue(result, GetResignFeeResponse.class);
	}

	/**
	 * 获取12306的账户信息
	 */
	public Get12306AccountResponse get12306Account() throws IOException {
		final Request request = Get12306AccountRequest.sme();
		final String result = http.sendRequestToGetResponse(request);
		
		return mapper.readValue(result, Get12306AccountResponse.class);
	}

	/**
	 *火车票的api调用枚举
	 */
	public enum TrainServiceType {
		/**
		 * Each constant's string equals the name of a public method of this class; getStationList
		 * has no constant. Renaming a method does not update its string here.
		 */
		SUBMIT_ORDER("submitOrder"),
		RESIGN_TICKET("resignTicket"),
		GET_PAY_INFO("getPayInfo"),
		PREPARE_ORDER("prepareOrder"),
		GET_TRAIN_SHEETS("getTrainSheets"),
		CHECK_LOG_IN("checkLogin"),
		LOG_IN("login"),
		GET_ORDER_DETAIL("getOrderDetail"),
		GET_SERVICE_FEE("getServiceFee"),
		REFUND_TICKET("refundTicket"),
		GET_VERIFY_CODE("getVerifyCode"),
		GET_ORDER_LIST("getOrderList"), 
		GET_PENDING_ORDER_LIST("getPendingOrderList"),
		GET_REFUND_INFO("getRefundInfo"),
		CONFIRM_PAYMENT("confirmPayment"),
		GET_RESIGN_FEE("getResignFee"),
		GET_12306_ACCOUNT("get12306Account")
		;

		/**
		 * It is set once by the constructor and is not changed anywhere here.
		 */
		private String methodName;
		TrainServiceType(final String methodName) {
			this.methodName = methodName;
		}
		
		public String getMethodName() {
			return this.methodName;
		}
	}
}
