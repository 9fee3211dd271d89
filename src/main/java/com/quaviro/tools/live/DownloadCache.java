package com.quaviro.tools.live;

import com.quaviro.utils.StringUtils;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 下载文件的本地缓存，文件名为 url 的 MD5。
 */
public class DownloadCache {

    private final File dir;

    public DownloadCache(File dir) {
        this.dir = dir;
    }

    public File getFile(String url) {
        return new File(dir, StringUtils.getMD5(url));
    }

    public boolean addFileToCache(String url, byte[] data) {
        FileOutputStream out = null;
        try {
            dir.mkdirs();
            out = new FileOutputStream(getFile(url));
            out.write(data);
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            try { if (out != null) out.close(); } catch (Exception ignored) { }
        }
    }
}
