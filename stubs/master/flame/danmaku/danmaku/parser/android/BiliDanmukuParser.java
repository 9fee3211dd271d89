// Stand-in for the fork's master.flame.danmaku.danmaku.parser.android.BiliDanmukuParser, which reads the app's
// BarrageEntity list: the app's own copy of it is the obfuscated master.flame.danmaku.danmaku.a.a.a, so this
// clear name is that class.
package master.flame.danmaku.danmaku.parser.android;

import android.content.Context;

import com.quaviro.task.entity.videoplay.BarrageEntity;

import java.util.ArrayList;

public class BiliDanmukuParser extends master.flame.danmaku.danmaku.a.a.a {
    public BiliDanmukuParser(Context context, ArrayList<BarrageEntity> barrageList) {
        super(context, barrageList);
    }
}
