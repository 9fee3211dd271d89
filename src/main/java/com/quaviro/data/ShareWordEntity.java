package com.quaviro.data;

import java.io.Serializable;

public class ShareWordEntity implements Serializable {
    private ShareWord sinaBlog;
    private ShareWord tencentBlog;
    private ShareWord QQSpace;
    private ShareWord renren;

    public static class ShareWord implements Serializable {
        private String word;
        private String traceUrl;
        private String clickUrl;

        public String getWord() {
            return word;
        }

        public String getTraceUrl() {
            return traceUrl;
        }

        public String getClickUrl() {
            return clickUrl;
        }
    }

    public ShareWord getSinaBlog() {
        return sinaBlog;
    }

    public ShareWord getTencentBlog() {
        return tencentBlog;
    }

    public ShareWord getQQSpace() {
        return QQSpace;
    }

    public ShareWord getRenren() {
        return renren;
    }
}
