// Stand-in for the fork's resource class master.flame.danmaku.R (its R.mipmap and R.drawable). The fork's test
// icon is not in this build; the platform's default app icon stands in for it. The fork's danmaku background
// images are not in this build either, so their ids are 0 (none) and the bitmap cache gives null.
package master.flame.danmaku;

public final class R {
    public static final class mipmap {
        public static final int ic_launcher_test = android.R.drawable.sym_def_app_icon;
    }

    public static final class drawable {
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
}
