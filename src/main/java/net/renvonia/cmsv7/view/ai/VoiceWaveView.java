package net.renvonia.cmsv7.view.ai;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/** The wave of the assistant's voice panel, shown while it listens: bars that rise and fall. */
public class VoiceWaveView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public VoiceWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#007AFF"));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int bars = 9;
        float barWidth = getWidth() / (bars * 2f);
        float middle = getHeight() / 2f;
        double phase = SystemClock.uptimeMillis() / 150.0;
        for (int i = 0; i < bars; i++) {
            float half = (float) (middle * (0.3 + 0.7 * Math.abs(Math.sin(phase + i * 0.7))));
            float left = getWidth() / 2f + (i - bars / 2) * 2 * barWidth - barWidth / 2;
            canvas.drawRect(left, middle - half, left + barWidth, middle + half, paint);
        }
        // Drawn again while visible, so the bars move.
        postInvalidateDelayed(50);
    }
}
