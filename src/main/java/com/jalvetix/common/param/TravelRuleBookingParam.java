/*
 * Carries the values of one booking item: flight discount and cabin, train and seat class, city,
 * price, employee, and flight and cabin ids. Every field except the employee id is kept as text,
 * so equality, hashing and the printed form all work on exact strings. equals, hashCode and
 * toString walk the eleven fields in one fixed order. equals first asks the other object's
 * canEqual, so a subclass can refuse a match.
 */
package com.jalvetix.common.param;

/**
 * <pre>
 * 差旅标准预订参数
 * </pre>
 * 
 */
public class TravelRuleBookingParam {

    /**
     * Free text compared by exact value, and null is equal only to null.
     */
    private String type;// 类型

    /**
     * Held as a String, so two values written differently, such as 0.8 and 0.80, are not equal
     * here.
     */
    private String currentDiscount;// 机票信息

    private String cabinType;// 舱位信息

    private String trainType;// 车次信息

    private String seatType;// 席别信息

    private String cityCode;// 城市信息

    /**
     * Held as text, so equality and hashing treat "100" and "100.00" as different prices, and no
     * arithmetic happens in this class.
     */
    private String price;// 该Item的价格

    /**
     * Primitive int, so an unset id reads as 0 and is compared with == rather than equals.
     */
    private int employeeId;// 员工id

    private String flightId;// 机票ID

    /**
     * This is a separate field from flightId, and both take part in equality, so two params with
     * the same flightId but different values here are not equal.
     */
    private String flightsId;// 机票ORDER ID

    /**
     * This is the last field in equals, hashCode and toString, and a new field must be added to
     * all three to keep them in step.
     */
    private String cabinId; //舱ID

    /**
     * @return the type
     */
    public String getType() {
        return type;
    }

    /**
     * @return the currentDiscount
     */
    public String getCurrentDiscount() {
        return currentDiscount;
    }

    /**
     * @return the cabinType
     */
    public String getCabinType() {
        return cabinType;
    }

    /**
     * @return the trainType
     */
    public String getTrainType() {
        return trainType;
    }

    /**
     * @return the seatType
     */
    public String getSeatType() {
        return seatType;
    }

    /**
     * @return the cityCode
     */
    public String getCityCode() {
        return cityCode;
    }

    /**
     * @return the price
     */
    public String getPrice() {
        return price;
    }

    /**
     * @return the employeeId
     */
    public int getEmployeeId() {
        // Returns 0 when setEmployeeId was never called.
        return employeeId;
    }

    /**
     * @param type
     *            the type to set
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     * @param currentDiscount
     *            the currentDiscount to set
     */
    public void setCurrentDiscount(String currentDiscount) {
        this.currentDiscount = currentDiscount;
    }

    /**
     * @param cabinType
     *            the cabinType to set
     */
    public void setCabinType(String cabinType) {
        this.cabinType = cabinType;
    }

    /**
     * @param trainType
     *            the trainType to set
     */
    public void setTrainType(String trainType) {
        this.trainType = trainType;
    }

    /**
     * @param seatType
     *            the seatType to set
     */
    public void setSeatType(String seatType) {
        this.seatType = seatType;
    }

    /**
     * @param cityCode
     *            the cityCode to set
     */
    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    /**
     * @param price
     *            the price to set
     */
    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * @param employeeId
     *            the employeeId to set
     */
    public void setEmployeeId(int employeeId) {
        this.employeeId = employeeId;
    }

    /**
     * @return the flightId
     */
    public String getFlightId() {
        return flightId;
    }

    /**
     * @param flightId
     *            the flightId to set
     */
    public void setFlightId(String flightId) {
        this.flightId = flightId;
    }

    /**
     * @return the flightsId
     */
    public String getFlightsId() {
        return flightsId;
    }

    /**
     * @param flightsId
     *            the flightsId to set
     */
    public void setFlightsId(String flightsId) {
        this.flightsId = flightsId;
    }

    public String getCabinId() {
        return cabinId;
    }

    public void setCabinId(String cabinId) {
        this.cabinId = cabinId;
    }

