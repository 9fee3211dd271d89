/*
 * Holds a success code, a start offset and a message, filled from a JSON string by parseJson.
 * Parsing goes through the public setters, so the same fields can also be set directly.
 */
package com.quaviro.task.entity.upload;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传视频接口得到的信息实体类
 */
public class UploadVideoEntity
{
	/** 成功与否 */
	private int success;
	/** 开始上传标记 */
	private long start;
	/** 消息 */
	private String message;

	public UploadVideoEntity()
	{
		super();
	}

	public String getMessage()
	{
		return message;
	}

	public long getStart()
	{
		return start;
	}

	public int getSuccess()
	{
		return success;
	}

	/**
	 * 解析json数据，填充实体内容
	 * 
	 * @param string
	 */
	public void parseJson(String string)
	{
		// Null or empty input is skipped entirely, and every field keeps its value.
		if (null != string && string.length() > 0)
		{
			try
			{
				// 生成json对象
				JSONObject optJson = new JSONObject(string);
				// Each key is applied only when present. For example, {"success":1,"start":1024}
				// sets success to 1 and start to 1024 and leaves message unchanged.
				if (optJson.has("success"))// 成功标记
				{
					this.setSuccess(optJson.optInt("success"));
				}
				if (optJson.has("start"))// 开始位置
				{
					this.setStart(optJson.optLong("start"));
				}
				if (optJson.has("message"))// 错误消息
				{
					this.setMessage(optJson.optString("message"));
				}
			}
			catch (JSONException e)
			{
				// Malformed text fails in the JSONObject constructor before any field is set. The
				// entity keeps its previous values, and only a stack trace is printed.
				e.printStackTrace();
			}
		}

	}

	public void setMessage(String message)
	{
		this.message = message;
	}

	public void setStart(long start)
	{
		this.start = start;
	}

	public void setSuccess(int success)
	{
		this.success = success;
	}
}
