package com.quaviro.task.entity;

/**
 * 与 NavigationArtistListEntity 同结构的艺人数据
 */
public class SubscribeArtistEntity extends NavigationArtistListEntity {
}
