/*
 * Maps a person-info reply: a code and a list of person entries, bound by @JsonProperty; unlike
 * the other replies it has no message or count, and a missing data key leaves the list null.
 */
package com.jalvetix.flight.domain.i18n;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class GetPersonInfoEntity {
    @JsonProperty("code")
    private String code;

    @JsonProperty("data")
    private List<PersonEntity> data;

    public GetPersonInfoEntity() {
    }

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
