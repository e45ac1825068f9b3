/*
 * Carries the input for creating a customer record: ten optional text fields and three flags,
 * filled through setters and read through getters. equals compares all thirteen fields, and
 * hashCode mixes the same thirteen in the same order, so two instances built with identical values
 * are equal and hash alike. Nothing here validates or normalises a value, and a null string is
 * kept and compared as null.
 */
package com.jalvetix.train.param;

public class AddCustomerParam {

  /**
   * Null is allowed here. Like every other string in this class, it still takes part in equals and
   * hashCode.
   */
  private String id;

  private String name;

  private String mobile;

  private String gender;

  private String hostCompanyName;

  /**
   * Certificate type and code are independent strings, and no check ties the code's format to the
   * type.
   */
  private String certificateType;

  private String certificateCode;

  /**
   * Kept as free text with no format check, so the same date written two ways, for example with
   * and without leading zeros, makes two params unequal.
   */
  private String birthday;

  /**
   * Employee and company identifiers linked to the customer, stored as plain strings that nothing
   * here checks.
   */
  private String belongEmployeeId;

  private String belongCompanyId;

  private boolean visibleFlag;

  private boolean acceptSMSNotice;

  /**
   * The field is named isBusiness but its accessors are isBusiness() and setBusiness(), so
   * JavaBeans-style tools see a property called business.
   */
  private boolean isBusiness;

  public boolean canEqual(Object other) {
    return other instanceof AddCustomerParam;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this)
      return true;
    if (!(o instanceof AddCustomerParam))
      return false;
    AddCustomerParam other = (AddCustomerParam) o;
    // Asks the other object, not this one, whether it accepts the comparison. A subclass that
    // narrows canEqual therefore makes both a.equals(b) and b.equals(a) false.
    if (!other.canEqual((Object) this))
      return false;
    String this$id = this.getId();
    String other$id = other.getId();
    // Each string check treats two nulls as equal and null versus non-null as different. Otherwise
    // String.equals decides, and it is case sensitive, so gender "M" and "m" differ. The method
    // returns false at the first field that differs.
    if (this$id == null ? other$id != null : !this$id.equals(other$id))
      return false;
    String this$name = this.getName();
    String other$name = other.getName();
    if (this$name == null ? other$name != null : !this$name.equals(other$name))
      return false;
    String this$mobile = this.getMobile();
    String other$mobile = other.getMobile();
    if (this$mobile == null ? other$mobile != null : !this$mobile.equals(other$mobile))
      return false;
    String this$gender = this.getGender();
    String other$gender = other.getGender();
    if (this$gender == null ? other$gender != null : !this$gender.equals(other$gender))
      return false;
    String this$hostCompanyName = this.getHostCompanyName();
    String other$hostCompanyName = other.getHostCompanyName();
    if (this$hostCompanyName == null ? other$hostCompanyName != null : !this$hostCompanyName
        .equals(other$hostCompanyName))
      return false;
    String this$certificateType = this.getCertificateType();
    String other$certificateType = other.getCertificateType();
    if (this$certificateType == null ? other$certificateType != null : !this$certificateType
        .equals(other$certificateType))
      return false;
    String this$certificateCode = this.getCertificateCode();
    String other$certificateCode = other.getCertificateCode();
    if (this$certificateCode == null ? other$certificateCode != null : !this$certificateCode
        .equals(other$certificateCode))
      return false;
    String this$birthday = this.getBirthday();
    String other$birthday = other.getBirthday();
    if (this$birthday == null ? other$birthday != null : !this$birthday.equals(other$birthday))
      return false;
    String this$belongEmployeeId = this.getBelongEmployeeId();
    String other$belongEmployeeId = other.getBelongEmployeeId();
    if (this$belongEmployeeId == null ? other$belongEmployeeId != null : !this$belongEmployeeId
        .equals(other$belongEmployeeId))
      return false;
    String this$belongCompanyId = this.getBelongCompanyId();
    String other$belongCompanyId = other.getBelongCompanyId();
    if (this$belongCompanyId == null ? other$belongCompanyId != null : !this$belongCompanyId
        .equals(other$belongCompanyId))
      return false;
    // The three flags are compared last, as plain booleans.
    if (this.isVisibleFlag() != other.isVisibleFlag())
      return false;
    if (this.isAcceptSMSNotice() != other.isAcceptSMSNotice())
      return false;
    return this.isBusiness() == other.isBusiness();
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

