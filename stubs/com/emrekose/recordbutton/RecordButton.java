/*
 * Draws a red circle sized to the shorter side and dimmed while pressed; every touch event is
 * consumed and redraws the view, and a null listener only skips the calls.
 */
package com.emrekose.recordbutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Stand-in for the RecordButton library, which no reachable registry serves: a round
 * press-and-hold button. Pressing it calls onRecord, releasing it onRecordFinish, and a cancelled
 * touch onRecordCancel.
 */
public class RecordButton extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnRecordListener recordListener;

    public RecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.RED);
    }

    public void setRecordListener(OnRecordListener recordListener) {
        this.recordListener = recordListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setAlpha(isPressed() ? 160 : 255);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                setPressed(true);
                if (recordListener != null) recordListener.onRecord();
                break;
            case MotionEvent.ACTION_UP:
                setPressed(false);
                performClick();
                if (recordListener != null) recordListener.onRecordFinish();
                break;
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                if (recordListener != null) recordListener.onRecordCancel();
                break;
        }
        invalidate();
        return true;
    }
}
