/*
 * Sends one play-statistics report, or stores it locally while offline. The constructor does all
 * the work. Unless type is 2, no network means the entity is inserted into the statistics
 * database. Otherwise it fills RequestParams with the common device and video fields plus fields
 * chosen by type. It then sends them through ApiRequests, with this object as both task key and
 * callback. Query results are ignored.
 */
package com.quaviro.videoplayer.request;

import com.loopj.android.http.RequestParams;
import com.quaviro.account.DeviceInfo;
import com.quaviro.api.ApiRequests;
import com.quaviro.config.NetworkCodes;
import com.quaviro.statistics.PlayStatistics;
import com.quaviro.task.TaskCallback;
import com.quaviro.task.TaskKey;
import com.quaviro.task.entity.videoplay.StatisticsEntity;

public class StatisticsRequest implements TaskKey, TaskCallback {

  public StatisticsRequest(int type, StatisticsEntity entity) {
    // Type 2 is sent even when the state is NETWORK_NONE. For example, type 3 while offline is
    // only inserted.
    if (type != 2 && NetworkCodes.NETWORK_NONE.equals(PlayStatistics.getInstance().getNetState())) {
      PlayStatistics.getInstance().getStatisticsDB().insertEntity(entity);
    } else {
      RequestParams params = new RequestParams();
      params.put("uuid", DeviceInfo.getUUID());
      params.put("pver", entity.getPver());
      params.put("cagent", "android");
      params.put("ctype", "YYT");
      params.put("reqid", entity.getReqid());
      params.put("vid", entity.getVid());

      params.put("vtype", entity.getVtype());

      // Each of types 1 to 4 adds its own fields. Any other type sends only the common ones.
      if (type == 1) {
        params.put("vna", entity.getVna());
        params.put("vurl", entity.getVurl());
      } else if (type == 2) {
        params.put("btr", entity.getBtr());
        params.put("vdur", entity.getVdur());
        params.put("tdiff", entity.getTdiff());
        params.put("rdip", entity.getRdip());
        params.put("rdurl", entity.getRdurl());
      } else if (type == 3) {
        params.put("sta", entity.getSta());
        params.put("rdip", entity.getRdip());
        params.put("rdurl", entity.getRdurl());
      } else if (type == 4) {
        params.put("rdip", entity.getRdip());
        params.put("rdurl", entity.getRdurl());
      }

      // This instance is passed as both the key and the callback, so onFinish can cancel the task
      // by this same key.
      ApiRequests.videoPlayStatistic(this, this, 0, params);
    }
  }

  @Override
  public void onFinish() {
    // Cancels the task registered under this object once the request finishes.
    ApiRequests.cancelTask(this);
  }

  @Override
  public void onPrepare() {}

  @Override
  public void queryFailed(int arg0, int arg1, int arg2, Object arg3) {}

  @Override
  public void querySuccess(int arg0, int arg1, int arg2, Object arg3) {}

}
