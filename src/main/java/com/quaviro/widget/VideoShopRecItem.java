/*
 * Renders one recommended shop item as a picture with a title and opens its link in an in-app web
 * view when tapped. Child views are bound in onFinishInflate, so the item must be inflated from a
 * layout holding these ids before initAllView is called. initAllView then stores the entity, and
 * the click handler reads that entity later.
 */
package com.quaviro.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaviro.controller.FileController;
import com.quaviro.data.AdVideoRecomEntity;
import com.quaviro.ui.MyWebViewDetailActivity;
import com.quaviro.ui.R;

@SuppressLint("NewApi")
public class VideoShopRecItem extends LinearLayout implements View.OnClickListener {

	private ImageView picImg; 
	private TextView textView;
	private Context context;
	private LinearLayout linearLayout;
	private AdVideoRecomEntity adEntity;
	
	public VideoShopRecItem(Context context) {
		super(context);
		this.context = context;
	}

	public VideoShopRecItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public VideoShopRecItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}
	
	@Override
	protected void onFinishInflate() {
		// Runs once the children have been inflated; before this the three view fields are null.
		picImg = (ImageView) findViewById(R.id.v_shop_img);
		textView = (TextView) findViewById(R.id.v_shop_tv);
		linearLayout = (LinearLayout) findViewById(R.id.itemmain);
		super.onFinishInflate();
	}

	public void initAllView(AdVideoRecomEntity entity) {
		adEntity = entity;
		// Only the itemmain container gets this listener, so onClick handles taps on that
		// container alone.
		linearLayout.setOnClickListener(this);
		textView.setText(entity.getShopRecomTitle());
		FileController.getInstance().loadImage(picImg, entity.getShopRecomImage(), 0, ImageView.ScaleType.FIT_XY);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.itemmain:
			// Nothing happens when no entity was bound or its URL is null or empty, so an item
			// without a link does nothing on tap.
			if(null != adEntity && !TextUtils.isEmpty(adEntity.getShopRecomUrl())){
				Intent intent = new Intent();
				intent.putExtra("url", adEntity.getShopRecomUrl());
				intent.setClass(context, MyWebViewDetailActivity.class);
				context.startActivity(intent);
			}
			break;

		default:
			break;
		}
	}
}
