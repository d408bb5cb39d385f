/*
 * Holds the event types; a subscriber receives a FullScreen instance and reads the new state
 * through isFullScreen.
 */
package com.privelor.util;

/**
 * Events posted on GlobalBus.
 */
public class Events {

    /**
     * Posted when the player enters or leaves full screen; fullScreen is the new state.
     */
    public static class FullScreen {

        /**
         * False until setFullScreen is called.
         */
        private boolean fullScreen;

        public boolean isFullScreen() {
            return fullScreen;
        }

        public void setFullScreen(boolean fullScreen) {
            this.fullScreen = fullScreen;
        }
    }
}
