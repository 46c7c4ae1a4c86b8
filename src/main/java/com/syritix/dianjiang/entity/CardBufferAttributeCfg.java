/*
 * Pairs a buff target with the attribute it raises and the value type of that attribute's
 * parameter. It is the element type of CardBufferCfg's attribute list, and it only stores and
 * returns these three references.
 */
package com.syritix.dianjiang.entity;

import com.syritix.dianjiang.app.DataConstant.CardBufferAttributeTarget;
import com.syritix.dianjiang.app.DataConstant.CardBufferAttributeValueType;

public class CardBufferAttributeCfg {
	private CardBufferAttributeTarget target;//目标
	private Attribute attribute;//提升属性
	private CardBufferAttributeValueType valueType;//参数类型
	
	public CardBufferAttributeTarget getTarget() {
		return target;
	}
	
	public void setTarget(CardBufferAttributeTarget target) {
		this.target = target;
	}
	public Attribute getAttribute() {
		return attribute;
	}
	public void setAttribute(Attribute attribute) {
		this.attribute = attribute;
	}
	public CardBufferAttributeValueType getValueType() {
		return valueType;
	}
	public void setValueType(CardBufferAttributeValueType valueType) {
		this.valueType = valueType;
	}
	
	
}
