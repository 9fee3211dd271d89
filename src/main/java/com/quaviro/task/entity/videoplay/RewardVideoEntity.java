/*
 * Holds four int counters for a video reward, set and read through plain accessors with no checks.
 */
package com.quaviro.task.entity.videoplay;

/**
 * 视频打赏
 */
public class RewardVideoEntity
{
	/** 获得的经验 */
	private int expScore;
	/** 送出的报酬 */
	private int fanticket;
	/** 人气报酬 */
	private int popScore;
	/** 获得的积分 */
	private int score;

	public int getExpScore()
	{
		return expScore;
	}

	public int getFanticket()
	{
		return fanticket;
	}

	public int getPopScore()
	{
		return popScore;
	}

	/**
	 * Each counter reads 0 until set, so a reward with a real 0 looks the same as one never
	 * filled.
	 */
	public int getScore()
	{
		return score;
	}

	public void setExpScore(int expScore)
	{
		this.expScore = expScore;
	}

	public void setFanticket(int fanticket)
	{
		this.fanticket = fanticket;
	}

	public void setPopScore(int popScore)
	{
		this.popScore = popScore;
	}

	public void setScore(int score)
	{
		this.score = score;
	}
}
