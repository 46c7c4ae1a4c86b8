/*
 * Holds one pay-shop product: id, name, price, gift, a store identifier and a ProductType. id,
 * name and type have only setters.
 */
package com.syritix.dianjiang.entity;

/**
 * A product of the pay shop (cfg_product).
 */
public class Product {
	private int id;
	private String name;
	private int price;
	private int gift;
	/**
	 * The underscore name is kept in the field and in both accessors, so bean-style property
	 * mapping sees product_identifier.
	 */
	private String product_identifier;
	private ProductType type;

	public void setId(int id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public int getGift() {
		return gift;
	}

	public void setGift(int gift) {
		this.gift = gift;
	}

	public String getProduct_identifier() {
		return product_identifier;
	}

	public void setProduct_identifier(String product_identifier) {
		this.product_identifier = product_identifier;
	}

	public void setType(ProductType type) {
		this.type = type;
	}

	/**
	 * ProductType has a single constant, nineone.
	 */
	public enum ProductType {
		nineone
	}
}
