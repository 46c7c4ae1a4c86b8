/*
 * Carries a player's eight-diagram battle state as mutable fields: floor progress, day count, join
 * time, the current event and a list of buffers.
 */
package com.syritix.dianjiang.entity;

import java.util.List;

/**
 * The player's state in the eight-diagram battle.
 */
public class DiagramInfo {
	private int maxFloor;
	private int curFloor;
	/**
	 * dayCount and joinTime have setters but no getters, so they can be written through this class
	 * but not read back.
	 */
	private int dayCount;
	private long joinTime;
	private DiagEvent diagEvent;
	/**
	 * The setter stores the given list reference and the getter returns that same reference, so
	 * changes made through either are visible through the other; it is null until set.
	 */
	private List<DiagBufferObj> buffers;

	public int getMaxFloor() {
		return maxFloor;
	}

	public void setMaxFloor(int maxFloor) {
		this.maxFloor = maxFloor;
	}

	public int getCurFloor() {
		return curFloor;
	}

	public void setCurFloor(int curFloor) {
		this.curFloor = curFloor;
	}

	public void setDayCount(int dayCount) {
		this.dayCount = dayCount;
	}

	public void setJoinTime(long joinTime) {
		this.joinTime = joinTime;
	}

	public DiagEvent getDiagEvent() {
		return diagEvent;
	}

	public void setDiagEvent(DiagEvent diagEvent) {
		this.diagEvent = diagEvent;
	}

	public List<DiagBufferObj> getBuffers() {
		return buffers;
	}

	public void setBuffers(List<DiagBufferObj> buffers) {
		this.buffers = buffers;
	}

}
