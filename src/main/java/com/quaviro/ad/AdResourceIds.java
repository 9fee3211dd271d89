package com.quaviro.ad;

/**
 * 广告模块读取的资源编号，对应应用资源 R 中的同名字段
 */
public final class AdResourceIds {

	private AdResourceIds() {
	}

	public static final class ResourceId {
		public static final int bt_skip = R.id.bt_skip;
		public static final int count_down_view = R.id.count_down_view;
		public static final int iv_ad_icon = R.id.iv_ad_icon;
		public static final int iv_close = R.id.iv_close;
		public static final int iv_closebanner = R.id.iv_closebanner;
		public static final int iv_img = R.id.iv_img;
		public static final int ll_ad_layout = R.id.ll_ad_layout;
		public static final int rl_ad_content_layout = R.id.rl_ad_content_layout;
		public static final int rl_ad_layout = R.id.rl_ad_layout;
		public static final int tv_ad_des = R.id.tv_ad_des;
		public static final int tv_ad_icon = R.id.tv_ad_icon;
		public static final int tv_ad_title = R.id.tv_ad_title;
		public static final int tv_des = R.id.tv_des;
		public static final int tv_mv_name_ad = R.id.tv_mv_name_ad;
		public static final int tv_name = R.id.tv_name;
		public static final int tv_time = R.id.tv_time;
		public static final int tv_title = R.id.tv_title;
	}

	public static final class ResourceLayout {
		public static final int banner_with_close = R.layout.banner_with_close;
		public static final int classify_content_advertisement = R.layout.classify_content_advertisement;
		public static final int vw_advertisement = R.layout.vw_advertisement;
		public static final int vw_carousel_content_advertisement = R.layout.vw_carousel_content_advertisement;
		public static final int vw_count_down = R.layout.vw_count_down;
		public static final int vw_mv_content_advertisement = R.layout.vw_mv_content_advertisement;
		public static final int vw_playlist_content_advertisement = R.layout.vw_playlist_content_advertisement;
		public static final int vw_search_result_content_advertisement = R.layout.vw_search_result_content_advertisement;
		public static final int vw_splash_advertisement = R.layout.vw_splash_advertisement;
		public static final int vw_subscribe_content_advertisement = R.layout.vw_subscribe_content_advertisement;
		public static final int vw_title_content_advertisement = R.layout.vw_title_content_advertisement;
		public static final int vw_video_stop_welt_advertisement = R.layout.vw_video_stop_welt_advertisement;
		public static final int vw_video_welt_img_advertisement = R.layout.vw_video_welt_img_advertisement;
	}

	public static final class ResourceString {
		public static final int mv_bannber_id = R.string.mv_bannber_id;
	}
}
