/*
 * Part of the API server stand-in (see ApiServer): the endpoints of uploads: the video upload on the https upload host
 * (a token for a file, the same again while it is not finished, the chunks that it keeps until the file is whole, the
 * video's record and its finish, after which the video is in the catalogue list "uploads" that the user's upload lists
 * read), the upload types, the Weibo sync setting and binding, and the recordings of the web pages (a recording token,
 * the file upload, the record).
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

final class UploadEndpoints {

    private UploadEndpoints() {
    }

    static void register(ApiServer server) {
        // the upload host answers its own envelope: error (true/false), message, code and the values
        server.on("/upload/tk", r -> {
            JSONObject user = uploader(r);
            if (user == null) {
                return failed(20002, "用户不存在");
            }
            long size = Long.parseLong(r.need("size"));
            // a file of the user's by this name and size that is not yet finished goes on with the chunks kept
            for (Object item : Answers.list(r, "uploadFiles")) {
                JSONObject kept = (JSONObject) item;
                if (kept.get("uid").equals(user.get("uid")) && kept.getString("name").equals(r.need("name"))
                        && kept.getLongValue("size") == size && kept.get("videoId") == null) {
                    return done("server", "https://" + r.host, "token", kept.get("token"), "patch", kept.get("patch"));
                }
            }
            JSONObject file = new JSONObject(true);
            file.put("uid", user.get("uid"));
            file.put("name", r.need("name"));
            file.put("size", size);
            file.put("token", UUID.randomUUID().toString().replace("-", ""));
            file.put("patch", "/upload/" + user.get("uid") + "/" + file.getString("token") + "/" + file.getString("name"));
            file.put("bytes", new ByteArrayOutputStream());
            Answers.list(r, "uploadFiles").add(file);
            return done("server", "https://" + r.host, "token", file.get("token"), "patch", file.get("patch"));
        });
        // the chunk address that /upload/tk names: GET tells how much is kept, POST adds the next chunk
        server.on("/upload", r -> {
            JSONObject file = Answers.find(r, "uploadFiles", "token", r.need("token"));
            ByteArrayOutputStream bytes = (ByteArrayOutputStream) file.get("bytes");
            if (r.body.length > 0) {
                String range = r.header("Content-Range");
                long start = range == null ? -1 : Long.parseLong(range.replaceFirst("bytes (\\d+)-.*", "$1"));
                if (start != bytes.size() || start + r.body.length > file.getLongValue("size")) {
                    throw new Answers.Failure(20001, "分片位置错误");
                }
                bytes.write(r.body, 0, r.body.length);
            }
            return done("success", 1, "start", bytes.size());
        });
        server.on("/upload/upload-v-2", r -> {
            JSONObject user = uploader(r);
            JSONObject file = Answers.find(r, "uploadFiles", "patch", r.need("remoteFileName"));
            if (user == null || !user.get("uid").equals(file.get("uid"))) {
                return failed(20002, "文件不存在");
            }
            if (((ByteArrayOutputStream) file.get("bytes")).size() != file.getLongValue("size")) {
                return failed(20001, "文件未传完");
            }
            file.put("title", r.need("videoName"));
            file.put("description", r.params.getOrDefault("description", ""));
            file.put("artistIds", r.params.getOrDefault("artistIds", ""));
            for (String level : new String[]{"levelOneCataId", "levelTwoCataId", "levelThreeCataId"}) {
                file.put(level, r.need(level));
            }
            file.put("uploadFileId", file.getString("token"));
            return done("uploadFileId", file.get("uploadFileId"));
        });
        server.on("/upload/finish-upload", r -> {
            JSONObject user = uploader(r);
            JSONObject file = Answers.find(r, "uploadFiles", "uploadFileId", r.need("uploadFileId"));
            if (user == null || !user.get("uid").equals(file.get("uid"))) {
                return failed(20002, "文件不存在");
            }
            if (file.get("videoId") == null) {
                // the new video: there is no review here, so it is approved at once
                int id = 0;
                for (String list : new String[]{"mvs", "uploads"}) {
                    for (Object item : Answers.list(r, list)) {
                        id = Math.max(id, ((JSONObject) item).getIntValue("id"));
                    }
                }
                JSONObject video = new JSONObject(true);
                video.put("uid", file.get("uid"));
                video.put("id", id + 1);
                video.put("title", file.get("title"));
                video.put("description", file.get("description"));
                video.put("pic", "/files/upload/" + (id + 1) + ".jpg");
                video.put("url", "/files/upload/" + (id + 1) + ".mp4");
                video.put("artists", artists(r, file.getString("artistIds")));
                video.put("size", file.get("size"));
                video.put("regdate", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
                video.put("approvalStatus", 1);
                Answers.list(r, "uploads").add(video);
                file.put("videoId", id + 1);
            }
            return done("videoId", file.get("videoId"));
        });
        server.on("/video/upload/list.json", r -> {
            JSONObject user = r.needUser();
            // audit: 0 under review, 1 approved, 2 rejected (approval status 3); no audit lists them all
            int audit = r.intParam("audit", -1);
            JSONArray videos = new JSONArray();
            for (Object item : Answers.list(r, "uploads")) {
                JSONObject video = (JSONObject) item;
                int status = video.getIntValue("approvalStatus");
                int tab = status == 1 ? 1 : status == 3 ? 2 : 0;
                if (user.get("uid").equals(video.get("uid")) && (audit < 0 || audit == tab)) {
                    JSONObject entity = Answers.pick(video, "title", "description", "regdate", "approvalStatus");
                    entity.put("videoId", video.get("id"));
                    entity.put("posterPic", video.get("pic"));
                    entity.put("uid", video.get("uid"));
                    entity.put("message", video.get("message"));
                    videos.add(0, entity);
                }
            }
            return Answers.ok("data", Answers.page(videos, r));
        });
        server.on("/video/upload/type.json", r -> Answers.ok("data", Answers.list(r, "uploadTypes")));
        server.on("/weibo/syn.json", r -> {
            JSONObject user = r.needUser();
            JSONObject syn = new JSONObject();
            syn.put("syn", user.getBooleanValue("weiboSyn"));
            return Answers.ok("data", syn);
        });
        server.on("/weibo/syn_update.json", r -> {
            JSONObject user = r.needUser();
            user.put("weiboSyn", Boolean.parseBoolean(r.need("syn")));
            return Answers.ok("data", result(true, user.getBooleanValue("weiboSyn") ? "已开启同步" : "已关闭同步"));
        });
        server.on("/open/bind.json", r -> {
            r.needUser();
            r.need("optype");
            r.need("token");
            // the sign-in SDK stand-ins never hand out a token that this server issued
            throw new Answers.Failure(20004, "授权已失效，请重新授权");
        });
        // the web pages' recordings: a token names where the file goes, the file is kept, the record links it to the user
        server.on("/upload/tk-recording", r -> {
            Answers.find(r, "users", "uid", r.need("userId"));
            JSONObject tk = new JSONObject(true);
            tk.put("server", "http://upload.example/upload/image.json?");
            tk.put("field", "file");
            return Answers.ok("data", tk);
        });
        server.on("/upload/image.json", r -> {
            String type = r.header("Content-Type");
            if (type == null || !type.contains("boundary=")) {
                throw new Answers.Failure(20001, "缺少参数file");
            }
            JSONObject part = filePart(r.body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
            if (part == null) {
                throw new Answers.Failure(20001, "缺少参数file");
            }
            JSONArray files = Answers.list(r, "uploadedFiles");
            part.put("path", "/files/recording/" + (files.size() + 1) + "-" + part.getString("name"));
            files.add(part);
            return Answers.ok("path", part.get("path"));
        });
        server.on("/qqspeed/create-record", r -> {
            JSONObject user = Answers.find(r, "users", "uid", r.need("userId"));
            String path = r.need("filePath").replaceFirst("^https?://[^/]+", "");
            Answers.find(r, "uploadedFiles", "path", path);
            JSONObject record = new JSONObject(true);
            record.put("uid", user.get("uid"));
            record.put("hashId", r.need("hashId"));
            record.put("filePath", path);
            Answers.list(r, "recordings").add(record);
            return Answers.ok("data", result(true, "已记录"));
        });
    }

    /** The user that an upload request names by userId (the upload host carries no token), or null. */
    private static JSONObject uploader(Request r) throws Answers.Failure {
        String id = r.need("userId");
        for (Object item : Answers.list(r, "users")) {
            if (id.equals(((JSONObject) item).getString("uid"))) {
                return (JSONObject) item;
            }
        }
        return null;
    }

    private static JSONObject done(Object... keysAndValues) {
        JSONObject answer = new JSONObject(true);
        answer.put("error", false);
        for (int i = 0; i < keysAndValues.length; i += 2) {
            answer.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return answer;
    }

    private static JSONObject failed(int code, String message) {
        JSONObject answer = new JSONObject(true);
        answer.put("error", true);
        answer.put("code", code);
        answer.put("message", message);
        return answer;
    }

    private static JSONObject result(boolean success, String message) {
        JSONObject result = new JSONObject(true);
        result.put("success", success);
        result.put("message", message);
        return result;
    }

    /** The artists that the ids name, as the MV records carry them. */
    private static JSONArray artists(Request r, String ids) throws Answers.Failure {
        JSONArray artists = new JSONArray();
        for (String id : ids.split(",")) {
            if (!id.trim().isEmpty()) {
                artists.add(Answers.pick(Answers.find(r, "artists", "artistId", id.trim()), "artistId", "artistName"));
            }
        }
        return artists;
    }

    /** The part named "file" of a multipart body: its file name and size (the bytes are kept), or null. */
    private static JSONObject filePart(byte[] body, String boundary) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head > 0 && part.substring(0, head).contains("name=\"file\"")) {
                String headers = part.substring(0, head);
                String name = headers.replaceFirst("(?s).*filename=\"([^\"]*)\".*", "$1");
                byte[] bytes = part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
                JSONObject file = new JSONObject(true);
                file.put("name", name.equals(headers) ? "file" : name);
                file.put("size", bytes.length);
                file.put("bytes", bytes);
                return file;
            }
        }
        return null;
    }
}
