/*
 * Holds the two end points of one straight segment, start then stop. The points are fixed at
 * construction, with getters and no setters, and DrawView passes them to Canvas.drawLine.
 */
package com.music.prodogandcattranslator;

/**
 * One link between two node centres, as DrawView draws it.
 */
public class Line {
    private float startX, startY, stopX, stopY;

    public Line(float startX, float startY, float stopX, float stopY) {
        this.startX = startX;
        this.startY = startY;
        this.stopX = stopX;
        this.stopY = stopY;
    }

    public float getStartX() {
        return startX;
    }

    public float getStartY() {
        return startY;
    }

    public float getStopX() {
        return stopX;
    }

    public float getStopY() {
        return stopY;
    }
}
