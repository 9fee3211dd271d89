/*
 * Keeps three shared video lists in one instance: channel videos, a general MV list and the user's
 * collected MVs. A new page is appended to an existing list, or becomes the list when none exists;
 * getters create empty entities on demand. The two MV lists each carry an offset that set, add and
 * delete reset to the list's size, so it tracks how many videos are loaded.
 */
package com.quaviro.controller;

import com.quaviro.data.ChannelVideoEntity;
import com.quaviro.data.MvListEntity;

import java.util.List;

public class VideoDataController {
	private static VideoDataController mInstance;
	
	 public static synchronized VideoDataController getInstance ()
	 {
		 if (mInstance == null)
		 {
			 mInstance = new VideoDataController ();
		 }
		 return mInstance;
	 }
	 
	 //------------------------------------- 频道视频  ------------------------------------------
	 
	 public synchronized void setChannelMVList (ChannelVideoEntity entity) {
	        
	        mChannelVideoEntity = entity;
	    }
	 
	 public synchronized ChannelVideoEntity getChannelMVList () {
	        if (mChannelVideoEntity == null) {
	            mChannelVideoEntity = new ChannelVideoEntity();
	        }
	        return mChannelVideoEntity;
	    }
	 
	 /**
	  * Only the videos of a later page are appended; its other fields are dropped. No offset is
	  * kept for channel videos.
	  */
	 public synchronized void addChannelMVVideosList (ChannelVideoEntity entity) {
	        if (entity != null) {
	            if (null == mChannelVideoEntity) {
	                
	                setChannelMVList (entity);
	                
	            } else {
	                mChannelVideoEntity.getVideos ().addAll (entity.getVideos ());
	            }
	        }
	    }
	 
	 //------------------------------------- 普通视频列表数据  ------------------------------------------
	//------------------------------------- 视  频  列  表 ------------------------------------------
		private ChannelVideoEntity mChannelVideoEntity;

	 private MvListEntity mMvListEntity;

	    public synchronized void setMVList (MvListEntity entity) {
	        mMvListEntity = entity;
	        // The entity and its video list must be non-null here; the offset becomes the loaded
	        // count, e.g. 20 for a first page of 20.
	        MvListEntityOffset = mMvListEntity.getVideos().size();
	    }

	    public synchronized MvListEntity getMVList() {
	        if (mMvListEntity == null) {
	            mMvListEntity = new MvListEntity();
	        }
	        return mMvListEntity;
	    }

	    public synchronized void addVideoListItems(MvListEntity entity) {
	        if (entity != null) {

	            if (null == mMvListEntity) {
	            	mMvListEntity = entity;
	                setMVList(mMvListEntity);

	            } else {
	                mMvListEntity.getVideos().addAll(
	                		entity.getVideos());
	                // Appending a second page of 20 to 20 loaded videos sets the offset to 40.
	                MvListEntityOffset = mMvListEntity.getVideos().size();

	            }
	        }
	    }
	    
	    //视频列表Offset
	    private int MvListEntityOffset;
	    /**
	     * Direct setter: the offset stays as given until the next set or add recomputes it from
	     * the list size.
	     */
	    public synchronized void setVideoEntityOffset(int Offset) {
	        this.MvListEntityOffset = Offset;
	    }


	    public synchronized int getVideoEntityOffset() {
	        return MvListEntityOffset;
	    }
	 
	


//------------------------------------- 我收藏的视频  ------------------------------------------		 
		    private MvListEntity mMyMvListEntity;
		  //我的视频列表Offset
			private int MyMvListEntityOffset;
		    /**
		     * Same rules as setMVList, applied to the collected list and its own offset.
		     */
		    public synchronized void setMyMVList (MvListEntity entity) {
		        mMyMvListEntity = entity;
		        MyMvListEntityOffset = mMyMvListEntity.getVideos().size();
		    }

		    public synchronized MvListEntity getMyMVList() {
		        if (mMyMvListEntity == null) {
		        	mMyMvListEntity = new MvListEntity();
		        }
		        return mMyMvListEntity;
		    }

		    public synchronized void addMyVideoListItems(MvListEntity entity) {
		        if (entity != null) {

		            if (null == mMyMvListEntity) {
		            	mMyMvListEntity = entity;
		                setMyMVList(mMyMvListEntity);

		            } else {
		            	mMyMvListEntity.getVideos().addAll(
		                		entity.getVideos());
		            	MyMvListEntityOffset = mMyMvListEntity.getVideos().size();

		            }
		        }
		    }
		    
		  //删除单个 mv
		    public synchronized void delOneMyCollectionVideo(int location) {
		    	// The list must already exist and location must be within it; the offset then
		    	// drops by one to the new size.
		    	mMyMvListEntity.getVideos().remove(location);
		    	setMyVideoEntityOffset(mMyMvListEntity.getVideos().size());
		    }
		    
		  //删除多个 mv
		    public synchronized void delBatchMyCollectionVideo(List<String> list) {
		    	for (int i = 0; i < list.size(); i++) {
		    		String mId = list.get(i);
		    		for (int j = 0; j < mMyMvListEntity.getVideos().size(); j++) {
						// Videos are matched by id, compared with equals, against each id in the
						// given list.
						if (mMyMvListEntity.getVideos().get(j).getId().equals(mId)) {
							mMyMvListEntity.getVideos().remove(j);
						}
					}
				}
		    	// The offset is reset once after all removals, to the remaining count.
		    	setMyVideoEntityOffset(mMyMvListEntity.getVideos().size());
		    }

		    
		    public synchronized void setMyVideoEntityOffset(int Offset) {
		        this.MyMvListEntityOffset = Offset;
		    }


		    public synchronized int getMyVideoEntityOffset() {
		        return MyMvListEntityOffset;
		    }
}
