/*
 * Carries one traveler's details: name, birthday, gender, mobile, nationality, owner id and type,
 * and certificates. The from method builds it from a Passenger, so a record can be sent on in this
 * shape; the class is Serializable so its instances can be serialized.
 */
package com.jalvetix.flight.domain.i18n;

import com.jalvetix.common.domain.Passenger;

import java.io.Serializable;

/**
 * certificateType and certificateCode are parallel arrays, where entry i of one pairs with entry i
 * of the other; from always gives both the same length, but the setters do not check this.
 */
public class PersonEntity implements Serializable {

  /**
   * 出生日期
   */
  private String birthday;
  /**
   * 证件号码
   */
  private String[] certificateCode;
  /**
   * 证件类型
   */
  private String[] certificateType;
  /**
   * 常旅客性别
   */
  private String gender;
  /**
   * 联系人手机
   */
  private String mobile;
  /**
   * 乘机人名称
   */
  private String name;
  /**
   * 乘机人拼音名称
   */
  private String nameSpell;
  /**
   * 乘机人国籍
   */
  private String nation;
  /**
   * 常旅客id
   */
  private String ownerId;
  /**
   * 常旅客类型
   */
  private String ownerType;
  /**
   * 乘机人类型
   */
  private String passengerType;

  public void setBirthday(String birthday) {
    this.birthday = birthday;
  }

  public void setCertificateCode(String[] certificateCode) {
    this.certificateCode = certificateCode;
  }

  public void setCertificateType(String[] certificateType) {
    this.certificateType = certificateType;
  }

  public void setGender(String gender) {
    this.gender = gender;
  }

  public void setMobile(String mobile) {
    this.mobile = mobile;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setNameSpell(String nameSpell) {
    this.nameSpell = nameSpell;
  }

  public void setNation(String nation) {
    this.nation = nation;
  }

  public void setOwnerId(String ownerId) {
    this.ownerId = ownerId;
  }

  public void setOwnerType(String ownerType) {
    this.ownerType = ownerType;
  }

  public void setPassengerType(String passengerType) {
    this.passengerType = passengerType;
  }

  public String getOwnerId() {
    return ownerId;
  }

  public String getOwnerType() {
    return ownerType;
  }

  public String getName() {
    return name;
  }

  public String getNameSpell() {
    return nameSpell;
  }

  public String getBirthday() {
    return birthday;
  }

  public String getGender() {
    return gender;
  }

  public String getPassengerType() {
    return passengerType;
  }

  public String getNation() {
    return nation;
  }

  public String[] getCertificateType() {
    return certificateType;
  }

  public String[] getCertificateCode() {
    return certificateCode;
  }

  public String getMobile() {
    return mobile;
  }

  /**
   * Copies the shared fields straight across; nameSpell and nation are not set here and stay null.
   */
  public static PersonEntity from(Passenger passenger) {
    PersonEntity entity = new PersonEntity();
    entity.setName(passenger.name);
    entity.setBirthday(passenger.birthday);
    entity.setGender(passenger.gender);
    entity.setMobile(passenger.mobile);
    entity.setOwnerId(passenger.id);
    entity.setOwnerType(passenger.sourceType);
    entity.setPassengerType(passenger.type);
    // A missing type, a missing code or an IDENTITY_CARD type gives empty arrays. Any other type
    // gives one-element arrays holding the type and code at index 0.
    if (passenger.certificateType == null || passenger.certificateCode == null || "IDENTITY_CARD".equals(passenger.certificateType)) {
      entity.setCertificateType(new String[0]);
      entity.setCertificateCode(new String[0]);
    } else {
      entity.setCertificateType(new String[]{passenger.certificateType});
      entity.setCertificateCode(new String[]{passenger.certificateCode});
    }
    return entity;
  }
}
