// Stand-in for DanmakuFlameMaster's master.flame.danmaku.danmaku.model.IDisplayer: the display area.
package master.flame.danmaku.danmaku.model;

public interface IDisplayer {
    int getWidth();
    int getHeight();
}
