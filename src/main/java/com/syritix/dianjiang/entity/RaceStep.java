package com.syritix.dianjiang.entity;

import java.util.Map;

/**
 * One step of a race and the state of each hero in it.
 */
public class RaceStep {
	private int step;
	private Map<Integer, RaceHeroState> raceHeroStates;

	public void setStep(int step) {
		this.step = step;
	}

	public Map<Integer, RaceHeroState> getRaceHeroStates() {
		return raceHeroStates;
	}

	/**
	 * The map is kept by reference, not copied. It is null until set.
	 */
	public void setRaceHeroStates(Map<Integer, RaceHeroState> raceHeroStates) {
		this.raceHeroStates = raceHeroStates;
	}

}
