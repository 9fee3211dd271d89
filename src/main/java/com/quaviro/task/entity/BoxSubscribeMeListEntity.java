/*
 * Pairs one content entity with one user entity, so a subscription list entry carries both; either
 * is null until its setter runs.
 */
package com.quaviro.task.entity;

public class BoxSubscribeMeListEntity {

    private MediaUserRankContentEntity content;
    private SubscribeMediaEntity user;

    public MediaUserRankContentEntity getContent() {
        return content;
    }

    public SubscribeMediaEntity getUser() {
        return user;
    }

    public void setContent(MediaUserRankContentEntity content) {
        this.content = content;
    }

    public void setUser(SubscribeMediaEntity user) {
        this.user = user;
    }
}
