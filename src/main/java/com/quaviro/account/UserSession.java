/*
 * Holds the signed-in user's state in static fields and mirrors parts of it into AppPreferences
 * and the database. setTokenEntity and setUserDetailEntity update memory and preferences at once.
 * They then write a JSON copy to the database on an AsyncTask, keyed by the stored user uid. After
 * a restart, recoveryTokenEntity and recoveryUserDetailEntity read those copies back. Login state
 * itself comes only from the stored access token. completeLogout resets the memory fields and
 * preferences, and setProductStatusEntity picks the active product and broadcasts whether a
 * telecom pay phone is available.
 */
package com.quaviro.account;

import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.quaviro.AppPreferences;
import com.quaviro.YytApplication;
import com.quaviro.api.SubscribeCountManager;
import com.quaviro.task.database.DatabaseManager;
import com.quaviro.task.database.TokenEntity;
import com.quaviro.task.database.UserInfoRecord;
import com.quaviro.task.entity.LoginEntity2;
import com.quaviro.task.entity.ProductStatusEntity;
import com.quaviro.task.entity.SignInEntity;
import com.quaviro.task.entity.UserDetailEntity;
import com.quaviro.utils.CarrierUtils;

import java.util.List;

public class UserSession {

    /**
     * These are in-memory copies that stay null until set or recovered; completeLogout sets this
     * one and the next two back to null.
     */
    private static LoginEntity2 tokenEntity;

    private static ProductStatusEntity productStatusEntity;

    private static UserDetailEntity userDetailEntity;

    /**
     * Kept apart from tokenEntity: only setTokenEntityByOpen changes it, and it is neither cached
     * nor cleared by completeLogout.
     */
    private static LoginEntity2 tokenEntityByOpen;

