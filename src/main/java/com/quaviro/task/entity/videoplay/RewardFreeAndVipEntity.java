/*
 * Groups a score, a fanticket count, a free flag and two lists of RewardGiftsEntity, one for free
 * gifts and one for vip gifts, behind plain accessors.
 */
package com.quaviro.task.entity.videoplay;

import java.util.ArrayList;

public class RewardFreeAndVipEntity
{
	private int score;
	// 礼物免费送
	private ArrayList<RewardGiftsEntity> freeGifts;
	// vip赠送礼物
	private ArrayList<RewardGiftsEntity> vipGifts;
	private int fanticket;
	private boolean free;

	public int getFanticket()
	{
		return fanticket;
	}

	/**
	 * Returns the stored list itself and is null until setFreeGifts is called; getVipGifts behaves
	 * the same way for its list.
	 */
	public ArrayList<RewardGiftsEntity> getFreeGifts()
	{
		return freeGifts;
	}

	public int getScore()
	{
		return score;
	}

	public ArrayList<RewardGiftsEntity> getVipGifts()
	{
		return vipGifts;
	}

	public boolean isFree()
	{
		return free;
	}

	public void setFanticket(int fanticket)
	{
		this.fanticket = fanticket;
	}

	public void setFree(boolean free)
	{
		this.free = free;
	}

	public void setFreeGifts(ArrayList<RewardGiftsEntity> freeGifts)
	{
		this.freeGifts = freeGifts;
	}

	public void setScore(int score)
	{
		this.score = score;
	}

	public void setVipGifts(ArrayList<RewardGiftsEntity> vipGifts)
	{
		this.vipGifts = vipGifts;
	}

}
