/*
 * Fires five configuration requests and stores selected values from their replies into
 * MobileConfig and AppPreferences. The object acts as its own TaskKey and TaskCallback, and each
 * request carries a distinct flag from 1 to 5 that querySuccess compares with netWorkKey to decide
 * how to read the result. The prepare, finish and failure callbacks are empty, so a failed request
 * leaves earlier stored values as they were.
 */
package com.quaviro.api;

import android.text.TextUtils;

import com.quaviro.AppPreferences;
import com.quaviro.account.MobileConfig;
import com.quaviro.task.TaskCallback;
import com.quaviro.task.TaskKey;
import com.quaviro.task.entity.MobileConfigEntity;
import com.quaviro.task.entity.VipTitleEntity;
import com.quaviro.task.entity.model.ChannelLogoModel;
import com.quaviro.task.entity.model.MobileConfigModel;
import com.quaviro.task.entity.model.VipTitleModel;

public class MobileConfigLoader implements TaskKey, TaskCallback {

    public void initMobileConfig() {
        // Flags 1, 3 and 5 all expect a MobileConfigModel, but each branch looks for a different
        // entry name, so the flag numbers must stay in step with the branches in querySuccess.
        ApiRequests.getMobileConfig(this, this, 1);
        ApiRequests.getUploadConfig(this, this, 3);
        ApiRequests.getChannelLogo(this,this,2);
        ApiRequests.getMiguConfig(this, this, 5);
        AccountApi.getVipText(this, this, 4);
    }

    @Override
    public void onPrepare() {

    }

    @Override
    public void onFinish() {

    }

    @Override
    public void queryFailed(int netWorkKey, int requestCode, int resultCode, Object obj) {

    }

    @Override
    public void querySuccess(int netWorkKey, int event, int resultCode, Object result) {
        // Any resultCode other than 4 is dropped before the flag is even checked, so no setting is
        // written.
        if(resultCode!=4) return;
        if (1 == netWorkKey) {

            if (result instanceof MobileConfigModel) {
                MobileConfigModel mobileConfigModel = (MobileConfigModel) result;
                if (mobileConfigModel != null && mobileConfigModel.getData() != null
                        && mobileConfigModel.getData().size() > 0) {
                    // Every entry whose name equals rootReportKey is passed on in list order; all
                    // other entries are skipped.
                    for (MobileConfigEntity mobileConfigEntity : mobileConfigModel.getData()) {
                        if (MobileConfig.rootReportKey.equals(mobileConfigEntity.getName())) {
                            MobileConfig.getInstance().putMobileRootReport(
                                    mobileConfigEntity.getLevle());
                        }
                    }
                }
            }
        } else if (2 == netWorkKey) {
            if (result instanceof ChannelLogoModel) {
                ChannelLogoModel channelLogoModel = (ChannelLogoModel) result;
                // Only a non-empty logo is stored, so a reply without one keeps the previously
                // saved channel logo.
                if (channelLogoModel != null && channelLogoModel.getData() != null
                        && !TextUtils.isEmpty(channelLogoModel.getData().getLogo())) {
                    AppPreferences.setChannelLogo(channelLogoModel.getData().getLogo());
                }
            }
        } else if (3 == netWorkKey) {

            if (result instanceof MobileConfigModel) {
                MobileConfigModel mobileConfigModel = (MobileConfigModel) result;
                if (mobileConfigModel != null && mobileConfigModel.getData() != null
                        && mobileConfigModel.getData().size() > 0) {
                    for (MobileConfigEntity mobileConfigEntity : mobileConfigModel.getData()) {
                        if (MobileConfig.uploadKey.equals(mobileConfigEntity.getName())) {
                            MobileConfig.getInstance().putUploadReport(
                                    mobileConfigEntity.getLevle());
                        }
                    }
                }
            }
        } else if (4 == netWorkKey) {

            if (result instanceof VipTitleModel) {

                VipTitleModel model = (VipTitleModel) result;
                if (null != model && null != model.getData()) {

                    VipTitleEntity entity = model.getData();
                    if (null != entity) {

                        // Once the entity exists, the Weibo title is passed on without any check,
                        // even if it is null or empty.
                        String sinaShareTitle = entity.getWbTitle();

                        MobileConfig.getInstance().putSinaShareText(sinaShareTitle);
                    }
                }
            }
        } else if (5 == netWorkKey) {
            if (result instanceof MobileConfigModel) {
                MobileConfigModel mobileConfigModel = (MobileConfigModel) result;
                if (mobileConfigModel != null && mobileConfigModel.getData() != null && mobileConfigModel.getData().size() > 0) {
                    for (MobileConfigEntity mobileConfigEntity : mobileConfigModel.getData()) {
                        // The same name-matching loop as flags 1 and 3, this time keyed on miguKey
                        // and feeding putMiguSwitch.
                        if (MobileConfig.miguKey.equals(mobileConfigEntity.getName())) {
                            MobileConfig.getInstance().putMiguSwitch(mobileConfigEntity.getLevle());
                        }
                    }
                }
            }
        }
    }

}
