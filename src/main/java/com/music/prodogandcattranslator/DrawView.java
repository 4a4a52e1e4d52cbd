/*
 * Draws each Line in its current list as a white, anti-aliased segment 8 pixels wide on every
 * onDraw pass. Changing the list through getLines or setLines does not redraw anything, so a
 * caller must invalidate the view to see the change.
 */
package com.music.prodogandcattranslator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The board under a level's nodes: it draws the links that Helper adds between them.
 */
public class DrawView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<Line> lines = new ArrayList<>();

    public DrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(8f);
    }

    /**
     * Returns the live list, so lines added to it appear on the next draw.
     */
    public List<Line> getLines() {
        return lines;
    }

    public void setLines(List<Line> lines) {
        this.lines = lines;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (Line line : lines) {
            canvas.drawLine(line.getStartX(), line.getStartY(), line.getStopX(), line.getStopY(), paint);
        }
    }
}
