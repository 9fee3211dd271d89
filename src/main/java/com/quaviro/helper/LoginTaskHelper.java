/*
 * Builds the request for each account operation (password and open-platform login, user detail and
 * product status lookups, verification codes, password reset, registration, phone/email/Weibo
 * binding, email and phone changes) and hands it to one shared BaseTaskHelper. Every method is
 * static, fills a fresh RequestParams, and passes the caller's ITaskHolder, ITaskListener and
 * queryIndex straight through with an endpoint path and a response model class. Results reach the
 * listener instead of being returned, so a caller issuing several requests tells them apart by
 * queryIndex. Calls that act on the signed-in account read the stored access token from
 * AppSettingYYT at call time and add it only when it is non-empty.
 */
package com.quaviro.helper;

import android.text.TextUtils;

import com.loopj.android.http.RequestParams;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.quaviro.ad.helper.BaseTaskHelper;
import com.quaviro.AppSettingYYT;
import com.quaviro.controller.UserDataController;
import com.quaviro.task.ITaskHolder;
import com.quaviro.task.ITaskListener;
import com.quaviro.task.entity.model.BindModel;
import com.quaviro.task.entity.model.CheckEmailOrPhoneModel;
import com.quaviro.task.entity.model.CommonResultModel;
import com.quaviro.task.entity.model.LoginModel2;
import com.quaviro.task.entity.model.PhoneMsgValidateCodeModel;
import com.quaviro.task.entity.model.ProductStatusModel;
import com.quaviro.task.entity.model.ResetPwdEmailResponseModel;
import com.quaviro.task.entity.model.UserDetailModel;
import com.quaviro.task.entity.model.VipTitleModel;
import com.quaviro.utils.EncodeUtils;

public class LoginTaskHelper {

    /**
     * Created once at class load and shared by every method below; each call supplies its own
     * holder, listener and queryIndex, so requests are told apart by those arguments rather than
     * by separate helper instances.
     */
    private static BaseTaskHelper baseTaskHelper = new BaseTaskHelper();

