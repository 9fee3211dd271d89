/*
 * Part of the API server stand-in (see ApiServer): the endpoints of the V chart (/vchart/*, /cvc/*, /bb/*, /album/*
 * that api.ChartApi calls: a chart's current period, a past period, the periods of a year, the month chart and the
 * album chart), of the vertical videos (/video/vertical_screen_video_list.json, /video/add_video_like.json) and of
 * StarTV (/startv/video_detail.json, video_play, video_polling, video_info, video_seats, live_list, calendar_list,
 * download_apk).
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.TreeMap;

final class ChartEndpoints {

    private ChartEndpoints() {
    }

    static void register(ApiServer server) {
        for (String chart : new String[]{"vchart", "cvc", "bb"}) {
            // the current period: the chart's latest one
            server.on("/" + chart + "/trend.json", r -> rank(r, latest(periods(r, chart, area(r)))));
            server.on("/" + chart + "/show.json", r -> rank(r, period(r, chart, area(r), r.need("datecode"))));
            server.on("/" + chart + "/period.json", r -> years(r, periods(r, chart, area(r))));
        }
        server.on("/vchart/month_show.json", r -> {
            String month = r.need("year") + "-" + Integer.parseInt(r.need("month"));  // the app sends 8 or 08
            for (Object o : periods(r, "vchart_month", area(r))) {
                JSONObject p = (JSONObject) o;
                if (month.equals(p.getString("year") + "-" + p.getString("no"))) {
                    return rank(r, p);
                }
            }
            throw new Answers.Failure(20002, "该月榜单不存在");
        });
        server.on("/vchart/all_month.json", r -> {
            TreeMap<Integer, JSONArray> byYear = new TreeMap<>();
            for (Object o : periods(r, "vchart_month", area(r))) {
                JSONObject p = (JSONObject) o;
                byYear.computeIfAbsent(p.getIntValue("year"), y -> new JSONArray()).add(new JSONObject(true)
                        .fluentPut("monthInt", p.get("no")).fluentPut("monthStr", String.valueOf(p.get("no"))).fluentPut("isExist", true));
            }
            JSONArray years = new JSONArray();
            for (Map.Entry<Integer, JSONArray> e : byYear.entrySet()) {
                years.add(new JSONObject(true).fluentPut("yearInt", e.getKey()).fluentPut("months", e.getValue()));
            }
            return Answers.ok("data", new JSONObject().fluentPut("periods", years));
        });
        // the album chart: type ml (mainland) or im (imported)
        server.on("/album/trend_rank.json", r -> albums(r, latest(periods(r, "album", r.need("type")))));
        server.on("/album/week_rank_list.json", r -> albums(r, period(r, "album", r.need("type"), r.need("periodId"))));
        // the album weeks by year, each year led by its yearly chart (the picker's 年榜 row, which asks for /album/yearly_list.json)
        server.on("/album/week_period_list.json", r -> {
            JSONObject answer = years(r, periods(r, "album", "ml"));
            for (Object o : answer.getJSONArray("data")) {
                int year = ((JSONObject) o).getIntValue("year");
                ((JSONObject) o).getJSONArray("periods").add(0, new JSONObject(true).fluentPut("year", year).fluentPut("periodId", year)
                        .fluentPut("period", String.valueOf(year)).fluentPut("startDate", String.valueOf(year))
                        .fluentPut("endDate", String.valueOf(year)).fluentPut("yearly", true));
            }
            return answer;
        });
        // a year's album chart: the sales of its periods added up, with each album's best rank of the year
        server.on("/album/yearly_list.json", r -> {
            JSONObject year = new JSONObject(true).fluentPut("year", r.intParam("year", 0)).fluentPut("entries", new JSONArray());
            Map<String, JSONObject> sums = new TreeMap<>();
            for (Object o : periods(r, "album", r.need("type"))) {
                JSONObject p = (JSONObject) o;
                if (p.getString("year").equals(r.need("year"))) {
                    JSONArray entries = p.getJSONArray("entries");
                    for (int i = 0; i < entries.size(); i++) {
                        JSONObject e = entries.getJSONObject(i);
                        JSONObject sum = sums.computeIfAbsent(e.getString("album"), k -> e.clone().fluentPut("sales", 0)
                                .fluentPut("best", Integer.MAX_VALUE));
                        sum.put("sales", sum.getIntValue("sales") + e.getIntValue("sales"));
                        sum.put("best", Math.min(sum.getIntValue("best"), i + 1));
                    }
                }
            }
            year.getJSONArray("entries").addAll(sums.values());
            year.getJSONArray("entries").sort((a, b) -> ((JSONObject) b).getIntValue("sales") - ((JSONObject) a).getIntValue("sales"));
            return albums(r, year);
        });

        // vertical videos, newest first; a like (count -1: its undoing) adds to the video's count and to its likers
        server.on("/video/vertical_screen_video_list.json", r -> Answers.ok("data", Answers.page(verticals(r, null), r)));
        server.on("/video/add_video_like.json", r -> {
            JSONObject video = Answers.find(r, "verticalVideos", "id", r.need("vid"));
            Integer uid = r.needUser().getInteger("uid");
            int count = r.intParam("count", 1);
            if (count > 0 ? !likers(video).contains(uid) && likers(video).add(uid) : likers(video).remove(uid)) {
                video.put("likes", video.getIntValue("likes") + count);
            }
            return Answers.ok();
        });

        // StarTV shows: liveStatus 1 upcoming, 2 live, 3 ended
        server.on("/startv/video_detail.json", r -> {
            JSONObject show = Answers.find(r, "startvShows", "id", r.need("videoId"));
            JSONObject detail = showItem(show);
            detail.put("groupId", show.containsKey("group") ? show.get("group") : show.get("id"));
            detail.put("streamType", "00");
            detail.put("streams", streams(show));
            return Answers.ok("data", detail);
        });
        server.on("/startv/video_play.json", r -> Answers.ok("data", new JSONObject(true).fluentPut("streamType", "00")
                .fluentPut("streams", streams(Answers.find(r, "startvShows", "id", r.need("videoId"))))));
        server.on("/startv/video_polling.json", r -> {
            JSONObject show = Answers.find(r, "startvShows", "id", r.need("videoId"));
            return Answers.ok("data", new JSONObject(true).fluentPut("playStart", show.getIntValue("liveStatus") == 2)
                    .fluentPut("pollingTime", 30).fluentPut("liveStatus", show.get("liveStatus"))
                    .fluentPut("notices", new JSONObject().fluentPut("notice", show.get("notice")).fluentPut("show", show.get("notice") != null)));
        });
        server.on("/startv/video_info.json", r -> {
            JSONObject show = Answers.find(r, "startvShows", "id", r.need("videoId"));
            return Answers.ok("data", new JSONObject(true).fluentPut("videoId", show.get("id")).fluentPut("videoName", show.get("title"))
                    .fluentPut("posterPic", show.get("pic")).fluentPut("visitCount", show.get("online"))
                    .fluentPut("likeCount", show.get("likes")).fluentPut("channelName", show.get("artistName"))
                    .fluentPut("channelId", show.get("artistId")));
        });
        // the seats of a multi-seat show: one answer item each, the first the host's
        server.on("/startv/video_seats.json", r -> {
            JSONObject show = Answers.find(r, "startvShows", "id", r.need("groupId"));
            JSONArray seats = new JSONArray();
            for (Object o : show.getJSONArray("seats")) {
                // a seat with a videoId of its own is that show's record (one with this group), the host's is the show itself
                seats.add(new JSONObject(true).fluentPut("videoId", ((JSONObject) o).getOrDefault("videoId", show.get("id")))
                        .fluentPut("videoName", ((JSONObject) o).get("name"))
                        .fluentPut("hostSeats", seats.isEmpty()).fluentPut("groupSeats", show.getJSONArray("seats").size())
                        .fluentPut("posterPic", show.get("pic")));
            }
            return Answers.ok("data", seats);
        });
        server.on("/startv/live_list.json", r -> {
            JSONArray videos = new JSONArray(), carousels = new JSONArray();
            for (Object o : Answers.list(r, "startvShows")) {
                JSONObject show = (JSONObject) o;
                if (show.containsKey("group")) {
                    continue; // another seat of a show, not a show of its own
                }
                videos.add(showItem(show));
                carousels.add(new JSONObject(true).fluentPut("carouselId", show.get("id")).fluentPut("carouseName", show.get("title"))
                        .fluentPut("dataType", "live").fluentPut("posterPic", show.get("pic")).fluentPut("extras", new JSONObject()
                                .fluentPut("liveStatus", show.getString("liveStatus")).fluentPut("screenOrientation", show.getBooleanValue("vertical") ? 1 : 0)));
            }
            return Answers.ok("data", new JSONObject(true).fluentPut("carousels", carousels).fluentPut("videos", Answers.page(videos, r)));
        });
        server.on("/startv/calendar_list.json", r -> {
            JSONArray shows = new JSONArray();
            for (Object o : Answers.list(r, "startvShows")) {
                if (!((JSONObject) o).containsKey("group")) {
                    shows.add(showItem((JSONObject) o));
                }
            }
            shows.sort((a, b) -> Long.compare(((JSONObject) a).getLongValue("onAirTime"), ((JSONObject) b).getLongValue("onAirTime")));
            return Answers.ok("data", Answers.page(shows, r));
        });
        server.on("/startv/download_apk.json", r -> {
            JSONObject app = server.data.getJSONObject("startvApp");
            return Answers.ok("data", new JSONObject().fluentPut("fileSize", app.get("sizeMb")).fluentPut("linkUrl", app.get("apk")));
        });
    }

    private static String area(Request r) {
        return r.param("area") == null ? "ALL" : r.param("area");
    }

    /** The catalogue's periods of a chart and area, oldest first. */
    private static JSONArray periods(Request r, String chart, String area) {
        JSONArray found = new JSONArray();
        for (Object o : Answers.list(r, "chartPeriods")) {
            JSONObject p = (JSONObject) o;
            if (chart.equals(p.getString("chart")) && area.equalsIgnoreCase(p.getString("area"))) {
                found.add(p);
            }
        }
        found.sort((a, b) -> Integer.compare(dateCode((JSONObject) a), dateCode((JSONObject) b)));
        return found;
    }

    /** A period's code, year and number (0: none). */
    private static int dateCode(JSONObject period) {
        return period == null ? 0 : period.getIntValue("year") * 100 + period.getIntValue("no");
    }

    private static JSONObject latest(JSONArray periods) throws Answers.Failure {
        if (periods.isEmpty()) {
            throw new Answers.Failure(20002, "榜单不存在");
        }
        return periods.getJSONObject(periods.size() - 1);
    }

    private static JSONObject period(Request r, String chart, String area, String code) throws Answers.Failure {
        for (Object o : periods(r, chart, area)) {
            if (code.equals(String.valueOf(dateCode((JSONObject) o)))) {
                return (JSONObject) o;
            }
        }
        throw new Answers.Failure(20002, "该期榜单不存在");
    }

    /** The period before this one of the same chart and area, or null. */
    private static JSONObject before(Request r, JSONObject period) {
        JSONObject before = null;
        for (Object o : periods(r, period.getString("chart"), period.getString("area"))) {
            before = dateCode((JSONObject) o) < dateCode(period) ? (JSONObject) o : before;
        }
        return before;
    }

    /**
     * The past period after this one, or null: the latest is the current one, which the app asks for as period 0, but for
     * the month chart, whose latest month the app asks for by its year and month.
     */
    private static JSONObject after(Request r, JSONObject period) {
        JSONArray periods = periods(r, period.getString("chart"), period.getString("area"));
        for (int i = 0; i < periods.size() - ("vchart_month".equals(period.getString("chart")) ? 0 : 1); i++) {
            if (dateCode(periods.getJSONObject(i)) > dateCode(period)) {
                return periods.getJSONObject(i);
            }
        }
        return null;
    }

    /** The periods of the same chart and area up to this one that rank the entry whose key holds this value, and its best rank. */
    private static int[] history(Request r, JSONObject period, String key, String value) {
        int weeks = 0, best = Integer.MAX_VALUE;
        for (Object o : periods(r, period.getString("chart"), period.getString("area"))) {
            if (dateCode((JSONObject) o) > dateCode(period)) {
                continue;
            }
            JSONArray entries = ((JSONObject) o).getJSONArray("entries");
            for (int i = 0; i < entries.size(); i++) {
                if (value.equals(entries.getJSONObject(i).getString(key))) {
                    weeks++;
                    best = Math.min(best, i + 1);
                }
            }
        }
        return new int[]{weeks, best};
    }

    /** An MV's place on the latest V chart of all areas and on the one before (0: not on it). */
    static int[] vchartPlace(Request r, String mvId) {
        JSONArray periods = periods(r, "vchart", "ALL");
        int[] place = new int[2];
        for (int p = 0; p < 2 && p < periods.size(); p++) {
            JSONArray entries = periods.getJSONObject(periods.size() - 1 - p).getJSONArray("entries");
            for (int i = 0; i < entries.size(); i++) {
                place[p] = mvId.equals(entries.getJSONObject(i).getString("mv")) ? i + 1 : place[p];
            }
        }
        return place;
    }

    /** The head of a chart's period (PeriodRankEntity): its code, dates and neighbours. */
    private static JSONObject head(Request r, JSONObject period) {
        return new JSONObject(true).fluentPut("year", period.get("year")).fluentPut("dateCode", dateCode(period))
                .fluentPut("periods", String.valueOf(period.get("no"))).fluentPut("beginDateText", period.get("begin"))
                .fluentPut("endDateText", period.get("end")).fluentPut("preDateCode", dateCode(before(r, period)))
                .fluentPut("nextDateCode", dateCode(after(r, period)));
    }

    /** A period's ranking: each entry's MV with its score and its place in the period before (0: new). */
    private static JSONObject rank(Request r, JSONObject period) throws Answers.Failure {
        JSONObject before = before(r, period);
        JSONArray videos = new JSONArray();
        for (Object o : period.getJSONArray("entries")) {
            JSONObject entry = (JSONObject) o, video = HomeEndpoints.mv(Answers.find(r, "mvs", "id", entry.getString("mv")));
            int previous = 0;
            double previousScore = 0;
            for (int i = 0; before != null && i < before.getJSONArray("entries").size(); i++) {
                JSONObject last = before.getJSONArray("entries").getJSONObject(i);
                if (entry.getString("mv").equals(last.getString("mv"))) {
                    previous = i + 1;
                    previousScore = last.getDoubleValue("score");
                }
            }
            video.put("prePosition", String.valueOf(previous));
            // the row's rank, score and its change since the period before, its weeks on the chart and best rank up to this
            // period (VExtendEntity)
            double change = entry.getDoubleValue("score") - previousScore;
            int[] weeksAndBest = history(r, period, "mv", entry.getString("mv"));
            video.put("extend", new JSONObject(true).fluentPut("number", videos.size() + 1)
                    .fluentPut("historyCount", String.valueOf(weeksAndBest[0])).fluentPut("bestPosition", String.valueOf(weeksAndBest[1]))
                    .fluentPut("score", String.valueOf(entry.get("score"))).fluentPut("prePosition", String.valueOf(previous))
                    .fluentPut("trendScore", previous == 0 ? null : String.format("%.1f", Math.abs(change)))
                    .fluentPut("up", change >= 0).fluentPut("program", false));
            // the row's 数据 reads its weeks and best rank here (the V charts), the billboard reads them in extend
            video.put("historyCount", String.valueOf(weeksAndBest[0]));
            video.put("bestPosition", String.valueOf(weeksAndBest[1]));
            video.put("score", entry.get("score"));
            video.put("viewScore", String.valueOf(entry.get("score")));
            video.put("mobileViews", video.get("totalView"));
            video.put("albumImg", video.get("posterPic"));  // the V chart rows' picture
            videos.add(video);
        }
        return Answers.ok("data", head(r, period).fluentPut("videos", Answers.page(videos, r)));
    }

    /** An album period's ranking (AlbumPeriodRankEntity): rank, last rank and rise, the change of its rank from the period before (below 0 it rose). */
    private static JSONObject albums(Request r, JSONObject period) throws Answers.Failure {
        JSONObject before = period.containsKey("chart") ? before(r, period) : null;
        JSONArray videos = new JSONArray();
        double total = 0;
        for (Object o : period.getJSONArray("entries")) {
            total += ((JSONObject) o).getIntValue("sales");
        }
        for (Object o : period.getJSONArray("entries")) {
            JSONObject entry = (JSONObject) o;
            JSONObject artist = Answers.find(r, "artists", "artistId", entry.getString("artist"));
            int rank = videos.size() + 1, last = 0;
            for (int i = 0; before != null && i < before.getJSONArray("entries").size(); i++) {
                last = entry.getString("album").equals(before.getJSONArray("entries").getJSONObject(i).getString("album")) ? i + 1 : last;
            }
            int best = period.containsKey("chart") ? history(r, period, "album", entry.getString("album"))[1] : entry.getIntValue("best");
            videos.add(new JSONObject(true).fluentPut("rank", rank).fluentPut("rankStr", String.valueOf(rank)).fluentPut("bestRank", best)
                    .fluentPut("title", entry.get("album")).fluentPut("aId", entry.get("id")).fluentPut("posterPic", entry.get("pic"))
                    .fluentPut("artistId", artist.get("artistId")).fluentPut("artistName", artist.get("artistName"))
                    .fluentPut("lastRank", last).fluentPut("rise", last == 0 ? 0 : rank - last).fluentPut("latest", last == 0)
                    .fluentPut("weekCount", entry.get("sales")).fluentPut("totalCount", entry.get("sales"))
                    // its share of the period's (of the year's) sales, in per cent
                    .fluentPut(period.containsKey("chart") ? "weekCountPercent" : "yearCountPercent",
                            Math.round(entry.getIntValue("sales") * 1000 / total) / 10.0)
                    .fluentPut("com", entry.get("company")).fluentPut("pubDate", entry.get("pubDate"))
                    .fluentPut("buyUsers", new JSONArray()));
        }
        JSONObject head = period.containsKey("chart") ? head(r, period) : new JSONObject(true).fluentPut("year", period.get("year"));
        return Answers.ok("data", head.fluentPut("videos", Answers.page(videos, r)));
    }

    /** The periods grouped by year, newest first (AllPeriodEntity, PeriodEntity). */
    private static JSONObject years(Request r, JSONArray periods) {
        TreeMap<Integer, JSONArray> byYear = new TreeMap<>();
        for (int i = periods.size() - 1; i >= 0; i--) {
            JSONObject p = periods.getJSONObject(i);
            byYear.computeIfAbsent(-p.getIntValue("year"), y -> new JSONArray()).add(new JSONObject(true)
                    .fluentPut("year", p.get("year")).fluentPut("periodId", dateCode(p)).fluentPut("period", String.valueOf(p.get("no")))
                    .fluentPut("startDate", p.get("begin")).fluentPut("endDate", p.get("end"))
                    .fluentPut("preId", dateCode(before(r, p))).fluentPut("nextId", dateCode(after(r, p)))
                    .fluentPut("trend", i == periods.size() - 1));
        }
        JSONArray years = new JSONArray();
        for (Map.Entry<Integer, JSONArray> e : byYear.entrySet()) {
            years.add(new JSONObject(true).fluentPut("year", -e.getKey()).fluentPut("periods", e.getValue()));
        }
        return Answers.ok("data", years);
    }

    /** The uids of the users who like a vertical video. */
    private static JSONArray likers(JSONObject video) {
        if (!video.containsKey("likers")) {
            video.put("likers", new JSONArray());
        }
        return video.getJSONArray("likers");
    }

    /** The vertical videos (of an artist, or all), newest first (VerticalVideoDataEntity). */
    static JSONArray verticals(Request r, String artistId) throws Answers.Failure {
        JSONArray found = new JSONArray();
        JSONObject user = r.user();
        for (Object o : Answers.list(r, "verticalVideos")) {
            JSONObject v = (JSONObject) o;
            if (artistId == null || artistId.equals(v.getString("artistId"))) {
                JSONObject artist = Answers.find(r, "artists", "artistId", v.getString("artistId"));
                JSONObject a = new JSONObject(true).fluentPut("artistId", artist.get("artistId"))
                        .fluentPut("artistName", artist.get("artistName")).fluentPut("artistAvatar", artist.get("pic"));
                found.add(new JSONObject(true).fluentPut("videoId", v.get("id")).fluentPut("title", v.get("title"))
                        .fluentPut("desc", v.get("title")).fluentPut("artistId", artist.get("artistId"))
                        .fluentPut("artistName", artist.get("artistName")).fluentPut("artists", new JSONArray().fluentAdd(a))
                        .fluentPut("creator", HomeEndpoints.creator(r, v.getString("creatorUid")))
                        .fluentPut("posterPic", v.get("pic")).fluentPut("VerticalScreenPic", v.get("pic"))
                        .fluentPut("VerticalSmallPic", v.get("pic")).fluentPut("albumImg", v.get("pic"))
                        .fluentPut("url", v.get("url")).fluentPut("hdUrl", v.get("url")).fluentPut("duration", v.get("duration"))
                        .fluentPut("videoTypes", LibraryEndpoints.videoTypes(v))
                        .fluentPut("totalLikes", v.getIntValue("likes")).fluentPut("totalView", v.get("views"))
                        .fluentPut("like", user != null && likers(v).contains(user.getInteger("uid")))
                        .fluentPut("favorite", user != null && LibraryEndpoints.state(r, user).getJSONArray("favoriteVideos").contains(v.getInteger("id")))
                        .fluentPut("totalComment", PlayerEndpoints.thread(r, "video", v.getString("id")).size()).fluentPut("regdate", v.get("regdate")));
            }
        }
        found.sort((x, y) -> ((JSONObject) y).getString("regdate").compareTo(((JSONObject) x).getString("regdate")));
        return found;
    }

    /** A StarTV show as the lists and the player read it (StartvLiveVideosEntity, VideoDetailEntity). */
    private static JSONObject showItem(JSONObject show) {
        return new JSONObject(true).fluentPut("videoId", show.get("id")).fluentPut("videoName", show.get("title"))
                .fluentPut("videoType", show.getIntValue("liveStatus") == 3 ? 2 : 1).fluentPut("posterPic", show.get("pic"))
                .fluentPut("liveStatus", show.get("liveStatus")).fluentPut("visitCount", show.get("online"))
                .fluentPut("likeCount", show.get("likes")).fluentPut("onAirTime", show.get("onAirTime"))
                .fluentPut("screenOrientation", show.getBooleanValue("vertical") ? 1 : 0)
                .fluentPut("hostSeats", true).fluentPut("multiSeats", show.getJSONArray("seats").size() > 1)
                .fluentPut("channel", new JSONObject(true).fluentPut("channelName", show.get("artistName"))
                        .fluentPut("posterPic", "/files/artist/" + show.get("artistId") + ".jpg"));
    }

    private static JSONArray streams(JSONObject show) {
        // one stream for each of the show's definitions (高清 alone when it names none), all of its playlist
        JSONArray streams = new JSONArray();
        JSONArray definitions = show.containsKey("definitions") ? show.getJSONArray("definitions") : new JSONArray().fluentAdd("高清");
        for (Object name : definitions) {
            streams.add(new JSONObject(true).fluentPut("streamName", String.format("%02d", streams.size())).fluentPut("desc", name)
                    .fluentPut("url", show.get("stream")));
        }
        return streams;
    }
}
