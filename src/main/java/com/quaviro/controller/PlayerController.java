/*
 * Holds the player's current video and two kinds of playback queue: a shared list used by both
 * subscription and yue playback, and a separate list of downloaded items, each read through its
 * own position index. Callers load a queue with a set... method and may shuffle it. They then call
 * the get...AutoNextVideo method for their source, which reads play-pattern settings from Config,
 * advances the index and replaces mVideo, or sets it to null when playback should stop. getVideo
 * returns whatever those calls left. Because subscription and yue playback share mplayListVideo,
 * loading one replaces the other's contents but leaves the other's position as it was.
 */
package com.quaviro.controller;

import android.text.TextUtils;

import com.quaviro.data.VideoEntity;
import com.quaviro.data.YplayListEntity;
import com.quaviro.task.entity.DownloadMvEntity;
import com.quaviro.utils.Config;

import java.util.ArrayList;
import java.util.Random;

public class PlayerController {

    private static PlayerController mInstance;

    private int yuePlayPostion;

    private int subscribePlayPosition;

    /**
     * The shared queue for subscription and yue playback. setSubscribeVideoList and setYuePlay
     * each clear it before refilling it.
     */
    private ArrayList<VideoEntity> mplayListVideo = new ArrayList<VideoEntity>();

    private YplayListEntity mYuePlay;

    private VideoEntity mVideo;

	/**
	 * The download queue, possibly shuffled, indexed by downloadPlayPosition.
	 */
	private ArrayList<DownloadMvEntity> mDownloadVideoList = new ArrayList<DownloadMvEntity>();
	
	private int downloadPlayPosition;
	
	/**
	 * Id of the last download entry made current. The VideoEntity id built from it is this value
	 * divided by ten with long integer division, so 1234 becomes "123".
	 */
	private long downloadVideoId;
	
	/**
	 * Updated by setVideo only when the video is non-null, so setVideo(null) keeps the previous
	 * id. The download methods use a local variable of the same name and leave this field
	 * unchanged.
	 */
	private String videoId;

    public synchronized static PlayerController getInstance() {
        if (mInstance == null) {
            mInstance = new PlayerController();
        }
        return mInstance;
    }
    
    public synchronized void setVideo(final VideoEntity video) {
        mVideo = video;
        if(video != null){
            videoId = mVideo.getId();
        }
    }

    public synchronized VideoEntity getVideo() {
        return mVideo;
    }

    /**
     * Returns the next video's id and makes that video current, or returns null and clears mVideo.
     * When the MV pattern is anything other than "PlaySettingPlayMVOne", the next video is the
     * first related video of v, but only when the recommend setting is on and v has related
     * videos. With "PlaySettingPlayMVOne" and recommend on, v itself is replayed, so v must be
     * non-null because its id is read.
     */
    public synchronized String getMVAutoNextVideo(VideoEntity v){
        String vid = null;
        if (!TextUtils.equals(Config.getPlaySettingMVPlayPattern(), "PlaySettingPlayMVOne")) {
            if (v != null && v.getRelatedVideos() != null && v.getRelatedVideos().size() > 0) {
                if(Config.getPlaySettingMVPlayRecommend()) {
                    mVideo = v.getRelatedVideos().get(0);
                    vid = mVideo.getId();
                }else{
                    mVideo = null;
                }
            } else {
                mVideo = null;
            }
        }else{
        	if(Config.getPlaySettingMVPlayRecommend()){
        		mVideo = v;
        		vid = mVideo.getId();
        	}else{
        		mVideo = null;
        	}
        }
        
        return vid;
    }

    /**
     * Copies the entries, so later changes to the caller's list do not reach the queue. The
     * position restarts at 0, mVideo is not changed and isPlayAll is not read.
     */
    public synchronized void setSubscribeVideoList(ArrayList<VideoEntity> videoList, boolean isPlayAll){
        mplayListVideo.clear();
        mplayListVideo.addAll(videoList);
        subscribePlayPosition = 0;
    }
    
