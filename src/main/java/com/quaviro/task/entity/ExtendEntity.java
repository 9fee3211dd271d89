/*
 * Carries one extension entry's settings as a serializable bean: type, style and url strings, a
 * nested params object, and three flags for custom display, paging and horizontal sliding. The
 * three booleans read as false until set, and their getters use the is- prefix.
 */
package com.quaviro.task.entity;

import java.io.Serializable;

/**
 * 九宫格首页扩展功能
 */
public class ExtendEntity implements Serializable {
	private boolean custom;
	/**
	 * Null until setParams is called; the getter hands back the stored object itself.
	 */
	private ParamsEntity params;
	private String style;
	private boolean supportPage;
	private boolean supportTransverseSlider;
	private String type;
	private String url;

	public ParamsEntity getParams() {
		return params;
	}

	public String getStyle() {
		return style;
	}

	public String getType() {
		return type;
	}

	public String getUrl() {
		return url;
	}

	public boolean isCustom() {
		return custom;
	}

	public boolean isSupportPage() {
		return supportPage;
	}

	public boolean isSupportTransverseSlider() {
		return supportTransverseSlider;
	}

	public void setCustom(boolean custom) {
		this.custom = custom;
	}

	public void setParams(ParamsEntity params) {
		this.params = params;
	}

	public void setStyle(String style) {
		this.style = style;
	}

	public void setSupportPage(boolean supportPage) {
		this.supportPage = supportPage;
	}

	public void setSupportTransverseSlider(boolean supportTransverseSlider) {
		this.supportTransverseSlider = supportTransverseSlider;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
