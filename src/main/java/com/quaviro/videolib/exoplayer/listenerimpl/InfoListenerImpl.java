package com.quaviro.videolib.exoplayer.listenerimpl;

import com.quaviro.videolib.exoplayer.EventLogger;
import com.quaviro.videolib.exoplayer.adapter.InfoAdapter;

/**
 * 旧版播放器用的加载信息监听，与 InfoAdapter 相同
 */
public class InfoListenerImpl extends InfoAdapter {

  public InfoListenerImpl(EventLogger eventLogger) {
    super(eventLogger);
  }

}
