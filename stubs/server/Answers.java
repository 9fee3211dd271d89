/*
 * Part of the API server stand-in (see ApiServer): the one helper that every endpoint uses for the envelope that the
 * app's models read (code, msg, now; on failure also error_code and display_message), paging, lookup and search in
 * the catalogue.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Locale;

public final class Answers {

    /** An error answer: the code and the message that the app shows. */
    public static final class Failure extends Exception {
        public final int code;

        public Failure(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private Answers() {
    }

    /** The success envelope, with these keys and values added. */
    public static JSONObject ok(Object... keysAndValues) {
        JSONObject answer = new JSONObject(true);
        answer.put("code", 0);
        answer.put("msg", "成功");
        answer.put("now", System.currentTimeMillis());
        for (int i = 0; i < keysAndValues.length; i += 2) {
            answer.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return answer;
    }

    static JSONObject errorBody(int code, String message) {
        JSONObject answer = new JSONObject(true);
        answer.put("code", code);
        answer.put("msg", message);
        answer.put("error_code", String.valueOf(code));
        answer.put("display_message", message);
        answer.put("now", System.currentTimeMillis());
        return answer;
    }

    /** A list of the catalogue (or of the server's state kept beside it), made empty if it isn't there. */
    public static JSONArray list(Request request, String name) {
        JSONArray list = request.server.data.getJSONArray(name);
        if (list == null) {
            list = new JSONArray();
            request.server.data.put(name, list);
        }
        return list;
    }

    /** The item of a list whose key holds this id; an unknown id is the error answer. */
    public static JSONObject find(Request request, String list, String key, String id) throws Failure {
        for (Object item : list(request, list)) {
            JSONObject object = (JSONObject) item;
            if (id != null && id.equals(object.getString(key))) {
                return object;
            }
        }
        throw new Failure(20002, "内容不存在或已被删除");
    }

    /** The items whose fields contain the keyword (case ignored). */
    public static JSONArray search(List<?> items, String keyword, String... fields) {
        JSONArray found = new JSONArray();
        String word = keyword.toLowerCase(Locale.ROOT);
        for (Object item : items) {
            JSONObject object = (JSONObject) item;
            for (String field : fields) {
                Object value = object.get(field);
                if (value != null && value.toString().toLowerCase(Locale.ROOT).contains(word)) {
                    found.add(object);
                    break;
                }
            }
        }
        return found;
    }

    /** The page of items from offset, at most size of them. */
    public static JSONArray page(List<?> items, int offset, int size) {
        JSONArray page = new JSONArray();
        for (int i = Math.max(offset, 0); i < items.size() && page.size() < size; i++) {
            page.add(items.get(i));
        }
        return page;
    }

    /** The page that the request's offset and size parameters ask for (20 from the start when it names none). */
    public static JSONArray page(List<?> items, Request request) {
        return page(items, request.intParam("offset", 0), request.intParam("size", 20));
    }

    /** A copy of these keys of an object, for answers that carry part of a catalogue item. */
    public static JSONObject pick(JSONObject from, String... keys) {
        JSONObject copy = new JSONObject(true);
        for (String key : keys) {
            copy.put(key, from.get(key));
        }
        return copy;
    }
}
