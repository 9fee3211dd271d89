/*
 * Part of the API server stand-in (see ApiServer): the endpoints of launch and config (/common/time.json,
 * /mobile/anyconfig.json, /mv/get_channel_logo.json, /vip/title.json, /ar/all.json, /apns/bind.json), of the update
 * check (/mobile/android_update.json) and of the ads (/ad/getByPlaceId.json, with its impression and click tracking
 * URLs back at /ad/track.json; the home feed answers an ad place's ads in the same form).
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

final class LaunchEndpoints {

    private LaunchEndpoints() {
    }

    static void register(ApiServer server) {
        server.on("/common/time.json", r -> Answers.ok("data",
                new JSONObject().fluentPut("timestamp", String.valueOf(System.currentTimeMillis()))));
        // each config type the app asks (app_switch, mapiv2_upload_switch, mapiv2_migu) is a list of switches
        server.on("/mobile/anyconfig.json", r -> {
            JSONArray entries = server.data.getJSONObject("anyconfig").getJSONArray(r.need("type"));
            if (entries == null) {
                throw new Answers.Failure(20002, "配置不存在");
            }
            return Answers.ok("data", entries);
        });
        server.on("/mv/get_channel_logo.json", r -> {
            JSONObject channel = Answers.find(r, "channelLogos", "channelId", r.need("channelId"));
            return Answers.ok("data", new JSONObject().fluentPut("logo", channel.get("logo")).fluentPut("enabled", true));
        });
        server.on("/vip/title.json", r -> Answers.ok("data", server.data.getJSONObject("vipTitles"), "cost", 0));
        server.on("/ar/all.json", r -> Answers.ok("data", Answers.list(r, "ar")));
        // the push client's device token, kept with the user that binds it (or with no user)
        server.on("/apns/bind.json", r -> {
            String device = r.need("device_token");
            JSONObject user = r.user();
            Answers.list(r, "pushDevices").add(new JSONObject().fluentPut("deviceToken", device)
                    .fluentPut("uid", user == null ? null : user.get("uid")));
            return Answers.ok("data", new JSONObject().fluentPut("success", true).fluentPut("message", "绑定成功"));
        });
        // the newest version on offer; the app compares its appid with its own (YYTAPPID) as integers
        server.on("/mobile/android_update.json", r -> {
            JSONObject newest = null;
            for (Object o : Answers.list(r, "versions")) {
                JSONObject v = (JSONObject) o;
                if (newest == null || v.getIntValue("appid") > newest.getIntValue("appid")) {
                    newest = v;
                }
            }
            if (newest == null) {
                throw new Answers.Failure(20002, "没有新版本");
            }
            return Answers.ok("data", new JSONObject().fluentPut("appid", newest.getString("appid"))
                    .fluentPut("number", newest.get("sizeMb")).fluentPut("flag", false).fluentPut("patch", newest.get("apk")));
        });
        // the ads of a place (and of a data id, when the request names one); none is an empty list
        server.on("/ad/getByPlaceId.json", r -> Answers.ok("data", ads(r, r.need("placeId"), r.param("dataId"))));
        // tracking: counts the ad's impressions and clicks
        server.on("/ad/track.json", r -> {
            JSONObject ad = Answers.find(r, "ads", "adId", r.need("adId"));
            String key = "click".equals(r.need("event")) ? "clicks" : "impressions";
            ad.put(key, ad.getIntValue(key) + 1);
            return Answers.ok(key, ad.getIntValue(key));
        });
    }

    /** The ads of a place (and of a data id, when one is named), each with its tracking URLs back at /ad/track.json. */
    static JSONArray ads(Request r, String place, String dataId) {
        JSONArray found = new JSONArray();
        for (Object o : Answers.list(r, "ads")) {
            JSONObject ad = (JSONObject) o;
            if (place.equals(ad.getString("placeId")) && (dataId == null || !ad.containsKey("dataId")
                    || dataId.equals(ad.getString("dataId")))) {
                JSONObject answer = ad.clone();
                answer.remove("placeId");
                answer.remove("impressions");
                answer.remove("clicks");
                String track = "http://" + r.host + "/ad/track.json?adId=" + ad.get("adId") + "&event=";
                answer.put("impresionTrackUrls", new JSONArray().fluentAdd(track + "impression"));
                answer.put("clickTrackUrls", new JSONArray().fluentAdd(track + "click"));
                found.add(answer);
            }
        }
        return found;
    }
}
