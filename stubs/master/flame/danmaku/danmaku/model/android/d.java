// Stand-in for the fork's obfuscated Danmakus (master.flame.danmaku.danmaku.model.android.d): a list of danmakus.
package master.flame.danmaku.danmaku.model.android;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import master.flame.danmaku.danmaku.model.c;
import master.flame.danmaku.danmaku.model.l;

public class d implements l {
    private final List<c> items = new ArrayList<c>();

    public boolean addItem(c item) { return item != null && items.add(item); }

    public void clear() { items.clear(); }

    public Collection<c> getCollection() { return items; }
}
