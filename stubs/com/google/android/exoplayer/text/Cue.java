// Stand-in for the ExoPlayer r1 class com.google.android.exoplayer.text.Cue (one subtitle text).
package com.google.android.exoplayer.text;

public class Cue {
    public final CharSequence text;

    public Cue(CharSequence text) { this.text = text; }
}
