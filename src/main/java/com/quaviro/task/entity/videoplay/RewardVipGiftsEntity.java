package com.quaviro.task.entity.videoplay;

/**
 * 普通人打赏的vip礼物
 */
public class RewardVipGiftsEntity
{
}
