/*
 * Requests one video's detail as soon as it is constructed. It passes the outcome to the
 * VideoPlayManager singleton, tagged with the list position it was made for.
 */
package com.quaviro.videoplayer.request;

import com.quaviro.api.ApiRequests;
import com.quaviro.task.entity.model.videoplay.VideoDetailModel;
import com.quaviro.videoplayer.state.VideoPlayManager;

/**
 * 视频详情请求
 * 
 */
public class VideoDetailRequest extends RequestTask {

  private int position;

  public VideoDetailRequest(int reqId, int position) {
    super(reqId);
    this.position = position;

    // reqId is both the request id given to the base class and the id passed to getVideoDetail.
    ApiRequests.getVideoDetail(this, this, 0, reqId);
  }

  @Override
  public void failed(Object arg) {
    VideoPlayManager.getInstance().videoDetailFailed(position, this.getRequestId());
  }

  @Override
  public void success(Object arg) {
    // The success payload must be a VideoDetailModel, or the cast throws ClassCastException.
    VideoDetailModel response = (VideoDetailModel) arg;
    VideoPlayManager.getInstance().videoDetailSuccess(response.getData(), position);
  }

}
