/*
 * Serializable model of one selectable interest type: a name, a numeric id, and two independent
 * flags, one for selection and one for being enabled.
 */
package com.solletra.gmbw.entity;

import java.io.Serializable;

public class Interestings implements Serializable{

	private boolean isSelect;
	private boolean enabled;
	private String name;	//类型名称
	private int interestingId; //类型id

	public Interestings() {
		super();
	}

	/**
	 * Sets the name, the selection and the id; enabled stays false, the boolean default.
	 */
	public Interestings(String name, boolean isSelect,
			int interestingId) {
		this.name = name;
		this.isSelect = isSelect;
		this.interestingId = interestingId;
	}

	public boolean isSelect() {
		return isSelect;
	}

	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getInterestingId() {
		return interestingId;
	}

	public void setInterestingId(int interestingId) {
		this.interestingId = interestingId;
	}
}