    /**
     * Shuffles the queue by repeatedly moving a random remaining element to the end. With 3 videos
     * it draws from 3, then 2, then 1 elements. The position is not reset, so it now points at
     * whichever video landed there.
     */
    public synchronized void setSubscribePlayRandom(){
        ArrayList<VideoEntity> temp = new ArrayList<VideoEntity>();
        temp.addAll(mplayListVideo);
        mplayListVideo.clear();
        int videoSize = temp.size();
        for(int i = 0; i < videoSize; i++){
            Random r = new Random();
            int num = r.nextInt(temp.size());
            mplayListVideo.add(temp.get(num));
            temp.remove(num);
        }
    }

    /**
     * Does nothing under the "PlaySettingPlayYueOne" yue pattern. Otherwise it steps the position.
     * Past the end, it wraps to 0 only when the MV pattern (not the yue pattern) is
     * "PlaySettingPlayMVCycle"; in any other case it clears mVideo and leaves the position at the
     * list size. For example, with 3 videos at position 2 the position becomes 3, then 0 in cycle
     * mode. isPlayAll is not read.
     */
    public synchronized void getSubscribeAutoNextVideo(boolean isPlayAll){
        if (!TextUtils.equals(Config.getPlaySettingYuePlayPattern(), "PlaySettingPlayYueOne")) {
            subscribePlayPosition++;
            if(subscribePlayPosition < mplayListVideo.size()){
                mVideo = mplayListVideo.get(subscribePlayPosition);
            }else if(TextUtils.equals(Config.getPlaySettingMVPlayPattern(), "PlaySettingPlayMVCycle")){
            	subscribePlayPosition = 0;
                if(mplayListVideo != null && mplayListVideo.size() > 0){
                    mVideo = mplayListVideo.get(0);
                }else{
                    mVideo = null;
                }
            } else {
                mVideo = null;
            }
        }
    }

    /**
     * Accessors with no bounds check; the stored value is only used as an index on the next
     * auto-advance.
     */
    public synchronized int getSubscribePlayPositon(){
        return subscribePlayPosition;
    }
    
    public synchronized void setSubscribePlayPostion(int positon){
        subscribePlayPosition = positon;
    }

    /**
     * yuePlay must be non-null. The queue is rebuilt from its videos, shuffled when the yue
     * pattern is "PlaySettingPlayYueRandom", and the first entry becomes current. With no videos
     * the queue stays empty, mVideo becomes null and yuePlayPostion keeps its old value.
     */
    public synchronized void setYuePlay(YplayListEntity yuePlay){
    	mYuePlay = yuePlay;
		mplayListVideo.clear();
		if (yuePlay.getVideos() != null && yuePlay.getVideos().size() > 0) {
			yuePlayPostion = 0;
			initYuePlayList();
			mVideo = mplayListVideo.get(0);
        }else{
            mVideo = null;
        }
    }

	/**
	 * Appends to the queue, so mYuePlay must be set and mplayListVideo cleared before the call.
	 */
	private void initYuePlayList() {
		if(TextUtils.equals(Config.getPlaySettingYuePlayPattern(), "PlaySettingPlayYueRandom")){
			ArrayList<VideoEntity> temp = new ArrayList<VideoEntity>();
			temp.addAll(mYuePlay.getVideos());
            int videoSize = temp.size();
            for(int i = 0; i < videoSize; i++){
                Random r = new Random();
                int num = r.nextInt(temp.size());
                mplayListVideo.add(temp.get(num));
                temp.remove(num);
            }
		}else{
			mplayListVideo.addAll(mYuePlay.getVideos());
		}
	}
	
	/**
	 * Unlike setSubscribePlayRandom, this rebuilds the queue from the playlist's stored order
	 * rather than from the current queue. Neither the position nor mVideo changes, and setYuePlay
	 * must have run first.
	 */
	public synchronized void setYuePlayRandom(){
	    mplayListVideo.clear();
        ArrayList<VideoEntity> temp = new ArrayList<VideoEntity>();
        temp.addAll(mYuePlay.getVideos());
        int videoSize = temp.size();
        for (int i = 0; i < videoSize; i++) {
            Random r = new Random();
            int num = r.nextInt(temp.size());
            mplayListVideo.add(temp.get(num));
            temp.remove(num);
        }
	}

