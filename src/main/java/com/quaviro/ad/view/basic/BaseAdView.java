/*
 * Base layout for ad views. The constructor reads size and corner attributes, lets the subclass
 * inflate its layout in initialization(), and then init() sizes and rounds imageView, makes this
 * view its click handler and creates the AdResultHandler. That handler's listener feeds results
 * into the processData and processNoData hooks. Clicks on the image open the current ad according
 * to its type and report click tracking, and generateResourceUrls loads a still image or a GIF.
 * onDestroy detaches listeners and cancels pending requests.
 */
package com.quaviro.ad.view.basic;

import android.content.Context;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quaviro.ad.R;
import com.quaviro.ad.action.AdActionHandler;
import com.quaviro.ad.action.AdHandlerHolder;
import com.quaviro.ad.config.AdConstants;
import com.quaviro.ad.data.AdDataRequest;
import com.quaviro.ad.data.ApkDownloader;
import com.quaviro.ad.data.AdResultHandler;
import com.quaviro.ad.data.TrackingReporter;
import com.quaviro.ad.view.AdViewBuilder;
import com.quaviro.task.entity.ad.AdEntity;

import java.util.ArrayList;

/**
 * 广告基类
 * 
 */
public class BaseAdView extends LinearLayout implements View.OnClickListener {

	protected SimpleDraweeView imageView;
	protected ImageView adIcon;// 广告图标
	protected Context context;
	protected int adWidth = 0;
	protected int adHeight = 0;
	protected int cornerRadius = 0;
	protected boolean isCorner = false;// 默认不用圆角
	protected View contentView;
	protected AdActionHandler launcher;
	/**
	 * The what-code for the hide message that subclasses post to their AdHandler.
	 */
	protected static final int HIDE_VIEW = 0x00;
	protected AdEntity currentEntity;// 当前显示的广告
	protected AdResultHandler dataManager;// 广告数据获取
	public BaseAdView(Context context) {
		// This delegates to this(...) with no attributes, so the defaults apply and
		// initialization() and init() run.
		this(context, null);
	}

