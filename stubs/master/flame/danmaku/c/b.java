// Stand-in for the fork's obfuscated resource class master.flame.danmaku.c.b (its R.drawable): the fork's
// danmaku background images are not in this build, so their ids are 0 (none) and the bitmap cache gives null.
package master.flame.danmaku.c;

public final class b {
    public static final int video_damaku_translate_bg = 0;
    public static final int video_damaku_translate_bg_left = 0;
    public static final int video_damaku_translate_bg_right = 0;
    public static final int video_damaku_transliteration_bg = 0;
    public static final int video_damaku_transliteration_bg_left = 0;
    public static final int video_damaku_transliteration_bg_right = 0;
    public static final int video_damaku_verse_bg = 0;
    public static final int video_damaku_verse_bg_left = 0;
    public static final int video_damaku_verse_bg_right = 0;
}
