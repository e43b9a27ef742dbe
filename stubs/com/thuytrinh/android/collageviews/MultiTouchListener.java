package com.thuytrinh.android.collageviews;

import android.view.MotionEvent;
import android.view.View;

/**
 * Stand-in for the collageviews library's MultiTouchListener, which no registry serves: one finger
 * moves the touched view, two fingers scale and turn it.
 */
public class MultiTouchListener implements View.OnTouchListener {

    private float[] lastPoints = new float[0];

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // The first two fingers, mapped into the parent's frame so that the view's own moves do not
        // shift them.
        float[] points = new float[2 * Math.min(event.getPointerCount(), 2)];
        for (int i = 0; i < points.length / 2; i++) {
            points[2 * i] = event.getX(i);
            points[2 * i + 1] = event.getY(i);
        }
        view.getMatrix().mapPoints(points);

        // A move whose finger count differs from the last event's only sets the new start.
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && points.length == lastPoints.length) {
            if (points.length == 2) {
                view.setTranslationX(view.getTranslationX() + points[0] - lastPoints[0]);
                view.setTranslationY(view.getTranslationY() + points[1] - lastPoints[1]);
            } else {
                float scale = span(points) / span(lastPoints);
                view.setScaleX(view.getScaleX() * scale);
                view.setScaleY(view.getScaleY() * scale);
                view.setRotation(view.getRotation() + angle(points) - angle(lastPoints));
            }
        }
        lastPoints = points;
        return true;
    }

    private static float span(float[] points) {
        return (float) Math.hypot(points[2] - points[0], points[3] - points[1]);
    }

    private static float angle(float[] points) {
        return (float) Math.toDegrees(Math.atan2(points[3] - points[1], points[2] - points[0]));
    }
}
