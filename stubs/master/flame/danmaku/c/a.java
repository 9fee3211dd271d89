// Stand-in for the fork's obfuscated resource class master.flame.danmaku.c.a (its R.mipmap). The fork's test
// icon is not in this build; the platform's default app icon stands in for it.
package master.flame.danmaku.c;

public final class a {
    public static final int ic_launcher_test = android.R.drawable.sym_def_app_icon;
}
