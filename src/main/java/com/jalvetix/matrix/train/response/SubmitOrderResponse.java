/*
 * Wraps a SubmitOrderData in an inner Data holder as the payload of a Response, with equality
 * based only on that holder.
 */
package com.jalvetix.matrix.train.response;

import com.jalvetix.core.Response;
import com.jalvetix.train.domain.SubmitOrderData;

public class SubmitOrderResponse extends Response {
    
	public static class Data {
		private SubmitOrderData data;

		public SubmitOrderData getData() {
			return data;
		}

		public void setData(SubmitOrderData data) {
			this.data = data;
		}
		
	}
	
	private Data data;

	public boolean canEqual(Object other) {
		return other instanceof SubmitOrderResponse;
	}

	@Override
	public boolean equals(Object o) {
		if (o == this) {
			return true;
		}
		if (!(o instanceof SubmitOrderResponse)) {
			return false;
		}
		SubmitOrderResponse other = (SubmitOrderResponse) o;
		// Asking the other object lets a subclass that narrows canEqual refuse the match, which
		// keeps equals symmetric.
		if (!other.canEqual(this)) {
			return false;
		}
		Data thisData = getData();
		Data otherData = other.getData();
		// Data keeps Object's equals, so only the same holder instance or two nulls match; fields
		// inherited from Response are ignored.
		return thisData == null ? otherData == null : thisData.equals(otherData);
	}

	public Data getData() {
		return data;
	}

	@Override
	public int hashCode() {
		Data currentData = getData();
		return (currentData == null ? 0 : currentData.hashCode()) + 31;
	}

	public void setData(Data data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "SubmitOrderResponse(data=" + getData() + ")";
	}

}
