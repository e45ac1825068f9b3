/*
 * Holds one named geographic point with its pinyin name, latitude, longitude, an id, a popularity
 * count, a type and a code, and serves as the base for location groups. Equality and hashing cover
 * all eight fields in the same order. The canEqual hook lets a subclass refuse equality with its
 * parent, so the comparison gives the same answer in both directions. Instances are serializable
 * under a fixed version id.
 */
package com.jalvetix.common.domain;

import java.io.Serializable;

/**
 * <pre>
 * 地理位置项
 * </pre>
 */
public class LocationItem implements Serializable {

    /**
     * Kept constant, so serialized forms stay compatible as long as the fields do not change
     * incompatibly.
     */
    private static final long serialVersionUID = 1L;

    private String name;// 地址名称

    private String namePinyin;// 地址名称拼音

    private double latitude;// 纬度

    private double longitude;// 经度

    private String id;// 不同类型可能有不同的ID规则: 位置或位置组是规则的ID ; 客户是uuid

    /**
     * Plain int, so an item that was never given a value counts as 0 and matches any other unset
     * item on this field.
     */
    private int hotIndex;// 热度大小，越大越热

    private String type;

    private String code;

    @Override
    public String toString() {
        // Type and code are left out of this text, so two items that print the same can still be
        // unequal.
        return "LocationItem [name=" + name + ", namePinyin=" + namePinyin + ", latitude=" + latitude + ", longitude="
                + longitude
                + ", id=" + id + ", hotIndex=" + hotIndex + "]";
    }

    /**
     * Each side's check runs in equals, and a subclass that overrides this makes mixed comparisons
     * false in both directions.
     */
    public boolean canEqual(Object other) {
        return other instanceof LocationItem;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this)
            return true;
        if (!(o instanceof LocationItem))
            return false;
        LocationItem other = (LocationItem) o;
        if (!other.canEqual((Object) this))
            return false;
        String this$name = getName();
        String other$name = other.getName();
        if (this$name == null) {
            if (other$name != null)
                return false;
        } else if (!this$name.equals(other$name))
            return false;
        String this$namePinyin = getNamePinyin();
        String other$namePinyin = other.getNamePinyin();
        if (this$namePinyin == null) {
            if (other$namePinyin != null)
                return false;
        } else if (!this$namePinyin.equals(other$namePinyin))
            return false;
        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which matches
        // the bit-based hashing below.
        if (Double.compare(getLatitude(), other.getLatitude()) != 0)
            return false;
        if (Double.compare(getLongitude(), other.getLongitude()) != 0)
            return false;
        String this$id = getId();
        String other$id = other.getId();
        if (this$id == null) {
            if (other$id != null)
                return false;
        } else if (!this$id.equals(other$id))
            return false;
        if (getHotIndex() != other.getHotIndex())
            return false;
        String this$type = getType();
        String other$type = other.getType();
        if (this$type == null) {
            if (other$type != null)
                return false;
        } else if (!this$type.equals(other$type))
            return false;
        String this$code = getCode();
        String other$code = other.getCode();
        if (this$code == null) {
            if (other$code != null)
                return false;
        } else if (!this$code.equals(other$code))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = 1;
        String $name = getName();
        result = result * 31 + ($name == null ? 0 : $name.hashCode());
        String $namePinyin = getNamePinyin();
        result = result * 31 + ($namePinyin == null ? 0 : $namePinyin.hashCode());
        long $latitude = Double.doubleToLongBits(getLatitude());
        // Folds the 64 raw bits into an int by xoring the high half into the low half, the same
        // fold Double.hashCode uses. A value of 0.0 has all bits clear and adds 0, while -0.0 sets
        // only the top bit and adds a different value.
        result = result * 31 + (int) ($latitude >>> 32 ^ $latitude);
        long $longitude = Double.doubleToLongBits(getLongitude());
        result = result * 31 + (int) ($longitude >>> 32 ^ $longitude);
        String $id = getId();
        result = result * 31 + ($id == null ? 0 : $id.hashCode());
        // The heat value is added as is, so two items that differ only here by d get hash codes
        // that differ by d times 31 squared, because two more fields follow.
        result = result * 31 + getHotIndex();
        String $type = getType();
        result = result * 31 + ($type == null ? 0 : $type.hashCode());
        String $code = getCode();
        result = result * 31 + ($code == null ? 0 : $code.hashCode());
        return result;
    }

    public String getCode() {
        return code;
    }

    public int getHotIndex() {
        return hotIndex;
    }

    public String getId() {
        return id;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getName() {
        return name;
    }

    public String getNamePinyin() {
        return namePinyin;
    }

    public String getType() {
        return type;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setHotIndex(int hotIndex) {
        this.hotIndex = hotIndex;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNamePinyin(String namePinyin) {
        this.namePinyin = namePinyin;
    }

    public void setType(String type) {
        this.type = type;
    }

}
