/*
 * Fetches two remote settings through TaskHelper and stores what arrives: a root-report level into
 * MobileConfigController and a channel logo into AppSettingYYT. The object acts as its own task
 * holder and listener, and both replies come through one callback, told apart by the MOBILE_CONFIG
 * and CHANNEL_LOGO query indexes.
 */
package com.quaviro.helper;

import android.text.TextUtils;

import com.quaviro.AppSettingYYT;
import com.quaviro.controller.MobileConfigController;
import com.quaviro.task.ITaskHolder;
import com.quaviro.task.ITaskListener;
import com.quaviro.task.entity.MobileConfigEntity;
import com.quaviro.task.entity.model.ChannelLogoModel;
import com.quaviro.task.entity.model.MobileConfigModel;

import java.util.ArrayList;

public class MobileConfigHelper implements ITaskHolder, ITaskListener {

    private static final int MOBILE_CONFIG = 1;
    private static final int CHANNEL_LOGO = 2;

    /**
     * Both requests are issued one after the other without waiting; each reply is handled on its
     * own by queryIndex.
     */
    public void initMobileConfig() {
        TaskHelper.getMobileConfig(this, this, MOBILE_CONFIG);
        TaskHelper.getChannelLogo(this, this, CHANNEL_LOGO);
    }

    @Override
    public void onPrepare() {

    }

    @Override
    public void onFinish() {

    }

    @Override
    public void querySuccess(int queryIndex, int returnType, int resultCode, Object result) {
        // Results that are not OK, and every failure (queryFailed is empty), leave the stored
        // settings unchanged.
        if (resultCode == ITaskListener.RESULT_OK) {
            if (MOBILE_CONFIG == queryIndex) {
                if (result instanceof MobileConfigModel) {
                    MobileConfigModel model = (MobileConfigModel) result;
                    // Scans every entry and passes each one named ROOT_REPORT to
                    // putMobileRootReport in list order; other entries are ignored.
                    if (model != null && model.getData() != null && model.getData().size() > 0) {
                        ArrayList<MobileConfigEntity> list = model.getData();
                        for (MobileConfigEntity mobileConfigEntity : list) {
                            if (MobileConfigController.ROOT_REPORT.equals(mobileConfigEntity.getName())) {
                                MobileConfigController.getInstance().putMobileRootReport(mobileConfigEntity.getLevle());
                            }
                        }
                    }
                }
            } else if (CHANNEL_LOGO == queryIndex) {
                if (result instanceof ChannelLogoModel) {
                    ChannelLogoModel model = (ChannelLogoModel) result;
                    // A null or empty logo string skips the save, so any logo stored earlier stays
                    // in place.
                    if (model != null && model.getData() != null && !TextUtils.isEmpty(model.getData().getLogo())) {
                        AppSettingYYT.setChannelLogo(model.getData().getLogo());
                    }
                }
            }
        }
    }

    @Override
    public void queryFailed(int queryIndex, int returnType, int resultCode, Object result) {

    }
}
