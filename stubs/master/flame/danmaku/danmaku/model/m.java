// Stand-in for the fork's obfuscated IDisplayer (master.flame.danmaku.danmaku.model.m): the display area.
package master.flame.danmaku.danmaku.model;

public interface m {
    int getWidth();
    int getHeight();
}
