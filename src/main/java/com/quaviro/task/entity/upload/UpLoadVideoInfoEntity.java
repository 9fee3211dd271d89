/*
 * Holds a video upload's status, server, token and upload id fields and fills them from an already
 * parsed JSONObject. parseJson copies each key it finds into its field, and the setters can also
 * set every field. Any field that is not in the JSON keeps its current value, so parseJson and the
 * setters can be mixed in either order.
 */
package com.quaviro.task.entity.upload;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 上传视频接口得到的信息实体类
 */
public class UpLoadVideoInfoEntity implements Serializable
{
	private static final long serialVersionUID = 1L;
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
	private Long uploadFileId;
	/** 发布接口 */
	private String publish;
	/** 是否成功 */
	private boolean success;
	/** 是否出错 */
	private boolean error;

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

	public String getPublish()
	{
		return publish;
	}

	public String getServer()
	{
		return server;
	}

	public String getToken()
	{
		return token;
	}

	public Long getUploadFileId()
	{
		return uploadFileId;
	}

	public boolean isError()
	{
		return error;
	}

	public boolean isSuccess()
	{
		return success;
	}

	/**
	 * Copies each of the nine known keys present in the object into its field. An absent key
	 * leaves its field unchanged, so a second call merges rather than replaces. For example,
	 * {"code":0,"success":true} sets code to 0 and success to true and leaves the other seven
	 * fields as they were.
	 */
	public void parseJson(JSONObject optJson)
	{
		// A null object is ignored, and the method returns without changing anything.
		if (null != optJson)
		{
			if (optJson.has("message"))
			{
				this.message = optJson.optString("message");
			}
			if (optJson.has("server"))
			{
				this.server = optJson.optString("server");
			}
			if (optJson.has("publish"))
			{
				this.publish = optJson.optString("publish");
			}
			if (optJson.has("success"))
			{
				this.success = optJson.optBoolean("success");
			}
			if (optJson.has("token"))
			{
				this.token = optJson.optString("token");
			}
			if (optJson.has("patch"))
			{
				this.patch = optJson.optString("patch");
			}
			if (optJson.has("uploadFileId"))
			{
				// optLong gives a primitive that is boxed into the Long field, so once the key is
				// present the id is not null. A value that org.json cannot read as a number
				// becomes 0.
				this.uploadFileId = optJson.optLong("uploadFileId");
			}
			if (optJson.has("error"))
			{
				this.error = optJson.optBoolean("error");
			}
			if (optJson.has("code"))
			{
				this.code = optJson.optInt("code");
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

	public void setPublish(String publish)
	{
		this.publish = publish;
	}

	public void setServer(String server)
	{
		this.server = server;
	}

	public void setSuccess(boolean success)
	{
		this.success = success;
	}

	public void setToken(String token)
	{
		this.token = token;
	}

	public void setUploadFileId(Long uploadFileId)
	{
		this.uploadFileId = uploadFileId;
	}

}
