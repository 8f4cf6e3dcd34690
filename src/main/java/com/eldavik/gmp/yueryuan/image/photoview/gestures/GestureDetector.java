/*
 * Contract for feeding MotionEvents to a detector that reports gestures to its registered
 * OnGestureListener.
 */
package com.eldavik.gmp.yueryuan.image.photoview.gestures;

import android.view.MotionEvent;

public interface GestureDetector {

    boolean onTouchEvent(MotionEvent ev);

    boolean isScaling();

    void setOnGestureListener(OnGestureListener listener);
}
