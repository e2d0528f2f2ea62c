/*
 * Feeds each animation frame's value into the viewfinder's scan progress. It then asks the
 * viewfinder to redraw only the framing rectangle, grown by 6 pixels on every side; before that
 * rectangle exists, only the progress changes.
 */
package com.share.masterkey.android.newui.scan;

import android.animation.ValueAnimator;

class ViewfinderAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    final ViewfinderView viewfinder;

    ViewfinderAnimatorListener(ViewfinderView viewfinderView) {
        this.viewfinder = viewfinderView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        viewfinder.scanProgress = (Float) animation.getAnimatedValue();
        if (viewfinder.framingRect != null) {
            viewfinder.postInvalidate(viewfinder.framingRect.left - 6, viewfinder.framingRect.top - 6, viewfinder.framingRect.right + 6, viewfinder.framingRect.bottom + 6);
        }
    }
}
