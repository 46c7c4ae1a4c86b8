/*
 * Describes a swap after stone merging: a source data object, a target data object and a flag
 * saying whether the swap applies.
 */
package com.syritix.dianjiang.entity;

/** 
* 类说明 : 奇石合成后的置换对象
*/
public class DiagExchange {
	/**
	 * Defaults to false, so a new object means no swap until the flag is set.
	 */
	private boolean isExchange;

	private DiagExchangeData fromData;
	private DiagExchangeData toData;
	public DiagExchangeData getFromData() {
		return fromData;
	}
	public void setFromData(DiagExchangeData fromData) {
		this.fromData = fromData;
	}
	public DiagExchangeData getToData() {
		return toData;
	}
	public void setToData(DiagExchangeData toData) {
		this.toData = toData;
	}
	public boolean isExchange() {
		return isExchange;
	}
	public void setExchange(boolean isExchange) {
		this.isExchange = isExchange;
	}
	
}
