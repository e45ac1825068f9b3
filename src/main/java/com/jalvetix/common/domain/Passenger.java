/*
 * A passenger record with public fields, a list of Certificate entries and two identity helpers:
 * hashCode draws on id and sourceType, while isSamePassenger matches on the name and the top-level
 * certificate type and code.
 */
package com.jalvetix.common.domain;

import java.io.Serializable;
import java.util.List;

public class Passenger implements Serializable {

    private static final long serialVersionUID = 1L;

    public String id;

    public String name;

    public String namePinyin;

    public String mobile;

    public String certificateType;

    public String certificateCode;

    public String gender;

    public String birthday;

    public String passengerBirthday;

    public String passengerNeedAddToContacts;

    public String sourceType;

    public String needInsurance;
    public boolean canOrderFor;
    public String departmentId; // 差标部门id

    public List<Certificate> certificates;
    public String type;
    
    /**
     * The text includes mobile and certificateCode; departmentId, certificates and type are left
     * out, and sourceType is printed under the label sourceTypes.
     */
    @Override
    public String toString() {
        return "Passenger [id=" + id + ", name=" + name + ", namePinyin=" + namePinyin + ", mobile=" + mobile
                + ", certificateType=" + certificateType + ", certificateCode=" + certificateCode + ", gender=" + gender
                + ", birthday=" + birthday + ", passengerBirthday=" + passengerBirthday
                + ", passengerNeedAddToContacts=" + passengerNeedAddToContacts + ", sourceTypes=" + sourceType
                + ", needInsurance=" + needInsurance + ", canOrderFor=" + canOrderFor + "]";
    }

    @Override
	public int hashCode() {
    	// Mixes only id and sourceType using the usual multiplier of 31; with both null the result
    	// is 31 * (31 * 1 + 0) + 0 = 961. equals is not overridden, so hash collections still
    	// compare entries by identity.
    	int result = 1;
    	result = 31 * result + (this.id == null ? 0 : this.id.hashCode());
    	result = 31 * result + (this.sourceType != null ? this.sourceType.hashCode() : 0);
		return result;
	}

    /**
     * 通过姓名、证件类型、证件号码判断是否为同一乘机人
     */
    public boolean isSamePassenger(Passenger obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Each of the three fields matches when both values are null or when they are equal by
        // equals. id, sourceType and the certificates list are ignored, so two passengers can
        // match here and still hash differently.
        if (this.name == null) {
            if (obj.name != null) {
                return false;
            }
        } else if (!this.name.equals(obj.name)) {
            return false;
        }
        if (this.certificateType == null) {
            if (obj.certificateType != null) {
                return false;
            }
        } else if (!this.certificateType.equals(obj.certificateType)) {
            return false;
        }
        if (this.certificateCode == null) {
            if (obj.certificateCode != null) {
                return false;
            }
        } else if (!this.certificateCode.equals(obj.certificateCode)) {
            return false;
        }
        return true;
    }

    /**
     * A code and type pair; isSamePassenger does not look at these list entries.
     */
    public static class Certificate implements Serializable {
        private static final long serialVersionUID = 1L;
        public String code;
        public String type;
    }
}