	public BaseAdView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);

	}

	/**
	 * The subclass hooks run from inside this constructor, before the subclass's own field
	 * initializers, so initialization() must not use those fields. Attributes that are not set
	 * keep the defaults above: zero size and no rounding.
	 */
	public BaseAdView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.AdView, defStyleAttr, 0);
		adWidth = a.getDimensionPixelSize(R.styleable.AdView_adWidth, adWidth);
		adHeight = a.getDimensionPixelSize(R.styleable.AdView_adHeight, adHeight);
		cornerRadius = a.getDimensionPixelSize(R.styleable.AdView_adCornerRadius, cornerRadius);
		isCorner = a.getBoolean(R.styleable.AdView_adIsCorner, isCorner);
		// A TypedArray is pooled and must be recycled once it has been read.
		a.recycle();
		initialization(context);
		init();
	}

	/**
	 * 初始化视图，在init()之前调用
	 * 
	 * @param context
	 */
	protected void initialization(Context context) {
	}

	/**
	 * Needs imageView to be assigned already by initialization(). Without it, no sizing, rounding
	 * or click handling is set up, but data loading still is.
	 */
	private void init() {
		if (imageView != null) {
			// A size is only forced when both dimensions are set; for example, 300 by 0 keeps the
			// layout's own size.
			if (adWidth != 0 && adHeight != 0) {
				imageView.setLayoutParams(new RelativeLayout.LayoutParams(adWidth, adHeight));
			}
			if (isCorner) {
				RoundingParams params = RoundingParams.fromCornersRadius(cornerRadius);
				imageView.getHierarchy().setRoundingParams(params);
			}
			imageView.setOnClickListener(this);
		}
		launcher = AdHandlerHolder.getTask();
		dataManager = new AdResultHandler();
		dataManager.setDataListener(dataListener);
	}





	/**
	 * The single-ad callback stores the ad as currentEntity before processData runs, and onClick
	 * and subclasses read it from there; the list callback does not set it.
	 */
	AdResultHandler.AdResultListener dataListener = new AdResultHandler.AdResultListener() {
		/**
		 * 有广告
		 * 
		 * @param cmd
		 * @param ade
		 */
		@Override
		public void callBackData(int cmd, AdEntity ade) {
				currentEntity=ade;
			    processData(cmd, ade);
		}

		@Override
		public void callBackData(int cmd, ArrayList<AdEntity> datas) {
			processData(cmd, datas);

		}

		/**
		 * 无广告
		 */
		@Override
		public void noneData() {
			processNoData();
		}
	};
	/**
	 * 有广告
	 * 
	 * @param ade
	 */
	protected void processData(int commond, AdEntity ade) {
	};

	/**
	 * 分时广告的数据
	 * 
	 * @param commond
	 * @param ades
	 */
	protected void processData(int commond, ArrayList<AdEntity> ades) {
	};

	/**
	 * 无广告
	 */
	protected void processNoData() {
	};

	@Override
	public void onClick(View view) {
		// Clicks that come before any ad has arrived are ignored.
		if (currentEntity == null) {
			return;
		}
		// Branches are tried in order, and only an ad that matches none of the earlier branches
		// and has a click URL ending in .apk is downloaded. Play and playlist ads launch only with
		// a nonzero data id and at least one resource URL, passing the first URL.
		if (view.getId() == R.id.iv_img) {
			if (AdConstants.TYPE_WEB.equals(currentEntity.getType()) && !TextUtils.isEmpty(currentEntity.getClickUrl())) {
				generateLaunch(currentEntity.getType(), currentEntity.getDataId(), currentEntity.getClickUrl(), "", currentEntity.isRecording());
			} else if ((AdConstants.TYPE_PLAY.equals(currentEntity.getType()) || AdConstants.TYPE_PLAYLIST.equals(currentEntity.getType()))
					&& currentEntity.getDataId() != 0) {// 播放id,播放的往前自己处理
				if (currentEntity.getResourceUrls() != null && currentEntity.getResourceUrls().size() > 0) {
					generateLaunch(currentEntity.getType(), currentEntity.getDataId(), currentEntity.getResourceUrls().get(0), "", currentEntity.isRecording());
				}
			}else if (AdConstants.TYPE_AR.equals(currentEntity.getType())) {
				generateLaunch(currentEntity.getType(), currentEntity.getDataId(), currentEntity.getClickUrl(), "", currentEntity.isRecording());
			}else if (AdConstants.TYPE_DEEPLINK.equals(currentEntity.getType())) {
				generateLaunch(currentEntity.getType(), currentEntity.getDataId(), currentEntity.getClickUrl(), currentEntity.getDeeplinkUrl(), currentEntity.isRecording());
            }else if (!TextUtils.isEmpty(currentEntity.getClickUrl())&&currentEntity.getClickUrl().endsWith(".apk")) {// 直接下载apk。
                ApkDownloader.getAdDownApk(currentEntity.getClickUrl(), context);
			}
			// Click tracking is reported for every image click, even when no branch launched
			// anything.
			TrackingReporter.clickStatic(currentEntity.getClickTrackUrls());
		}
	}

	/**
	 * Only the first resource URL is used. Other resource types, a null ad or an empty list load
	 * nothing, and video resources go to loadVideoPlay.
	 */
	public void generateResourceUrls(AdEntity ade) {
		if (ade != null) {
			// 1.资源类型为图片的时候
			if (AdConstants.TYPE_IMG.equals(ade.getResourceType())) {
				if (ade.getResourceUrls() != null && ade.getResourceUrls().size() > 0) {
					// Looks for ".gif" anywhere in the lowercased URL, so "a/B.GIF?x=1" counts as
					// a GIF.
					if (ade.getResourceUrls().get(0).toLowerCase().lastIndexOf(".gif") != -1) {
						loadGifImg(ade.getResourceUrls().get(0));
					} else {
						loadImg(ade.getResourceUrls().get(0));
					}

				}
			} else if (AdConstants.TYPE_VIDEO.equals(ade.getResourceType())) {// 2.资源的类型为视频
				if (ade.getResourceUrls() != null && ade.getResourceUrls().size() > 0) {
					loadVideoPlay(ade);
				}
			}
		}
	}

	/**
	 * 展示Gif的动态图片
	 * 
	 * @param url
	 */
	public void loadGifImg(String url) {

		Uri uri = Uri.parse(url);
		AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setUri(uri).setAutoPlayAnimations(true) // 设置加载图片完成后是否直接进行播放
				.build();
		imageView.setController(controller);
	}

	/**
	 * 图片的加载
	 * 
	 * @param url
	 */
	public void loadImg(String url) {
		imageView.setImageURI(Uri.parse(url));
	}

	/**
	 * 加载播放视频 此方法暂不使用
	 * 
	 * @param ade
	 * */
	public void loadVideoPlay(AdEntity ade) {

	}

	/**
	 * 点击跳转，由子类实现
	 * 
	 * @param clickType
	 * @param dataId
	 * @param clickTrackUrls
	 * @param deeplinkUrl
	 * @param isFont
	 */
	protected void generateLaunch(String clickType, int dataId, String clickTrackUrls, String deeplinkUrl, boolean isFont) {

	}

	/**
	 * 处理相关数据
	 * 
	 * @param builder
	 */
	protected void setBuilder(AdViewBuilder builder) {
		if (imageView != null) {
			// The size is always applied, even a zero from a builder whose values were never set,
			// while rounding also needs isCorner.
			imageView.setLayoutParams(new RelativeLayout.LayoutParams(builder.getWidth(), builder.getHeight()));
			if (builder.isCorner()) {
				RoundingParams params = RoundingParams.fromCornersRadius(builder.getCornerRadius());
				imageView.getHierarchy().setRoundingParams(params);
			}
		}
	}
	/**
	 * 显示广告图标
	 * @param entity
	 */
	public void showAdIcon(AdEntity entity) {
		// Nothing changes when the view has no adIcon or the entity is null.
		if(adIcon!=null&&entity!=null){
			if (entity.isShowLogo()) {
				adIcon.setVisibility(View.VISIBLE);
			}else {
				adIcon.setVisibility(View.GONE);
			}
		}
		
	}
	public void onDestroy() {
		context = null;
		launcher = null;
		// The data listener is detached first, so the handler holds no path back to this view once
		// it is destroyed and its request is cancelled.
		if (dataManager != null) {
			dataManager.setDataListener(null);
			dataListener = null;
			dataManager.onDestroy();
			AdDataRequest.cancleTask(dataManager);
			dataManager = null;
		}
		if (imageView != null) {
			imageView.setOnClickListener(null);
		}
		// 清除imageView
		imageView = null;
	}

	/**
	 * 广告基本的handler
	 */
	public static class AdHandler extends Handler {

	}
}