    /**
     * 登录
     *
     * @param iTask
     * @param listener
     * @param queryIndex
     * @param user
     * @param pwd
     * @param imgCode
     */
    public static void login(ITaskHolder iTask, ITaskListener listener, int queryIndex, String user, String pwd, String imgCode) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("username", user);
        // The password passes through EncodeUtils.encoder before it is put into the params, so the
        // raw value is not placed in this request.
        requestParams.put("password", EncodeUtils.encoder(pwd));
        requestParams.put("ise", "true");
        requestParams.put("v", "3");
        requestParams.put("code", imgCode);
        // Sent through the GET OnlyNet variant; the reply is typed as LoginModel2, the same model
        // used by the open-platform logins, phone registration, both phone-binding calls,
        // bindEmail and changePhone.
        baseTaskHelper.getBaseNetModelHttpGetOnlyNet(iTask, listener, queryIndex, requestParams, "/account/login.json?", LoginModel2.class);
    }

    /**
     * 获取用户详情
     *
     * @param iTask
     * @param listener
     * @param queryIndex
     */
    public static void getUserDetail(ITaskHolder iTask, ITaskListener listener, int queryIndex) {
        RequestParams requestParams = new RequestParams();
        // The token is read from AppSettingYYT on every call; TextUtils.isEmpty is true for both
        // null and "", so when no token is stored the access_token key is left out instead of
        // being sent blank.
        if (!TextUtils.isEmpty(AppSettingYYT.getAccessToken())) {
            requestParams.put("access_token", AppSettingYYT.getAccessToken());
        }
        requestParams.put("showBind", "true");
        // Uses the NetAfterCache variant, as getProductStatus does, while the login and binding
        // calls all use an OnlyNet variant.
        baseTaskHelper.getBaseNetModelHttpGetNetAfterCache(iTask, listener, queryIndex, requestParams, "/account/show.json?", UserDetailModel.class);
    }

    /**
     * 获取产品状态信息
     *
     * @param iTask
     * @param listener
     * @param queryIndex
     */
    public static void getProductStatus(ITaskHolder iTask, ITaskListener listener, int queryIndex) {
        RequestParams requestParams = new RequestParams();
        // Same conditional token rule as getUserDetail; apart from the token, no parameters are
        // sent.
        if (!TextUtils.isEmpty(AppSettingYYT.getAccessToken())) {
            requestParams.put("access_token", AppSettingYYT.getAccessToken());
        }
        baseTaskHelper.getBaseNetModelHttpGetNetAfterCache(iTask, listener, queryIndex, requestParams, "/product/statusnew.json?", ProductStatusModel.class);

    }

    /**
     * 微博登录
     *
     * @param iTask
     * @param listener
     * @param queryIndex
     * @param accessToken
     */
    public static void loginByWeiBo(ITaskHolder iTask, ITaskListener listener, int queryIndex, Oauth2AccessToken accessToken) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("optype", "SINA");
        // All four values come from the Weibo SDK token object, with expires_in taken from
        // getExpiresTime(); a null accessToken throws a NullPointerException here, before any
        // request is sent.
        requestParams.put("opuid", accessToken.getUid());
        requestParams.put("refresh_token", accessToken.getRefreshToken());
        requestParams.put("expires_in", accessToken.getExpiresTime());
        requestParams.put("token", accessToken.getToken());
        // Posted to the open-login path that loginByWo also uses; the two requests differ in the
        // optype value and in which fields carry data.
        baseTaskHelper.getBaseNetModelHttpPostOnlyNet(iTask, listener, queryIndex, requestParams, "/account/login_by_open.json?", LoginModel2.class);
    }

    /**
     * 联通沃登录
     *
     * @param iTask
     * @param listener
     * @param queryIndex
     * @param token
     */
    public static void loginByWo(ITaskHolder iTask, ITaskListener listener, int queryIndex, String token) {
        RequestParams requestParams = new RequestParams();
        // Keeps the same parameter names as loginByWeiBo for the shared endpoint; only optype and
        // token carry values, and the Weibo-specific fields are sent empty.
        requestParams.put("optype", "WO17");
        requestParams.put("opuid", "");
        requestParams.put("refresh_token", "");
        requestParams.put("expires_in", "");
        requestParams.put("token", token);
        baseTaskHelper.getBaseNetModelHttpPostOnlyNet(iTask, listener, queryIndex, requestParams, "/account/login_by_open.json?", LoginModel2.class);
    }

    /**
     * 获取电话验证码
     *
     * @param iTask
     * @param listener
     * @param queryIndex
     * @param phone
     * @param type
     * @param password   可为null，为null时不传密码
     */
    public static void getValidateCode(ITaskHolder iTask, ITaskListener listener, int queryIndex, String phone, String type, String password) {
        RequestParams requestParams = new RequestParams();
        if (!TextUtils.isEmpty(AppSettingYYT.getAccessToken())) {
            requestParams.put("access_token", AppSettingYYT.getAccessToken());
        }
        requestParams.put("phone", phone);
        requestParams.put("type", type);
        // Only null is checked here: a null password leaves the key out, but an empty string is
        // still encoded and sent, unlike bindEmail, which skips both.
        if (password != null) {
            requestParams.put("password", EncodeUtils.encoder(password));
        }
        // The productId comes from UserDataController here, whereas both phone-binding calls send
        // a fixed "0".
        requestParams.put("productId", UserDataController.getProductId());
        // Uses the Statistics GET variant, which getPhoneValidateCode2ResetPwd also uses.
        baseTaskHelper.getBaseNetModelHttpGetOnlyNetStatistics(iTask, listener, queryIndex, requestParams, "/account/check_phone.json?", PhoneMsgValidateCodeModel.class);
    }

    /**
     * 获取重置密码验证码
     *
     * @param iTask
     * @param listener
     * @param queryIndex
     * @param phone
     */
    public static void getPhoneValidateCode2ResetPwd(ITaskHolder iTask, ITaskListener listener, int queryIndex, String phone) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("phone", phone);
        // No access token is attached; the type is fixed to resetPassword and the request goes to
        // the product send_code path, not to check_phone as getValidateCode does.
        requestParams.put("type", "resetPassword");
        baseTaskHelper.getBaseNetModelHttpGetOnlyNetStatistics(iTask, listener, queryIndex, requestParams, "/product/send_code.json?", PhoneMsgValidateCodeModel.class);
    }

    /**
     * 手机号重置密码
     *
     * @param iTask
     * @param listener
     * @param queryIndex
     * @param phone
     */
    public static void resetPasswordByPhone(ITaskHolder iTask, ITaskListener listener, int queryIndex, String phone, String password, String code) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("phone", phone);
        requestParams.put("password", password);
        requestParams.put("code", code);
        baseTaskHelper.getBaseNetModelHttpPostOnlyNet(iTask, listener, queryIndex, requestParams, "/account/reset/password.json?", CommonResultModel.class);
    }

    /**
     * email重置密码
     *
     * @param iTask
     * @param listener
     * @param queryIndex
     * @param email
     */
    public static void resetPasswordByEmail(ITaskHolder iTask, ITaskListener listener, int queryIndex, String email) {
        RequestParams requestParams = new RequestParams();
        // Only the email is sent; the reply is typed as ResetPwdEmailResponseModel, not the
        // CommonResultModel used by the phone reset.
        requestParams.put("email", email);
        baseTaskHelper.getBaseNetModelHttpPostOnlyNet(iTask, listener, queryIndex, requestParams, "/account/forgot/password.json?", ResetPwdEmailResponseModel.class);
    }

    /**
     * 手机注册
     *
     * @param iTask
     * @param listener
     * @param queryIndex
     * @param phone
     * @param code
     */
    public static void registerByPhone(ITaskHolder iTask, ITaskListener listener, int queryIndex, String phone, String code) {
        RequestParams requestParams = new RequestParams();
        // Registration sends only phone and code, with no password, and the reply is typed as
        // LoginModel2, as for a normal login.
        requestParams.put("phone", phone);
        requestParams.put("code", code);
        baseTaskHelper.getBaseNetModelHttpPostOnlyNet(iTask, listener, queryIndex, requestParams, "/account/register_by_phone.json?", LoginModel2.class);
    }

    /**
     * 验证邮箱是否已被注册
     *
     * @param iTask
     * @param listener
     * @param queryIndex
     * @param email
     */
    public static void checkEmail(ITaskHolder iTask, ITaskListener listener, int queryIndex, String email) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("email", email);
        // The availability checks post a single field each, and both parse into
        // CheckEmailOrPhoneModel.
        baseTaskHelper.getBaseNetModelHttpPostOnlyNet(iTask, listener, queryIndex, requestParams, "/account/check_email_account.json?", CheckEmailOrPhoneModel.class);
    }

    /**
     * 验证手机号是否已被注册
     *
     * @param iTask
     * @param listener
     * @param queryIndex
     * @param phone
     */
    public static void checkPhone(ITaskHolder iTask, ITaskListener listener, int queryIndex, String phone) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("phone", phone);
        // Mirrors checkEmail with the phone field and the phone-account path.
        baseTaskHelper.getBaseNetModelHttpPostOnlyNet(iTask, listener, queryIndex, requestParams, "/account/check_phone_account.json?", CheckEmailOrPhoneModel.class);
    }

    /**
     * 新浪绑定手机号
     *
     * @param iTask
     * @param listener
     * @param queryIndex
     * @param phone
     * @param pwd              密码
     */
    public static void bindPhoneBySina(ITaskHolder iTask, ITaskListener listener, int queryIndex, String phone, String pwd) {
        RequestParams requestParams = new RequestParams();
        if (!TextUtils.isEmpty(AppSettingYYT.getAccessToken())) {
            requestParams.put("access_token", AppSettingYYT.getAccessToken());
        }
        requestParams.put("phone", phone);
        // The productId is fixed to "0" here and in bindPhone, rather than read from
        // UserDataController.
        requestParams.put("productId", "0");
        requestParams.put("type", "bind");
        // Same endpoint, type and productId as bindPhone; this variant sends the encoded password
        // where bindPhone sends a verification code.
        requestParams.put("password", EncodeUtils.encoder(pwd));
        baseTaskHelper.getBaseNetModelHttpPostOnlyNet(iTask, listener, queryIndex, requestParams, "/account/bind_phone.json?", LoginModel2.class);
    }

    /**
     * 绑定手机号
     *
     * @param iTask
     * @param listener
     * @param queryIndex
     * @param phone
     * @param code
     */
    public static void bindPhone(ITaskHolder iTask, ITaskListener listener, int queryIndex, String phone, String code) {
        RequestParams requestParams = new RequestParams();
        if (!TextUtils.isEmpty(AppSettingYYT.getAccessToken())) {
            requestParams.put("access_token", AppSettingYYT.getAccessToken());
        }
        requestParams.put("phone", phone);
        requestParams.put("productId", "0");
        requestParams.put("type", "bind");
        requestParams.put("code", code);
        baseTaskHelper.getBaseNetModelHttpPostOnlyNet(iTask, listener, queryIndex, requestParams, "/account/bind_phone.json?", LoginModel2.class);
    }

    /**
     * 邮箱注册、绑定、重绑
     *
     * @param iTask
     * @param listener
     * @param queryIndex
     * @param type
     * @param email
     * @param pwd
     */
    public static void bindEmail(ITaskHolder iTask, ITaskListener listener, int queryIndex, String type, String email, String pwd) {
        RequestParams requestParams = new RequestParams();
        if (!TextUtils.isEmpty(AppSettingYYT.getAccessToken())) {
            requestParams.put("access_token", AppSettingYYT.getAccessToken());
        }
        requestParams.put("email", email);
        // isEmpty skips the password for both null and empty input, so callers can omit it; the
        // caller's type string is sent unchanged.
        if (!TextUtils.isEmpty(pwd))
            requestParams.put("password", EncodeUtils.encoder(pwd));
        requestParams.put("ise", "true");
        requestParams.put("type", type);
        requestParams.put("productId", UserDataController.getProductId());
        baseTaskHelper.getBaseNetModelHttpPostOnlyNet(iTask, listener, queryIndex, requestParams, "/account/bind_email.json?", LoginModel2.class);
    }

    /**
     * 绑定微博
     *
     * @param iTask
     * @param listener
     * @param queryIndex
     * @param accessToken
     */
    public static void bindWeiBo(ITaskHolder iTask, ITaskListener listener, int queryIndex, Oauth2AccessToken accessToken) {
        RequestParams requestParams = new RequestParams();
        // Binding adds the signed-in user's token to the same five Weibo fields that loginByWeiBo
        // sends, but posts to the open bind path and expects a BindModel.
        if (!TextUtils.isEmpty(AppSettingYYT.getAccessToken())) {
            requestParams.put("access_token", AppSettingYYT.getAccessToken());
        }
        requestParams.put("optype", "SINA");
        requestParams.put("opuid", accessToken.getUid());
        requestParams.put("refresh_token", accessToken.getRefreshToken());
        requestParams.put("expires_in", accessToken.getExpiresTime());
        requestParams.put("token", accessToken.getToken());
        baseTaskHelper.getBaseNetModelHttpPostOnlyNet(iTask, listener, queryIndex, requestParams, "/open/bind.json?", BindModel.class);
    }

    /**
     * 认证邮箱
     *
     * @param iTask
     * @param listener
     * @param queryIndex
     */
    public static void sendValidateEmail(ITaskHolder iTask, ITaskListener listener, int queryIndex, String email, String pwd) {
        RequestParams requestParams = new RequestParams();
        if (!TextUtils.isEmpty(AppSettingYYT.getAccessToken())) {
            requestParams.put("access_token", AppSettingYYT.getAccessToken());
        }
        requestParams.put("email", email);
        requestParams.put("password", EncodeUtils.encoder(pwd));
        // Email and encoded password are sent together with the token; the reply is a
        // CommonResultModel.
        baseTaskHelper.getBaseNetModelHttpPostOnlyNet(iTask, listener, queryIndex, requestParams, "/account/send_email.json?", CommonResultModel.class);
    }

    /**
     * 修改邮箱或重新发送邮件
     *
     * @param iTask
     * @param listener
     * @param queryIndex
     */
    public static void changeEmail(ITaskHolder iTask, ITaskListener listener, int queryIndex, String pwd, String email, boolean reSend) {
        RequestParams requestParams = new RequestParams();
        if (!TextUtils.isEmpty(AppSettingYYT.getAccessToken())) {
            requestParams.put("access_token", AppSettingYYT.getAccessToken());
        }
        // With reSend true, only the reSend flag and the token are sent, and pwd and email are
        // never read, so they may be null; with reSend false, the encoded password and the new
        // email are sent and reSend is omitted. Example: changeEmail(h, l, 5, null, null, true)
        // posts only access_token and reSend=true.
        if (!reSend) {
            requestParams.put("password", EncodeUtils.encoder(pwd));
            requestParams.put("email", email);
        } else {
            requestParams.put("reSend", "true");
        }
        baseTaskHelper.getBaseNetModelHttpPostOnlyNet(iTask, listener, queryIndex, requestParams, "/account/change_email.json?", CommonResultModel.class);
    }

    /**
     * 修改手机号
     *
     * @param iTask
     * @param listener
     * @param queryIndex
     * @param phone
     * @param code
     */
    public static void changePhone(ITaskHolder iTask, ITaskListener listener, int queryIndex, String phone, String pwd, String code) {
        RequestParams requestParams = new RequestParams();
        if (!TextUtils.isEmpty(AppSettingYYT.getAccessToken())) {
            requestParams.put("access_token", AppSettingYYT.getAccessToken());
        }
        // The password, new phone and verification code go in one request, and the reply is typed
        // as LoginModel2.
        requestParams.put("password", EncodeUtils.encoder(pwd));
        requestParams.put("phone", phone);
        requestParams.put("code", code);
        baseTaskHelper.getBaseNetModelHttpPostOnlyNet(iTask, listener, queryIndex, requestParams, "/account/change_phone.json?", LoginModel2.class);
    }

    /**
     * 取消修改邮箱
     *
     * @param iTask
     * @param listener
     * @param queryIndex
     */
    public static void cancelChangeEmail(ITaskHolder iTask, ITaskListener listener, int queryIndex) {
        RequestParams requestParams = new RequestParams();
        if (!TextUtils.isEmpty(AppSettingYYT.getAccessToken())) {
            requestParams.put("access_token", AppSettingYYT.getAccessToken());
        }
        // Only the token is sent; no other field goes with the cancel request.
        baseTaskHelper.getBaseNetModelHttpPostOnlyNet(iTask, listener, queryIndex, requestParams, "/account/cancel_change_email.json?", CommonResultModel.class);
    }

    /**
     * 获取VIP标题文字
     *
     * @param iTask
     * @param listener
     * @param queryIndex
     */
    public static void getVipText(ITaskHolder iTask, ITaskListener listener, int queryIndex) {
        RequestParams requestParams = new RequestParams();
        // The parameter set is empty: no access token is attached even when one is stored, and the
        // POST OnlyNet variant is used.
        baseTaskHelper.getBaseNetModelHttpPostOnlyNet(iTask, listener, queryIndex, requestParams, "/vip/title.json?", VipTitleModel.class);
    }
}
