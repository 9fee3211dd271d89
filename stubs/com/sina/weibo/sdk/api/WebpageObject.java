// Stand-in for the Sina Weibo SDK class com.sina.weibo.sdk.api.WebpageObject (shared web page link).
package com.sina.weibo.sdk.api;

public class WebpageObject extends BaseMediaObject {
}
