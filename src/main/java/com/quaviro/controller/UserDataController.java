/*
 * Holds the logged-in session in static fields: the token, the user details and the chosen product
 * status. Token and user changes are mirrored into AppSettingYYT and cached in background as JSON
 * rows keyed by the uid stored in settings. The recovery methods read those rows back at startup.
 * Login itself is judged only by a non-empty stored access token, not by the static fields.
 * Choosing a product status also sends a broadcast that opens or closes a feature depending on
 * getTelecomPhone. A separate eager singleton keeps entities parsed from JSON for older screens,
 * and of those only setSignInResult reaches the static state.
 */
package com.quaviro.controller;

import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.quaviro.AppSettingYYT;
import com.quaviro.YytApplication;
import com.quaviro.helper.SubscribeUpdateHelper;
import com.quaviro.task.database.DatabaseManager;
import com.quaviro.task.database.TokenEntity;
import com.quaviro.task.entity.LoginEntity2;
import com.quaviro.task.entity.ProductStatusEntity;
import com.quaviro.task.entity.SignInEntity;
import com.quaviro.task.entity.UserDetailEntity;
import com.quaviro.utils.FreeFlowUtils;

import java.util.List;

/**
 * 用户信息控制类
 */
public class UserDataController {

    /**
     * Static session fields stay null until a setter or a recovery method fills them, and
     * completeLogout clears them.
     */
    private static LoginEntity2 yTokenEntity;

    private static UserDetailEntity yUserDetailEntity;

    private static ProductStatusEntity yProductStatusEntity;


    /**
     * 给 yUserDetailEntity 中的 isSignIn isSignInContinuousDays isCredits 设置状态
     *
     * @param userSignIn
     */
    public static void setUserSignInEntity(SignInEntity userSignIn) {
        // Does nothing when no user detail is loaded. Otherwise it marks the user signed in, sets
        // the streak length and adds the credit gain: 100 credits plus 5 gives 105.
        if (yUserDetailEntity != null) {
            yUserDetailEntity.setSignIn(true);
            yUserDetailEntity.setSignInContinuousDays(userSignIn.getContinuousDays());
            yUserDetailEntity.setCredits(yUserDetailEntity.getCredits() + userSignIn.getIncreasedCredits());
        }
    }

    /**
     * 获取 token 的请求类
     *
     * @return
     */
    public static LoginEntity2 getTokenEntity() {
        return yTokenEntity;
    }

    /**
     * 判断是否登录
     *
     * @return
     */
    public static boolean isLogin() {
        // True right after a restart, before the recovery methods have run, so getTokenEntity and
        // getUserDetailEntity can return null while this returns true.
        return !TextUtils.isEmpty(AppSettingYYT.getAccessToken());
    }

    /**
     * 判断手机用户id跟传入的用户id是否相等
     *
     * @param uid
     * @return
     */
    public static boolean isSelf(int uid) {
        // Returns false when no user detail is loaded, whatever uid is passed.
        return yUserDetailEntity != null && yUserDetailEntity.getUid() == uid;
    }

    /**
     * 用户id
     *
     * @return 为空则返回空字符串
     */
    public static String getUserId() {
        // uid 42 gives "42"; with no detail loaded, the result is "".
        return (yUserDetailEntity == null) ? "" : "" + yUserDetailEntity.getUid();
    }

    /**
     * 完全注销
     */
    public static void completeLogout() {
        // Resets the uid to -1, the token to empty and the expiry to 0, so isLogin turns false.
        // Cached database rows and the instance-level fields are left as they are; clearOauth
        // clears the latter.
        yTokenEntity = null;
        yUserDetailEntity = null;
        yProductStatusEntity = null;

        AppSettingYYT.setUserUid(-1);
        AppSettingYYT.setAccessToken("");
        AppSettingYYT.setTokenExpiresIn(0L);
        AppSettingYYT.setIsVip(false);

        SubscribeUpdateHelper.SUB_ARTIST_COUNT = 0;
        SubscribeUpdateHelper.SUB_USER_COUNT = 0;
    }

    /**
     * 获取当前登陆用户的详细信息
     *
     * @return
     */
    public static UserDetailEntity getUserDetailEntity() {
        return yUserDetailEntity;
    }

