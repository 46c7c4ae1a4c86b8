package com.syritix.dianjiang.entity;

/**
 * A new role offered at role creation.
 */
public class Newer {
	private String name;
	private int sex;

	public void setName(String name) {
		this.name = name;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	/**
	 * The name reader is getname; there is no getName.
	 */
	public String getname() {
		return name;
	}
}