    /**
     * Returns true at once for the same instance and false for anything not of this type. It then
     * returns false at the first field that differs, checking the fields in declaration order.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this)
            return true;
        if (!(o instanceof TravelRuleBookingParam))
            return false;
        TravelRuleBookingParam other = (TravelRuleBookingParam) o;
        // Asking the other side lets a subclass that narrows canEqual turn down a match with a
        // plain instance, so a.equals(b) and b.equals(a) agree.
        if (!other.canEqual((Object) this))
            return false;
        String this$type = getType();
        String other$type = other.getType();
        if (this$type == null) {
            if (other$type != null)
                return false;
        } else if (!this$type.equals(other$type))
            return false;
        String this$currentDiscount = getCurrentDiscount();
        String other$currentDiscount = other.getCurrentDiscount();
        if (this$currentDiscount == null) {
            if (other$currentDiscount != null)
                return false;
        } else if (!this$currentDiscount.equals(other$currentDiscount))
            return false;
        String this$cabinType = getCabinType();
        String other$cabinType = other.getCabinType();
        if (this$cabinType == null) {
            if (other$cabinType != null)
                return false;
        } else if (!this$cabinType.equals(other$cabinType))
            return false;
        String this$trainType = getTrainType();
        String other$trainType = other.getTrainType();
        if (this$trainType == null) {
            if (other$trainType != null)
                return false;
        } else if (!this$trainType.equals(other$trainType))
            return false;
        String this$seatType = getSeatType();
        String other$seatType = other.getSeatType();
        if (this$seatType == null) {
            if (other$seatType != null)
                return false;
        } else if (!this$seatType.equals(other$seatType))
            return false;
        String this$cityCode = getCityCode();
        String other$cityCode = other.getCityCode();
        if (this$cityCode == null) {
            if (other$cityCode != null)
                return false;
        } else if (!this$cityCode.equals(other$cityCode))
            return false;
        String this$price = getPrice();
        String other$price = other.getPrice();
        if (this$price == null) {
            if (other$price != null)
                return false;
        } else if (!this$price.equals(other$price))
            return false;
        if (getEmployeeId() != other.getEmployeeId())
            return false;
        String this$flightId = getFlightId();
        String other$flightId = other.getFlightId();
        if (this$flightId == null) {
            if (other$flightId != null)
                return false;
        } else if (!this$flightId.equals(other$flightId))
            return false;
        String this$flightsId = getFlightsId();
        String other$flightsId = other.getFlightsId();
        if (this$flightsId == null) {
            if (other$flightsId != null)
                return false;
        } else if (!this$flightsId.equals(other$flightsId))
            return false;
        String this$cabinId = getCabinId();
        String other$cabinId = other.getCabinId();
        if (this$cabinId == null) {
            if (other$cabinId != null)
                return false;
        } else if (!this$cabinId.equals(other$cabinId))
            return false;
        return true;
    }

    /**
     * Overriding this in a subclass, together with equals, is what keeps mixed comparisons
     * symmetric.
     */
    public boolean canEqual(Object other) {
        return other instanceof TravelRuleBookingParam;
    }

    @Override
    public int hashCode() {
        // Starts at 1, and for each field multiplies by 31 and then adds the field's hash, using 0
        // for null. Int overflow wraps around silently, which does no harm to a hash.
        int result = 1;
        String $type = getType();
        result = result * 31 + ($type == null ? 0 : $type.hashCode());
        String $currentDiscount = getCurrentDiscount();
        result = result * 31 + ($currentDiscount == null ? 0 : $currentDiscount.hashCode());
        String $cabinType = getCabinType();
        result = result * 31 + ($cabinType == null ? 0 : $cabinType.hashCode());
        String $trainType = getTrainType();
        result = result * 31 + ($trainType == null ? 0 : $trainType.hashCode());
        String $seatType = getSeatType();
        result = result * 31 + ($seatType == null ? 0 : $seatType.hashCode());
        String $cityCode = getCityCode();
        result = result * 31 + ($cityCode == null ? 0 : $cityCode.hashCode());
        String $price = getPrice();
        result = result * 31 + ($price == null ? 0 : $price.hashCode());
        // The int id is added directly, so ids 1 and 2 shift the hash by 1 times 31 cubed, because
        // three more fields follow.
        result = result * 31 + getEmployeeId();
        String $flightId = getFlightId();
        result = result * 31 + ($flightId == null ? 0 : $flightId.hashCode());
        String $flightsId = getFlightsId();
        result = result * 31 + ($flightsId == null ? 0 : $flightsId.hashCode());
        String $cabinId = getCabinId();
        result = result * 31 + ($cabinId == null ? 0 : $cabinId.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Builds the text through the getters, so a subclass that overrides a getter changes what
        // is printed.
        return "TravelRuleBookingParam(type=" + getType() + ", currentDiscount=" + getCurrentDiscount() + ", cabinType="
                + getCabinType() + ", trainType=" + getTrainType() + ", seatType=" + getSeatType() + ", cityCode=" + getCityCode()
                + ", price=" + getPrice() + ", employeeId=" + getEmployeeId() + ", flightId=" + getFlightId() + ", flightsId="
                + getFlightsId() + ", cabinId=" + getCabinId() + ")";
    }

}