    /**
     * 获取套餐信息
     *
     * @return
     */
    public static ProductStatusEntity getProductStatusEntity() {
        return yProductStatusEntity;
    }

    /**
     * 获取套餐ID
     *
     * @return
     */
    public static int getProductId() {
        // Returns 1 when no product status has been chosen.
        int productId = 1;
        ProductStatusEntity statusEntity = getProductStatusEntity();
        if (statusEntity != null) {
            productId = statusEntity.getProductId();

        }
        return productId;
    }

    public static boolean isActivateStatus() {
        return (getProductStatusEntity() != null && getProductStatusEntity().isActiveStatus());
    }

    /**
     * 如果是电信并且是3G 的情况下才返回电话号码
     *
     * @return
     */
    synchronized public static String getTelecomPhone() {
        // Synchronized on the class. Returns null unless a status is chosen and both the carrier
        // check and the 3G check pass.
        return (getProductStatusEntity() != null && FreeFlowUtils.isTelecomCarrier() && FreeFlowUtils.is3G()) ? getProductStatusEntity().getPayPhone() : null;
    }

    public static void setTokenEntity(LoginEntity2 tokenEntity) {
        // Order matters here. updateTokenEntity first writes the new uid into AppSettingYYT, and
        // the background task reads that uid when it runs, so the cached row is keyed by the new
        // user.
        updateTokenEntity(tokenEntity);
        cacheTokenEntity(tokenEntity);
    }

    public static void setUserDetailEntity(UserDetailEntity userDetailEntity) {
        // The cached row is keyed by whatever uid settings hold, so for a new user setTokenEntity
        // has to run first. A null entity throws in updateUserDetialEntity.
        updateUserDetialEntity(userDetailEntity);
        cacheUserDetailEntity(userDetailEntity);
    }

    /**
     * 保存在缓存 套餐数据
     *
     * @param payStatusEntities
     */
    public static void setProductStatusEntity(List<ProductStatusEntity> payStatusEntities) {
        if (payStatusEntities != null && payStatusEntities.size() > 0) {
            boolean getData = false;
            for (ProductStatusEntity productStatusEntity : payStatusEntities) {
                // The first pass takes the first entry, in list order, whose status is 2 or 5.
                // Only if none exists does the second pass take the first entry with status 3. For
                // example, [3,5,2] picks 5 and [1,3] picks 3. With [1,4], or a null or empty list,
                // the field keeps its earlier value.
                if (productStatusEntity.getProductStatus() == 2 || productStatusEntity.getProductStatus() == 5) {
                    yProductStatusEntity = productStatusEntity;
                    // The active flag is set only when the carrier equals this fixed string; other
                    // entries keep their own flag.
                    if ("Chinatelecom".equals(yProductStatusEntity.getCarrier())) {
                        yProductStatusEntity.setActiveStatus(true);
                    }
                    getData = true;
                    break;
                }
            }
            if (!getData) {
                for (ProductStatusEntity productStatusEntity : payStatusEntities) {
                    if (productStatusEntity.getProductStatus() == 3) {
                        yProductStatusEntity = productStatusEntity;
                        if ("Chinatelecom".equals(yProductStatusEntity.getCarrier())) {
                            yProductStatusEntity.setActiveStatus(true);
                        }
                        break;
                    }
                }
            }
        }
        // A broadcast goes out on every call, even for an empty list: the close action when
        // getTelecomPhone gives null or empty, the open action otherwise.
        String phones = getTelecomPhone();
        if (TextUtils.isEmpty(phones)) {
            Intent intent = new Intent();
            intent.setAction("com.quaviro.ui.close.telecom");
            YytApplication.getApplication().sendBroadcast(intent);
        } else {
            Intent intent = new Intent();
            intent.setAction("com.quaviro.ui.open.telecom");
            YytApplication.getApplication().sendBroadcast(intent);
        }
    }

