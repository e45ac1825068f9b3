/*
 * Carries the values for updating one customer record: id, name, mobile, gender, host company
 * name, certificate type and number, birthday, owning employee and company ids, and two flags for
 * visibility and text message notice. All ten text fields are free strings with no format checks,
 * so a birthday or mobile number is stored exactly as given. equals, hashCode and toString cover
 * all twelve fields in the same order. equals consults canEqual on the other object before it
 * compares any field.
 */
package com.jalvetix.common.param;

public class UpdateCustomerParam {

    /** 客户id **/
    private String id;

    /** 姓名 **/
    private String name;

    /** 手机号 **/
    private String mobile;

    /** 性别 **/
    private String gender;

    /** 客户归属所属单位名称 **/
    private String hostCompanyName;

    /** 证件类型 **/
    private String certificateType;

    /** 证件号码 **/
    private String certificateCode;

    /** 生日 **/
    private String birthday;

    /** 档案归属个人id **/
    private String belongEmployeeId;

    /** 档案归属个人所在企业id **/
    private String belongCompanyId;

    /** 客户数据可见性 **/
    private boolean visibleFlag;

    /** 是否接收短信通知 **/
    private boolean acceptSMSNotice;

    /**
     * A subclass that overrides this can refuse equality with a plain instance, and equals calls
     * it on the other object so the result is the same in both directions.
     */
    public boolean canEqual(Object other) {
        return other instanceof UpdateCustomerParam;
    }

    @Override
    public boolean equals(Object o) {
        // The same instance returns true at once, and a null argument fails the instanceof test
        // and gives false.
        if (o == this)
            return true;
        if (!(o instanceof UpdateCustomerParam))
            return false;
        UpdateCustomerParam other = (UpdateCustomerParam) o;
        // Without this step a subclass instance could equal a plain one when compared from one
        // side only.
        if (!other.canEqual((Object) this))
            return false;
        // Each text field is compared the same way: null matches only null, otherwise
        // String.equals decides, and the first mismatch returns false.
        String this$id = getId();
        String other$id = other.getId();
        if (this$id == null) {
            if (other$id != null)
                return false;
        } else if (!this$id.equals(other$id))
            return false;
        String this$name = getName();
        String other$name = other.getName();
        if (this$name == null) {
            if (other$name != null)
                return false;
        } else if (!this$name.equals(other$name))
            return false;
        String this$mobile = getMobile();
        String other$mobile = other.getMobile();
        if (this$mobile == null) {
            if (other$mobile != null)
                return false;
        } else if (!this$mobile.equals(other$mobile))
            return false;
        String this$gender = getGender();
        String other$gender = other.getGender();
        if (this$gender == null) {
            if (other$gender != null)
                return false;
        } else if (!this$gender.equals(other$gender))
            return false;
        String this$hostCompanyName = getHostCompanyName();
        String other$hostCompanyName = other.getHostCompanyName();
        if (this$hostCompanyName == null) {
            if (other$hostCompanyName != null)
                return false;
        } else if (!this$hostCompanyName.equals(other$hostCompanyName))
            return false;
        String this$certificateType = getCertificateType();
        String other$certificateType = other.getCertificateType();
        if (this$certificateType == null) {
            if (other$certificateType != null)
                return false;
        } else if (!this$certificateType.equals(other$certificateType))
            return false;
        String this$certificateCode = getCertificateCode();
        String other$certificateCode = other.getCertificateCode();
        if (this$certificateCode == null) {
            if (other$certificateCode != null)
                return false;
        } else if (!this$certificateCode.equals(other$certificateCode))
            return false;
        // Birthdays are compared as text, so two spellings of the same date count as different.
        String this$birthday = getBirthday();
        String other$birthday = other.getBirthday();
        if (this$birthday == null) {
            if (other$birthday != null)
                return false;
        } else if (!this$birthday.equals(other$birthday))
            return false;
        String this$belongEmployeeId = getBelongEmployeeId();
        String other$belongEmployeeId = other.getBelongEmployeeId();
        if (this$belongEmployeeId == null) {
            if (other$belongEmployeeId != null)
                return false;
        } else if (!this$belongEmployeeId.equals(other$belongEmployeeId))
            return false;
        String this$belongCompanyId = getBelongCompanyId();
        String other$belongCompanyId = other.getBelongCompanyId();
        if (this$belongCompanyId == null) {
            if (other$belongCompanyId != null)
                return false;
        } else if (!this$belongCompanyId.equals(other$belongCompanyId))
            return false;
        // The flags are primitives and are compared with !=, and a new instance has both flags
        // false.
        if (isVisibleFlag() != other.isVisibleFlag())
            return false;
        // This is the last check, so reaching the return below means all twelve fields matched.
        if (isAcceptSMSNotice() != other.isAcceptSMSNotice())
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Uses the same scheme and field order as equals: start at 1, then multiply by 31 and add
        // each field's hash, using 0 for a null string.
        int result = 1;
        String $id = getId();
        result = result * 31 + ($id == null ? 0 : $id.hashCode());
        String $name = getName();
        result = result * 31 + ($name == null ? 0 : $name.hashCode());
        String $mobile = getMobile();
        result = result * 31 + ($mobile == null ? 0 : $mobile.hashCode());
        String $gender = getGender();
        result = result * 31 + ($gender == null ? 0 : $gender.hashCode());
        String $hostCompanyName = getHostCompanyName();
        result = result * 31 + ($hostCompanyName == null ? 0 : $hostCompanyName.hashCode());
        String $certificateType = getCertificateType();
        result = result * 31 + ($certificateType == null ? 0 : $certificateType.hashCode());
        String $certificateCode = getCertificateCode();
        result = result * 31 + ($certificateCode == null ? 0 : $certificateCode.hashCode());
        String $birthday = getBirthday();
        result = result * 31 + ($birthday == null ? 0 : $birthday.hashCode());
        String $belongEmployeeId = getBelongEmployeeId();
        result = result * 31 + ($belongEmployeeId == null ? 0 : $belongEmployeeId.hashCode());
        String $belongCompanyId = getBelongCompanyId();
        result = result * 31 + ($belongCompanyId == null ? 0 : $belongCompanyId.hashCode());
        // A boolean adds 1231 for true and 1237 for false, the values Boolean.hashCode uses. With
        // visibleFlag true and acceptSMSNotice false, the last two steps give (r * 31 + 1231) * 31
        // + 1237.
        result = result * 31 + (isVisibleFlag() ? 1231 : 1237);
        result = result * 31 + (isAcceptSMSNotice() ? 1231 : 1237);
        // Overflow from the repeated multiplication by 31 wraps around in int arithmetic, which is
        // expected for a hash.
        return result;
    }

