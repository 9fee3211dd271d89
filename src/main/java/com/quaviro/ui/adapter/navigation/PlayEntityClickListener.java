/*
 * Routes a click on any view tagged with a PlayEntity by the entity's type. "play" and "playlist"
 * open the video player, "web" opens the entity's URL in a web view, and other types or tags are
 * ignored. The stored context must be a BaseActivity for the casts to succeed.
 */
package com.quaviro.ui.adapter.navigation;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.quaviro.task.entity.PlayEntity;
import com.quaviro.ui.activity.basic.BaseActivity;
import com.quaviro.ui.fragment.webview.WebViewFragment;
import com.quaviro.videoplayer.VideoPlayerFragment;

public class PlayEntityClickListener implements View.OnClickListener {
  private Context context;

  public PlayEntityClickListener(Context context) {
    this.context = context;
  }

  @Override
  public void onClick(View v) {
    Object object = v.getTag();
    if (object instanceof PlayEntity) {
      PlayEntity entity = (PlayEntity) object;
      if (entity == null) return;
      if ("play".equals(entity.getType())) {
        // The source path is the page path alone, or the page path and path key joined by a dash,
        // so "home" and "top" give "home-top".
        VideoPlayerFragment.launch((BaseActivity) context, entity.getPosterPic(), entity.getType(), entity.getVideoId(), TextUtils.isEmpty(entity.getPathKey()) ? entity.getPagePath() : entity.getPagePath() + "-" + entity.getPathKey());
      } else if ("web".equals(entity.getType())) {
        WebViewFragment.launch((BaseActivity) context, entity.getUrl());
      } else if ("playlist".equals(entity.getType())) {
        VideoPlayerFragment.launch((BaseActivity) context, entity.getPosterPic(), "playlist", entity.getVideoId(), TextUtils.isEmpty(entity.getPathKey()) ? entity.getPagePath() : entity.getPagePath() + "-" + entity.getPathKey());
      }
    }
  }
}
