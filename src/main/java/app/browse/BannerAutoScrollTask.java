package app.browse;

class BannerAutoScrollTask implements Runnable {

    final HomeFragment fragment;

    BannerAutoScrollTask(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        int currentPosition = fragment.slideViewPager.getCurrentItem();
        int nextPosition = currentPosition + 1;
        // Wraps to the first slide after the last. With no slides, position 1 is not below 0, so
        // it goes to 0.
        if (nextPosition >= fragment.slideAdapter.getItemCount()) {
            nextPosition = 0;
        }
        fragment.slideViewPager.setCurrentItem(nextPosition, true); // Set the new selected position with smooth scroll

        // Reposts fragment.slideRunnable, not this, so the loop only continues if that field holds
        // this task.
        fragment.handler.postDelayed(fragment.slideRunnable, 10000); // Repeat the task after 10 seconds
    }
}
