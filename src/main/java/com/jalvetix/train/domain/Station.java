/*
 * Represents a station with a code, a name, an acronym, two pinyin forms and a hot index, and
 * defines value equality over all six. equals and hashCode read the same fields through the
 * getters, so equal stations always share a hash and can serve as map keys or set members while
 * they stay unchanged.
 */
package com.jalvetix.train.domain;

import java.io.Serializable;

/**
 * 车站信息
 */
public class Station implements Serializable {

	/**
	 * Fixed at 1 so serialized forms stay readable while the class shape stays compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String code;

	private String name;

	private String acronym;

	private String namePinyin;

	private String nameShortPinyin;

	private int hotIndex;

	/**
	 * A subclass can override this to refuse equality with plain Station objects; equals calls it
	 * on the other object so that the test stays symmetric.
	 */
	public boolean canEqual(Object other) {
		return other instanceof Station;
	}

	@Override
	public boolean equals(Object o) {
		if (o == this) {
			return true;
		}
		if (!(o instanceof Station)) {
			return false;
		}
		Station other = (Station) o;
		if (!other.canEqual(this)) {
			return false;
		}
		String thisCode = getCode();
		String otherCode = other.getCode();
		// Each string is compared null-safely: two nulls match, while a null and a non-null do
		// not.
		if (thisCode == null ? otherCode != null : !thisCode.equals(otherCode)) {
			return false;
		}
		String thisName = getName();
		String otherName = other.getName();
		if (thisName == null ? otherName != null : !thisName.equals(otherName)) {
			return false;
		}
		String thisAcronym = getAcronym();
		String otherAcronym = other.getAcronym();
		if (thisAcronym == null ? otherAcronym != null : !thisAcronym.equals(otherAcronym)) {
			return false;
		}
		String thisNamePinyin = getNamePinyin();
		String otherNamePinyin = other.getNamePinyin();
		if (thisNamePinyin == null ? otherNamePinyin != null : !thisNamePinyin.equals(otherNamePinyin)) {
			return false;
		}
		String thisNameShortPinyin = getNameShortPinyin();
		String otherNameShortPinyin = other.getNameShortPinyin();
		if (thisNameShortPinyin == null ? otherNameShortPinyin != null
				: !thisNameShortPinyin.equals(otherNameShortPinyin)) {
			return false;
		}
		// hotIndex counts too, so two stations with the same code and names but different hot
		// indexes are unequal.
		return getHotIndex() == other.getHotIndex();
	}

	@Override
	public int hashCode() {
		// Starts at 1 and folds in each field as result*31 plus its hash, with nulls counting as
		// 0; the same six fields as in equals take part. With every string null and hotIndex 0,
		// the result is 31 to the sixth power, 887503681.
		int result = 1;
		String code = getCode();
		result = result * 31 + (code == null ? 0 : code.hashCode());
		String name = getName();
		result = result * 31 + (name == null ? 0 : name.hashCode());
		String acronym = getAcronym();
		result = result * 31 + (acronym == null ? 0 : acronym.hashCode());
		String namePinyin = getNamePinyin();
		result = result * 31 + (namePinyin == null ? 0 : namePinyin.hashCode());
		String nameShortPinyin = getNameShortPinyin();
		result = result * 31 + (nameShortPinyin == null ? 0 : nameShortPinyin.hashCode());
		return result * 31 + getHotIndex();
	}

	public String getAcronym() {
		return acronym;
	}

	public String getCode() {
		return code;
	}

	public int getHotIndex() {
		return hotIndex;
	}

	public String getName() {
		return name;
	}

	public String getNamePinyin() {
		return namePinyin;
	}

	public String getNameShortPinyin() {
		return nameShortPinyin;
	}

	public void setAcronym(String acronym) {
		this.acronym = acronym;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setHotIndex(int hotIndex) {
		this.hotIndex = hotIndex;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNamePinyin(String namePinyin) {
		this.namePinyin = namePinyin;
	}

	public void setNameShortPinyin(String nameShortPinyin) {
		this.nameShortPinyin = nameShortPinyin;
	}

	@Override
	public String toString() {
		return "Station(code=" + getCode() + ", name=" + getName() + ", acronym=" + getAcronym()
				+ ", namePinyin=" + getNamePinyin() + ", nameShortPinyin=" + getNameShortPinyin()
				+ ", hotIndex=" + getHotIndex() + ")";
	}

}