    /**
     * 缓存用户详细数据
     *
     * @param userDetailEntity
     */
    private static void cacheUserDetailEntity(final UserDetailEntity userDetailEntity) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                // Runs on a worker thread and keys the row by the uid that settings hold at the
                // moment the task runs.
                com.quaviro.task.database.UserInfoRecord userDetailEntityDao = new com.quaviro.task.database.UserInfoRecord();
                userDetailEntityDao.setUid(AppSettingYYT.getUserUid() + "");
                userDetailEntityDao.setUserDetailEntity(JSONObject.toJSONString(userDetailEntity));
                DatabaseManager.getInstance().insertUserDetailEntity(userDetailEntityDao);
                return null;
            }
        }.execute();
    }

    /**
     * 缓存 令牌
     *
     * @param tokenEntity
     */
    private static void cacheTokenEntity(final LoginEntity2 tokenEntity) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                TokenEntity tokenEntityDao = new TokenEntity();
                tokenEntityDao.setUid(AppSettingYYT.getUserUid() + "");
                tokenEntityDao.setTokenEntity(JSONObject.toJSONString(tokenEntity));
                DatabaseManager.getInstance().insertTokenEntity(tokenEntityDao);
                return null;
            }
        }.execute();
    }

    /**
     * 更新 token 信息
     *
     * @param tokenEntity
     */
    private static void updateTokenEntity(LoginEntity2 tokenEntity) {
        // A null token or a token without a user throws here, before the uid, the access token and
        // the expiry are written into settings.
        yTokenEntity = tokenEntity;
        // 更新SP中accessToken相关信息
        AppSettingYYT.setUserUid(yTokenEntity.getUser().getUid());
        AppSettingYYT.setAccessToken(yTokenEntity.getAccess_token());
        try {
            // expires_in holds seconds and is stored in milliseconds: "7200" becomes 7200000. A
            // null or non-numeric value raises NumberFormatException, and the expiry is then
            // stored as 0.
            long time = Long.parseLong(yTokenEntity.getExpires_in());
            AppSettingYYT.setTokenExpiresIn(time * 1000);
        } catch (NumberFormatException e) {
            AppSettingYYT.setTokenExpiresIn(0L);
        }
    }

    /**
     * 更新 usedetial 信息
     *
     * @param userDetailEntity
     */
    private static void updateUserDetialEntity(UserDetailEntity userDetailEntity) {
        yUserDetailEntity = userDetailEntity;
        // The VIP flag in settings follows isVipLoad of the new detail.
        AppSettingYYT.setIsVip(yUserDetailEntity.isVipLoad());
    }

    /**
     * 应用启动时获取 token数据
     */
    public static void recoveryTokenEntity() {
        if (isLogin()) {
            // The database is read on the calling thread. Nothing happens when the user is not
            // logged in or the row is missing or blank. updateTokenEntity is called directly, so
            // nothing is cached back.
            TokenEntity tokenEntity = DatabaseManager.getInstance().getTokenEntity(AppSettingYYT.getUserUid() + "");
            if (tokenEntity != null) {
                if (tokenEntity.getTokenEntity() != null && tokenEntity.getTokenEntity().length() != 0) {
                    LoginEntity2 loginEntity2 = JSONObject.parseObject(tokenEntity.getTokenEntity(), LoginEntity2.class);
                    updateTokenEntity(loginEntity2);
                }
            }
        }
    }

    /**
     * 应用启动时加载 usedetial数据
     */
    public static void recoveryUserDetailEntity() {
        if (isLogin()) {
            com.quaviro.task.database.UserInfoRecord userDetailEntityDao = DatabaseManager.getInstance().getUserDetailEntity(AppSettingYYT.getUserUid() + "");
            if (userDetailEntityDao != null) {
                if (userDetailEntityDao.getUserDetailEntity() != null && userDetailEntityDao.getUserDetailEntity().length() != 0) {
                    UserDetailEntity userDetailEntity = JSONObject.parseObject(userDetailEntityDao.getUserDetailEntity(), UserDetailEntity.class);
                    // Parsed through updateUserDetialEntity, so the VIP flag in settings is
                    // refreshed as well, and nothing is written back to the database.
                    updateUserDetialEntity(userDetailEntity);
                }
            }
        }
    }

    public static boolean isFreeFlow() {
        // Status 2 always counts, while status 3 counts only with spare time above 0; status 3
        // with spare time 0 gives false. Status 5, though chosen by setProductStatusEntity, gives
        // false.
        return (yProductStatusEntity != null && (yProductStatusEntity.getProductStatus() == 2 || (yProductStatusEntity.getProductStatus() == 3 && yProductStatusEntity.getSpareTime() > 0)));
    }

    // 旧界面的实例接口：旧实体保存在单例中

    private static final UserDataController instance = new UserDataController();
    private com.quaviro.data.TokenEntity token;
    private com.quaviro.data.UserShowEntity userShow;
    private com.quaviro.data.ProStatusEntity proStatus;
    private com.quaviro.data.MobileEntity mobileEntity;
    private com.quaviro.task.entity.BindEntity bindEntity;
    private com.quaviro.data.CheckAccountEntity checkAccountEntity;
    private com.quaviro.data.ShareWordEntity sharedWords;
    private String netMobile, reOrderDesc, unikey;
    private boolean loginAlready;

    /**
     * Created eagerly. Its fields live only in memory and are separate from the static session
     * state.
     */
    public static UserDataController getInstance() {
        return instance;
    }

    public void setTokenConfig(String json) {
        // fastjson parses the string into a new entity, replacing the previous one.
        token = JSONObject.parseObject(json, com.quaviro.data.TokenEntity.class);
    }

    public com.quaviro.data.TokenEntity getToken() { return token; }
    public void setToakenEntity(com.quaviro.data.TokenEntity entity) { token = entity; }

    public void setUserShowConfig(String json) { userShow = JSONObject.parseObject(json, com.quaviro.data.UserShowEntity.class); }
    /**
     * Delegates to the one-argument parse.
     */
    public void setUserShowConfig(String json, String accessToken) { setUserShowConfig(json); }
    public void setUserShowConfig(com.quaviro.data.UserShowEntity entity) { userShow = entity; }
    public void setUserShowEntity(com.quaviro.data.UserShowEntity entity) { userShow = entity; }
    public com.quaviro.data.UserShowEntity getUserShow() { return userShow; }
    public com.quaviro.data.UserShowEntity getUserShowEntity() { return userShow; }

    public void setProStatusConfig(String json) { proStatus = JSONObject.parseObject(json, com.quaviro.data.ProStatusEntity.class); }
    public com.quaviro.data.ProStatusEntity getProStatus() { return proStatus; }

    public void setCheckAccountEntity(String json) { checkAccountEntity = JSONObject.parseObject(json, com.quaviro.data.CheckAccountEntity.class); }
    public com.quaviro.data.CheckAccountEntity getCheckAccountEntity() { return checkAccountEntity; }

    public void setSharedWords(String json) { sharedWords = JSONObject.parseObject(json, com.quaviro.data.ShareWordEntity.class); }
    public com.quaviro.data.ShareWordEntity getSharedWords() { return sharedWords; }

    public void setMobileEntity(com.quaviro.data.MobileEntity entity) { mobileEntity = entity; }
    public com.quaviro.data.MobileEntity getMobileEntity() { return mobileEntity; }
    public void setBindEntity(com.quaviro.task.entity.BindEntity entity) { bindEntity = entity; }
    public com.quaviro.task.entity.BindEntity getBindEntity() { return bindEntity; }
    public void setNetMobile(String phone) { netMobile = phone; }
    public String getNetMobile() { return netMobile; }
    public void setReOrderDesc(String desc) { reOrderDesc = desc; }
    public String getReOrderDesc() { return reOrderDesc; }
    public void setUnikey(String key) { unikey = key; }
    /** 开通业务时用户已处于登录状态 */
    public void setLoginAlready(boolean already) { loginAlready = already; }

    /** 签到结果 json */
    public void setSignInResult(String json) {
        // Goes through the static setUserSignInEntity, so it updates the static user detail, not
        // userShow.
        setUserSignInEntity(JSONObject.parseObject(json, SignInEntity.class));
    }

    /** 注销：清除旧界面的令牌与用户数据 */
    public void clearOauth() {
        // The mobile entity, shared words, net mobile, unikey and loginAlready keep their values,
        // and the static session state is untouched.
        token = null;
        userShow = null;
        proStatus = null;
        bindEntity = null;
        checkAccountEntity = null;
        reOrderDesc = null;
    }
}
