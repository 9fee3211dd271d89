/*
 * Builds request parameters for account, login, binding and verification calls and hands each to
 * one shared HttpRequestHelper, along with the endpoint path and the model class the reply should
 * be parsed into. Every method is static and returns nothing. Results reach the caller only
 * through the TaskCallback, and the TaskKey and int flag pass through untouched so a caller
 * running several requests can tell the replies apart. Session state is only read here: most calls
 * for a signed-in user attach the token from AppPreferences, a few attach the token from
 * UserSession's open-login entity, and the login and registration calls attach none.
 */
package com.quaviro.api;

import android.text.TextUtils;

import com.loopj.android.http.RequestParams;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.quaviro.AppPreferences;
import com.quaviro.account.UserSession;
import com.quaviro.task.TaskCallback;
import com.quaviro.task.TaskKey;
import com.quaviro.task.entity.model.BindModel;
import com.quaviro.task.entity.model.CheckEmailOrPhoneModel;
import com.quaviro.task.entity.model.CommonResultModel;
import com.quaviro.task.entity.model.LoginAreaCodeModel;
import com.quaviro.task.entity.model.LoginModel2;
import com.quaviro.task.entity.model.LoginWeiXinModel;
import com.quaviro.task.entity.model.PhoneMsgValidateCodeModel;
import com.quaviro.task.entity.model.ProductStatusModel;
import com.quaviro.task.entity.model.ResetPwdEmailResponseModel;
import com.quaviro.task.entity.model.UserDetailModel;
import com.quaviro.task.entity.model.VipTitleModel;
import com.quaviro.utils.CryptoUtils;

public class AccountApi {
    /**
     * Static, so one helper instance carries every request made by this class.
     */
    private static HttpRequestHelper client = new HttpRequestHelper();

