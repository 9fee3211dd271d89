/*
 * Part of the API server stand-in (see ApiServer): the endpoints of the player: an MV's
 * definitions, detail and related lists, a playlist's detail and MVs, the shop ad, the play statistics; comments, their
 * replies and likes; danmaku; the capture share; the rewards and their gifts.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

final class PlayerEndpoints {

    /** The entity field of each definition the player plays (标清, 高清, 超清: the download's types 2, 3, 4). */
    private static final String[] DEFINITIONS = {"hdUrl", "uhdUrl", "shdUrl"};
    private static final long WEEK = 7L * 24 * 3600 * 1000;

    private PlayerEndpoints() {
    }

    static void register(ApiServer server) {
        // play: the MV, its detail and related lists, the playlist
        server.on("/video/play_en.json", r -> {
            // type 2 names a playlist: its first MV plays
            JSONObject mv;
            if ("2".equals(r.param("type"))) {
                List<JSONObject> mvs = videos(r, playlist(r, r.need("id")));
                if (mvs.isEmpty()) {
                    throw new Answers.Failure(20002, "悦单里还没有MV");
                }
                mv = mvs.get(0);
            } else {
                mv = played(r, r.need("id"));
            }
            JSONObject play = play(r, mv);
            JSONArray types = LibraryEndpoints.videoTypes(mv);
            for (int i = 0; i < DEFINITIONS.length; i++) {
                if (types.contains(i + 2)) {
                    play.put(DEFINITIONS[i], LibraryEndpoints.definition(mv, i + 2));
                }
            }
            return Answers.ok("data", play);
        });
        server.on("/video/detail.json", r -> Answers.ok("data", detail(r, played(r, r.need("videoId")))));
        server.on("/video/detail_mv_more.json", r -> {
            JSONObject mv = played(r, r.need("videoId"));
            // types 1 and 2 are the same artist's other MVs; the others, the MVs that most people watch
            int type = r.intParam("type", 1);
            return Answers.ok("data", plays(r, Answers.page(type <= 2 ? sameArtist(r, mv) : others(r, mv), r)));
        });
        server.on("/playlist/detail.json", r -> Answers.ok("data", playlistDetail(r, playlist(r, r.need("playListId")), null)));
        server.on("/playlist/video_rec.json", r -> {
            JSONObject list = playlist(r, r.need("playListId"));
            JSONObject mv = played(r, r.need("videoId"));
            if (!list.getJSONArray("videoIds").contains(mv.getInteger("id"))) {
                throw new Answers.Failure(20002, "内容不存在或已被删除");
            }
            return Answers.ok("data", playlistDetail(r, list, mv));
        });
        server.on("/playlist/all_videos.json", r -> Answers.ok("data", plays(r, videos(r, playlist(r, r.need("playListId"))))));
        server.on("/video/detail_playlist_more.json",
                r -> Answers.ok("data", playlists(r, Answers.page(containing(r, commented(r, r.need("videoId"))), r))));
        server.on("/playlist/similar.json", r -> {
            JSONObject list = playlist(r, r.need("playListId"));
            return Answers.ok("data", playlists(r, Answers.page(similar(r, list), r)));
        });
        server.on("/goods/ad.json", r -> shop(r, "ad"));
        server.on("/goods/mv_rec.json", r -> shop(r, "mv_rec"));
        server.on("/goods/statistic.json", r -> Answers.ok("data", count(r, "shop " + r.need("type"), r.param("href"))));

        // statistics: counted, answered with the count (and the key of the second, signed report); a vertical video's plays are its views
        server.on("/video/statistics.json", r -> {
            JSONObject mv = commented(r, r.need("id"));
            String plays = mv.containsKey("views") ? "views" : "playCount";
            JSONObject data = new JSONObject(true);
            if (Float.parseFloat(r.need("progress")) == 0) {
                mv.put(plays, mv.getIntValue(plays) + 1);
                data.put("doStatistics", new float[]{0.25f, 0.5f, 0.75f, 1f});
            } else {
                count(r, "progress " + r.need("progress"), mv.getString("id"));
            }
            data.put("count", mv.getIntValue(plays));
            data.put("s", key(r, mv.getString("id")));
            return Answers.ok("data", data);
        });
        server.on("/video/comment/statistics.json", r -> signed(r, "comment", commented(r, r.need("id")).getString("id")));
        server.on("/share/statistics.json", r -> {
            return signed(r, "share " + r.need("datatype") + " " + r.need("platform"), r.need("dataid"));
        });
        server.on("/newvv", r -> Answers.ok("data", count(r, "newvv", r.need("vid"))));
        server.on("/uo-stat", r -> Answers.ok("data", count(r, "uo-stat", r.need("vid"))));

        // comments
        server.on("/video/comment/list_v1.json", r -> comments(r, "video", commented(r, r.need("videoId")).getString("id")));
        server.on("/playlist/comment/list_v1.json",
                r -> comments(r, "playlist", playlist(r, r.need("playListId")).getString("id")));
        server.on("/video/comment/reply_list.json", r -> replies(r, "video", commented(r, r.need("videoId")).getString("id")));
        server.on("/playlist/comment/reply_list.json",
                r -> replies(r, "playlist", playlist(r, r.need("playListId")).getString("id")));
        server.on("/video/comment/create.json", r -> create(r, "video", commented(r, r.need("videoId")).getString("id")));
        server.on("/playlist/comment/create.json",
                r -> create(r, "playlist", playlist(r, r.need("playListId")).getString("id")));
        server.on("/comment/support.json", r -> {
            JSONObject user = r.needUser();
            JSONObject comment = Answers.find(r, "comments", "commentId", r.need("commentId"));
            JSONArray supporters = supporters(comment);
            boolean first = !supporters.contains(user.getInteger("uid"));
            if (first) {
                supporters.add(user.getInteger("uid"));
                comment.put("supports", comment.getIntValue("supports") + 1);
            }
            return Answers.ok("data", result(first, first ? "点赞成功" : "你已经赞过了"));
        });

        // danmaku
        server.on("/barrage/list.json", r -> {
            String videoId = commented(r, r.need("videoId")).getString("id");
            List<JSONObject> found = new ArrayList<>();
            for (Object item : Answers.list(r, "barrages")) {
                if (videoId.equals(((JSONObject) item).getString("videoId"))) {
                    found.add(Answers.pick((JSONObject) item, "id", "text", "textColor", "textSize", "time", "position",
                            "recType"));
                }
            }
            found.sort(Comparator.comparingLong(b -> b.getLongValue("time")));
            return Answers.ok("data", found);
        });
        server.on("/barrage/publish.json", r -> {
            JSONObject user = r.needUser();
            JSONObject mv = commented(r, r.need("videoId"));
            String text = r.need("text").trim();
            if (text.isEmpty()) {
                throw new Answers.Failure(20001, "弹幕不能为空");
            }
            JSONArray barrages = Answers.list(r, "barrages");
            JSONObject barrage = new JSONObject(true);
            barrage.put("id", nextId(barrages, "id"));
            barrage.put("videoId", mv.getInteger("id"));
            barrage.put("uid", user.getInteger("uid"));
            barrage.put("text", text);
            barrage.put("textColor", r.param("textColor") == null ? "ffffff" : r.param("textColor"));
            barrage.put("textSize", r.intParam("textSize", 18));
            barrage.put("time", Long.parseLong(r.need("time")));
            barrage.put("position", r.intParam("position", 0));
            barrages.add(barrage);
            JSONObject data = new JSONObject(true);
            data.put("message", "弹幕发送成功");
            return Answers.ok("cost", 0, "data", data);
        });
        server.on("/barrage/report.json", r -> {
            JSONObject barrage = Answers.find(r, "barrages", "id", r.need("barrageId"));
            JSONObject report = Answers.pick(barrage, "id", "videoId", "text");
            report.put("type", r.need("type"));
            JSONObject user = r.user();
            report.put("uid", user == null ? null : user.getInteger("uid"));
            Answers.list(r, "barrageReports").add(report);
            return Answers.ok("data", result(true, "举报成功"));
        });

        // share
        server.on("/video/capture/create.json", r -> {
            JSONObject mv = commented(r, r.need("videoId"));
            int start = Integer.parseInt(r.need("startSeconds"));
            int end = Integer.parseInt(r.need("endSeconds"));
            if (start < 0 || end <= start || end > mv.getIntValue("duration")) {
                throw new Answers.Failure(20001, "截取的时间不对");
            }
            JSONArray captures = Answers.list(r, "captures");
            JSONObject capture = new JSONObject(true);
            capture.put("captureId", nextId(captures, "captureId"));
            capture.put("videoId", mv.getInteger("id"));
            capture.put("startSeconds", start);
            capture.put("endSeconds", end);
            capture.put("clarity", r.param("clarity"));
            capture.put("playUrl", "/files/capture/" + capture.get("captureId") + ".mp4");
            captures.add(capture);
            return Answers.ok("data", Answers.pick(capture, "captureId", "playUrl"));
        });

        // reward: paid with the user's 粉币 (score) or 饭票 (fanticket); a free gift once a day
        server.on("/reward/gift.json", r -> {
            JSONObject wallet = wallet(r, r.needUser());
            JSONArray free = new JSONArray();
            JSONArray vip = new JSONArray();
            for (Object item : Answers.list(r, "rewardGifts")) {
                JSONObject gift = (JSONObject) item;
                (gift.getBooleanValue("vip") ? vip : free).add(Answers.pick(gift, "id", "title", "image", "price",
                        "payType", "free"));
            }
            JSONObject data = Answers.pick(wallet, "score", "fanticket");
            data.put("free", !today().equals(wallet.getString("freeDay")));
            data.put("freeGifts", free);
            data.put("vipGifts", vip);
            return Answers.ok("data", data);
        });
        server.on("/reward/video.json", r -> {
            JSONObject user = r.needUser();
            JSONObject mv = commented(r, r.need("videoId"));
            JSONObject gift = Answers.find(r, "rewardGifts", "id", r.need("giftId"));
            JSONObject wallet = wallet(r, user);
            if (gift.getBooleanValue("vip") && !user.getBooleanValue("vip")) {
                throw new Answers.Failure(20004, "该礼物需要VIP");
            }
            int price = gift.getIntValue("price");
            if (gift.getBooleanValue("free")) {
                if (today().equals(wallet.getString("freeDay"))) {
                    throw new Answers.Failure(20004, "今天的免费礼物已经送过了");
                }
                wallet.put("freeDay", today());
                price = 0;
            }
            String purse = "score".equals(gift.getString("payType")) ? "score" : "fanticket";
            if (wallet.getIntValue(purse) < price) {
                throw new Answers.Failure(20004, "score".equals(purse) ? "粉币不足" : "饭票不足");
            }
            wallet.put(purse, wallet.getIntValue(purse) - price);
            int pop = Math.max(1, price) * 10;
            mv.put("rewardPop", mv.getIntValue("rewardPop") + pop);
            JSONObject data = Answers.pick(wallet, "score", "fanticket");
            data.put("expScore", Math.max(1, price));
            data.put("popScore", pop);
            return Answers.ok("data", data);
        });
        server.on("/playlist/award_info.json", r -> {
            String id = playlist(r, r.need("id")).getString("id");
            return Answers.ok("data", awardInfo(r, id));
        });
        server.on("/playlist/award.json", r -> {
            JSONObject user = r.needUser();
            String id = playlist(r, r.need("id")).getString("id");
            int integral = Integer.parseInt(r.need("integral"));
            JSONObject wallet = wallet(r, user);
            if (integral <= 0) {
                throw new Answers.Failure(20001, "打赏的粉币数不对");
            }
            if (wallet.getIntValue("score") < integral) {
                throw new Answers.Failure(20004, "积分不够");
            }
            wallet.put("score", wallet.getIntValue("score") - integral);
            JSONObject award = new JSONObject(true);
            award.put("playListId", Integer.valueOf(id));
            award.put("uid", user.getInteger("uid"));
            award.put("integral", integral);
            award.put("time", System.currentTimeMillis());
            Answers.list(r, "playlistAwards").add(award);
            return Answers.ok("data", result(true, "打赏成功，你送出了" + integral + "粉币"));
        });
    }

    // ---- MVs and playlists in the shapes of task.entity.PlayEntity and its kin

    /** An MV, or an approved upload (which plays as an MV does). */
    static JSONObject mv(Request r, String id) throws Answers.Failure {
        for (Object o : Answers.list(r, "uploads")) {
            if (id.equals(((JSONObject) o).getString("id")) && ((JSONObject) o).getIntValue("approvalStatus") == 1) {
                return (JSONObject) o;
            }
        }
        return Answers.find(r, "mvs", "id", id);
    }

    /** The video a comment, a favourite, a danmaku or a play belongs to: an MV, or a vertical video (which the same paths name). */
    static JSONObject commented(Request r, String id) throws Answers.Failure {
        for (Object o : Answers.list(r, "verticalVideos")) {
            if (id.equals(((JSONObject) o).getString("id"))) {
                return (JSONObject) o;
            }
        }
        return mv(r, id);
    }

    /** The video the player plays: an MV, an upload, or a vertical video with its artist and views in an MV's fields. */
    static JSONObject played(Request r, String id) throws Answers.Failure {
        JSONObject video = commented(r, id);
        if (!Answers.list(r, "verticalVideos").contains(video)) {
            return video;
        }
        JSONObject artist = Answers.find(r, "artists", "artistId", video.getString("artistId"));
        return new JSONObject(true).fluentPutAll(video).fluentPut("playCount", video.get("views")).fluentPut("specialType", "vertical")
                .fluentPut("artists", new JSONArray().fluentAdd(Answers.pick(artist, "artistId", "artistName")));
    }

    private static JSONObject playlist(Request r, String id) throws Answers.Failure {
        return Answers.find(r, "playlists", "id", id);
    }

    /** An MV as task.entity.PlayEntity: its definitions (videoTypes) and the fields the lists read. */
    private static JSONObject play(Request r, JSONObject mv) {
        JSONObject play = new JSONObject(true);
        play.put("type", "play");
        play.put("videoId", mv.getInteger("id"));
        play.put("title", mv.getString("title"));
        play.put("desc", mv.getString("description"));
        play.put("posterPic", mv.getString("pic"));
        play.put("totalView", mv.getIntValue("playCount"));
        play.put("regdate", mv.getString("regdate"));
        play.put("url", mv.getString("url"));
        play.put("specialType", mv.getString("specialType"));
        LibraryEndpoints.putArtists(r, mv, play);
        play.put("videoTypes", LibraryEndpoints.videoTypes(mv));
        return play;
    }

    private static JSONArray plays(Request r, List<?> mvs) {
        JSONArray plays = new JSONArray();
        for (Object mv : mvs) {
            plays.add(play(r, (JSONObject) mv));
        }
        return plays;
    }

    @SuppressWarnings("unchecked")
    private static List<JSONObject> all(Request r, String list) {
        return (List<JSONObject>) (List<?>) Answers.list(r, list);
    }

    /** The same artist's other MVs, newest first. */
    private static List<JSONObject> sameArtist(Request r, JSONObject mv) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject other : all(r, "mvs")) {
            if (other != mv && sharesArtist(mv, other)) {
                found.add(other);
            }
        }
        found.sort(Comparator.comparing((JSONObject o) -> o.getString("regdate")).reversed());
        return found;
    }

    private static boolean sharesArtist(JSONObject mv, JSONObject other) {
        for (Object a : mv.getJSONArray("artists")) {
            for (Object b : other.getJSONArray("artists")) {
                if (((JSONObject) a).getString("artistId").equals(((JSONObject) b).getString("artistId"))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The other MVs, the most played first. */
    private static List<JSONObject> others(Request r, JSONObject mv) {
        List<JSONObject> found = new ArrayList<>(all(r, "mvs"));
        found.remove(mv);
        found.sort(Comparator.comparingInt((JSONObject o) -> o.getIntValue("playCount")).reversed());
        return found;
    }

    /** The other MVs of the same area (a guess at what the viewer likes; an upload has no area). */
    private static List<JSONObject> sameArea(Request r, JSONObject mv) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject other : others(r, mv)) {
            if (other.getString("area").equals(mv.getString("area"))) {
                found.add(other);
            }
        }
        return found;
    }

    private static JSONObject detail(Request r, JSONObject mv) throws Answers.Failure {
        JSONObject play = play(r, mv);
        JSONObject detail = Answers.pick(play, "videoId", "title", "desc", "posterPic", "regdate", "totalView",
                "artists");
        detail.put("totalMobileView", mv.getIntValue("playCount"));
        detail.put("creator", person(r, mv.getString(mv.containsKey("creatorUid") ? "creatorUid" : "uid")));
        detail.put("videoSourceTypeName", "官方");
        detail.put("downloadTitle", mv.getString("title"));
        detail.put("allowSup", true);
        detail.put("favorite", favorite(r, "favoriteVideos", mv));
        // its place on the latest V chart (MvDetailView shows it and 开通会员 beside the first artist) and whether it rose
        int[] place = ChartEndpoints.vchartPlace(r, mv.getString("id"));
        detail.put("isVchart", place[0] > 0);
        detail.put("rank", place[0]);
        detail.put("up", place[1] == 0 || place[0] <= place[1]);
        detail.put("artistOtherVideos", plays(r, Answers.page(sameArtist(r, mv), 0, 36)));
        detail.put("mostPeopleVideos", plays(r, Answers.page(others(r, mv), 0, 6)));
        detail.put("relatedVideos", plays(r, Answers.page(sameArea(r, mv), 0, 6)));
        detail.put("relatedPlayList", playlists(r, Answers.page(containing(r, mv), 0, 3)));
        return detail;
    }

    private static List<JSONObject> videos(Request r, JSONObject list) throws Answers.Failure {
        List<JSONObject> mvs = new ArrayList<>();
        for (Object id : list.getJSONArray("videoIds")) {
            mvs.add(played(r, String.valueOf(id)));
        }
        return mvs;
    }

    /** The playlists that hold this MV. */
    private static List<JSONObject> containing(Request r, JSONObject mv) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject list : all(r, "playlists")) {
            if (list.getJSONArray("videoIds").contains(mv.getInteger("id"))) {
                found.add(list);
            }
        }
        return found;
    }

    /** The other playlists that share an MV with this one, those that share the most first. */
    private static List<JSONObject> similar(Request r, JSONObject list) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject other : all(r, "playlists")) {
            if (other != list && shared(list, other) > 0) {
                found.add(other);
            }
        }
        found.sort(Comparator.comparingInt((JSONObject o) -> shared(list, o)).reversed());
        return found;
    }

    private static int shared(JSONObject list, JSONObject other) {
        List<Object> ids = new ArrayList<>(list.getJSONArray("videoIds"));
        ids.retainAll(other.getJSONArray("videoIds"));
        return ids.size();
    }

    /** Playlists as task.entity.videoplay.PlayListEntity. */
    private static JSONArray playlists(Request r, List<?> lists) throws Answers.Failure {
        JSONArray answer = new JSONArray();
        for (Object item : lists) {
            JSONObject list = (JSONObject) item;
            JSONObject entity = new JSONObject(true);
            entity.put("playListId", list.getInteger("id"));
            entity.put("title", list.getString("title"));
            entity.put("desc", list.getString("description"));
            entity.put("posterPic", list.getString("pic"));
            entity.put("totalVideo", list.getJSONArray("videoIds").size());
            entity.put("totalView", totalView(r, list));
            entity.put("integral", awardInfo(r, list.getString("id")).getIntValue("integral"));
            entity.put("creator", person(r, list.getString("creatorUid")));
            answer.add(entity);
        }
        return answer;
    }

    private static int totalView(Request r, JSONObject list) throws Answers.Failure {
        int total = 0;
        for (JSONObject mv : videos(r, list)) {
            total += mv.getIntValue("playCount");
        }
        return total;
    }

    /** A playlist as task.entity.videoplay.PlayListDetailEntity; with an MV, the lists around that MV. */
    private static JSONObject playlistDetail(Request r, JSONObject list, JSONObject playing) throws Answers.Failure {
        List<JSONObject> mvs = videos(r, list);
        JSONObject around = playing != null ? playing : mvs.isEmpty() ? null : mvs.get(0);
        JSONObject detail = new JSONObject(true);
        detail.put("playListId", list.getInteger("id"));
        detail.put("title", list.getString("title"));
        detail.put("desc", list.getString("description"));
        detail.put("createdTime", list.get("createdTime"));
        detail.put("totalView", totalView(r, list));
        detail.put("totalFavorite", LibraryEndpoints.favorites(r, list));
        detail.put("weekIntegral", awardInfo(r, list.getString("id")).getIntValue("integral"));
        detail.put("creator", person(r, list.getString("creatorUid")));
        detail.put("favorite", favorite(r, "favoritePlaylists", list));
        JSONArray artists = new JSONArray();
        for (JSONObject mv : mvs) {
            for (Object artist : play(r, mv).getJSONArray("artists")) {
                if (!artists.contains(artist)) {
                    artists.add(artist);
                }
            }
        }
        detail.put("artists", artists);
        detail.put("playListVideos", plays(r, mvs));
        detail.put("mostPeopleVideos", around == null ? new JSONArray() : plays(r, Answers.page(others(r, around), 0, 6)));
        detail.put("relatedVideos", around == null ? new JSONArray() : plays(r, Answers.page(sameArea(r, around), 0, 6)));
        detail.put("similarityPlayList", playlists(r, Answers.page(similar(r, list), 0, 3)));
        return detail;
    }

    /** Whether the request's user keeps this video or playlist among the favourites of this key. */
    private static boolean favorite(Request r, String key, JSONObject item) {
        JSONObject user = r.user();
        return user != null && LibraryEndpoints.state(r, user).getJSONArray(key).contains(item.getInteger("id"));
    }

    /** A user as task.entity.CreatorEntity. */
    private static JSONObject person(Request r, String uid) throws Answers.Failure {
        JSONObject user = Answers.find(r, "users", "uid", uid);
        JSONObject person = Answers.pick(user, "uid", "nickName", "smallAvatar", "largeAvatar");
        boolean vip = user.getBooleanValue("vip");
        person.put("vipLevel", vip ? 1 : 0);
        person.put("vipImg", vip ? "/files/vip/level1.png" : "");
        return person;
    }

    /** The shop's goods for the artists asked for ("12|34"): the catalogue's "goods" of that kind. */
    private static JSONObject shop(Request r, String kind) throws Answers.Failure {
        List<String> artists = Arrays.asList(r.need("artistId").split("\\|"));
        JSONArray items = new JSONArray();
        for (JSONObject goods : all(r, "goods")) {
            if (kind.equals(goods.getString("kind")) && artists.contains(goods.getString("artistId"))) {
                items.add(Answers.pick(goods, "title", "img", "href", "price"));
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("adList", items);
        data.put("is_none", items.isEmpty());
        data.put("returnURL", "http://shop.videosite.example/goods/statistic.json");
        return Answers.ok("data", data);
    }

    // ---- statistics

    /** Counts a report in the server's state and answers the count. */
    private static JSONObject count(Request r, String what, String id) {
        JSONObject counts = r.server.data.getJSONObject("playerStats");
        if (counts == null) {
            counts = new JSONObject(true);
            r.server.data.put("playerStats", counts);
        }
        String key = what + " " + id;
        counts.put(key, counts.getIntValue(key) + 1);
        JSONObject data = new JSONObject(true);
        data.put("count", counts.getIntValue(key));
        return data;
    }

    /** The key that the second, signed report of a statistic carries. */
    private static String key(Request r, String id) {
        return Integer.toHexString((r.path + id).hashCode());
    }

    /** A V-rank report: the first (without s) is answered with the key; the signed one is counted. */
    private static JSONObject signed(Request r, String what, String id) {
        JSONObject data = r.param("s") == null ? new JSONObject(true) : count(r, what, id);
        data.put("s", key(r, id));
        return Answers.ok("data", data);
    }

    // ---- comments: a top-level comment carries its thread (floorComment); replies name whom they answer

    private static JSONObject comments(Request r, String type, String belongId) throws Answers.Failure {
        List<JSONObject> all = thread(r, type, belongId);
        List<JSONObject> top = new ArrayList<>();
        for (JSONObject comment : all) {
            if (comment.getLongValue("repliedId") == 0) {
                top.add(comment);
            }
        }
        top.sort(Comparator.comparingLong((JSONObject c) -> c.getLongValue("commentId")).reversed());
        JSONArray page = new JSONArray();
        for (Object comment : Answers.page(top, r)) {
            JSONObject entity = comment(r, (JSONObject) comment, all);
            JSONArray floor = new JSONArray();
            for (JSONObject reply : all) {
                if (root(reply, all) == comment && reply != comment) {
                    floor.add(comment(r, reply, all));
                }
            }
            entity.put("floorComment", floor);
            page.add(entity);
        }
        JSONObject data = new JSONObject(true);
        data.put("commentCount", all.size());
        data.put("comments", page);
        return Answers.ok("data", data);
    }

    private static JSONObject replies(Request r, String type, String belongId) throws Answers.Failure {
        List<JSONObject> all = thread(r, type, belongId);
        JSONObject head = Answers.find(r, "comments", "commentId", r.need("commentId"));
        if (!all.contains(head)) {
            throw new Answers.Failure(20002, "内容不存在或已被删除");
        }
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject reply : all) {
            if (reply != head && root(reply, all) == root(head, all)
                    && reply.getLongValue("commentId") > head.getLongValue("commentId")) {
                found.add(reply);
            }
        }
        JSONArray page = new JSONArray();
        for (Object reply : Answers.page(found, r)) {
            page.add(comment(r, (JSONObject) reply, all));
        }
        return Answers.ok("data", page);
    }

    /** The comments on one MV or playlist, oldest first (their floors). */
    static List<JSONObject> thread(Request r, String type, String belongId) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject comment : all(r, "comments")) {
            if (type.equals(comment.getString("type")) && belongId.equals(comment.getString("belongId"))) {
                found.add(comment);
            }
        }
        found.sort(Comparator.comparingLong(c -> c.getLongValue("commentId")));
        return found;
    }

    private static JSONObject byId(List<JSONObject> comments, long id) {
        for (JSONObject comment : comments) {
            if (comment.getLongValue("commentId") == id) {
                return comment;
            }
        }
        return null;
    }

    private static JSONObject root(JSONObject comment, List<JSONObject> all) {
        JSONObject replied = byId(all, comment.getLongValue("repliedId"));
        return replied == null ? comment : root(replied, all);
    }

    /** A stored comment as task.entity.videoplay.CommentEntity, seen by the request's user. */
    private static JSONObject comment(Request r, JSONObject stored, List<JSONObject> all) throws Answers.Failure {
        JSONObject entity = Answers.pick(stored, "commentId", "content", "belongId", "dateCreated");
        int floor = all.indexOf(stored) + 1;
        entity.put("floor", String.valueOf(floor));
        entity.put("floorInt", floor);
        entity.put("totalSupports", stored.getIntValue("supports"));
        entity.put("hot", stored.getIntValue("supports") >= 10);
        JSONObject user = r.user();
        entity.put("supported", user != null && supporters(stored).contains(user.getInteger("uid")));
        entity.put("commentUser", person(r, stored.getString("uid")));
        JSONObject replied = byId(all, stored.getLongValue("repliedId"));
        entity.put("repliedId", String.valueOf(stored.getLongValue("repliedId")));
        if (replied != null) {
            entity.put("repliedUser", person(r, replied.getString("uid")));
            entity.put("quotedContent", replied.getString("content"));
            entity.put("repliedFloor", String.valueOf(all.indexOf(replied) + 1));
            entity.put("repliedFloorInt", String.valueOf(all.indexOf(replied) + 1));
        }
        return entity;
    }

    private static JSONArray supporters(JSONObject comment) {
        JSONArray supporters = comment.getJSONArray("supporters");
        if (supporters == null) {
            supporters = new JSONArray();
            comment.put("supporters", supporters);
        }
        return supporters;
    }

    private static JSONObject create(Request r, String type, String belongId) throws Answers.Failure {
        JSONObject user = r.needUser();
        String content = r.param("content") == null ? "" : r.param("content").trim();
        if (content.isEmpty()) {
            throw new Answers.Failure(20001, "评论不能为空");
        }
        List<JSONObject> all = thread(r, type, belongId);
        long repliedId = r.param("repliedId") == null ? 0 : Long.parseLong(r.param("repliedId"));
        if (repliedId != 0 && byId(all, repliedId) == null) {
            throw new Answers.Failure(20002, "回复的评论不存在或已被删除");
        }
        JSONArray comments = Answers.list(r, "comments");
        JSONObject comment = new JSONObject(true);
        comment.put("commentId", nextId(comments, "commentId"));
        comment.put("type", type);
        comment.put("belongId", Integer.valueOf(belongId));
        comment.put("uid", user.getInteger("uid"));
        comment.put("content", content);
        comment.put("dateCreated", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        comment.put("repliedId", repliedId);
        comment.put("supports", 0);
        comments.add(comment);
        all.add(comment);
        return Answers.ok("data", comment(r, comment, all));
    }

    // ---- shared small helpers

    private static long nextId(JSONArray items, String key) {
        long max = 0;
        for (Object item : items) {
            max = Math.max(max, ((JSONObject) item).getLongValue(key));
        }
        return max + 1;
    }

    private static JSONObject result(boolean success, String message) {
        JSONObject result = new JSONObject(true);
        result.put("success", success);
        result.put("message", message);
        return result;
    }

    /** The user's 粉币 and 饭票 (the catalogue's "rewardWallets"; a new user starts with none). */
    static JSONObject wallet(Request r, JSONObject user) {
        for (JSONObject wallet : all(r, "rewardWallets")) {
            if (user.getString("uid").equals(wallet.getString("uid"))) {
                return wallet;
            }
        }
        JSONObject wallet = new JSONObject(true);
        wallet.put("uid", user.getInteger("uid"));
        wallet.put("score", 0);
        wallet.put("fanticket", 0);
        Answers.list(r, "rewardWallets").add(wallet);
        return wallet;
    }

    /** This week's rewards to a playlist: the 粉币 given and how many users gave them. */
    private static JSONObject awardInfo(Request r, String playListId) {
        int integral = 0;
        List<String> users = new ArrayList<>();
        for (JSONObject award : all(r, "playlistAwards")) {
            if (playListId.equals(award.getString("playListId"))
                    && award.getLongValue("time") > System.currentTimeMillis() - WEEK) {
                integral += award.getIntValue("integral");
                if (!users.contains(award.getString("uid"))) {
                    users.add(award.getString("uid"));
                }
            }
        }
        JSONObject info = new JSONObject(true);
        info.put("integral", integral);
        info.put("totalUser", users.size());
        return info;
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }
}