  @Override
  public int hashCode() {
    final int prime = 31;
    // Starts at 1 and, for each field in declaration order, multiplies by 31 and adds the field's
    // hash, using 0 for a null string; int overflow simply wraps. Order matters, so swapping the
    // values of name and mobile normally changes the result.
    int result = 1;
    String $id = this.getId();
    result = result * prime + ($id == null ? 0 : $id.hashCode());
    String $name = this.getName();
    result = result * prime + ($name == null ? 0 : $name.hashCode());
    String $mobile = this.getMobile();
    result = result * prime + ($mobile == null ? 0 : $mobile.hashCode());
    String $gender = this.getGender();
    result = result * prime + ($gender == null ? 0 : $gender.hashCode());
    String $hostCompanyName = this.getHostCompanyName();
    result =
        result * prime +
        ($hostCompanyName == null ? 0 : $hostCompanyName.hashCode());
    String $certificateType = this.getCertificateType();
    result =
        result * prime +
        ($certificateType == null ? 0 : $certificateType.hashCode());
    String $certificateCode = this.getCertificateCode();
    result =
        result * prime +
        ($certificateCode == null ? 0 : $certificateCode.hashCode());
    String $birthday = this.getBirthday();
    result = result * prime + ($birthday == null ? 0 : $birthday.hashCode());
    String $belongEmployeeId = this.getBelongEmployeeId();
    result =
        result * prime +
        ($belongEmployeeId == null ? 0 : $belongEmployeeId.hashCode());
    String $belongCompanyId = this.getBelongCompanyId();
    result =
        result * prime +
        ($belongCompanyId == null ? 0 : $belongCompanyId.hashCode());
    // Flags add 1231 for true and 1237 for false, the same constants Boolean.hashCode uses.
    // Because isBusiness is mixed in last, switching it from false to true lowers the hash by
    // exactly 6. Flipping acceptSMSNotice changes it by 6*31 = 186, with wraparound.
    result = result * prime + (this.isVisibleFlag() ? 1231 : 1237);
    result = result * prime + (this.isAcceptSMSNotice() ? 1231 : 1237);
    result = result * prime + (this.isBusiness() ? 1231 : 1237);
    return result;
  }

  public boolean isAcceptSMSNotice() {
    return acceptSMSNotice;
  }

  public boolean isBusiness() {
    return isBusiness;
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

  public void setBusiness(boolean isBusiness) {
    this.isBusiness = isBusiness;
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

  public void setId(String id) {
    this.id = id;
  }

  public void setMobile(String mobile) {
    this.mobile = mobile;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setVisibleFlag(boolean visibleFlag) {
    this.visibleFlag = visibleFlag;
  }

  @Override
  public String
      toString() {
    // Prints all thirteen fields in declaration order, with null strings shown as "null". The
    // output includes mobile, certificateCode and birthday verbatim.
    return "AddCustomerParam(id=" + this.getId() + ", name=" + this.getName() + ", mobile=" +
           this.getMobile() +
           ", gender=" +
           this.getGender() +
           ", hostCompanyName=" +
           this.getHostCompanyName() +
           ", certificateType=" +
           this.getCertificateType() +
           ", certificateCode=" +
           this.getCertificateCode() +
           ", birthday=" +
           this.getBirthday() +
           ", belongEmployeeId=" +
           this.getBelongEmployeeId() +
           ", belongCompanyId=" +
           this.getBelongCompanyId() +
           ", visibleFlag=" +
           this.isVisibleFlag() +
           ", acceptSMSNotice=" +
           this.isAcceptSMSNotice() +
           ", isBusiness=" +
           this.isBusiness() + ")";
  }
}
