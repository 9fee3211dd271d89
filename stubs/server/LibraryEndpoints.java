/*
 * Part of the API server stand-in (see ApiServer): the endpoints of the user's library: download (definition URLs of
 * served media files, download statistics), play history, collections (favourite MVs and playlists) and playlists
 * (square, the user's own, create, add videos, edit, show, tags, delete, uploads). Per-user state lives in the catalogue
 * list "library", one record a uid (favoriteVideos, favoritePlaylists, history, subArtists, subUsers), seeded from
 * the catalogue; created playlists join the catalogue's "playlists"; uploads are read from the list "uploads".
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class LibraryEndpoints {

    private LibraryEndpoints() {
    }

    static void register(ApiServer server) {
        server.on("/video/download_batch_en.json", r -> {
            int type = r.intParam("videoType", 2);
            JSONArray data = new JSONArray();
            for (int id : ids(r.need("videoIds"))) {
                JSONObject m = PlayerEndpoints.played(r, String.valueOf(id));
                if (videoTypes(m).contains(type)) {
                    String url = definition(m, type);
                    JSONObject v = Answers.pick(mv(r, m), "videoId", "title", "posterPic", "artists");
                    v.put("url", url);
                    v.put("specialType", m.getString("specialType"));
                    v.put("videoSize", size(url));
                    data.add(v);
                }
            }
            return Answers.ok("data", data);
        });
        server.on("/download/statistics.json", r -> {
            JSONObject m = PlayerEndpoints.commented(r, r.need("id"));
            m.put("downloads", m.getIntValue("downloads") + 1);
            JSONObject data = new JSONObject();
            data.put("s", r.param("s") == null ? "" : r.param("s"));
            return Answers.ok("data", data);
        });

        server.on("/play/record_upload.json", r -> {
            JSONArray history = state(r, r.needUser()).getJSONArray("history");
            for (int id : ids(r.need("videoIds"))) {
                PlayerEndpoints.commented(r, String.valueOf(id));
                history.remove((Object) id);
                history.add(0, id);
            }
            return done("已记录");
        });
        server.on("/play/record_list.json", r -> Answers.ok("data", listed(r, state(r, r.needUser()).getJSONArray("history"))));
        server.on("/play/record_delete.json", r -> remove(state(r, r.needUser()).getJSONArray("history"), r.need("videoIds"), "已删除"));

        server.on("/video/favorites.json", r -> Answers.ok("data", listed(r, state(r, owner(r, "userId")).getJSONArray("favoriteVideos"))));
        server.on("/playlist/favorites.json", r -> playlists(r, playlistsByIds(r, state(r, owner(r, "userId")).getJSONArray("favoritePlaylists"))));
        server.on("/video/favorites/create.json", r -> add(r, "favoriteVideos", PlayerEndpoints.commented(r, r.need("id")), "收藏成功"));
        server.on("/playlist/favorites/create.json", r -> add(r, "favoritePlaylists", Answers.find(r, "playlists", "id", r.need("id")), "收藏成功"));
        server.on("/video/favorites/delete_batch.json", r -> remove(state(r, r.needUser()).getJSONArray("favoriteVideos"), r.need("ids"), "已取消收藏"));
        server.on("/playlist/favorites/delete_batch.json", r -> remove(state(r, r.needUser()).getJSONArray("favoritePlaylists"), r.need("ids"), "已取消收藏"));
        server.on("/video/favorites/check.json", r -> {
            JSONArray favorite = new JSONArray();
            JSONObject user = r.user();
            for (int id : ids(r.need("ids"))) {
                if (user != null && state(r, user).getJSONArray("favoriteVideos").contains(id)) {
                    favorite.add(id);
                }
            }
            JSONObject data = new JSONObject();
            data.put("favorite", favorite);
            return Answers.ok("data", data);
        });

        server.on("/playlist/promo.json", r -> Answers.ok("data", Answers.page(playlistEntities(r, Answers.list(r, "playlists")), r)));
        server.on("/playlist/rank.json", r -> {
            List<JSONObject> ranked = playlistEntities(r, Answers.list(r, "playlists"));
            ranked.sort(Comparator.comparingInt((JSONObject p) -> p.getIntValue("totalView")).reversed());
            return Answers.ok("data", Answers.page(ranked, r));
        });
        server.on("/playlist/geeks.json", r -> {
            List<JSONObject> geeks = new ArrayList<>();
            for (Object o : Answers.list(r, "users")) {
                JSONObject g = user(r, (JSONObject) o);
                JSONArray hots = new JSONArray();
                int favorites = 0;
                for (JSONObject p : playlistEntities(r, ownPlaylists(r, g.getIntValue("uid")))) {
                    hots.add(Answers.pick(p, "playListId", "title", "desc", "posterPic", "totalView"));
                    favorites += p.getIntValue("totalFavorite");
                }
                g.put("playlistHots", hots);
                g.put("playListSize", hots.size());
                g.put("totalFavorites", favorites);
                g.put("integral", favorites);
                g.put("fanSize", g.get("fanCount"));
                if (!hots.isEmpty()) {
                    geeks.add(g);
                }
            }
            geeks.sort(Comparator.comparingInt((JSONObject g) -> g.getIntValue("totalFavorites") * 100 + g.getIntValue("playListSize")).reversed());
            return Answers.ok("data", Answers.page(geeks, r));
        });
        server.on("/playlist/me.json", r -> playlists(r, ownPlaylists(r, owner(r, "userId").getIntValue("uid"))));
        server.on("/playlist/create.json", r -> {
            JSONObject user = r.needUser();
            JSONArray all = Answers.list(r, "playlists");
            int id = 0;
            for (Object o : all) {
                id = Math.max(id, ((JSONObject) o).getIntValue("id"));
            }
            JSONObject p = new JSONObject(true);
            p.put("id", id + 1);
            p.put("title", r.need("title"));
            p.put("creatorUid", user.getIntValue("uid"));
            p.put("pic", "/files/playlist/" + (id + 1) + ".jpg");
            p.put("videoIds", new JSONArray());
            p.put("description", "");
            p.put("tags", new JSONArray());
            p.put("createdTime", String.format("%tF %<tT", System.currentTimeMillis()));
            for (int vid : ids(r.param("vids") == null ? "" : r.param("vids"))) {
                p.getJSONArray("videoIds").add(PlayerEndpoints.commented(r, String.valueOf(vid)).getIntValue("id"));
            }
            all.add(p);
            JSONObject data = done("创建成功").getJSONObject("data");
            data.put("playlist", playlist(r, p));
            return Answers.ok("data", data);
        });
        server.on("/playlist/batch_add_video.json", r -> {
            JSONArray videos = own(r).getJSONArray("videoIds");
            for (int vid : ids(r.need("vids"))) {
                PlayerEndpoints.commented(r, String.valueOf(vid));
                if (!videos.contains(vid)) {
                    videos.add(vid);
                }
            }
            return done("已添加");
        });
        server.on("/playlist/update.json", r -> {
            JSONObject p = own(r);
            JSONArray videos = new JSONArray();
            for (int vid : ids(r.param("videoData") == null ? "" : r.param("videoData"))) {
                videos.add(PlayerEndpoints.commented(r, String.valueOf(vid)).getIntValue("id"));
            }
            p.put("title", r.need("title"));
            p.put("description", r.param("description") == null ? "" : r.param("description"));
            p.put("videoIds", videos);
            return done("修改成功");
        });
        server.on("/playlist/tag/edit.json", r -> {
            JSONObject p = own(r, "playListId");
            JSONArray tags = new JSONArray();
            for (String tag : (r.param("tagName") == null ? "" : r.param("tagName")).split(",")) {
                if (!tag.isEmpty()) {
                    tags.add(tag);
                }
            }
            p.put("tags", tags);
            return done("修改成功");
        });
        server.on("/playlist/show.json", r -> Answers.ok("data", playlist(r, Answers.find(r, "playlists", "id", r.need("id")))));
        server.on("/playlist/tags.json", r -> {
            JSONArray tags = new JSONArray();
            for (Object o : Answers.list(r, "playlists")) {
                for (Object tag : ((JSONObject) o).getJSONArray("tags")) {
                    if (!tags.contains(tag)) {
                        tags.add(tag);
                    }
                }
            }
            JSONObject theme = new JSONObject(true);
            theme.put("theme", "热门标签");
            theme.put("tags", tags);
            JSONArray data = new JSONArray();
            data.add(theme);
            return Answers.ok("data", data);
        });
        server.on("/playlist/delete.json", r -> {
            Answers.list(r, "playlists").remove(own(r));
            return done("已删除");
        });
        server.on("/user/upload/mv.json", r -> {
            return Answers.ok("data", Answers.page(uploads(r, owner(r, "userId").getIntValue("uid")), r));
        });
    }

    /** A user's uploads as others see them, the approved ones, in the fields that the MV entities read. */
    static JSONArray uploads(Request r, int uid) {
        JSONArray out = new JSONArray();
        for (Object o : Answers.list(r, "uploads")) {
            if (((JSONObject) o).getIntValue("uid") == uid && ((JSONObject) o).getIntValue("approvalStatus") == 1) {
                out.add(mv(r, (JSONObject) o));
            }
        }
        return out;
    }

    /** The user's record of the list "library" (favourites, history, subscriptions), made empty if absent. */
    static JSONObject state(Request r, JSONObject user) {
        for (Object o : Answers.list(r, "library")) {
            if (((JSONObject) o).getIntValue("uid") == user.getIntValue("uid")) {
                return (JSONObject) o;
            }
        }
        JSONObject s = new JSONObject(true);
        s.put("uid", user.getIntValue("uid"));
        for (String key : new String[]{"favoriteVideos", "favoritePlaylists", "history", "subArtists", "subUsers"}) {
            s.put(key, new JSONArray());
        }
        Answers.list(r, "library").add(s);
        return s;
    }

    /** The user that the parameter names, or else the signed-in one. */
    static JSONObject owner(Request r, String param) throws Answers.Failure {
        return r.param(param) == null ? r.needUser() : Answers.find(r, "users", "uid", r.param(param));
    }

    /** The numbers in a parameter such as "[1,2]", "{3}" or "4,5". */
    static List<Integer> ids(String value) {
        List<Integer> ids = new ArrayList<>();
        Matcher m = Pattern.compile("\\d+").matcher(value);
        while (m.find()) {
            ids.add(Integer.parseInt(m.group()));
        }
        return ids;
    }

    static JSONObject done(String message) {
        JSONObject data = new JSONObject(true);
        data.put("success", true);
        data.put("message", message);
        return Answers.ok("data", data);
    }

    private static JSONObject add(Request r, String key, JSONObject item, String message) throws Answers.Failure {
        JSONArray ids = state(r, r.needUser()).getJSONArray(key);
        int id = item.getIntValue("id");
        if (!ids.contains(id)) {
            ids.add(0, id);
        }
        return done(message);
    }

    private static JSONObject remove(JSONArray from, String ids, String message) {
        from.removeAll(ids(ids));
        return done(message);
    }

    private static int size(String url) {
        try {
            return ServedFiles.bytes(url).length;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The user's own playlist that the id parameter names; another's is refused. */
    private static JSONObject own(Request r) throws Answers.Failure {
        return own(r, "id");
    }

    /** The signed-in user's playlist that this parameter names. */
    private static JSONObject own(Request r, String key) throws Answers.Failure {
        JSONObject p = Answers.find(r, "playlists", "id", r.need(key));
        if (p.getIntValue("creatorUid") != r.needUser().getIntValue("uid")) {
            throw new Answers.Failure(20004, "只能修改自己的悦单");
        }
        return p;
    }

    static List<JSONObject> ownPlaylists(Request r, int uid) {
        List<JSONObject> own = new ArrayList<>();
        for (Object o : Answers.list(r, "playlists")) {
            if (((JSONObject) o).getIntValue("creatorUid") == uid) {
                own.add((JSONObject) o);
            }
        }
        return own;
    }

    private static List<JSONObject> playlistsByIds(Request r, JSONArray ids) {
        List<JSONObject> found = new ArrayList<>();
        for (Object id : ids) {
            for (Object o : Answers.list(r, "playlists")) {
                if (((JSONObject) o).getIntValue("id") == (Integer) id) {
                    found.add((JSONObject) o);
                }
            }
        }
        return found;
    }

    /** A page of playlists in the shape {playLists, totalCount}. */
    private static JSONObject playlists(Request r, List<JSONObject> list) {
        JSONObject data = new JSONObject(true);
        data.put("playLists", Answers.page(playlistEntities(r, list), r));
        data.put("totalCount", list.size());
        return Answers.ok("data", data);
    }

    private static List<JSONObject> playlistEntities(Request r, List<?> list) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : list) {
            out.add(playlist(r, (JSONObject) o));
        }
        return out;
    }

    /** The MVs (or uploads, which a history can hold, or vertical videos, which a playlist can) of these ids (ones no longer in the catalogue left out). */
    static JSONArray mvs(Request r, List<?> ids) {
        JSONArray out = new JSONArray();
        List<Object> videos = videos(r);
        for (Object id : ids) {
            for (Object o : videos) {
                if (((JSONObject) o).getIntValue("id") == (Integer) id) {
                    out.add(mv(r, (JSONObject) o));
                }
            }
        }
        return out;
    }

    /** The videos of these ids, newest first (a history, favourites): MVs, uploads and vertical videos (these in the entity of the vertical list). */
    static JSONArray listed(Request r, List<?> ids) throws Answers.Failure {
        JSONArray videos = new JSONArray(), verticals = ChartEndpoints.verticals(r, null);
        for (Object id : ids) {
            int before = videos.size();
            for (Object v : verticals) {
                if (id.equals(((JSONObject) v).get("videoId"))) {
                    videos.add(v);
                }
            }
            if (videos.size() == before) {
                videos.addAll(mvs(r, List.of(id)));
            }
        }
        return videos;
    }

    /** A catalogue MV (or upload) in the fields that the MV entities read. */
    static JSONObject mv(Request r, JSONObject m) {
        JSONObject v = new JSONObject(true);
        v.put("type", "play");
        v.put("videoId", m.get("id"));
        v.put("id", m.get("id"));
        v.put("title", m.get("title"));
        for (String key : new String[]{"posterPic", "thumbnailPic", "playListPic", "albumImg"}) {
            v.put(key, m.get("pic"));
        }
        v.put("desc", m.get("description"));
        v.put("description", m.get("description"));
        v.put("regdate", m.get("regdate"));
        v.put("duration", m.get("duration"));
        v.put("url", m.get("url"));
        v.put("hdUrl", m.get("url"));
        v.put("totalView", m.getIntValue("playCount"));
        v.put("totalViews", m.getIntValue("playCount"));
        putArtists(r, m, v);
        v.put("videoTypes", videoTypes(m));
        return v;
    }

    /**
     * The definitions of a catalogue MV as the app's download numbers them (1 or 2 标清, 3 高清, 4 超清, 5 1080P):
     * its "videoTypes", else 2, 3 and 4.
     */
    static JSONArray videoTypes(JSONObject m) {
        return m.containsKey("videoTypes") ? m.getJSONArray("videoTypes") : JSONArray.parseArray("[2,3,4]");
    }

    /** The file of one definition of an MV: its media file, with the definition in the query. */
    static String definition(JSONObject m, int type) {
        return m.getString("url") + "?videoType=" + type;
    }

    /** Puts the MV's artists (with their avatars from the catalogue) and their names joined by " & " into its item. */
    static void putArtists(Request r, JSONObject m, JSONObject v) {
        JSONArray artists = new JSONArray();
        StringBuilder names = new StringBuilder();
        if (m.getJSONArray("artists") != null) {
            for (Object o : m.getJSONArray("artists")) {
                JSONObject a = (JSONObject) o;
                JSONObject artist = Answers.pick(a, "artistId", "artistName");
                for (Object b : Answers.list(r, "artists")) {
                    if (((JSONObject) b).getIntValue("artistId") == a.getIntValue("artistId")) {
                        artist.put("artistAvatar", ((JSONObject) b).get("pic"));
                    }
                }
                artists.add(artist);
                names.append(names.length() == 0 ? "" : " & ").append(a.getString("artistName"));
            }
        }
        v.put("artists", artists);
        v.put("artistName", names.toString());
    }

    /** The catalogue's MVs, uploads and vertical videos: the videos that mvs() finds (for a history, favourites or a playlist) and a served file can name. */
    static List<Object> videos(Request r) {
        List<Object> videos = new ArrayList<>(Answers.list(r, "mvs"));
        videos.addAll(Answers.list(r, "uploads"));
        videos.addAll(Answers.list(r, "verticalVideos"));
        return videos;
    }

    /** A playlist's plays: the plays of its MVs. */
    static int views(Request r, JSONObject p) {
        int views = 0;
        for (Object o : mvs(r, p.getJSONArray("videoIds"))) {
            views += ((JSONObject) o).getIntValue("totalView");
        }
        return views;
    }

    /** A catalogue playlist in the fields that the playlist entities read. */
    static JSONObject playlist(Request r, JSONObject p) {
        JSONObject v = new JSONObject(true);
        v.put("type", "playlist");
        v.put("id", p.get("id"));
        v.put("playListId", p.get("id"));
        v.put("videoId", p.get("id"));
        v.put("title", p.get("title"));
        v.put("desc", p.get("description"));
        v.put("description", p.get("description"));
        for (String key : new String[]{"posterPic", "playListPic", "playListBigPic", "thumbnailPic"}) {
            v.put(key, p.get("pic"));
        }
        int views = views(r, p);
        int favorites = favorites(r, p);
        v.put("totalView", views);
        v.put("totalViews", views);
        v.put("totalVideo", p.getJSONArray("videoIds").size());
        v.put("videoCount", p.getJSONArray("videoIds").size());
        v.put("vids", p.get("videoIds"));
        v.put("videos", mvs(r, p.getJSONArray("videoIds")));
        v.put("totalFavorite", favorites);
        v.put("totalFavorites", favorites);
        v.put("tags", String.join(",", p.getJSONArray("tags").toJavaList(String.class)));
        v.put("createdTime", p.get("createdTime"));
        v.put("regdate", p.get("createdTime"));
        for (Object o : Answers.list(r, "users")) {
            if (((JSONObject) o).getIntValue("uid") == p.getIntValue("creatorUid")) {
                v.put("creator", user(r, (JSONObject) o));
            }
        }
        return v;
    }

    /** How many users keep this playlist among their favourites. */
    static int favorites(Request r, JSONObject p) {
        int favorites = 0;
        for (Object o : Answers.list(r, "library")) {
            favorites += ((JSONObject) o).getJSONArray("favoritePlaylists").contains(p.getIntValue("id")) ? 1 : 0;
        }
        return favorites;
    }

    /** A catalogue user in the fields that the creator, follow and fan entities read. */
    static JSONObject user(Request r, JSONObject u) {
        int uid = u.getIntValue("uid");
        JSONObject v = Answers.pick(u, "uid", "nickName", "smallAvatar", "largeAvatar");
        v.put("artistId", uid);
        v.put("name", u.get("nickName"));
        v.put("desc", u.get("signature"));
        v.put("userType", u.containsKey("userType") ? u.get("userType") : "user");
        v.put("vipLevel", u.getBooleanValue("vip") ? 1 : 0);
        v.put("vipImg", "");
        int fans = 0;
        for (Object o : Answers.list(r, "library")) {
            fans += ((JSONObject) o).getJSONArray("subUsers").contains(uid) ? 1 : 0;
        }
        v.put("fanCount", fans);
        v.put("subCount", state(r, u).getJSONArray("subUsers").size());
        v.put("videoCount", uploads(r, uid).size());
        v.put("playListCount", ownPlaylists(r, uid).size());
        JSONObject viewer = r.user();
        v.put("sub", viewer != null && state(r, viewer).getJSONArray("subUsers").contains(uid));
        return v;
    }
}
