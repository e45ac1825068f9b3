/*
 * A serializable, mutable value object for a city: an id, a display name, its spelled form, a
 * code, and a hotness rank plus flag. Equality and hashing cover all six fields, so two instances
 * with the same values are interchangeable as map keys or set members. Changing any field after
 * the object is put into a hash collection leaves the entry unreachable under its new hash.
 */
package com.jalvetix.flight.domain;

import java.io.Serializable;

public class City implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String name;
	private String nameSpell;
	private String code;
	private int hotIndex;
	private boolean isHot;

	public City() {
		super();
	}

	/**
	 * Each string field is compared null-safely, and two nulls count as a match. The check through
	 * other.canEqual keeps the relation symmetric if a subclass overrides canEqual to refuse plain
	 * City instances.
	 */
	@Override
	public boolean equals(Object o) {
		if (o == this)
			return true;
		if (!(o instanceof City))
			return false;
		City other = (City) o;
		if (!other.canEqual((Object) this))
			return false;
		String this$id = getId(), other$id = other.getId();
		if (this$id == null ? other$id != null : !this$id.equals(other$id))
			return false;
		String this$name = getName(), other$name = other.getName();
		if (this$name == null ? other$name != null : !this$name.equals(other$name))
			return false;
		String this$nameSpell = getNameSpell(), other$nameSpell = other.getNameSpell();
		if (this$nameSpell == null ? other$nameSpell != null : !this$nameSpell.equals(other$nameSpell))
			return false;
		String this$code = getCode(), other$code = other.getCode();
		if (this$code == null ? other$code != null : !this$code.equals(other$code))
			return false;
		if (this.getHotIndex() != other.getHotIndex())
			return false;
		if (this.isHot() != other.isHot())
			return false;
		return true;
	}

	public String getCode() {
		return this.code;
	}

	public int getHotIndex() {
		return this.hotIndex;
	}

	public String getId() {
		return this.id;
	}

	public String getName() {
		return this.name;
	}

	public String getNameSpell() {
		return this.nameSpell;
	}

	/**
	 * Folds the fields in the same order equals checks them, multiplying by 31 each step and using
	 * 0 for a null string. For a fresh City with every field at its default, result goes 1, 31,
	 * 961, 29791, 923521 across the four strings, then 28629151 after hotIndex 0, and 887504918
	 * after adding 1237, the Boolean hash of false.
	 */
	@Override
	public int hashCode() {
		final int PRIME = 31;
		int result = 1;
		String $id = getId();
		result = result * PRIME + ($id == null ? 0 : $id.hashCode());
		String $name = getName();
		result = result * PRIME + ($name == null ? 0 : $name.hashCode());
		String $nameSpell = getNameSpell();
		result = result * PRIME + ($nameSpell == null ? 0 : $nameSpell.hashCode());
		String $code = getCode();
		result = result * PRIME + ($code == null ? 0 : $code.hashCode());
		result = result * PRIME + this.getHotIndex();
		result = result * PRIME + (this.isHot() ? 1231 : 1237);
		return result;
	}

	public boolean canEqual(Object other) {
		return other instanceof City;
	}

	public boolean isHot() {
		return this.isHot;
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

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNameSpell(String nameSpell) {
		this.nameSpell = nameSpell;
	}

	@Override
	public String toString() {
		return "City(id=" + this.getId() + ", name=" + this.getName() + ", nameSpell=" + this.getNameSpell()
				+ ", code=" + this.getCode() + ", hotIndex=" + this.getHotIndex() + ", isHot=" + this.isHot() + ")";
	}

}
