/*
 * Process-wide holder of the all-MV channel list and its banner, guarded by synchronized methods
 * on one lazily created instance. The first entity added is kept as is and supplies the banner.
 * Later pages only append their data to it, so the banner stays the one from the first page.
 */
package com.quaviro.controller;

import com.quaviro.data.ChannelBannerEntity;
import com.quaviro.data.ChannelEntity;

public class AllChannelDataController {

    private static AllChannelDataController mInstance;

    private ChannelEntity mChannelEntity;
    private ChannelBannerEntity mBanner;

    public static synchronized AllChannelDataController getInstance() {
        if (mInstance == null) {
            mInstance = new AllChannelDataController();
        }
        return mInstance;
    }

    public synchronized void setAllMvChannel(ChannelEntity channelEntity) {
        this.mChannelEntity = channelEntity;
        mBanner = mChannelEntity.getBanner();
    }

    public synchronized ChannelEntity getAllMvChannel() {
        if (mChannelEntity == null) {
            // Nothing loaded yet: hand back an empty entity without keeping it, so the first add
            // still sets the list and its banner.
            return new ChannelEntity();
        }
        return mChannelEntity;
    }

    public synchronized void addAllMvChannel(ChannelEntity channelEntity) {
        if (channelEntity != null) {
            if (mChannelEntity == null) {
                setAllMvChannel(channelEntity);
            } else {
                // Appending assumes both data lists are non-null, and the incoming entity's banner
                // is ignored.
                mChannelEntity.getData().addAll(channelEntity.getData());
            }
        }
    }

    public synchronized ChannelBannerEntity getBanner() {
        return mBanner;
    }

}
