/*
 * Mutable holder for an ad image's width, height and corner radius, which BaseAdView.setBuilder
 * reads to resize the image and optionally round its corners.
 */
package com.quaviro.ad.view;

public class AdViewBuilder {
	private int width;// 宽度
	private int height;// 高度
	/**
	 * This radius is only applied when isCorner is true.
	 */
	private int cornerRadius;// 圆角半径
	private boolean isCorner;// 是否是圆角

	public int getCornerRadius() {
		return cornerRadius;
	}

	public int getHeight() {
		return height;
	}

	public int getWidth() {
		return width;
	}

	public boolean isCorner() {
		return isCorner;
	}


	public void setCornerRadius(int cornerRadius) {
		this.cornerRadius = cornerRadius;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setIsCorner(boolean isCorner) {
		this.isCorner = isCorner;
	}

	public void setWidth(int width) {
		this.width = width;
	}

}
