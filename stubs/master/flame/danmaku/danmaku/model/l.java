// Stand-in for the fork's obfuscated IDanmakus (master.flame.danmaku.danmaku.model.l): a collection of danmakus.
package master.flame.danmaku.danmaku.model;

import java.util.Collection;

public interface l {
    Collection<c> getCollection();
}
