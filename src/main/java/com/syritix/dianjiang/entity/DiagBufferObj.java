/*
 * Pairs one stone effect with the number of stones giving it, using plain getters and setters with
 * no checks on the count.
 */
package com.syritix.dianjiang.entity;

/** 
* 类说明 : 奇石效果
*/
public class DiagBufferObj {
	/** 奇石效果*/
	private DiagBuffer diagBuffer;
	/** 效果的奇石数*/
	private int count;
	public DiagBuffer getDiagBuffer() {
		return diagBuffer;
	}
	public void setDiagBuffer(DiagBuffer diagBuffer) {
		this.diagBuffer = diagBuffer;
	}
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
}
