// Stand-in for the fork's obfuscated DanmakuTimer (master.flame.danmaku.danmaku.model.e).
package master.flame.danmaku.danmaku.model;

public class e extends DanmakuTimer {
}
