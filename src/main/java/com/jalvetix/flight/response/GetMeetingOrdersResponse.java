/*
 * Reads a paged list of meeting orders. The response's data is a MeetingData holding this page's
 * orders and the total page count. Each MeetingOrder carries company, contact, budget, status and
 * type details. Every class here exposes getters only.
 */
package com.jalvetix.flight.response;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.jalvetix.core.Response;

import java.util.Date;
import java.util.List;

public class GetMeetingOrdersResponse extends Response{
	
	private MeetingData data;
	
	public MeetingData getData() {
		return data;
	}
	
	/**
	 * Static, so that Jackson can create it.
	 */
	public static class MeetingData{
		private List<MeetingOrder> data;
		/**
		 * The page total reported alongside the list; it defaults to 0 when the JSON omits it.
		 */
		private int totalPageNum;
		
		public List<MeetingOrder> getData() {
			return data;
		}

		public int getTotalPageNum() {
			return totalPageNum;
		}
	}
	
	public static class MeetingOrder{
	    private int id;
	    private String belongCompanyId;//所属公司id
	    private String belongTmcId;
	    private String belongCompanyName;//公司名称
	    
	    private String name;
	    private String code;
	    private int peopleNumber;
	    private double meetingBudget;
	    private String contactName;
	    private String contactMobile;
	    private String email;
	    /**
	     * status and type are kept as raw ints; no meaning is attached to their values here.
	     */
	    private int status;
		private int type;
	    /**
	     * createTime is read and written as a string at minute precision in the Asia/Shanghai
	     * zone, so seconds are not carried.
	     */
	    @JsonFormat(pattern = "yyyy-MM-dd HH:mm", timezone = "Asia/Shanghai", shape = JsonFormat.Shape.STRING)
        private Date createTime; //创建时间
	    
	    public int getId() {
			return id;
		}
	    public String getBelongCompanyId() {
			return belongCompanyId;
		}
	    public String getBelongTmcId() {
		return belongTmcId;
	}
	    public String getBelongCompanyName() {
			return belongCompanyName;
		}
	    public String getName() {
			return name;
		}
	    public String getCode() {
			return code;
		}
	    public int getPeopleNumber() {
			return peopleNumber;
		}
	    public double getMeetingBudget() {
			return meetingBudget;
		}
	    public String getContactName() {
			return contactName;
		}
	    public String getContactMobile() {
			return contactMobile;
		}
	    public String getEmail() {
			return email;
		}
	    public int getStatus() {
			return status;
		}
	    public Date getCreateTime() {
			return createTime;
		}
		public int getType() {
			return type;
		}
	}
}