    /**
     * Returns the live queue rather than a copy, so changes made by the caller alter the playback
     * order.
     */
    public synchronized ArrayList<VideoEntity>getPlayListVideo(){
        return mplayListVideo;
    }

    public synchronized YplayListEntity getYuePlay(){
        return mYuePlay;
    }

    public synchronized int getYuePlayPositon(){
        return yuePlayPostion;
    }

    /**
     * Steps like the subscription version, but wrapping depends on the yue pattern being
     * "PlaySettingPlayYueCycle". Each chosen video is flagged with setReGetURL(true). The wrap
     * reads index 0 without a size check, so it expects a non-empty queue.
     */
    public synchronized void getYueAutoNextVideo(){
        if (!TextUtils.equals(Config.getPlaySettingYuePlayPattern(), "PlaySettingPlayYueOne")) {
            yuePlayPostion++;
            if(yuePlayPostion < mplayListVideo.size()){
                mVideo = mplayListVideo.get(yuePlayPostion);
                mVideo.setReGetURL(true);
            }else if(TextUtils.equals(Config.getPlaySettingYuePlayPattern(), "PlaySettingPlayYueCycle")){
                yuePlayPostion = 0;
                mVideo = mplayListVideo.get(yuePlayPostion);
                mVideo.setReGetURL(true);
            } else {
                mVideo = null;
            }
        }
    }

    /**
     * position must be a valid index into the current queue, or get throws
     * IndexOutOfBoundsException before mVideo changes.
     */
    public synchronized void setYuePlayPostion(int position){
        yuePlayPostion = position;
        mVideo = mplayListVideo.get(position);
    }

	/**
	 * The yue pattern, not an MV or download setting, decides whether the stored copy is shuffled.
	 */
	public synchronized void setDownloadVideoList(ArrayList<DownloadMvEntity> downloadVideoList, int position){
		mDownloadVideoList.clear();
		// The id below comes from the caller's unshuffled list and the position is that entry's
		// index in the stored list. An out-of-range position keeps the previous values.
		if(TextUtils.equals(Config.getPlaySettingYuePlayPattern(), "PlaySettingPlayYueRandom")){
		    ArrayList<DownloadMvEntity>temp = new ArrayList<DownloadMvEntity>();
		    temp.addAll(downloadVideoList);
		    int videoSize = temp.size();
		    for(int i = 0; i < videoSize; i++){
		        Random r = new Random();
		        int num = r.nextInt(temp.size());
		        mDownloadVideoList.add(temp.get(num));
		        temp.remove(num);
		    }
		}else{
		    mDownloadVideoList.addAll(downloadVideoList);
		}
		// Without shuffling, indexOf returns position itself unless an earlier entry compares
		// equal.
		if(downloadVideoList.size() > position){
			downloadVideoId = downloadVideoList.get(position).getId();
			downloadPlayPosition = mDownloadVideoList.indexOf(downloadVideoList.get(position));
		}
	}
	
	/**
	 * Builds fresh VideoEntity copies in queue order, using getId()/10 as the id text and turning
	 * a null ext flag into false. It does not touch mVideo, downloadVideoId or the position.
	 */
	public synchronized ArrayList<VideoEntity> getDownVideoEntityList(){
		ArrayList<VideoEntity> videoList = new ArrayList<VideoEntity>();
		for(int i = 0; i < mDownloadVideoList.size(); i++){
			DownloadMvEntity downvideo = mDownloadVideoList.get(i);
			VideoEntity playEntity = new VideoEntity();
			playEntity.setId((downvideo.getId()/10) + "");
			playEntity.setTitle(downvideo.getTitle());
			playEntity.setUrl(downvideo.getUrl());
			playEntity.setArtistName(downvideo.getArtistName());
			playEntity.setThumbnailPic(downvideo.getThumbnailPic());
			if(downvideo.getIsExt() != null) {
                playEntity.setExt(downvideo.getIsExt());
            }else{
                playEntity.setExt(false);
            }
			videoList.add(playEntity);
		}
		return videoList;
	}
	
