/*
 * Serializable holder of eight values: five kept as Strings, one int and two booleans. Each is
 * read and written by a plain accessor with no parsing or checks.
 */
package com.quaviro.task.entity;

import java.io.Serializable;

public class VExtendEntity implements Serializable{

	/**
	 * The position, count and score values are held as Strings exactly as set. Any numeric
	 * comparison needs parsing by the caller, and a null or non-numeric value passes through
	 * unchanged.
	 */
	private String bestPosition;
	private String historyCount;
	private int number;
	private String prePosition;
	private boolean program;
	private String score;
	private String trendScore;
	private boolean up;

	public String getBestPosition() {
		return bestPosition;
	}

	public String getHistoryCount() {
		return historyCount;
	}

	public int getNumber() {
		return number;
	}

	public String getPrePosition() {
		return prePosition;
	}

	public String getScore() {
		return score;
	}

	public String getTrendScore() {
		return trendScore;
	}

	public boolean isProgram() {
		return program;
	}

	public boolean isUp() {
		return up;
	}

	public void setBestPosition(String bestPosition) {
		this.bestPosition = bestPosition;
	}

	public void setHistoryCount(String historyCount) {
		this.historyCount = historyCount;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public void setPrePosition(String prePosition) {
		this.prePosition = prePosition;
	}

	public void setProgram(boolean program) {
		this.program = program;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public void setTrendScore(String trendScore) {
		this.trendScore = trendScore;
	}

	public void setUp(boolean up) {
		this.up = up;
	}

	

}
