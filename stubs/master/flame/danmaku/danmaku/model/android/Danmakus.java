// Stand-in for DanmakuFlameMaster's master.flame.danmaku.danmaku.model.android.Danmakus: a list of danmakus.
package master.flame.danmaku.danmaku.model.android;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.c;

public class Danmakus implements IDanmakus {
    private final List<c> items = new ArrayList<c>();

    public boolean addItem(c item) { return item != null && items.add(item); }

    public void clear() { items.clear(); }

    public Collection<c> getCollection() { return items; }
}
