/*
 * Part of the API server stand-in (see ApiServer): the endpoints of search (/search/suggest.json,
 * /search/top_keyword.json, /search/video_new.json, /search/artist.json, /search/playlist.json,
 * /search/video_param.json, the search statistics /us-stat) and of the artist page and directory (/artist/info.json,
 * /artist/mv.json, /artist/groups.json, /artist/search.json, /video/vertical_screen_video_count_by_artist.json,
 * /video/vertical_screen_video_list_by_artist.json).
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Locale;

final class SearchEndpoints {

    private SearchEndpoints() {
    }

    static void register(ApiServer server) {
        // words that contain the keyword (artist names, and MV titles unless artists are asked for) and the first matching MV
        server.on("/search/suggest.json", r -> {
            String keyword = r.need("keyword");
            JSONArray words = new JSONArray();
            for (Object o : Answers.search(Answers.list(r, "artists"), keyword, "artistName")) {
                words.add(new JSONObject(true).fluentPut("id", ((JSONObject) o).get("artistId"))
                        .fluentPut("word", ((JSONObject) o).get("artistName")));
            }
            JSONArray mvs = "search_type_artist".equals(r.param("type")) ? new JSONArray() : videos(r, keyword);
            for (Object o : mvs) {
                words.add(new JSONObject(true).fluentPut("id", ((JSONObject) o).get("id")).fluentPut("word", ((JSONObject) o).get("title")));
            }
            JSONObject video = mvs.isEmpty() ? null : mvs.getJSONObject(0);
            return Answers.ok("data", new JSONObject(true).fluentPut("suggest", words).fluentPut("video", video == null ? null
                    : new JSONObject(true).fluentPut("id", video.get("id")).fluentPut("title", video.get("title"))
                    .fluentPut("image", video.get("pic")).fluentPut("artists", HomeEndpoints.artistNames(video))));
        });
        server.on("/search/top_keyword.json", r ->
                Answers.ok("data", Answers.page(Answers.list(r, "hotKeywords"), 0, r.intParam("count", 10))));
        // MVs whose title or artists contain the keyword (or whose id it is), of the chosen area
        server.on("/search/video_new.json", r -> {
            JSONArray found = new JSONArray();
            for (Object o : videos(r, r.need("keyword"))) {
                JSONObject mv = (JSONObject) o;
                if (r.param("area") == null || r.param("area").equals(mv.getString("area"))) {
                    JSONObject item = HomeEndpoints.mv(mv);
                    item.remove("type");
                    item.put("videoTypes", LibraryEndpoints.videoTypes(mv));
                    found.add(item);
                }
            }
            return Answers.ok("cost", "0", "data", Answers.page(found, r));
        });
        // artists whose name contains the keyword, of the chosen area (ALL: any)
        server.on("/search/artist.json", r -> {
            JSONArray found = new JSONArray();
            for (Object o : Answers.search(Answers.list(r, "artists"), r.need("keyword"), "artistName")) {
                if (HomeEndpoints.inArea(r, ((JSONObject) o).getString("area"))) {
                    found.add(artist(r, (JSONObject) o));
                }
            }
            return Answers.ok("cost", "0", "data", Answers.page(found, r));
        });
        // playlists whose title, description or tags contain the keyword, holding an MV of the chosen area (ALL: any)
        server.on("/search/playlist.json", r -> {
            JSONArray found = new JSONArray();
            for (Object o : Answers.search(Answers.list(r, "playlists"), r.need("keyword"), "title", "description", "tags")) {
                JSONObject p = (JSONObject) o;
                boolean inArea = HomeEndpoints.inArea(r, null); // ALL or none: any playlist
                for (Object id : p.getJSONArray("videoIds")) {
                    inArea = inArea || HomeEndpoints.inArea(r, Answers.find(r, "mvs", "id", id.toString()).getString("area"));
                }
                if (!inArea) {
                    continue;
                }
                found.add(new JSONObject(true).fluentPut("playListId", p.get("id")).fluentPut("title", p.get("title"))
                        .fluentPut("posterPic", p.get("pic")).fluentPut("totalVideo", p.getJSONArray("videoIds").size())
                        .fluentPut("totalView", views(r, p)).fluentPut("creator", HomeEndpoints.creator(r, p.getString("creatorUid"))));
            }
            return Answers.ok("cost", "0", "data", Answers.page(found, r));
        });
        // the search's filter: the catalogue's areas
        server.on("/search/video_param.json", r -> {
            JSONArray areas = new JSONArray();
            for (Object o : Answers.list(r, "areas")) {
                JSONObject a = (JSONObject) o;
                areas.add(new JSONObject(true).fluentPut("key", "area").fluentPut("name", a.get("value"))
                        .fluentPut("value", "ALL".equals(a.get("key")) ? "" : a.get("key")));
            }
            return Answers.ok("data", new JSONArray().fluentAdd(new JSONObject(true).fluentPut("key", "area")
                    .fluentPut("name", "地区").fluentPut("params", areas)));
        });
        // the search statistics: kept with the keyword and the result count
        server.on("/us-stat", r -> {
            Answers.list(r, "searchStats").add(new JSONObject(true).fluentPut("keyword", r.param("c"))
                    .fluentPut("results", r.param("results")).fluentPut("uid", r.param("uid")));
            return Answers.ok();
        });

        // artist page: info, the newest and the hottest MVs, artists of the same area
        server.on("/artist/info.json", r -> {
            JSONObject artist = Answers.find(r, "artists", "artistId", r.need("artistId"));
            JSONArray mvs = artistMvs(r, artist.getString("artistId"), "REGDATE", null), similar = new JSONArray();
            for (Object o : Answers.list(r, "artists")) {
                JSONObject other = (JSONObject) o;
                if (other != artist && other.getString("area").equals(artist.getString("area"))) {
                    similar.add(artist(r, other).fluentPut("artistName", other.get("artistName")));
                }
            }
            JSONObject info = artist(r, artist);
            info.put("artistName", artist.get("artistName"));
            info.put("area", Answers.find(r, "areas", "key", artist.getString("area")).get("value"));
            info.put("otherInfo", artist.get("desc"));
            info.put("artistMVs", new JSONArray().fluentAdd(section("最新MV", "newest", mvs, HomeEndpoints.NEWEST, "REGDATE"))
                    .fluentAdd(section("最热MV", "hottest", artistMvs(r, artist.getString("artistId"), "TOTALVIEWS", null),
                            HomeEndpoints.HOTTEST, "TOTALVIEWS")));
            info.put("similarList", similar);
            return Answers.ok("data", info);
        });
        // an artist's MVs in the chosen sort (REGDATE, TOTALVIEWS) of the chosen source (ALL or the uid that put them up)
        server.on("/artist/mv.json", r -> {
            String id = Answers.find(r, "artists", "artistId", r.need("artistId")).getString("artistId");
            return Answers.ok("data", Answers.page(artistMvs(r, id, r.param("sort"), r.param("source")), r));
        });
        // the directory: one group per area; a group's artists by initial
        server.on("/artist/groups.json", r -> {
            JSONArray groups = new JSONArray();
            for (Object o : Answers.list(r, "areas")) {
                JSONObject a = (JSONObject) o;
                if (!"ALL".equals(a.get("key"))) {
                    groups.add(new JSONObject(true).fluentPut("name", a.get("value")).fluentPut("enname", a.get("key"))
                            .fluentPut("groupType", "area=" + a.get("key")).fluentPut("artistImg", a.get("pic"))
                            .fluentPut("groupImg", a.get("pic")));
                }
            }
            return Answers.ok("data", groups);
        });
        server.on("/artist/search.json", r -> {
            String area = r.need("area");
            JSONObject byInitial = new JSONObject(true);
            for (Object o : Answers.list(r, "artists")) {
                JSONObject artist = (JSONObject) o;
                if (area.equals(artist.getString("area"))) {
                    JSONObject item = artist(r, artist);
                    JSONObject group = byInitial.getJSONObject(item.getString("initial"));
                    if (group == null) {
                        group = new JSONObject(true).fluentPut("initial", item.get("initial")).fluentPut("artistList", new JSONArray());
                        byInitial.put(item.getString("initial"), group);
                    }
                    group.getJSONArray("artistList").add(item);
                }
            }
            return Answers.ok("data", new JSONArray(new java.util.ArrayList<>(byInitial.values())));
        });
        server.on("/video/vertical_screen_video_count_by_artist.json", r -> {
            String id = Answers.find(r, "artists", "artistId", r.need("artistId")).getString("artistId");
            return Answers.ok("data", new JSONObject().fluentPut("videoCount", ChartEndpoints.verticals(r, id).size()));
        });
        server.on("/video/vertical_screen_video_list_by_artist.json", r -> {
            String id = Answers.find(r, "artists", "artistId", r.need("artistId")).getString("artistId");
            return Answers.ok("data", Answers.page(ChartEndpoints.verticals(r, id), r));
        });
    }

    /** MVs whose title or artist names contain the keyword, or whose id it is. */
    private static JSONArray videos(Request r, String keyword) {
        JSONArray found = new JSONArray();
        String word = keyword.toLowerCase(Locale.ROOT);
        for (Object o : Answers.list(r, "mvs")) {
            JSONObject mv = (JSONObject) o;
            if ((mv.getString("title") + "," + HomeEndpoints.artistNames(mv)).toLowerCase(Locale.ROOT).contains(word)
                    || mv.getString("id").equals(keyword)) {
                found.add(mv);
            }
        }
        return found;
    }

    private static int views(Request r, JSONObject playlist) {
        int views = 0;
        for (Object id : playlist.getJSONArray("videoIds")) {
            for (Object o : Answers.list(r, "mvs")) {
                views += id.toString().equals(((JSONObject) o).getString("id")) ? ((JSONObject) o).getIntValue("playCount") : 0;
            }
        }
        return views;
    }

    /** An artist as the directory, search and similar lists read it; sub: the signed-in user subscribes to it. */
    private static JSONObject artist(Request r, JSONObject artist) {
        String id = artist.getString("artistId"), name = artist.getString("artistName");
        JSONObject user = r.user();
        JSONArray subs = null;
        for (Object o : Answers.list(r, "library")) { // the users' own lists (LibraryEndpoints)
            if (user != null && user.getString("uid").equals(((JSONObject) o).getString("uid"))) {
                subs = ((JSONObject) o).getJSONArray("subArtists");
            }
        }
        char first = Character.toUpperCase(name.charAt(0));
        int fans = SubscribeEndpoints.fans(r, artist);
        return new JSONObject(true).fluentPut("artistId", artist.get("artistId")).fluentPut("name", name)
                .fluentPut("smallAvatar", artist.get("pic")).fluentPut("videoCount", artistMvs(r, id, null, null).size())
                .fluentPut("fanCount", fans).fluentPut("subCount", fans)
                .fluentPut("sub", subs != null && subs.stream().anyMatch(s -> id.equals(String.valueOf(s))))
                .fluentPut("initial", first >= 'A' && first <= 'Z' ? String.valueOf(first) : "#");
    }

    /** An artist's MVs as list items of a source (the uid that put them up; null or ALL: all), newest or most played first. */
    private static JSONArray artistMvs(Request r, String artistId, String sort, String source) {
        JSONArray found = new JSONArray();
        for (Object o : Answers.list(r, "mvs")) {
            JSONObject mv = (JSONObject) o;
            if (mv.getJSONArray("artists").stream().anyMatch(a -> artistId.equals(((JSONObject) a).getString("artistId")))
                    && (source == null || "ALL".equals(source) || source.equals(mv.getString("creatorUid")))) {
                found.add(HomeEndpoints.mv(mv));
            }
        }
        found.sort("TOTALVIEWS".equals(sort) ? (a, b) -> ((JSONObject) b).getIntValue("totalView") - ((JSONObject) a).getIntValue("totalView")
                : (a, b) -> ((JSONObject) b).getString("regdate").compareTo(((JSONObject) a).getString("regdate")));
        return found;
    }

    /** An MV section of the artist page; its "more" list opens at the sort filter's position and the source one's. */
    private static JSONObject section(String name, String type, JSONArray mvs, int sortPosition, String sort) {
        return new JSONObject(true).fluentPut("name", name).fluentPut("contentType", type).fluentPut("list", mvs)
                .fluentPut("moreParams", new JSONObject().fluentPut("position", new JSONArray().fluentAdd(sortPosition)
                        .fluentAdd(HomeEndpoints.SOURCE)).fluentPut("selected", new JSONArray()
                        .fluentAdd(new JSONObject().fluentPut("parentKey", "sort").fluentPut("childKey", sort))
                        .fluentAdd(new JSONObject().fluentPut("parentKey", "source").fluentPut("childKey", "ALL"))));
    }
}
