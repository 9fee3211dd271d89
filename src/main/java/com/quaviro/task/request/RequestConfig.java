/*
 * Immutable description of one HTTP request, built through the nested Builder. It holds the URL, a
 * POST flag, parameters and headers for the loopj async client, a target class, and two integers,
 * queryType and queryIndex. Each builder setter returns the builder so calls can be chained before
 * build copies the values into final fields.
 */
package com.quaviro.task.request;

import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

public final class RequestConfig {
    private final boolean post;
    private final int queryType;
    private final int queryIndex;
    private final String url;
    private final RequestParams params;
    private final Header[] headers;
    private final Class<?> clazz;

    /**
     * The builder is read only once, here, so later builder changes do not affect this config. The
     * params object and headers array are still the same instances the builder held.
     */
    public RequestConfig(Builder builder) {
        this.queryType = builder.queryType;
        this.queryIndex = builder.queryIndex;
        this.url = builder.url;
        this.post = builder.post;
        this.params = builder.params;
        this.headers = builder.headers;
        this.clazz = builder.clazz;
    }

    public Class<?> getClazz() {
        return clazz;
    }

    public Header[] getHeaders() {
        return headers;
    }

    public RequestParams getParames() {
        return params;
    }

    public int getQueryIndex() {
        return queryIndex;
    }

    public int getQueryType() {
        return queryType;
    }

    public String getUrl() {
        return url;
    }

    public boolean isPost() {
        return post;
    }

    public static class Builder {
        /**
         * Unset fields keep these defaults: 0 for both integers, false for post, and null for url,
         * params, headers and class.
         */
        private int queryType = 0;
        private int queryIndex = 0;
        private String url;
        private boolean post;
        private RequestParams params;
        private Header[] headers;
        private Class<?> clazz;


        /**
         * build checks nothing, so a url that was never set reaches the config as null.
         */
        public RequestConfig build() {
            return new RequestConfig(this);
        }

        public Builder setClazz(Class<?> clazz) {
            this.clazz = clazz;
            return this;
        }

        public Builder setHeaders(Header[] headers) {
            this.headers = headers;
            return this;
        }

        public Builder setIsPost(boolean post) {
            this.post = post;
            return this;
        }

        public Builder setParames(RequestParams params) {
            this.params = params;
            return this;
        }

        public Builder setQueryIndex(int queryIndex) {
            this.queryIndex = queryIndex;
            return this;
        }

        public Builder setQueryType(int queryType) {
            this.queryType = queryType;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }
    }
}
