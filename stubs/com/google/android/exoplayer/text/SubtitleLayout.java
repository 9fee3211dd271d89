// Stand-in for the ExoPlayer r1 view com.google.android.exoplayer.text.SubtitleLayout: it keeps the cues shown,
// the style and the text size, and draws the cue texts centred near the bottom.
package com.google.android.exoplayer.text;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class SubtitleLayout extends View {
    private final List<Cue> cues = new ArrayList<Cue>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float fractionalTextSize = 0.0533f;

    public SubtitleLayout(Context context) {
        super(context);
        paint.setTextAlign(Paint.Align.CENTER);
        setStyle(CaptionStyleCompat.DEFAULT);
    }

    public void setCues(List<Cue> newCues) {
        cues.clear();
        if (newCues != null) cues.addAll(newCues);
        invalidate();
    }

    public void setFractionalTextSize(float fractionOfHeight) {
        fractionalTextSize = fractionOfHeight;
        invalidate();
    }

    public void setStyle(CaptionStyleCompat style) {
        paint.setColor(style.foregroundColor);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setTextSize(getHeight() * fractionalTextSize);
        float y = getHeight() - paint.getTextSize();
        for (int i = cues.size() - 1; i >= 0; i--) {
            CharSequence text = cues.get(i).text;
            if (text == null) continue;
            canvas.drawText(text.toString(), getWidth() / 2f, y, paint);
            y -= paint.getTextSize() * 1.2f;
        }
    }
}