    /**
     * Sends only the email, with no token, so it works before sign-in; the reply uses
     * CheckEmailOrPhoneModel, the same model checkPhone uses.
     */
    public static void checkEmail(TaskKey taskKey, TaskCallback taskCallback, int flag, String email) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("email", email);
        String checkEmailUrl = "/account/check_email_account.json?";
        client.getBaseNetModelHttpPostOnlyNet(taskKey, taskCallback, flag, requestParams, checkEmailUrl, CheckEmailOrPhoneModel.class);
    }

    public static void getUserDetail(TaskKey taskKey, TaskCallback taskCallback, int flag) {
        RequestParams requestParams = new RequestParams();
        // The token is added only when it is non-empty, so a signed-out user's request is still
        // sent, just without access_token rather than with a blank value; the same guard recurs in
        // the methods below.
        if (!TextUtils.isEmpty(AppPreferences.getAccessToken())) {
            requestParams.put("access_token", AppPreferences.getAccessToken());
        }
        requestParams.put("showBind", "true");
        String getUserInfoApi = "/account/show.json?";
        // Uses getBaseNetModelHttpGetNetAfterCache, unlike most methods here; getProductStatus is
        // the only other method in this class that calls it.
        client.getBaseNetModelHttpGetNetAfterCache(taskKey, taskCallback, flag, requestParams, getUserInfoApi, UserDetailModel.class);
    }

    /**
     * type is sent exactly as the caller gives it, and productId is read from UserSession at the
     * moment of the call.
     */
    public static void bindEmail(TaskKey taskKey, TaskCallback taskCallback, int flag, String type, String email, String password) {
        RequestParams requestParams = new RequestParams();
        if (!TextUtils.isEmpty(AppPreferences.getAccessToken())) {
            requestParams.put("access_token", AppPreferences.getAccessToken());
        }
		requestParams.put("email", email);
        // TextUtils.isEmpty treats null and "" alike, so either one leaves password out entirely;
        // any other value goes through CryptoUtils.UrlDecoder.encoder first.
        if (!TextUtils.isEmpty(password)) {
            requestParams.put("password", CryptoUtils.UrlDecoder.encoder(password));
        }
        requestParams.put("ise", "true");
        requestParams.put("type", type);
        requestParams.put("productId", UserSession.getProductId());
        String bindEmailUrl = "/account/bind_email.json?";
        client.getBaseNetModelHttpPostOnlyNet(taskKey, taskCallback, flag, requestParams, bindEmailUrl, LoginModel2.class);
    }

    /**
     * Sends an empty parameter set and no token; the reply is parsed as LoginAreaCodeModel.
     */
    public static void getAreaList(TaskKey taskKey, TaskCallback taskCallback, int flag) {
        RequestParams requestParams = new RequestParams();
        String areaList = "/account/nation.json?";
        client.getBaseNetModelHttpGetOnlyNet(taskKey, taskCallback, flag, requestParams, areaList, LoginAreaCodeModel.class);
    }

    /**
     * Hits the same check_phone.json path as the two getValidateCode methods, but by POST with
     * only phone and nation, and the reply is parsed as CheckEmailOrPhoneModel.
     */
    public static void checkPhone(TaskKey taskKey, TaskCallback taskCallback, int flag, String phone, String nation) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("phone", phone);
        requestParams.put("nation", nation);
        String checkPhoneUrl = "/account/check_phone.json?";
        client.getBaseNetModelHttpPostOnlyNet(taskKey, taskCallback, flag, requestParams, checkPhoneUrl, CheckEmailOrPhoneModel.class);
    }


    /**
     * Goes through getBaseNetModelHttpGetOnlyNetStatistics and parses PhoneMsgValidateCodeModel;
     * it differs from getValidateCodeByOpen only in taking the token from AppPreferences instead
     * of UserSession.
     */
    public static void getValidateCode(TaskKey taskKey, TaskCallback taskCallback, int flag, String phone, String type, String password,String nation) {
        RequestParams requestParams = new RequestParams();
        if (!TextUtils.isEmpty(AppPreferences.getAccessToken())) {
            requestParams.put("access_token", AppPreferences.getAccessToken());
        }
        requestParams.put("phone", phone);
        requestParams.put("type", type);
        requestParams.put("nation", nation);
        // Only null is skipped here, unlike the isEmpty check in bindEmail: an empty password
        // string is still encoded and sent.
        if (password != null)
            requestParams.put("password", CryptoUtils.UrlDecoder.encoder(password));
        requestParams.put("productId", UserSession.getProductId());
        String getValidateCodeUrl = "/account/check_phone.json?";
        client.getBaseNetModelHttpGetOnlyNetStatistics(taskKey, taskCallback, flag, requestParams, getValidateCodeUrl, PhoneMsgValidateCodeModel.class);
    }


    public static void getValidateCodeByOpen(TaskKey taskKey, TaskCallback taskCallback, int flag, String phone, String type, String password,String nation) {
        RequestParams requestParams = new RequestParams();
        // The open-login entity is checked for null before getAccess_token is called on it, so a
        // missing entity just means no access_token is sent.
        if (UserSession.getyTokenEntityByOpen() !=null && !TextUtils.isEmpty(UserSession.getyTokenEntityByOpen().getAccess_token())) {
            requestParams.put("access_token", UserSession.getyTokenEntityByOpen().getAccess_token());
        }
        requestParams.put("phone", phone);
        requestParams.put("type", type);
        if (password != null)
            requestParams.put("password", CryptoUtils.UrlDecoder.encoder(password));
        requestParams.put("productId", UserSession.getProductId());
        requestParams.put("nation", nation);
        String getValidateCodeUrl = "/account/check_phone.json?";
        client.getBaseNetModelHttpGetOnlyNetStatistics(taskKey, taskCallback, flag, requestParams, getValidateCodeUrl, PhoneMsgValidateCodeModel.class);
    }
    /**
     * Uses a fixed type of "resetPassword" and a path under /product, and sends no nation, token
     * or productId.
     */
    public static void getPhoneValidateCode2ResetPwd(TaskKey taskKey, TaskCallback taskCallback, int flag, String phone) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("phone", phone);
        requestParams.put("type", "resetPassword");
        String getValidateCodeUrl = "/product/send_code.json?";
        client.getBaseNetModelHttpGetOnlyNetStatistics(taskKey, taskCallback, flag, requestParams, getValidateCodeUrl, PhoneMsgValidateCodeModel.class);
    }

    public static void changePhone(TaskKey taskKey, TaskCallback taskCallback, int flag, String oldPhone, String newPhone, String password, String validateCode, String oldNation, String newNation) {
        RequestParams requestParams = new RequestParams();
        if (!TextUtils.isEmpty(AppPreferences.getAccessToken())) {
            requestParams.put("access_token", AppPreferences.getAccessToken());
        }
        // Every field is put unconditionally; oldPhone travels with oldNation and phone with
        // newNation, so callers must keep each pair matched.
        requestParams.put("password", CryptoUtils.UrlDecoder.encoder(password));
        requestParams.put("phone", newPhone);
        requestParams.put("oldPhone", oldPhone);
        requestParams.put("code", validateCode);
        requestParams.put("oldNation", oldNation);
        requestParams.put("nation", newNation);
        String changePhoneUrl = "/account/change_phone.json?";
        client.getBaseNetModelHttpPostOnlyNet(taskKey, taskCallback, flag, requestParams, changePhoneUrl, LoginModel2.class);
    }

    /**
     * Takes the token from the open-login entity, sends a fixed productId of "0" instead of
     * UserSession.getProductId(), and sends the SMS code under the key code.
     */
    public static void bindPhone(TaskKey taskKey, TaskCallback taskCallback, int flag, String phone, String code, String nation) {
        RequestParams requestParams = new RequestParams();
        if (UserSession.getyTokenEntityByOpen()!=null && !TextUtils.isEmpty(UserSession.getyTokenEntityByOpen().getAccess_token())) {
            requestParams.put("access_token", UserSession.getyTokenEntityByOpen().getAccess_token());
        }
        requestParams.put("phone", phone);
        requestParams.put("productId", "0");
        requestParams.put("type", "bind");
        requestParams.put("code", code);
        requestParams.put("nation", nation);
        String bindPhoneUrl = "/account/bind_phone.json?";
        client.getBaseNetModelHttpPostOnlyNet(taskKey, taskCallback, flag, requestParams, bindPhoneUrl, LoginModel2.class);
    }

    public static void bindPhoneBySina(TaskKey taskKey, TaskCallback taskCallback, int flag, String phone, String code, String nation) {
        RequestParams requestParams = new RequestParams();
        if (UserSession.getyTokenEntityByOpen()!=null && !TextUtils.isEmpty(UserSession.getyTokenEntityByOpen().getAccess_token())) {
            requestParams.put("access_token", UserSession.getyTokenEntityByOpen().getAccess_token());
        }
        requestParams.put("phone", phone);
        requestParams.put("productId", "0");
        requestParams.put("type", "bind");
        // Same endpoint and fields as bindPhone, except the argument named code goes through
        // CryptoUtils.UrlDecoder.encoder and is sent as password; no code key is sent at all.
        requestParams.put("password", CryptoUtils.UrlDecoder.encoder(code));
        requestParams.put("nation", nation);
        String bindPhoneUrl = "/account/bind_phone.json?";
        client.getBaseNetModelHttpPostOnlyNet(taskKey, taskCallback, flag, requestParams, bindPhoneUrl, LoginModel2.class);
    }

    public static void resetPasswordByPhone(TaskKey taskKey, TaskCallback taskCallback, int flag, String phone, String password, String code, String nation) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("phone", phone);
        // password is put exactly as the caller passes it, since this method makes no CryptoUtils
        // call; no token is attached, and the reply is parsed as CommonResultModel.
        requestParams.put("password", password);
        requestParams.put("code", code);
        requestParams.put("nation",nation);
        String getValidateCodeUrl = "/account/reset/password.json?";
        client.getBaseNetModelHttpPostOnlyNet(taskKey, taskCallback, flag, requestParams, getValidateCodeUrl, CommonResultModel.class);
    }

    public static void sendValidateEmail(TaskKey taskKey, TaskCallback taskCallback, int flag, String email, String password) {
        RequestParams requestParams = new RequestParams();
        if (!TextUtils.isEmpty(AppPreferences.getAccessToken())) {
            requestParams.put("access_token", AppPreferences.getAccessToken());
        }
        requestParams.put("email", email);
        // The email and the encoded password are always sent; only the token is conditional.
        requestParams.put("password", CryptoUtils.UrlDecoder.encoder(password));
        String sendEmailUrl = "/account/send_email.json?";
        client.getBaseNetModelHttpPostOnlyNet(taskKey, taskCallback, flag, requestParams, sendEmailUrl, CommonResultModel.class);
    }

    public static void changeEmail(TaskKey taskKey,TaskCallback taskCallback,int flag,String password,String email,boolean isNeedResend){
        RequestParams requestParams=new RequestParams();
        if(!TextUtils.isEmpty(AppPreferences.getAccessToken())){
            requestParams.put("access_token", AppPreferences.getAccessToken());
        }
        // When isNeedResend is true, only reSend=true is sent, plus the token if one exists;
        // password and email are never read in that case, so callers may pass null for them.
        if(!isNeedResend) {
            requestParams.put("password",CryptoUtils.UrlDecoder.encoder(password));
            requestParams.put("email",email);
        }else{
            requestParams.put("reSend","true");
        }
        String changeEmailUrl="/account/change_email.json?";
        client.getBaseNetModelHttpPostOnlyNet(taskKey,taskCallback,flag,requestParams,changeEmailUrl,CommonResultModel.class);
    }

    public static void cancelChangeEmail(TaskKey taskKey,TaskCallback taskCallback,int flag){
        RequestParams requestParams=new RequestParams();
        if(!TextUtils.isEmpty(AppPreferences.getAccessToken())){
            requestParams.put("access_token", AppPreferences.getAccessToken());
        }
        // Sends nothing but the stored token, when one exists.
        String changeEmailUrl="/account/cancel_change_email.json?";
        client.getBaseNetModelHttpPostOnlyNet(taskKey,taskCallback,flag,requestParams,changeEmailUrl,CommonResultModel.class);
    }

    public static void bindWeiBo(TaskKey taskKey, TaskCallback taskCallback, int flag, Oauth2AccessToken oauth2AccessToken) {
        RequestParams requestParams = new RequestParams();
        if (!TextUtils.isEmpty(AppPreferences.getAccessToken())) {
            requestParams.put("access_token", AppPreferences.getAccessToken());
        }

        // optype SINA plus the uid, refresh token, expiry time and token, all taken from the SDK's
        // Oauth2AccessToken, linked to the signed-in user through access_token.
        requestParams.put("optype", "SINA");
        requestParams.put("opuid", oauth2AccessToken.getUid());
        requestParams.put("refresh_token", oauth2AccessToken.getRefreshToken());
        requestParams.put("expires_in", oauth2AccessToken.getExpiresTime());
        requestParams.put("token", oauth2AccessToken.getToken());
        String bindUrl = "/open/bind.json?";
        client.getBaseNetModelHttpPostOnlyNet(taskKey, taskCallback, flag, requestParams, bindUrl, BindModel.class);
    }

    public static void bindWeiXin(TaskKey taskKey, TaskCallback taskCallback, int flag, String wxToken, String openId) {
        RequestParams requestParams = new RequestParams();
        if (!TextUtils.isEmpty(AppPreferences.getAccessToken())) {
            requestParams.put("access_token", AppPreferences.getAccessToken());
        }

        requestParams.put("optype", "WEIXIN");
        requestParams.put("opuid", openId);
        // WeChat supplies no refresh token or expiry here, so both keys are sent as empty strings
        // rather than left out, keeping the same five keys as bindWeiBo.
        requestParams.put("refresh_token", "");
        requestParams.put("expires_in", "");
        requestParams.put("token", wxToken);
        String bindUrl = "/open/bind.json?";
        client.getBaseNetModelHttpPostOnlyNet(taskKey, taskCallback, flag, requestParams, bindUrl, BindModel.class);
    }

    /**
     * Sends the same open-login fields as bindWeiBo but with no access_token, posts to
     * login_by_open.json and parses the reply as LoginModel2.
     */
    public static void loginByWeiBo(TaskKey taskKey, TaskCallback taskCallback, int flag, Oauth2AccessToken oauth2AccessToken) {
        RequestParams requestParams = new RequestParams();

        requestParams.put("optype", "SINA");
        requestParams.put("opuid", oauth2AccessToken.getUid());
        requestParams.put("refresh_token", oauth2AccessToken.getRefreshToken());
        requestParams.put("expires_in", oauth2AccessToken.getExpiresTime());
        requestParams.put("token", oauth2AccessToken.getToken());
        String loginUrl = "/account/login_by_open.json?";
        client.getBaseNetModelHttpPostOnlyNet(taskKey, taskCallback, flag, requestParams, loginUrl, LoginModel2.class);
    }

    public static void loginByWo(TaskKey taskKey, TaskCallback taskCallback, int flag, String token) {
        RequestParams requestParams = new RequestParams();

        // Only token carries a value; opuid, refresh_token and expires_in are sent as empty
        // strings alongside optype WO17.
        requestParams.put("optype", "WO17");
        requestParams.put("opuid", "");
        requestParams.put("refresh_token", "");
        requestParams.put("expires_in", "");
        requestParams.put("token", token);
        String loginUrl = "/account/login_by_open.json?";
        client.getBaseNetModelHttpPostOnlyNet(taskKey, taskCallback, flag, requestParams, loginUrl, LoginModel2.class);
    }

    public static void loginByWeiXin(TaskKey taskKey, TaskCallback taskCallback, int flag, String wxToken, String openId) {
        RequestParams requestParams = new RequestParams();

        // WeChat counterpart of loginByWeiBo: openId fills opuid, and the refresh and expiry keys
        // are empty strings.
        requestParams.put("optype", "WEIXIN");
        requestParams.put("opuid", openId);
        requestParams.put("refresh_token", "");
        requestParams.put("expires_in", "");
        requestParams.put("token", wxToken);
        String loginUrl = "/account/login_by_open.json?";
        client.getBaseNetModelHttpPostOnlyNet(taskKey, taskCallback, flag, requestParams, loginUrl, LoginModel2.class);
    }

    /**
     * 用于微信，请求给定路径
     */
    public static void loginByWeiXinToken(TaskKey taskKey, TaskCallback taskCallback, int flag, String path) {
        RequestParams requestParams = new RequestParams();
        // path takes the place of the fixed endpoint strings the other methods use, and the
        // parameter set is empty, so anything the server needs must already be inside path.
        client.getBaseNetModelHttpPostOnlyNet(taskKey, taskCallback, flag, requestParams, path, LoginWeiXinModel.class);
    }

    public static void registerByPhone(TaskKey taskKey, TaskCallback taskCallback, int flag, String phone, String code,String nation) {
        RequestParams requestParams = new RequestParams();
        // Registration sends only phone, SMS code and nation; no password and no token.
        requestParams.put("phone", phone);
        requestParams.put("code", code);
        requestParams.put("nation", nation);
        String bindUrl = "/account/register_by_phone.json?";
        client.getBaseNetModelHttpPostOnlyNet(taskKey, taskCallback, flag, requestParams, bindUrl, LoginModel2.class);
    }

    public static void loginByPhone(TaskKey taskKey, TaskCallback taskCallback, int flag, String phone, String password,String nation) {
        RequestParams requestParams = new RequestParams();

        requestParams.put("phone", phone);
        requestParams.put("password", CryptoUtils.UrlDecoder.encoder(password));
        requestParams.put("ise", "true");
        // Sent by GET, unlike registration; ise and v carry the same fixed values as in login.
        requestParams.put("v", "3");
        requestParams.put("nation",nation);
        String loginUrl = "/account/login_by_phone.json?";
        client.getBaseNetModelHttpGetOnlyNet(taskKey, taskCallback, flag, requestParams, loginUrl, LoginModel2.class);
    }

    public static void login(TaskKey taskKey, TaskCallback taskCallback, int flag, String email, String password) {
        RequestParams requestParams = new RequestParams();

        // The email argument is sent under the key username.
        requestParams.put("username", email);
        requestParams.put("password", CryptoUtils.UrlDecoder.encoder(password));
        requestParams.put("ise", "true");
        requestParams.put("v", "3");
        String loginUrl = "/account/login.json?";
        client.getBaseNetModelHttpGetOnlyNet(taskKey, taskCallback, flag, requestParams, loginUrl, LoginModel2.class);
    }

    public static void resetPasswordByEmail(TaskKey taskKey,TaskCallback taskCallback,int flag,String email)
    {
        RequestParams requestParams = new RequestParams();

        // Sends only the email, with no token; the reply is parsed as ResetPwdEmailResponseModel.
        requestParams.put("email",email);

        String resetUrl = "/account/forgot/password.json?";

        client.getBaseNetModelHttpPostOnlyNet(taskKey,taskCallback,flag,requestParams,resetUrl,ResetPwdEmailResponseModel.class);
    }

    public static void getVipText(TaskKey taskKey,TaskCallback taskCallback,int flag) {
        RequestParams requestParams = new RequestParams();
        String vipTitleUrl="/vip/title.json?";
        // Sends no parameters and no token; MobileConfigLoader calls this with flag 4 and reads
        // the Weibo title from the VipTitleModel reply.
        client.getBaseNetModelHttpPostOnlyNet(taskKey,taskCallback,flag,requestParams,vipTitleUrl,VipTitleModel.class);
    }

    public static void getProductStatus(TaskKey taskKey,TaskCallback taskCallback,int flag){
        RequestParams requestParams=new RequestParams();
        if (!TextUtils.isEmpty(AppPreferences.getAccessToken())) {
            requestParams.put("access_token", AppPreferences.getAccessToken());
        }
        String url="/product/statusnew.json?";
        // The second user of getBaseNetModelHttpGetNetAfterCache; the token is added only when one
        // is stored.
        client.getBaseNetModelHttpGetNetAfterCache(taskKey,taskCallback,flag,requestParams,url, ProductStatusModel.class);
    }


}
