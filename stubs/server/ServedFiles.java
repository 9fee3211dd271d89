/*
 * Part of the API server stand-in (see ApiServer): the files that its answers point at (/files/...), those that a
 * record of the catalogue (or of the state kept beside it) names; any other path is not found. An image is a
 * small PNG (a GIF when its name ends in .gif, as a gift's animation is) of one colour, taken from its name so that
 * pictures tell apart; a gift (.zip) is an archive holding such an image; media and APK files are a small
 * placeholder of bytes (the players and the installer are stand-ins), an MV's, an upload's or a vertical video's file headed by the MP4
 * boxes that give its length (the catalogue's duration), as a player reads it. A StarTV show's stream (.m3u8) is an HLS
 * media playlist made from its record (a live show's with no end mark, another's whole), and each segment that it lists
 * (.ts) is served as a few empty MPEG-TS packets. A media file's .txt (asked with json=1) describes where it is served.
 */
package server;

import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

final class ServedFiles {

    private ServedFiles() {
    }

    static Object file(Request request) throws Answers.Failure {
        for (Object o : Answers.list(request, "startvShows")) {
            JSONObject show = (JSONObject) o;
            String stream = show.getString("stream"), dir = stream.substring(0, stream.lastIndexOf('/') + 1);
            if (request.path.equals(stream)) {
                return playlist(show).getBytes(StandardCharsets.UTF_8);
            }
            if (request.path.startsWith(dir) && playlist(show).contains("\n" + request.path.substring(dir.length()) + "\n")) {
                byte[] packets = new byte[188 * 4];
                for (int i = 0; i < packets.length; i += 188) {
                    ByteBuffer.wrap(packets, i, 188).put((byte) 0x47).put((byte) 0x1f).put((byte) 0xff).put((byte) 0x10);
                }
                return packets;
            }
        }
        // a media file's description (.txt?json=1 beside it), which the play statistics read: the node that serves it
        // (this server, by address) and the address that the request came from
        String media = request.path.replaceFirst("\\.txt$", ".mp4");
        if (request.path.endsWith(".txt") && named(request.server.data, media)) {
            return new JSONObject(true).fluentPut("url", "http://" + request.address(false) + media)
                    .fluentPut("info", new JSONObject(true).fluentPut("userip", request.address(true)));
        }
        if (!named(request.server.data, request.path)) {
            throw new Answers.Failure(404, "文件不存在");
        }
        try {
            byte[] bytes = bytes(request.path);
            // an upload made while the server runs has no known duration
            for (Object mv : LibraryEndpoints.videos(request)) {
                if (request.path.equals(((JSONObject) mv).getString("url")) && ((JSONObject) mv).containsKey("duration")) {
                    ByteBuffer.wrap(bytes).putInt(16).put("ftypisom".getBytes(StandardCharsets.US_ASCII)).putInt(0)
                            .putInt(36).put("moov".getBytes(StandardCharsets.US_ASCII)).putInt(28)
                            .put("mvhd".getBytes(StandardCharsets.US_ASCII)).putInt(0).putInt(0).putInt(0).putInt(1000)
                            .putInt(((JSONObject) mv).getIntValue("duration") * 1000);
                }
            }
            return bytes;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A StarTV show's HLS media playlist of 10 s segments (named after the stream, "601-N.ts" beside it): a live
     * show's (liveStatus 2) the last three since its onAirTime, with no end mark; another's all of its duration (the
     * catalogue's, in seconds), with #EXT-X-ENDLIST.
     */
    private static String playlist(JSONObject show) {
        String name = show.getString("stream").substring(show.getString("stream").lastIndexOf('/') + 1).replace(".m3u8", "-");
        boolean live = show.getIntValue("liveStatus") == 2;
        long first = live ? Math.max(0, (System.currentTimeMillis() - show.getLongValue("onAirTime")) / 10000 - 2) : 0;
        long last = live ? first + 3 : (show.getIntValue("duration") + 9) / 10;
        StringBuilder text = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:10\n")
                .append("#EXT-X-MEDIA-SEQUENCE:").append(first).append('\n');
        for (long i = first; i < last; i++) {
            double seconds = live ? 10 : Math.min(10, show.getIntValue("duration") - i * 10.0);
            text.append("#EXTINF:").append(seconds).append(",\n").append(name).append(i).append(".ts\n");
        }
        return text.append(live ? "" : "#EXT-X-ENDLIST\n").toString();
    }

    /** Whether this value, or a value held in it, is the path. */
    private static boolean named(Object value, String path) {
        Collection<?> items = value instanceof JSONObject ? ((JSONObject) value).values()
                : value instanceof Collection ? (Collection<?>) value : null;
        if (items == null) {
            return path.equals(value);
        }
        for (Object item : items) {
            if (named(item, path)) {
                return true;
            }
        }
        return false;
    }

    static byte[] bytes(String path) throws IOException {
        String name = path.toLowerCase();
        if (name.endsWith(".zip")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(out)) {
                zip.putNextEntry(new ZipEntry(name.substring(name.lastIndexOf('/') + 1).replace(".zip", ".png")));
                zip.write(image(path));
                zip.closeEntry();
            }
            return out.toByteArray();
        }
        if (type(name).startsWith("image/")) {
            return image(path);
        }
        byte[] bytes = new byte[1024];
        byte[] text = ("placeholder " + path + "\n").getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = text[i % text.length];
        }
        return bytes;
    }

    private static byte[] image(String path) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.5f, 0.8f);
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, path.toLowerCase().endsWith(".gif") ? "gif" : "png", out);
        return out.toByteArray();
    }

    static String type(String path) {
        String name = path.toLowerCase();
        if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png") || name.endsWith(".webp")) {
            return "image/png";
        }
        if (name.endsWith(".gif")) {
            return "image/gif";
        }
        if (name.endsWith(".apk")) {
            return "application/vnd.android.package-archive";
        }
        if (name.endsWith(".zip")) {
            return "application/zip";
        }
        if (name.endsWith(".m3u8")) {
            return "application/vnd.apple.mpegurl";
        }
        if (name.endsWith(".ts")) {
            return "video/mp2t";
        }
        return "video/mp4";
    }
}
