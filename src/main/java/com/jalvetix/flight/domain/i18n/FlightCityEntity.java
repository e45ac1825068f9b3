/*
 * Maps one city entry from a city-list reply: area, code, name, name spelling, type, numeric id,
 * hot flag and hot index. Each field is bound by @JsonProperty; a key missing from the JSON leaves
 * the ints at 0, the flag false and the strings null.
 */
package com.jalvetix.flight.domain.i18n;

import com.fasterxml.jackson.annotation.JsonProperty;

public class FlightCityEntity {
    @JsonProperty("area")
    private String area;

    @JsonProperty("code")
    private String code;

    @JsonProperty("hotIndex")
    private int hotIndex;

    @JsonProperty("id")
    private int id;

    /**
     * The explicit key isHot keeps this JSON name on the field, because the accessor pair isHot()
     * and setHot() follows bean naming for a property called hot.
     */
    @JsonProperty("isHot")
    private boolean isHot;

    @JsonProperty("name")
    private String name;

    @JsonProperty("nameSpell")
    private String nameSpell;

    @JsonProperty("type")
    private String type;

    public FlightCityEntity() {
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setHot(boolean isHot) {
        this.isHot = isHot;
    }

    public void setHotIndex(int hotIndex) {
        this.hotIndex = hotIndex;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNameSpell(String nameSpell) {
        this.nameSpell = nameSpell;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getHotIndex() {
        return this.hotIndex;
    }

    public int getId() {
        return this.id;
    }

    public String getArea() {
        return this.area;
    }

    public String getNameSpell() {
        return this.nameSpell;
    }

    public String getName() {
        return this.name;
    }

    public boolean isHot() {
        return this.isHot;
    }

    public String getCode() {
        return this.code;
    }

    public String getType() {
        return this.type;
    }
}
