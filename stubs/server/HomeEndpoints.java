/*
 * Part of the API server stand-in (see ApiServer): the endpoints of the home feed (/component/prefecture.json, the
 * floors' list URL /component/list.json, /mv/search.json, /common/params.json, /search/search_rec.json) and of
 * classify (/classify/user.json, /classify/list.json, /classify/add.json, /classify/user_add.json), with the
 * mapping of catalogue records (MVs, playlists, StarTV shows, artists, an ad place's ads) to the items that the screens read.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

final class HomeEndpoints {

    /** The filter positions of an artist's more-MV list: its sort, newest or hottest chosen first, and its source. */
    static final int NEWEST = 31, HOTTEST = 32, SOURCE = 33;

    private HomeEndpoints() {
    }

    static void register(ApiServer server) {
        // the home feed's floors of the asked screen (its pages from 1; past the last, none), each built from the catalogue
        // records its items name
        server.on("/component/prefecture.json", r -> {
            r.need("type");
            JSONArray floors = new JSONArray();
            for (Object o : Answers.list(r, "homeFloors")) {
                if (((JSONObject) o).getString("screen").equals(r.param("screen"))) {
                    floors.add(floor(r, (JSONObject) o));
                }
            }
            return Answers.ok("data", floors);
        });
        // a floor's "more" list (floor=pathKey), or the MVs of an area (area=...), newest first
        server.on("/component/list.json", r -> Answers.ok("data", Answers.page(r.param("floor") != null
                ? items(r, Answers.find(r, "homeFloors", "pathKey", r.param("floor"))) : mvs(r), r)));
        server.on("/mv/search.json", r -> Answers.ok("data", Answers.page(mvs(r), r)));
        // the filter at a position: an artist's more-MV list's sort (newest or hottest chosen) or source (the users who
        // put its MVs up), else the areas of the catalogue for the other list screens
        server.on("/common/params.json", r -> {
            String position = r.need("position");
            JSONArray children = new JSONArray();
            String key = "area", name = "地区";
            if (position.equals("[" + NEWEST + "]") || position.equals("[" + HOTTEST + "]")) {
                key = "sort";
                name = "排序";
                children.add(choice("REGDATE", "最新", position.equals("[" + NEWEST + "]")));
                children.add(choice("TOTALVIEWS", "最热", position.equals("[" + HOTTEST + "]")));
            } else if (position.equals("[" + SOURCE + "]")) {
                key = "source";
                name = "来源";
                children.add(choice("ALL", "全部", true));
                for (Object o : Answers.list(r, "users")) {
                    JSONObject user = (JSONObject) o;
                    if (Answers.list(r, "mvs").stream()
                            .anyMatch(mv -> user.getString("uid").equals(((JSONObject) mv).getString("creatorUid")))) {
                        children.add(choice(user.getString("uid"), user.getString("nickName"), false));
                    }
                }
            } else {
                for (Object o : Answers.list(r, "areas")) {
                    JSONObject area = (JSONObject) o;
                    children.add(choice(area.getString("key"), area.getString("value"), children.isEmpty()));
                }
            }
            return Answers.ok("data", new JSONArray().fluentAdd(new JSONObject(true).fluentPut("parentKey", key)
                    .fluentPut("parentValue", name).fluentPut("show", true).fluentPut("children", children)));
        });
        // the search bar's hints: the records that searchRecs names
        server.on("/search/search_rec.json", r -> {
            JSONArray hints = new JSONArray();
            for (Object o : Answers.list(r, "searchRecs")) {
                JSONObject ref = (JSONObject) o, item = item(r, ref);
                hints.add(new JSONObject(true).fluentPut("title", item.get("title")).fluentPut("image", item.get("posterPic"))
                        .fluentPut("type", ref.containsKey("keyword") ? "search" : ref.keySet().iterator().next()
                                .replace("startv", "live")).fluentPut("dataId", item.get("videoId")));
            }
            return Answers.ok("data", hints);
        });
        // classify: the user's channels (the catalogue's default ones until the user saves others) and the rest
        server.on("/classify/user.json", r -> channels(r));
        // saves the user's channels (a JSON list of {id, dataId, dataType, title}) and answers them
        server.on("/classify/add.json", r -> {
            JSONArray chosen = JSONArray.parseArray(r.need("classify"));
            for (Object o : chosen) {
                JSONObject c = (JSONObject) o;
                if (c.getString("dataId") == null) { // an artist channel that /classify/user_add.json made
                    c.put("dataId", Answers.find(r, "artists", "artistId", c.getString("id")).getString("artistId"));
                }
            }
            choices(r).put(owner(r), chosen);
            return channels(r);
        });
        // an artist's own channel: its id is the artist id
        server.on("/classify/user_add.json", r ->
                Answers.ok("data", Answers.find(r, "artists", "artistId", r.need("artistId")).getIntValue("artistId")));
        // a channel's MVs: AREA by the MV's area, ARTIST and CUSART (the user's own) by the artist's id
        server.on("/classify/list.json", r -> {
            String id = r.need("dataId"), type = r.need("type");
            JSONArray found = new JSONArray();
            for (Object o : Answers.list(r, "mvs")) {
                JSONObject mv = (JSONObject) o;
                boolean artist = mv.getJSONArray("artists").stream().anyMatch(a -> id.equals(((JSONObject) a).getString("artistId")));
                if ("AREA".equals(type) ? id.equals(mv.getString("area")) : artist) {
                    found.add(mv(mv));
                }
            }
            return Answers.ok("data", Answers.page(found, r));
        });
    }

    private static JSONObject choice(String key, String value, boolean selected) {
        return new JSONObject(true).fluentPut("key", key).fluentPut("value", value).fluentPut("selected", selected);
    }

    private static String owner(Request r) {
        JSONObject user = r.user();
        return user == null ? "guest" : user.getString("uid");
    }

    /** The channels each user (or the guest) saved, by uid. */
    private static JSONObject choices(Request r) {
        if (r.server.data.getJSONObject("classifyChoices") == null) {
            r.server.data.put("classifyChoices", new JSONObject());
        }
        return r.server.data.getJSONObject("classifyChoices");
    }

    private static JSONObject channels(Request r) {
        JSONArray mine = choices(r).getJSONArray(owner(r)), waiting = new JSONArray();
        if (mine == null) {
            mine = new JSONArray();
            for (Object o : Answers.list(r, "classifies")) {
                if (((JSONObject) o).getBooleanValue("default")) {
                    mine.add(Answers.pick((JSONObject) o, "id", "dataId", "dataType", "title"));
                }
            }
        }
        for (Object o : Answers.list(r, "classifies")) {
            String id = ((JSONObject) o).getString("id"), dataId = ((JSONObject) o).getString("dataId");
            if (mine.stream().noneMatch(c -> id.equals(((JSONObject) c).getString("id")) || dataId.equals(((JSONObject) c).getString("dataId")))) {
                waiting.add(Answers.pick((JSONObject) o, "id", "dataId", "dataType", "title"));
            }
        }
        return Answers.ok("data", new JSONObject(true).fluentPut("userClassifys", mine).fluentPut("waitingClassifys", waiting));
    }

    private static JSONObject floor(Request r, JSONObject floor) throws Answers.Failure {
        JSONArray data = items(r, floor);
        JSONObject answer = new JSONObject(true);
        answer.put("type", floor.get("type"));
        answer.put("title", floor.getString("title"));
        answer.put("enTitle", floor.getString("enTitle"));
        answer.put("showTitle", floor.getString("title") != null);
        answer.put("size", data.size());
        answer.put("pathKey", floor.get("pathKey"));
        answer.put("data", data);
        if (floor.getString("more") != null) {
            // LIST opens the floor's list URL, or with a filter (moreFilter) the MV list by that filter's tabs; PLAYLIST
            // the playlist screen
            JSONObject filter = floor.getJSONObject("moreFilter");
            JSONObject params = new JSONObject(true).fluentPut("exist", filter != null);
            if (filter != null) {
                params.fluentPut("position", new JSONArray().fluentAdd(filter.get("position")))
                        .fluentPut("selected", new JSONArray().fluentAdd(Answers.pick(filter, "parentKey", "childKey")));
            }
            answer.put("moreData", new JSONObject(true).fluentPut("title", floor.get("more")).fluentPut("show", true)
                    .fluentPut("style", floor.getString("moreStyle") == null ? "LIST" : floor.get("moreStyle"))
                    .fluentPut("url", "http://" + r.host + "/component/list.json"
                            + (filter == null ? "?floor=" + floor.get("pathKey") : ""))
                    .fluentPut("statisticMark", floor.get("pathKey")).fluentPut("params", params));
        }
        return answer;
    }

    private static JSONArray items(Request r, JSONObject floor) throws Answers.Failure {
        JSONArray items = new JSONArray();
        for (Object ref : floor.getJSONArray("items")) {
            items.add(item(r, (JSONObject) ref));
        }
        return items;
    }

    /**
     * A feed item for a reference of the catalogue: {"mv": id}, {"playlist": id}, {"startv": id}, {"ad": placeId} (an ad
     * page holding the place's ads), {"button": ...}.
     */
    static JSONObject item(Request r, JSONObject ref) throws Answers.Failure {
        if (ref.containsKey("mv")) {
            return mv(Answers.find(r, "mvs", "id", ref.getString("mv")));
        } else if (ref.containsKey("playlist")) {
            return playlist(r, Answers.find(r, "playlists", "id", ref.getString("playlist")));
        } else if (ref.containsKey("startv")) {
            JSONObject show = Answers.find(r, "startvShows", "id", ref.getString("startv"));
            return new JSONObject(true).fluentPut("type", show.getBooleanValue("vertical") ? "startv_vertical" : "startv_cross")
                    .fluentPut("videoId", show.get("id")).fluentPut("title", show.get("title"))
                    .fluentPut("posterPic", show.get("pic")).fluentPut("desc", show.get("artistName"))
                    .fluentPut("totalView", show.get("online")).fluentPut("artists", new JSONArray());
        } else if (ref.containsKey("artist")) {
            JSONObject artist = Answers.find(r, "artists", "artistId", ref.getString("artist"));
            return new JSONObject(true).fluentPut("type", "artist").fluentPut("videoId", artist.get("artistId"))
                    .fluentPut("title", artist.get("artistName")).fluentPut("posterPic", artist.get("pic"));
        } else if (ref.containsKey("ad")) {
            return new JSONObject(true).fluentPut("ad", true).fluentPut("videoId", 0)
                    .fluentPut("contentAdList", LaunchEndpoints.ads(r, ref.getString("ad"), null));
        } else if (ref.containsKey("keyword")) {
            return new JSONObject(true).fluentPut("title", ref.get("keyword")).fluentPut("videoId", 0);
        }
        // a button: the screen its style opens (ARTIST, LIVELIST, PLAYLIST, LIST with a list URL, WEB)
        JSONObject extend = new JSONObject(true).fluentPut("style", ref.get("style")).fluentPut("custom", false)
                .fluentPut("url", ref.containsKey("floor") ? "http://" + r.host + "/component/list.json?floor="
                        + ref.get("floor") : ref.get("url"));
        return new JSONObject(true).fluentPut("type", "button").fluentPut("title", ref.get("button"))
                .fluentPut("icon", ref.get("icon")).fluentPut("videoId", 0).fluentPut("extend", extend);
    }

    /** An MV as the lists read it (PlayEntity). */
    static JSONObject mv(JSONObject mv) {
        JSONArray artists = new JSONArray();
        for (Object o : mv.getJSONArray("artists")) {
            JSONObject a = (JSONObject) o;
            artists.add(new JSONObject(true).fluentPut("artistId", a.get("artistId")).fluentPut("artistName", a.get("artistName"))
                    .fluentPut("artistAvatar", "/files/artist/" + a.get("artistId") + ".jpg").fluentPut("area", mv.get("area")));
        }
        return new JSONObject(true).fluentPut("type", "play").fluentPut("videoId", mv.get("id")).fluentPut("title", mv.get("title"))
                .fluentPut("posterPic", mv.get("pic")).fluentPut("url", mv.get("url")).fluentPut("totalView", mv.get("playCount"))
                .fluentPut("regdate", mv.get("regdate")).fluentPut("desc", mv.get("description")).fluentPut("artists", artists)
                .fluentPut("artistName", artistNames(mv));
    }

    /** A playlist as the lists read it (PlayEntity, with its creator). */
    static JSONObject playlist(Request r, JSONObject playlist) throws Answers.Failure {
        return new JSONObject(true).fluentPut("type", "playlist").fluentPut("videoId", playlist.get("id"))
                .fluentPut("title", playlist.get("title")).fluentPut("posterPic", playlist.get("pic"))
                .fluentPut("desc", playlist.get("description")).fluentPut("totalView", LibraryEndpoints.views(r, playlist))
                .fluentPut("creator", creator(r, playlist.getString("creatorUid")));
    }

    static JSONObject creator(Request r, String uid) throws Answers.Failure {
        return Answers.pick(Answers.find(r, "users", "uid", uid), "uid", "nickName", "smallAvatar", "largeAvatar");
    }

    static String artistNames(JSONObject mv) {
        StringBuilder names = new StringBuilder();
        for (Object o : mv.getJSONArray("artists")) {
            names.append(names.length() > 0 ? "," : "").append(((JSONObject) o).getString("artistName"));
        }
        return names.toString();
    }

    /** The catalogue's MVs of the request's area (ALL or none: every area) as list items, newest first. */
    static JSONArray mvs(Request r) {
        JSONArray found = new JSONArray();
        for (Object o : Answers.list(r, "mvs")) {
            JSONObject mv = (JSONObject) o;
            if (inArea(r, mv.getString("area"))) {
                found.add(mv(mv));
            }
        }
        found.sort((a, b) -> ((JSONObject) b).getString("regdate").compareTo(((JSONObject) a).getString("regdate")));
        return found;
    }

    /** Whether this area is the request's area (ALL or none: every area is). */
    static boolean inArea(Request r, String area) {
        String wanted = r.param("area");
        return wanted == null || "ALL".equals(wanted) || wanted.equals(area);
    }
}
