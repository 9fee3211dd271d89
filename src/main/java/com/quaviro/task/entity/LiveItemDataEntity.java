/*
 * Holds one live-stream room item as a serializable bean: room identity and poster, status and
 * stream name, a set of long counters, several long time values, and a nested creator entity. The
 * fields have no access modifier, so other classes in the same package can read and write them
 * directly, past the accessors. getModelType returns the fixed value 0, and toString lists every
 * field in declaration order.
 */
package com.quaviro.task.entity;

import com.quaviro.task.model.HasModelType;

import java.io.Serializable;

public class LiveItemDataEntity implements HasModelType, Serializable {

	/**
	 * Package-private: any class in com.quaviro.task.entity can reach these fields without the
	 * getters and setters.
	 */
	int roomId;//房间id
	String roomName;//房间名
	String desc;
	String posterPic;//图片url
	/**
	 * status is a raw int; this class defines no constants for its values.
	 */
	int status;//当前直播状态
	String streamName;//视频流名
	long popularity;//人气
	long online;
	long push;//推流人数
	long bulletCurtain;//弹幕数
	long assemble;//点赞数
	/**
	 * seen is an int while the other counters are long, so it is limited to the int range.
	 */
	int seen;//围观人数
	String url;
	/**
	 * The time fields are plain longs with no unit conversion here; duration is stored as given
	 * and not computed from startTime and endTime.
	 */
	long liveTime;//起播时间
	long startTime;//开始时间
	long endTime;//结束时间
	long duration;//直播持续时间
	/**
	 * realPopularity, globalMaxPopularity and popularity are three separately stored values; none
	 * is derived from another here.
	 */
	long realPopularity;//真实人气
	long globalMaxPopularity;//最大人气
	/**
	 * Null until setCreator is called; toString then prints it as "null".
	 */
	LiveCreaterEntity creator;

	public long getAssemble() {
		return assemble;
	}

	public long getBulletCurtain() {
		return bulletCurtain;
	}

	public LiveCreaterEntity getCreator() {
		return creator;
	}

	public String getDesc() {
		return desc;
	}

	public long getDuration() {
		return duration;
	}

	public long getEndTime() {
		return endTime;
	}

	public long getGlobalMaxPopularity() {
		return globalMaxPopularity;
	}

	public long getLiveTime() {
		return liveTime;
	}

	@Override
	public int getModelType() {
		return 0;
	}

	public long getOnline() {
		return online;
	}

	public long getPopularity() {
		return popularity;
	}

	public String getPosterPic() {
		return posterPic;
	}

	public long getPush() {
		return push;
	}

	public long getRealPopularity() {
		return realPopularity;
	}

	public int getRoomId() {
		return roomId;
	}

	public String getRoomName() {
		return roomName;
	}

	public int getSeen() {
		return seen;
	}

	public long getStartTime() {
		return startTime;
	}

	public int getStatus() {
		return status;
	}

	public String getStreamName() {
		return streamName;
	}

	public String getUrl() {
		return url;
	}

	public void setAssemble(long assemble) {
		this.assemble = assemble;
	}

	public void setBulletCurtain(long bulletCurtain) {
		this.bulletCurtain = bulletCurtain;
	}

	public void setCreator(LiveCreaterEntity creator) {
		this.creator = creator;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public void setGlobalMaxPopularity(long globalMaxPopularity) {
		this.globalMaxPopularity = globalMaxPopularity;
	}

	public void setLiveTime(long liveTime) {
		this.liveTime = liveTime;
	}

	public void setOnline(long online) {
		this.online = online;
	}

	public void setPopularity(long popularity) {
		this.popularity = popularity;
	}

	public void setPosterPic(String posterPic) {
		this.posterPic = posterPic;
	}

	public void setPush(long push) {
		this.push = push;
	}

	public void setRealPopularity(long realPopularity) {
		this.realPopularity = realPopularity;
	}

	public void setRoomId(int roomId) {
		this.roomId = roomId;
	}

	public void setRoomName(String roomName) {
		this.roomName = roomName;
	}

	public void setSeen(int seen) {
		this.seen = seen;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setStreamName(String streamName) {
		this.streamName = streamName;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * Output begins with the label NewLiveEntity, not the class name, so a search of log text
	 * needs that label. The creator is appended through its own toString.
	 */
	@Override
	public String toString() {
		return "NewLiveEntity [roomId=" + roomId + ", roomName=" + roomName + ", desc=" + desc + ", posterPic="
				+ posterPic + ", status=" + status + ", streamName=" + streamName + ", popularity=" + popularity
				+ ", online=" + online + ", push=" + push + ", bulletCurtain=" + bulletCurtain + ", assemble="
				+ assemble + ", seen=" + seen + ", url=" + url + ", liveTime=" + liveTime + ", startTime=" + startTime
				+ ", endTime=" + endTime + ", duration=" + duration + ", realPopularity=" + realPopularity
				+ ", globalMaxPopularity=" + globalMaxPopularity + ", creator=" + creator + "]";
	}

}