	/**
	 * Makes the entry at position current by building a new mVideo from it (no thumbnail is
	 * copied) and storing its id. downloadPlayPosition is not changed, so auto-advance continues
	 * from the old position unless setDownloadPlayPostion is also called.
	 */
	public synchronized DownloadMvEntity getDownloadMvEntity(int position){
	    DownloadMvEntity downloadVideo = mDownloadVideoList.get(position);
        mVideo = new VideoEntity();
        downloadVideoId = downloadVideo.getId();
        String videoId = (downloadVideoId/10) + "";
        mVideo.setId(videoId);
        mVideo.setTitle(downloadVideo.getTitle());
        mVideo.setUrl(downloadVideo.getUrl());
        mVideo.setArtistName(downloadVideo.getArtistName());
        if(downloadVideo.getIsExt() != null) {
            mVideo.setExt(downloadVideo.getIsExt());
        }else{
            mVideo.setExt(false);
        }
        return downloadVideo;
	}
	
	/**
	 * Shuffles the current download queue the same way as the other shuffles and resets the
	 * position to 0. mVideo and downloadVideoId are not changed.
	 */
	public synchronized void setDownloadPlayRandom(){
		downloadPlayPosition = 0;
		ArrayList<DownloadMvEntity> temp = new ArrayList<DownloadMvEntity>();
		temp.addAll(mDownloadVideoList);
		mDownloadVideoList.clear();
		int videoSize = temp.size();
		for(int i = 0; i < videoSize; i++){
			Random r = new Random();
			int num = r.nextInt(temp.size());
			mDownloadVideoList.add(temp.get(num));
			temp.remove(num);
		}
	}
	
	public synchronized int getDownloadPlayPositon(){
		return downloadPlayPosition;
	}
	
	public synchronized void setDownloadPlayPostion(int pos){
		downloadPlayPosition = pos;
	}
	
	/**
	 * Mirrors getYueAutoNextVideo for downloads, using the yue pattern settings and building
	 * mVideo the same way getDownloadMvEntity does. The cycle branch reads index 0 without a size
	 * check. isPlayAll is not read.
	 */
	public synchronized void getDownloadAutoNextVideo(boolean isPlayAll){
		if (!TextUtils.equals(Config.getPlaySettingYuePlayPattern(), "PlaySettingPlayYueOne")) {
			downloadPlayPosition++;
			if(downloadPlayPosition < mDownloadVideoList.size()){
				DownloadMvEntity downloadVideo = mDownloadVideoList.get(downloadPlayPosition);
	            mVideo = new VideoEntity();
	            downloadVideoId = downloadVideo.getId();
	            String videoId = (downloadVideoId/10) + "";
	            mVideo.setId(videoId);
	            mVideo.setTitle(downloadVideo.getTitle());
	            mVideo.setUrl(downloadVideo.getUrl());
	            mVideo.setArtistName(downloadVideo.getArtistName());
	            if(downloadVideo.getIsExt() != null) {
                    mVideo.setExt(downloadVideo.getIsExt());
                }else{
                    mVideo.setExt(false);
                }
            }else if(TextUtils.equals(Config.getPlaySettingYuePlayPattern(), "PlaySettingPlayYueCycle")){
            	downloadPlayPosition = 0;
            	DownloadMvEntity downloadVideo = mDownloadVideoList.get(downloadPlayPosition);
	            mVideo = new VideoEntity();
	            downloadVideoId = downloadVideo.getId();
	            String videoId = (downloadVideoId/10) + "";
	            mVideo.setId(videoId);
	            mVideo.setTitle(downloadVideo.getTitle());
	            mVideo.setUrl(downloadVideo.getUrl());
	            mVideo.setArtistName(downloadVideo.getArtistName());
	            if(downloadVideo.getIsExt() != null) {
                    mVideo.setExt(downloadVideo.getIsExt());
                }else{
                    mVideo.setExt(false);
                }
            } else {
                mVideo = null;
            }
        }
	}
	
	/**
	 * These accessors are not synchronized, unlike the rest of the class.
	 */
	public long getDownloadVideoId(){
		return downloadVideoId;
	}
	 public String getVideoId() {
	        return videoId;
	    }
	    
	    public void setVideoId(String videoId) {
	        this.videoId = videoId;
	    }
}
