// Stand-in for the SecNeo packer helper com.secneo.mmb.Helper: install() is a no-op (no packed app here).
package com.secneo.mmb;

import android.content.Context;

public class Helper {
    public static void install(Context context) {}
}
