/*
 * Part of the API server stand-in (see ApiServer): the endpoints of subscriptions (artists and users a user follows,
 * their counts, the updates feed, hot artists and the user ranking) and of the user page (info, follows, fans). The
 * follows are kept in the user's record of the list "library" (subArtists, subUsers; see LibraryEndpoints).
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class SubscribeEndpoints {

    private SubscribeEndpoints() {
    }

    static void register(ApiServer server) {
        server.on("/artist/subscribe/me.json", r -> {
            JSONArray data = new JSONArray();
            for (int id : mine(r, "subArtists").toJavaList(Integer.class)) {
                data.add(artist(r, Answers.find(r, "artists", "artistId", String.valueOf(id))));
            }
            return Answers.ok("data", Answers.page(data, r));
        });
        server.on("/artist/subscribe/create_batch.json", r -> follow(r, "subArtists", "artists", "artistId", r.need("artistIds"), true));
        server.on("/artist/subscribe/delete_batch.json", r -> follow(r, "subArtists", "artists", "artistId", r.need("artistIds"), false));
        server.on("/user/sub/create_batch.json", r -> follow(r, "subUsers", "users", "uid", r.need("userIds"), true));
        server.on("/user/sub/delete_batch.json", r -> follow(r, "subUsers", "users", "uid", r.need("userIds"), false));
        server.on("/user/sub/mediauser.json", r -> Answers.ok("data", followed(r, true)));
        server.on("/user/sub/friend.json", r -> Answers.ok("data", followed(r, false)));
        server.on("/user/sub/count.json", r -> Answers.ok("data", counts(r)));
        server.on("/box/subscribe/me.json", r -> {
            List<JSONObject> feed = new ArrayList<>();
            for (int id : mine(r, "subArtists").toJavaList(Integer.class)) {
                JSONObject a = Answers.find(r, "artists", "artistId", String.valueOf(id));
                JSONObject by = Answers.pick(a, "artistName", "pic", "artistId");
                by.put("uid", id);
                by.put("nickName", a.get("artistName"));
                by.put("smallAvatar", a.get("pic"));
                by.put("userType", "artist");
                by.put("sub", true);
                for (JSONObject m : artistMvs(r, id)) {
                    feed.add(item(content(m), by));
                }
            }
            for (int id : mine(r, "subUsers").toJavaList(Integer.class)) {
                JSONObject u = LibraryEndpoints.user(r, Answers.find(r, "users", "uid", String.valueOf(id)));
                for (Object o : LibraryEndpoints.uploads(r, id)) {
                    feed.add(item(content((JSONObject) o), u));
                }
                for (JSONObject p : LibraryEndpoints.ownPlaylists(r, id)) {
                    feed.add(item(content(LibraryEndpoints.playlist(r, p)), u));
                }
            }
            feed.sort(Comparator.comparing((JSONObject i) -> String.valueOf(i.getJSONObject("content").get("regdate"))).reversed());
            JSONObject data = counts(r);
            data.put("subList", Answers.page(feed, r));
            return Answers.ok("data", data);
        });
        server.on("/artist/hot.json", r -> {
            String area = r.param("area");
            List<JSONObject> hot = new ArrayList<>();
            for (Object o : Answers.list(r, "artists")) {
                JSONObject a = (JSONObject) o;
                if (area == null || "ALL".equalsIgnoreCase(area) || area.equalsIgnoreCase(a.getString("area"))) {
                    JSONObject entry = new JSONObject(true);
                    entry.put("artist", artist(r, a));
                    JSONArray contents = new JSONArray();
                    for (JSONObject m : artistMvs(r, a.getIntValue("artistId"))) {
                        contents.add(content(m));
                    }
                    entry.put("contents", Answers.page(contents, 0, 3));
                    hot.add(entry);
                }
            }
            hot.sort(Comparator.comparingInt((JSONObject e) -> e.getJSONObject("artist").getIntValue("fanCount")).reversed());
            return rank(r, hot);
        });
        // the users to follow: all but the signed-in user, whom /user/sub/create_batch.json refuses
        server.on("/mediauser/rank.json", r -> {
            List<JSONObject> ranked = new ArrayList<>();
            JSONObject me = r.user();
            for (Object o : Answers.list(r, "users")) {
                JSONObject u = LibraryEndpoints.user(r, (JSONObject) o);
                if (me != null && me.getIntValue("uid") == u.getIntValue("uid")) {
                    continue;
                }
                JSONArray contents = new JSONArray();
                for (JSONObject p : LibraryEndpoints.ownPlaylists(r, u.getIntValue("uid"))) {
                    contents.add(content(LibraryEndpoints.playlist(r, p)));
                }
                JSONObject entry = new JSONObject(true);
                entry.put("artist", u);
                entry.put("contents", Answers.page(contents, 0, 3));
                ranked.add(entry);
            }
            ranked.sort(Comparator.comparingInt((JSONObject e) -> e.getJSONObject("artist").getIntValue("fanCount")).reversed());
            return rank(r, ranked);
        });

        server.on("/user/info.json", r -> {
            JSONObject owner = LibraryEndpoints.owner(r, "friendId");
            JSONObject info = LibraryEndpoints.user(r, owner);
            JSONObject state = LibraryEndpoints.state(r, owner);
            info.put("favoriteVideoCount", state.getJSONArray("favoriteVideos").size());
            info.put("favoritePlayListCount", state.getJSONArray("favoritePlaylists").size());
            JSONArray playlists = new JSONArray();
            for (JSONObject p : LibraryEndpoints.ownPlaylists(r, owner.getIntValue("uid"))) {
                playlists.add(LibraryEndpoints.playlist(r, p));
            }
            info.put("playList", playlists);
            info.put("videoList", LibraryEndpoints.uploads(r, owner.getIntValue("uid")));
            return Answers.ok("data", info);
        });
        server.on("/user/sub/alluser.json", r -> {
            JSONArray follows = new JSONArray();
            for (int id : LibraryEndpoints.state(r, LibraryEndpoints.owner(r, "otherUid")).getJSONArray("subUsers").toJavaList(Integer.class)) {
                follows.add(LibraryEndpoints.user(r, Answers.find(r, "users", "uid", String.valueOf(id))));
            }
            return Answers.ok("data", Answers.page(follows, r));
        });
        server.on("/user/sub/myfans.json", r -> {
            int uid = LibraryEndpoints.owner(r, "otherUid").getIntValue("uid");
            JSONArray fans = new JSONArray();
            for (Object o : Answers.list(r, "library")) {
                if (((JSONObject) o).getJSONArray("subUsers").contains(uid)) {
                    fans.add(LibraryEndpoints.user(r, Answers.find(r, "users", "uid", ((JSONObject) o).getString("uid"))));
                }
            }
            return Answers.ok("data", Answers.page(fans, r));
        });
    }

    private static JSONArray mine(Request r, String key) throws Answers.Failure {
        return LibraryEndpoints.state(r, r.needUser()).getJSONArray(key);
    }

    private static JSONObject follow(Request r, String key, String list, String idKey, String ids, boolean add) throws Answers.Failure {
        JSONArray follows = mine(r, key);
        for (int id : LibraryEndpoints.ids(ids)) {
            Answers.find(r, list, idKey, String.valueOf(id));
            if (add && id == r.needUser().getIntValue("uid") && "uid".equals(idKey)) {
                throw new Answers.Failure(20005, "不能关注自己");
            }
            follows.remove((Object) id);
            if (add) {
                follows.add(0, id);
            }
        }
        return LibraryEndpoints.done(add ? "订阅成功" : "已取消订阅");
    }

    /** The users the signed-in user follows: the media accounts (userType "media") or the others. */
    private static JSONArray followed(Request r, boolean media) throws Answers.Failure {
        JSONArray out = new JSONArray();
        for (int id : mine(r, "subUsers").toJavaList(Integer.class)) {
            JSONObject u = LibraryEndpoints.user(r, Answers.find(r, "users", "uid", String.valueOf(id)));
            if (media == "media".equals(u.getString("userType"))) {
                out.add(u);
            }
        }
        return out;
    }

    private static JSONObject counts(Request r) throws Answers.Failure {
        JSONObject data = new JSONObject(true);
        data.put("subArtistCount", mine(r, "subArtists").size());
        data.put("subUserCount", mine(r, "subUsers").size());
        return data;
    }

    private static JSONObject rank(Request r, List<JSONObject> entries) {
        JSONObject data = new JSONObject(true);
        JSONObject viewer = r.user();
        data.put("subArtistCount", viewer == null ? 0 : LibraryEndpoints.state(r, viewer).getJSONArray("subArtists").size());
        data.put("subUserCount", viewer == null ? 0 : LibraryEndpoints.state(r, viewer).getJSONArray("subUsers").size());
        data.put("artistList", Answers.page(entries, r));
        return Answers.ok("data", data);
    }

    /** A catalogue artist in the fields of the artist list entities. */
    private static JSONObject artist(Request r, JSONObject a) {
        int id = a.getIntValue("artistId");
        JSONObject v = new JSONObject(true);
        v.put("artistId", id);
        v.put("name", a.get("artistName"));
        v.put("smallAvatar", a.get("pic"));
        v.put("area", a.get("area"));
        v.put("videoCount", artistMvs(r, id).size());
        int fans = fans(r, a);
        v.put("fanCount", fans);
        v.put("subCount", fans);
        v.put("videoNewCount", 0);
        JSONObject viewer = r.user();
        v.put("sub", viewer != null && LibraryEndpoints.state(r, viewer).getJSONArray("subArtists").contains(id));
        return v;
    }

    /** A catalogue artist's subscriber count: its "fans" and the users whose lists subscribe to it. */
    static int fans(Request r, JSONObject a) {
        int subscribers = 0;
        for (Object o : Answers.list(r, "library")) {
            subscribers += ((JSONObject) o).getJSONArray("subArtists").contains(a.getIntValue("artistId")) ? 1 : 0;
        }
        return a.getIntValue("fans") + subscribers;
    }

    private static List<JSONObject> artistMvs(Request r, int artistId) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : Answers.list(r, "mvs")) {
            for (Object a : ((JSONObject) o).getJSONArray("artists")) {
                if (((JSONObject) a).getIntValue("artistId") == artistId) {
                    out.add(LibraryEndpoints.mv(r, (JSONObject) o));
                }
            }
        }
        return out;
    }

    /** An MV or playlist (as LibraryEndpoints maps it) in the fields of a feed or ranking content. */
    private static JSONObject content(JSONObject v) {
        JSONObject c = Answers.pick(v, "type", "videoId", "title", "desc", "posterPic", "regdate", "totalView", "videoTypes");
        c.put("totalVideo", v.containsKey("totalVideo") ? v.get("totalVideo") : 1);
        JSONArray names = new JSONArray();
        if (v.getJSONArray("artists") != null) {
            for (Object a : v.getJSONArray("artists")) {
                names.add(Answers.pick((JSONObject) a, "artistName"));
            }
        }
        c.put("artists", names);
        JSONArray creators = new JSONArray();
        if (v.get("creator") != null) {
            creators.add(v.get("creator"));
        }
        c.put("creators", creators);
        return c;
    }

    private static JSONObject item(JSONObject content, JSONObject user) {
        JSONObject i = new JSONObject(true);
        i.put("content", content);
        i.put("user", user);
        return i;
    }
}
