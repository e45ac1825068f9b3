/*
 * Groups a list of location items under one named location, adding a hot zone list to the
 * inherited location fields. Its equals and hashCode both use that list alone, and its canEqual
 * override stops a plain location item from ever being equal to a group.
 */
package com.jalvetix.common.domain;

import java.util.List;

public class HotZoneGroup extends LocationItem {

    private List<LocationItem> hotZones;

    @Override
    public String toString() {
        // The inherited fields are private to the parent, so they are read through the getters,
        // and the list prints through its own toString.
        return "HotZoneGroup [hotZones=" + hotZones + ", getName()=" + getName() + ", getNamePinyin()="
                + getNamePinyin() + ", getLatitude()=" + getLatitude() + ", getLongitude()=" + getLongitude()
                + ", getId()=" + getId() + ", getHotIndex()=" + getHotIndex() + "]";
    }

    @Override
    public boolean canEqual(Object other) {
        // Overrides the parent check, so LocationItem.equals, which asks the other side's
        // canEqual, returns false when handed a group.
        return other instanceof HotZoneGroup;
    }

    // Only the hot zone list takes part in equality, not the inherited location fields
    @Override
    public boolean equals(Object o) {
        if (o == this)
            return true;
        if (!(o instanceof HotZoneGroup))
            return false;
        HotZoneGroup other = (HotZoneGroup) o;
        if (!other.canEqual((Object) this))
            return false;
        List<LocationItem> this$hotZones = getHotZones();
        List<LocationItem> other$hotZones = other.getHotZones();
        if (this$hotZones == null) {
            if (other$hotZones != null)
                return false;
        } else if (!this$hotZones.equals(other$hotZones))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = 1;
        List<LocationItem> $hotZones = getHotZones();
        // With a null list this gives 1 * 31 + 0 = 31, which agrees with equals treating two null
        // lists as equal.
        result = result * 31 + ($hotZones == null ? 0 : $hotZones.hashCode());
        return result;
    }

    public List<LocationItem> getHotZones() {
        return hotZones;
    }

    public void setHotZones(List<LocationItem> hotZones) {
        this.hotZones = hotZones;
    }

}