    private static void cacheTokenEntity(final LoginEntity2 entity) {
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                TokenEntity tokenRecord = new TokenEntity();

                // The uid is read when the task runs. setTokenEntity calls updateTokenEntity
                // first, so the uid of this very token is already stored by then.
                tokenRecord.setUid(AppPreferences.getUserUid() + "");
                tokenRecord.setTokenEntity(JSONObject.toJSONString(entity));

                DatabaseManager.getInstance().insertTokenEntity(tokenRecord);
                return null;
            }
        }.execute();
    }

    private static void cacheUserDetailEntity(final UserDetailEntity entity) {
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                UserInfoRecord userInfoRecord = new UserInfoRecord();

                // The uid comes from preferences, so a token must have been set earlier for the
                // row to be keyed to the right user.
                userInfoRecord.setUid(AppPreferences.getUserUid() + "");
                userInfoRecord.setUserDetailEntity(JSONObject.toJSONString(entity));

                DatabaseManager.getInstance().insertUserDetailEntity(userInfoRecord);

                return null;
            }
        }.execute();
    }

    public static void completeLogout() {
        tokenEntity = null;
        userDetailEntity = null;
        productStatusEntity = null;

        // A uid of -1, an empty token and zero expiry mark the logged-out state, and the empty
        // token makes isLogin false from here on. Database rows cached for the user are left in
        // place.
        AppPreferences.setUserUid(-1);
        AppPreferences.setAccessToken("");
        AppPreferences.setTokenExpiresIn(0L);
        AppPreferences.setIsVip(false);

        SubscribeCountManager.subArtistCount = 0;
        SubscribeCountManager.subUserCount = 0;
    }

    /**
     * Gets product id.
     *
     * @return the product id
     */
    public static int getProductId() {
        ProductStatusEntity status = getProductStatusEntity();
        // Falls back to product id 1 when no status has been chosen.
        return status != null ? status.getProductId() : 1;
    }

    /**
     * Gets product status entity.
     *
     * @return the productStatusEntity
     */
    public static ProductStatusEntity getProductStatusEntity() {
        return productStatusEntity;
    }

    /**
     * Gets the telecom pay phone.
     *
     * @return the pay phone, or null when not on a telecom 3G connection
     */
    public synchronized static String getTelecomPhone() {
        String mobile = null;

        // The pay phone is returned only when a status is chosen, the carrier is telecom and the
        // connection is 3G; otherwise the result is null. setProductStatusEntity uses this to
        // decide which broadcast to send.
        if (getProductStatusEntity() != null && CarrierUtils.isTelecomCarrier()) {

            if (CarrierUtils.is3G()) {
                mobile = getProductStatusEntity().getPayPhone();
            }
        }

        return mobile;
    }

    public static LoginEntity2 getTokenEntity() {
        return tokenEntity;
    }

    /**
     * Gets user detail entity.
     *
     * @return the userDetailEntity
     */
    public static UserDetailEntity getUserDetailEntity() {
        return userDetailEntity;
    }


    public static String getUserId() {
        return userDetailEntity == null ? "" : (userDetailEntity.getUid() + "");
    }

    public static LoginEntity2 getyTokenEntityByOpen() {
        return tokenEntityByOpen;
    }

    /**
     * Is activate status boolean.
     *
     * @return the boolean
     */
    public static boolean isActivateStatus() {
        return getProductStatusEntity() != null && getProductStatusEntity().isActiveStatus();
    }

    public static boolean isFreeFlow() {
        // True for product status 2, or for status 3 while spare time is above zero. E.g. status 3
        // with spare time 0 gives false, as does any other status.
        return ((productStatusEntity != null && productStatusEntity.getProductStatus() == 2) || (productStatusEntity != null
                && productStatusEntity.getProductStatus() == 3 && getProductStatusEntity().getSpareTime() > 0));
    }

    public static boolean isLogin() {
        // Depends only on the stored access token, not on tokenEntity, so it can be true while
        // tokenEntity is still null before recovery.
        return !TextUtils.isEmpty(AppPreferences.getAccessToken());
    }

    public static boolean isSelf(int uid) {
        return userDetailEntity != null && userDetailEntity.getUid() == uid;
    }

    public static void recoveryTokenEntity() {
        if (isLogin()) {
            // Looks up the row cached under the stored uid; a missing or empty JSON copy leaves
            // tokenEntity unchanged. Restoring goes through updateTokenEntity, which writes uid,
            // token and expiry back to preferences. It skips cacheTokenEntity, so no new row is
            // written.
            TokenEntity tokenRecord = DatabaseManager.getInstance().getTokenEntity(AppPreferences.getUserUid() + "");

            if (tokenRecord != null && tokenRecord.getTokenEntity() != null && tokenRecord.getTokenEntity().length() != 0) {
                updateTokenEntity(JSONObject.parseObject(tokenRecord.getTokenEntity(), LoginEntity2.class));
            }
        }

    }

    public static void recoveryUserDetailEntity() {
        if (isLogin()) {
            UserInfoRecord userInfoRecord = DatabaseManager.getInstance().getUserDetailEntity(AppPreferences.getUserUid() + "");
            if (userInfoRecord != null && userInfoRecord.getUserDetailEntity() != null && userInfoRecord.getUserDetailEntity().length() != 0)
                updateUserDetialEntity(JSONObject.parseObject(userInfoRecord.getUserDetailEntity(), UserDetailEntity.class));
        }
    }

    /**
     * Sets product status entity.
     *
     * @param productStatusEntitys the productStatusEntitys
     */
    public static void setProductStatusEntity(List<ProductStatusEntity> productStatusEntitys) {

        if (productStatusEntitys != null && productStatusEntitys.size() > 0) {

            // The first pass takes the first entry with status 2 or 5, and only if none exists
            // does the second pass take the first with status 3. E.g. statuses [3, 5, 2] select
            // the 5. A null or empty list, or one with none of these statuses, keeps the previous
            // selection.
            boolean select = false;

            // 优先选择状态 2 或 5，否则选择状态 3
            for (ProductStatusEntity stitus : productStatusEntitys) {
                if (stitus.getProductStatus() == 2 || stitus.getProductStatus() == 5) {
                    productStatusEntity = stitus;
                    select = true;
                    // A telecom entry is marked active, which isActivateStatus then reports.
                    if ("Chinatelecom".equals(productStatusEntity.getCarrier())) {
                        productStatusEntity.setActiveStatus(true);
                    }
                    break;
                }
            }

            if (!select) {
                for (ProductStatusEntity stitus : productStatusEntitys) {
                    if (stitus.getProductStatus() == 3) {
                        productStatusEntity = stitus;
                        if ("Chinatelecom".equals(productStatusEntity.getCarrier())) {
                            productStatusEntity.setActiveStatus(true);
                        }
                        break;
                    }
                }

            }

        }

        // A broadcast is sent on every call, even when nothing was selected: the close action when
        // getTelecomPhone yields null or empty, the open action otherwise.
        if (TextUtils.isEmpty(getTelecomPhone())) {
            Intent i = new Intent();
            i.setAction("com.quaviro.ui.close.telecom");
            YytApplication.getApplication().sendBroadcast(i);
        } else {
            Intent i = new Intent();
            i.setAction("com.quaviro.ui.open.telecom");
            YytApplication.getApplication().sendBroadcast(i);
        }
    }

    public static void setTokenEntity(LoginEntity2 entity) {
        // updateTokenEntity must run before cacheTokenEntity so that the uid in preferences
        // belongs to this token when the cache row is written.
        updateTokenEntity(entity);
        cacheTokenEntity(entity);
    }

    public static void setTokenEntityByOpen(LoginEntity2 entityByOpen) {
        tokenEntityByOpen = entityByOpen;
    }

    /**
     * Sets user detail entity.
     *
     * @param userDetailEntity the userDetailEntity
     */
    public static void setUserDetailEntity(UserDetailEntity userDetailEntity) {
        updateUserDetialEntity(userDetailEntity);
        cacheUserDetailEntity(userDetailEntity);
    }

    public static void setUserSignInEntity(SignInEntity entity) {
        if (userDetailEntity != null) {
            userDetailEntity.setSignIn(true);
            userDetailEntity.setSignInContinuousDays(entity.getContinuousDays());
            // Adds the gained credits to both credits and currency; e.g. 100 credits plus 5 gives
            // 105. Only the in-memory object changes, not the database copy. Nothing happens when
            // no user detail is loaded.
            userDetailEntity.setCredits(entity.getIncreasedCredits() + userDetailEntity.getCredits());
            userDetailEntity.setCurrency(entity.getIncreasedCredits() + userDetailEntity.getCurrency());
        }
    }

    private static void updateTokenEntity(LoginEntity2 entity) {
        tokenEntity = entity;

        AppPreferences.setUserUid(tokenEntity.getUser().getUid());
        AppPreferences.setAccessToken(tokenEntity.getAccess_token());

        try {
            // expires_in is seconds as text and is stored in milliseconds; e.g. "7200" becomes
            // 7200000. A non-numeric or null value stores 0.
            AppPreferences.setTokenExpiresIn(Long.parseLong(tokenEntity.getExpires_in()) * 1000L);
        } catch (NumberFormatException e) {
            AppPreferences.setTokenExpiresIn(0L);
        }
    }

    private static void updateUserDetialEntity(UserDetailEntity entity) {
        userDetailEntity = entity;
        // The VIP flag in preferences follows the latest user detail that was set or recovered.
        AppPreferences.setIsVip(userDetailEntity.isVipLoad());
    }
}