    public String getBelongCompanyId() {
        return belongCompanyId;
    }

    public String getBelongEmployeeId() {
        return belongEmployeeId;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getCertificateCode() {
        return certificateCode;
    }

    public String getCertificateType() {
        return certificateType;
    }

    public String getGender() {
        return gender;
    }

    public String getHostCompanyName() {
        return hostCompanyName;
    }

    public String getId() {
        return id;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    /**
     * Is-style getter for the primitive flag, which stays false until setAcceptSMSNotice(true) is
     * called.
     */
    public boolean isAcceptSMSNotice() {
        return acceptSMSNotice;
    }

    public boolean isVisibleFlag() {
        return visibleFlag;
    }

    public void setAcceptSMSNotice(boolean acceptSMSNotice) {
        this.acceptSMSNotice = acceptSMSNotice;
    }

    public void setBelongCompanyId(String belongCompanyId) {
        this.belongCompanyId = belongCompanyId;
    }

    public void setBelongEmployeeId(String belongEmployeeId) {
        this.belongEmployeeId = belongEmployeeId;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setCertificateCode(String certificateCode) {
        this.certificateCode = certificateCode;
    }

    public void setCertificateType(String certificateType) {
        this.certificateType = certificateType;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setHostCompanyName(String hostCompanyName) {
        this.hostCompanyName = hostCompanyName;
    }

    /**
     * The id is only stored and gets no special weight in equality, so two params with the same id
     * but a different name are unequal.
     */
    public void setId(String id) {
        this.id = id;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Sets the visibility flag, which both equals and hashCode include.
     */
    public void setVisibleFlag(boolean visibleFlag) {
        this.visibleFlag = visibleFlag;
    }

    @Override
    public String toString() {
        // Prints every field, the certificate number and mobile included, reading each one through
        // its getter.
        return "UpdateCustomerParam(id=" + getId() + ", name=" + getName() + ", mobile=" + getMobile() + ", gender="
                + getGender() + ", hostCompanyName=" + getHostCompanyName() + ", certificateType="
                + getCertificateType() + ", certificateCode=" + getCertificateCode() + ", birthday=" + getBirthday()
                + ", belongEmployeeId=" + getBelongEmployeeId() + ", belongCompanyId=" + getBelongCompanyId()
                + ", visibleFlag=" + isVisibleFlag() + ", acceptSMSNotice=" + isAcceptSMSNotice() + ")";
    }

}
