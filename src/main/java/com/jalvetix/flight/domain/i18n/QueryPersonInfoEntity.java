/*
 * Wraps the result of a person query: a code string and a list of PersonEntity records, read and
 * written by Jackson as "code" and "data".
 */
package com.jalvetix.flight.domain.i18n;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class QueryPersonInfoEntity {
  @JsonProperty("code")
  private String code;
  @JsonProperty("data")
  private List<PersonEntity> data;

  public void setCode(String code) {
    this.code = code;
  }

  public void setData(List<PersonEntity> data) {
    this.data = data;
  }

  public List<PersonEntity> getData() {
    return data;
  }

  public String getCode() {
    return code;
  }
}
