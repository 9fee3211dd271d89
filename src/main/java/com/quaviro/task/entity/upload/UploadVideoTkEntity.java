/*
 * Holds the token, server, patch, upload file id, error flag, message and code that parseJson
 * reads from a JSON string. Each key found is stored through its public setter, and fields without
 * a key keep their old values. UpLoadVideoInfoEntity takes an already parsed JSONObject and stores
 * the id as a Long; this class parses the raw string itself and keeps the id as text.
 */
package com.quaviro.task.entity.upload;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传视频接口得到的token标识实体
 */
public class UploadVideoTkEntity
{
	/** 错误代码 */
	private int code;
	/** 消息 */
	private String message;
	/** 服务器地址 */
	private String server;
	/** 检查从哪写开始传 */
	private String patch;
	/** token标识 */
	private String token;
	/** 上传视频id */
	private String uploadFileId;
	/** 是否出错 */
	private boolean error;

	public UploadVideoTkEntity()
	{
		super();
	}

	public int getCode()
	{
		return code;
	}

	public String getMessage()
	{
		return message;
	}

	public String getPatch()
	{
		return patch;
	}

	public String getServer()
	{
		return server;
	}

	public String getToken()
	{
		return token;
	}

	public String getUploadFileId()
	{
		return uploadFileId;
	}

	public boolean isError()
	{
		return error;
	}

	/**
	 * 解析json数据
	 * 
	 * @param json
	 *            json字符串
	 */
	public void parseJson(String json)
	{
		// Null or empty input changes nothing.
		if (null != json && json.length() > 0)
		{
			try
			{
				// The constructor throws JSONException on malformed text before any setter runs,
				// so a bad string leaves all seven fields untouched and the catch only prints the
				// trace.
				JSONObject optJson = new JSONObject(json);
				if (optJson.has("token"))
				{
					this.setToken(optJson.optString("token"));
				}
				if (optJson.has("server"))
				{
					this.setServer(optJson.optString("server"));
				}
				if (optJson.has("patch"))
				{
					this.setPatch(optJson.optString("patch"));
				}
				if (optJson.has("uploadFileId"))
				{
					// optString turns a numeric id into its text, so {"uploadFileId":123} stores
					// "123".
					this.setUploadFileId(optJson.optString("uploadFileId"));
				}
				if (optJson.has("error"))
				{
					// optBoolean reads a JSON true or the string "true" as true. Anything it
					// cannot read as a boolean gives false.
					this.setError(optJson.optBoolean("error"));
				}
				if (optJson.has("message"))
				{
					this.setMessage(optJson.optString("message"));
				}
				if (optJson.has("code"))
				{
					// optInt gives 0 for a value it cannot read as a number, so such a code looks
					// the same as a code of 0.
					this.setCode(optJson.optInt("code"));
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
	}

	public void setCode(int code)
	{
		this.code = code;
	}

	public void setError(boolean error)
	{
		this.error = error;
	}

	public void setMessage(String message)
	{
		this.message = message;
	}

	public void setPatch(String patch)
	{
		this.patch = patch;
	}

	public void setServer(String server)
	{
		this.server = server;
	}

	public void setToken(String token)
	{
		this.token = token;
	}

	public void setUploadFileId(String uploadFileId)
	{
		this.uploadFileId = uploadFileId;
	}
}
