package com.share.masterkey.android.main;

import com.share.masterkey.android.ui.view.GifPlayerView;

/**
 * Shows the guide animation if the home screen is still in front; once shown it is not shown again.
 */
class ShowGuideRunnable implements Runnable {
    final MainView mainView;
    final GifPlayerView gifPlayerView;

    ShowGuideRunnable(MainView mainView, GifPlayerView gifPlayerView) {
        this.mainView = mainView;
        this.gifPlayerView = gifPlayerView;
    }

    @Override
    public void run() {
        // Skipped when the screen was left before this ran; guideShown then stays false.
        if (mainView.resumed) {
            gifPlayerView.show();
            mainView.guideShown = true;
        }
    }
}
