/*
 * Carries the settings for one data query: where to read from (network, cache then network, cache,
 * or database, by the int constants), an index that identifies the query, the URL, whether to send
 * POST or GET, loopj request parameters, Apache HTTP headers and a Class for reflection. Callers
 * set fields on the nested Builder, whose setters each return the builder so calls chain, then
 * call build to copy them into a QueryParam whose fields cannot be reassigned. The headers array
 * and params object are held by reference, so changes made to them after build still show through
 * the getters.
 */
package com.quaviro.task.param;

import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

/**
 * 项目名称：ChartPlay1.0
 * 类描述：查询条件参数类
 */
public final class QueryParam
{
    private final int     yQueryType;     // 查询类型，取值 0:只从网络获取 1:从网络获取之前先显示缓存 2:只从缓存中获取
    private final int     yQueryIndex;    // 查询标识符
    private final String  yUrl;           // 查询网址
    private final boolean yIsPost;        // 是否为Post请求,true：Post false:Get
    private final com.loopj.android.http.RequestParams  yParames;       // post请求参数(url?后的参数)
    private final org.apache.http.Header[]     yHeaders;       // HTTP击中添加的HEAD参数
    private final Class<?> yClazz;         // 反射中的类

    /**
     * Values for the query type; a Builder that never calls setQueryType yields QUERY_NET_ONLY.
     */
    public static final int QUERY_NET_ONLY          = 0;
    public static final int QUERY_NET_AFTER_CACHE   = 1;
    public static final int QUERY_CACHE_ONLY        = 2;
    public static final int QUERY_DATABASE_ONLY     = 3;

    /**
     * Copies each builder field as it stands, so a builder can be changed and built again without
     * affecting earlier results.
     */
    public QueryParam(Builder builder)
    {
        this.yQueryType = builder.yQueryType;
        this.yQueryIndex = builder.yQueryIndex;
        this.yUrl = builder.yUrl;
        this.yIsPost = builder.yIsPost;
        this.yParames = builder.yParames;
        this.yHeaders = builder.yHeaders;
        this.yClazz = builder.yClazz;
    }
	
	public int getQueryType() {
		return yQueryType;
	}
	
	public int getQueryIndex() {
		return yQueryIndex;
	}
	
	public String getUrl() {
		return yUrl;
	}
	
	public boolean isPost() {
		return yIsPost;
	}
	
	public com.loopj.android.http.RequestParams getParames() {
		return yParames;
	}
	
	public org.apache.http.Header[] getHeaders() {
		return yHeaders;
	}
	
	public Class<?> getClazz() {
		return yClazz;
	}

	public static class Builder
    {
        /**
         * Unset fields keep these defaults: type 0, index 0, GET, and a null URL, params, headers
         * and class.
         */
        private int     yQueryType      = 0;                // 查询类型，取值 0:只从网络获取 1:从网络获取之前先显示缓存 2:只从缓存中获取
        private int     yQueryIndex     = 0;                // 查询标识符
        private String  yUrl;                               // 查询网址
        private boolean yIsPost;                            // 是否为Post请求,true：Post false:Get
        private com.loopj.android.http.RequestParams  yParames;                 // post请求参数(url?后的参数)
        private org.apache.http.Header[]     yHeaders;                 // HTTP击中添加的HEAD参数
        private Class<?> yClazz;                 // 反射中的类

        public Builder()
        {

        }

        public Builder setQueryType(int tQueryType)
        {
            yQueryType = tQueryType;
            return this;
        }

        public Builder setQueryIndex(int mQueryIndex)
        {
            yQueryIndex = mQueryIndex;
            return this;
        }

        public Builder setIsPost(boolean mIsPost)
        {
            yIsPost = mIsPost;
            return this;
        }

        public Builder setUrl(String mUrl)
        {
            yUrl = mUrl;
            return this;
        }

        public Builder setParames(com.loopj.android.http.RequestParams mParames)
        {
            yParames = mParames;
            return this;
        }

        public Builder setHeaders(org.apache.http.Header[] mHeaders)
        {
            yHeaders = mHeaders;
            return this;
        }

        public Builder setClazz(Class<?> mClazz) {
            yClazz = mClazz;
            return this;
        }

        public QueryParam build()
        {
            return new QueryParam(this);
        }
    }
}
