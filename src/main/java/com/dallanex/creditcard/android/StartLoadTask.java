package com.dallanex.creditcard.android;

/**
 * Animates the loading dots: every half second one more dot, back to one after three, until
 * DallanexActivity.stopLoadingDots removes the task.
 */
class StartLoadTask implements Runnable {

    private final DallanexActivity activity;

    StartLoadTask(DallanexActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String dots = DallanexActivity.loadingDots;
        DallanexActivity.loadingDots = dots.length() >= 3 ? "." : dots + ".";
        activity.dotsView.setText(DallanexActivity.loadingDots);
        activity.handler.postDelayed(this, 500);
    }
}
