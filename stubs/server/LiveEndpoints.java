/*
 * Part of the API server stand-in (see ApiServer): the endpoints of the live rooms (host lapi): the room lists per tab,
 * a room's detail, placard and counters, entering and leaving, likes and popularity pushes, the room's messages, the
 * IM signature, the user's font setting, the gift list and the log that the room gathers. Rooms, their placards and
 * messages and the gifts come from the catalogue lists "rooms" and "gifts"; what the users do changes the room.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Comparator;

final class LiveEndpoints {

    /** Room status as the app reads it: a trailer, live now, ended (playback). */
    private static final int TRAILER = 1, LIVE = 2, ENDED = 3;

    private LiveEndpoints() {
    }

    static void register(ApiServer server) {
        server.on("/room/home_tab_list.json", r -> {
            // the first tab that has rooms: live, then trailers, then playbacks
            for (int status : new int[]{LIVE, TRAILER, ENDED}) {
                JSONArray rooms = rooms(r, status, "POPULARITY");
                if (!rooms.isEmpty()) {
                    return Answers.ok("data", data("status", status, "rooms", Answers.page(rooms, 0, r.intParam("size", 1))));
                }
            }
            return Answers.ok("data", data("status", 0, "rooms", new JSONArray()));
        });
        server.on("/room/hot_list.json", r -> Answers.ok("data", Answers.page(rooms(r, LIVE, r.param("order")), r)));
        server.on("/room/playback_list.json", r -> Answers.ok("data", Answers.page(rooms(r, ENDED, r.param("order")), r)));
        server.on("/room/trailer_list.json", r -> Answers.ok("data", Answers.page(rooms(r, TRAILER, r.param("order")), r)));
        server.on("/room/detail.json", r -> {
            JSONObject room = room(r);
            JSONObject detail = item(r, room);
            detail.put("id", room.get("roomId"));
            detail.put("imGroupid", room.get("imGroupid"));
            return Answers.ok("data", detail);
        });
        server.on("/room/placard_get.json", r -> {
            JSONArray placards = room(r).getJSONArray("placards");
            long updated = 0;
            for (Object placard : placards) {
                updated = Math.max(updated, ((JSONObject) placard).getLongValue("createTime"));
            }
            return Answers.ok("data", data("placards", placards, "size", placards.size(), "updateTime", updated,
                    "interval", 60));
        });
        server.on("/room/longpolling.json", r -> {
            JSONObject room = room(r);
            return Answers.ok("data", data("roomStatus", room.get("status"), "currentOnline", room.get("online"),
                    "onlineMax", Math.max(room.getIntValue("online"), room.getIntValue("seen")),
                    "popularity", room.get("popularity"), "likeCount", room.get("assemble"),
                    "commentCount", room.getJSONArray("messages").size(), "commentInterval", 5,
                    "propCount", room.getIntValue("propCount"), "pushCount", room.get("push"), "interval", 5));
        });
        server.on("/room/enter_or_exit.json", r -> {
            JSONObject room = room(r);
            if (r.user() == null && r.param("touristId") == null) {
                throw new Answers.Failure(20003, "请先登录");
            }
            boolean enter = "1".equals(r.need("type"));
            room.put("online", Math.max(0, room.getIntValue("online") + (enter ? 1 : -1)));
            if (enter) {
                room.put("seen", room.getIntValue("seen") + 1);
            }
            return Answers.ok("data", data("success", true, "message", enter ? "进入房间" : "离开房间",
                    "popularity", room.get("realPopularity")));
        });
        server.on("/popularity/add.json", r -> {
            JSONObject room = room(r);
            JSONObject user = r.needUser();
            if ("1".equals(r.need("type"))) {
                room.put("assemble", room.getIntValue("assemble") + 1);
                return Answers.ok("data", data("success", true, "message", "点赞成功",
                        "likeCount", room.get("assemble"), "popularity", room.get("realPopularity")));
            }
            // a push costs the user 20 credits and adds them to the room's popularity
            if (user.getIntValue("credits") < 20) {
                return Answers.ok("data", data("success", false, "message", "积分不足",
                        "likeCount", room.get("assemble"), "popularity", room.get("realPopularity")));
            }
            user.put("credits", user.getIntValue("credits") - 20);
            for (String key : new String[]{"popularity", "realPopularity"}) {
                room.put(key, room.getIntValue(key) + 20);
            }
            room.put("push", room.getIntValue("push") + 1);
            return Answers.ok("data", data("success", true, "message", "助力成功",
                    "likeCount", room.get("assemble"), "popularity", room.get("realPopularity")));
        });
        server.on("/message/get.json", r -> {
            JSONObject room = room(r);
            long from = Long.parseLong(r.need("startTime")), to = Long.parseLong(r.need("endTime"));
            long cursor = Long.parseLong(r.params.getOrDefault("cursor", "0"));
            JSONArray found = new JSONArray();
            for (Object item : room.getJSONArray("messages")) {
                JSONObject message = (JSONObject) item;
                long time = message.getLongValue("time");
                if (time >= from && time < to && time > cursor && found.size() < r.intParam("limit", 40)) {
                    JSONObject style = data("fontColor", message.getString("fontColor"));
                    found.add(data("cursor", time, "data", data("msgType", message.getIntValue("msgType"),
                            "content", message.get("content"), "userId", message.get("userId"), "style", style)));
                }
            }
            return Answers.ok("data", found);
        });
        server.on("/user/sig_get.json", r -> {
            // a signed-in user gets the IM identity of the account, anyone else a tourist identity; the IM service
            // (the IM stand-in's ImService) signs the sig that its login checks
            JSONObject user = r.user();
            JSONObject im = r.server.data.getJSONObject("liveIm");
            JSONArray tourists = Answers.list(r, "liveTourists");
            String id = user == null ? "tourist" + (tourists.size() + 1) : String.valueOf(user.get("uid"));
            if (user == null) {
                tourists.add(id);
            }
            return Answers.ok("data", data("userId", id, "imIdentifier", id, "roleType", user == null ? 2 : 1,
                    "nickName", user == null ? "游客" : user.get("nickName"), "imAppid", im.get("imAppid"),
                    "imAccountType", im.get("imAccountType"),
                    "userSig", com.tencent.ImService.sign(im.getIntValue("imAppid"), id), "anchor", new JSONObject()));
        });
        server.on("/user_setting/get.json", r -> {
            JSONObject user = r.needUser();
            return Answers.ok("data", data("fontColor", user.get("liveFontColor"),
                    "fontSize", user.getIntValue("liveFontSize")));
        });
        server.on("/user_setting/update.json", r -> {
            JSONObject user = r.needUser();
            user.put("liveFontColor", r.need("fontColor"));
            user.put("liveFontSize", r.intParam("fontSize", 36));
            return Answers.ok("data", data("success", true, "message", "设置成功", "popularity", 0));
        });
        server.on("/gift/list.json", r -> {
            JSONArray gifts = new JSONArray();
            for (Object item : Answers.page(Answers.list(r, "gifts"), r)) {
                JSONObject gift = (JSONObject) item;
                if (r.intParam("type", 0) == gift.getIntValue("type")) {
                    gifts.add(data("giftId", gift.get("giftId"), "name", gift.get("name"),
                            "chargeStatus", gift.get("chargeStatus"),
                            "images", data("logo", gift.get("logo"), "main", gift.get("main"))));
                }
            }
            return Answers.ok("data", gifts);
        });
        server.on("/common/gather_log.json", r -> {
            Answers.list(r, "liveLogs").add(r.need("content"));
            return Answers.ok("data", data("success", true, "message", "已记录", "popularity", 0));
        });
    }

    private static JSONObject data(Object... keysAndValues) {
        JSONObject object = new JSONObject(true);
        for (int i = 0; i < keysAndValues.length; i += 2) {
            object.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return object;
    }

    private static JSONObject room(Request r) throws Answers.Failure {
        return Answers.find(r, "rooms", "roomId", r.need("roomId"));
    }

    /** The rooms of a status as list items, by popularity or by time (newest first). */
    private static JSONArray rooms(Request r, int status, String order) throws Answers.Failure {
        JSONArray rooms = new JSONArray();
        for (Object item : Answers.list(r, "rooms")) {
            if (((JSONObject) item).getIntValue("status") == status) {
                rooms.add(item(r, (JSONObject) item));
            }
        }
        String key = "TIME".equals(order) ? (status == TRAILER ? "liveTime" : "startTime") : "realPopularity";
        // trailers by time come soonest first, the other lists newest or most popular first
        int sign = status == TRAILER && "TIME".equals(order) ? 1 : -1;
        rooms.sort(Comparator.comparingLong(room -> sign * ((JSONObject) room).getLongValue(key)));
        return rooms;
    }

    /** A room as the lists and the detail show it, with its anchor from the users. */
    private static JSONObject item(Request r, JSONObject room) throws Answers.Failure {
        JSONObject item = Answers.pick(room, "roomId", "roomName", "desc", "posterPic", "imageUrl", "status",
                "streamName", "url", "popularity", "online", "push", "assemble", "seen", "liveTime", "startTime",
                "endTime", "realPopularity", "propCount");
        item.put("bulletCurtain", room.getJSONArray("messages").size());
        item.put("onlineMax", Math.max(room.getIntValue("online"), room.getIntValue("seen")));
        long end = room.getIntValue("status") == ENDED ? room.getLongValue("endTime") : System.currentTimeMillis();
        item.put("duration", Math.max(0, end - room.getLongValue("startTime")) / 1000);
        long max = 0;
        for (Object other : Answers.list(r, "rooms")) {
            max = Math.max(max, ((JSONObject) other).getLongValue("popularity"));
        }
        item.put("globalMaxPopularity", max);
        JSONObject user = Answers.find(r, "users", "uid", room.getString("creatorUid"));
        JSONObject creator = Answers.pick(user, "uid", "nickName", "smallAvatar", "largeAvatar");
        creator.put("vipLevel", user.getBooleanValue("vip") ? 1 : 0);
        creator.put("vipImg", "");
        item.put("creator", creator);
        return item;
    }
}
