/*
 * Holds a hero career's type, name, description and hp coefficient, and is Serializable.
 * copyCareer and the copy constructor both duplicate all four fields.
 */
package com.syritix.dianjiang.entity;

import com.syritix.dianjiang.app.DataConstant.CareerType;

import java.io.Serializable;

/**
 * 武将职业
 *
 */
public class Career implements Serializable{

	private static final long serialVersionUID = 1L;

	private CareerType careerType;//类型

	private String name;//名称

	private String description;//描述
	private float hp_k;//生命系数 


	public Career() {
		super();
	}

	/**
	 * Leaves hp_k at its default of 0, so callers of this constructor must set it separately.
	 */
	public Career(CareerType careerType, String name, String description) {
		super();
		this.careerType = careerType;
		this.name = name;
		this.description = description;
	}

	/**
	 * Copies the object field for field. The new object references the same enum constant and
	 * String instances as the original.
	 */
	public Career copyCareer(){
		Career career = new Career();
		career.setCareerType(this.careerType);
		career.setName(this.name);
		career.setDescription(this.description);
		career.setHp_k(this.hp_k);
		return career;
	}

	/**
	 * Gives the same result as copyCareer. A null argument throws NullPointerException at the
	 * first getter.
	 */
	public Career(Career career) {
		super();
		this.careerType = career.getCareerType();
		this.name = career.getName();
		this.description = career.getDescription();
		this.hp_k = career.getHp_k();
	}

	public CareerType getCareerType() {
		return careerType;
	}

	public void setCareerType(CareerType careerType) {
		this.careerType = careerType;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public float getHp_k() {
		return hp_k;
	}

	public void setHp_k(float hp_k) {
		this.hp_k = hp_k;
	}
}
