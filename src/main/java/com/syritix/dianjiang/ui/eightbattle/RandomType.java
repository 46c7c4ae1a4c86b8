/*
 * Kinds of map event a RandomObjectSprite stores in its randomObjectType field.
 */
package com.syritix.dianjiang.ui.eightbattle;

public enum RandomType {

	kDiagEventEntry, // 入口
	kDiagEventJiTan, // 祭坛
	kDiagEventBaoHe, // 宝盒
	kDiagEventYouShang, // 受伤小队
	kDiagEventRobber,
	kDiagEventSmallBoss,
	kDiagEventBigBoss,
	kDiagEventYongBing,
	kDiagEventABSelect, // AB选项
	kDiagEventTransform,
	kDiagEventDialog,
	kDiagEventBaoZang,
	kDiagEventPortal,
}
