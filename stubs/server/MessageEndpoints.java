/*
 * Part of the API server stand-in (see ApiServer): the endpoints of the message box: the replies to the user's
 * comments, the user's system notices, the announcements, and a reply to a comment, which joins the comment's thread
 * (the comments on the same MV or playlist, as the player lists them). Comments, notices and announcements come from the
 * catalogue lists "comments" (shared with the player's comment lists), "systemNotices" and "announcements".
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

final class MessageEndpoints {

    /** The notice's type for a comment on an MV or on a playlist (the comment list's "video" or "playlist"). */
    private static final String[] TYPES = {null, "video", "playlist"};

    private MessageEndpoints() {
    }

    static void register(ApiServer server) {
        server.on("/notice/comment2/list.json", r -> {
            JSONObject user = r.needUser();
            // the comments that answer one of the user's comments, newest first
            JSONArray replies = new JSONArray();
            for (Object item : comments(r)) {
                JSONObject comment = (JSONObject) item;
                JSONObject replied = replied(r, comment);
                if (replied != null && user.get("uid").equals(replied.get("uid"))
                        && !user.get("uid").equals(comment.get("uid"))) {
                    replies.add(notice(r, comment, replied));
                }
            }
            replies.sort(Comparator.comparing(c -> ((JSONObject) c).getString("dateCreated")).reversed());
            AccountEndpoints.read(user, "comment");
            JSONObject data = new JSONObject(true);
            data.put("commentCount", replies.size());
            data.put("comments", Answers.page(replies, r));
            return Answers.ok("data", data);
        });
        server.on("/notice/system/list.json", r -> {
            JSONObject user = r.needUser();
            JSONArray notices = new JSONArray();
            for (Object item : Answers.list(r, "systemNotices")) {
                if (user.get("uid").equals(((JSONObject) item).get("uid"))) {
                    notices.add(Answers.pick((JSONObject) item, "subject", "content", "dateCreated"));
                }
            }
            AccountEndpoints.read(user, "notice");
            return notices(notices, r);
        });
        server.on("/notice/announcement/list.json", r -> {
            JSONArray notices = new JSONArray();
            for (Object item : Answers.list(r, "announcements")) {
                notices.add(Answers.pick((JSONObject) item, "subject", "content", "dateCreated"));
            }
            return notices(notices, r);
        });
        server.on("/notice/comment/create.json", r -> {
            JSONObject user = r.needUser();
            String content = r.need("content");
            JSONObject replied = Answers.find(r, "comments", "commentId", r.need("repliedId"));
            if (type(replied) != r.intParam("type", 0) || !replied.getString("belongId").equals(r.need("belongId"))) {
                throw new Answers.Failure(20002, "内容不存在或已被删除");
            }
            int id = 0;
            for (Object item : comments(r)) {
                id = Math.max(id, ((JSONObject) item).getIntValue("commentId"));
            }
            JSONObject reply = new JSONObject(true);
            reply.put("commentId", id + 1);
            reply.put("type", replied.get("type"));
            reply.put("belongId", replied.get("belongId"));
            reply.put("uid", user.get("uid"));
            reply.put("repliedId", replied.get("commentId"));
            reply.put("content", content);
            reply.put("dateCreated", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            reply.put("supports", 0);
            comments(r).add(reply);
            // the answer is the thread that the reply joined, newest first
            JSONArray thread = new JSONArray();
            for (Object item : comments(r)) {
                JSONObject comment = (JSONObject) item;
                if (comment.get("type").equals(reply.get("type")) && comment.get("belongId").equals(reply.get("belongId"))) {
                    thread.add(threadComment(r, comment));
                }
            }
            thread.sort(Comparator.comparing(c -> -((JSONObject) c).getLongValue("commentId")));
            JSONObject data = new JSONObject(true);
            data.put("commentCount", thread.size());
            data.put("comments", thread);
            return Answers.ok("data", data);
        });
    }

    private static JSONArray comments(Request r) {
        return Answers.list(r, "comments");
    }

    private static int type(JSONObject comment) {
        return java.util.Arrays.asList(TYPES).indexOf(comment.getString("type"));
    }

    private static JSONObject notices(JSONArray notices, Request r) {
        notices.sort(Comparator.comparing(n -> ((JSONObject) n).getString("dateCreated")).reversed());
        JSONObject data = new JSONObject(true);
        data.put("totalCount", notices.size());
        data.put("data", Answers.page(notices, r));
        return Answers.ok("data", data);
    }

    /** The comment that this one answers, or null. */
    private static JSONObject replied(Request r, JSONObject comment) {
        for (Object item : comments(r)) {
            if (((JSONObject) item).get("commentId").equals(comment.get("repliedId"))) {
                return (JSONObject) item;
            }
        }
        return null;
    }

    private static JSONObject user(Request r, Object uid) throws Answers.Failure {
        return Answers.find(r, "users", "uid", String.valueOf(uid));
    }

    /** A reply as the message box lists it, with the MV or playlist that it is about. */
    private static JSONObject notice(Request r, JSONObject comment, JSONObject replied) throws Answers.Failure {
        JSONObject notice = Answers.pick(comment, "belongId", "commentId", "content", "dateCreated");
        notice.put("type", type(comment));
        notice.put("quotedContent", replied.get("content"));
        notice.put("canReply", true);
        notice.put("commendCount", comment.getIntValue("supports"));
        notice.put("user", noticeUser(user(r, comment.get("uid"))));
        notice.put("repliedUser", noticeUser(user(r, replied.get("uid"))));
        if (type(comment) == 1) {
            JSONObject mv = PlayerEndpoints.played(r, comment.getString("belongId"));
            notice.put("belongImg", mv.get("pic"));
            notice.put("belongTitle", mv.get("title"));
            notice.put("belongUserName", mv.getJSONArray("artists").getJSONObject(0).get("artistName"));
        } else if (type(comment) == 2) {
            JSONObject playlist = Answers.find(r, "playlists", "id", comment.getString("belongId"));
            notice.put("belongImg", playlist.get("pic"));
            notice.put("belongTitle", playlist.get("title"));
            notice.put("belongUserName", user(r, playlist.get("creatorUid")).get("nickName"));
        }
        return notice;
    }

    private static JSONObject noticeUser(JSONObject user) {
        JSONObject entity = new JSONObject(true);
        entity.put("userId", user.get("uid"));
        entity.put("userName", user.get("nickName"));
        entity.put("headImg", user.get("smallAvatar"));
        entity.put("vipLevel", user.getBooleanValue("vip") ? 1 : 0);
        entity.put("vipImg", "");
        return entity;
    }

    /** A comment of a thread as the comment lists show it. */
    private static JSONObject threadComment(Request r, JSONObject comment) throws Answers.Failure {
        JSONObject entity = Answers.pick(comment, "commentId", "belongId", "content", "dateCreated");
        entity.put("totalSupports", comment.getIntValue("supports"));
        entity.put("commentUser", creator(user(r, comment.get("uid"))));
        JSONObject replied = replied(r, comment);
        if (replied != null) {
            entity.put("repliedId", replied.getString("commentId"));
            entity.put("quotedContent", replied.get("content"));
            entity.put("repliedUser", creator(user(r, replied.get("uid"))));
        }
        return entity;
    }

    private static JSONObject creator(JSONObject user) {
        JSONObject creator = Answers.pick(user, "uid", "nickName", "smallAvatar", "largeAvatar");
        creator.put("vipLevel", user.getBooleanValue("vip") ? 1 : 0);
        creator.put("vipImg", "");
        return creator;
    }
}
