/*
 * Toggles the player fragment's fullScreen flag on each click. It then posts a FullScreen event
 * carrying the new value on the global bus, so subscribers get the state after the flip.
 */
package app.browse;

import android.view.View;

import com.privelor.util.Events;
import com.privelor.util.GlobalBus;

class FullScreenClickListener implements View.OnClickListener {
    final PlayerFragment fragment;

    FullScreenClickListener(PlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Events.FullScreen event;
        if (fragment.fullScreen) {
            fragment.fullScreen = false;
            event = new Events.FullScreen();
        } else {
            fragment.fullScreen = true;
            event = new Events.FullScreen();
        }
        event.setFullScreen(fragment.fullScreen);
        GlobalBus.getBus().post(event);
    }
}
