/*
 * Stores the quick-create response as the token, then copies the token's user fields into a
 * UserShowEntity and saves it as the user display configuration, all before base parsing.
 */
package com.quaviro.task;

import android.content.Context;

import com.quaviro.controller.UserDataController;
import com.quaviro.data.UserEntity;
import com.quaviro.data.UserShowEntity;
import com.quaviro.httputils.HttpUtils;
import com.quaviro.utils.LogUtil;

public class QuickCreateTask extends BaseHttpTask
{

    public QuickCreateTask(Context context, HttpUtils utils)
    {
        super(context, utils);
    }

    @Override
    protected boolean processData(String JsonStr)
    {
    	LogUtil.i(JsonStr);
    	// Must run first, because the user read below comes from the token stored here.
    	UserDataController.getInstance().setTokenConfig(JsonStr);
    	UserEntity entity = new UserEntity();
    	UserShowEntity showEntity = new UserShowEntity();
    	entity = UserDataController.getInstance().getToken().getUser();
    	showEntity.setNickName(entity.getNickName());
    	showEntity.setUid(entity.getUid());
    	showEntity.setSmallAvatar(entity.getSmallAvatar());
    	showEntity.setPhone(entity.getPhone());
    	showEntity.setLocation(entity.getLocation());
    	showEntity.setLargeAvatar(entity.getLargeAvatar());
    	showEntity.setGender(entity.getGender());
    	showEntity.setEmail(entity.getEmail());
    	showEntity.setDescription(entity.getDescription());
    	showEntity.setCreatedAt(entity.getCreatedAt());
    	showEntity.setBirthday(entity.getBirthday());
    	showEntity.setBindStatus(entity.getBindStatus());
    	// Saved only after every field is copied, so the stored display entity is complete.
    	UserDataController.getInstance().setUserShowConfig(showEntity);
        return super.processData(JsonStr);
    }
}
