/*
 * Toggles the controller's fullScreen flag on each click and posts a FullScreen event carrying the
 * new state on the global bus for subscribers to react to.
 */
package app.browse;

import android.view.View;

import com.privelor.util.Events;
import com.privelor.util.GlobalBus;

class FullScreenClickListener2 implements View.OnClickListener {
    final StreamPlayerController owner;

    FullScreenClickListener2(StreamPlayerController owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        Events.FullScreen streamFullScreenEvent = null;

        if (owner.fullScreen) {
            owner.fullScreen = false;
            streamFullScreenEvent = new Events.FullScreen();
            streamFullScreenEvent.setFullScreen(false);
        } else {
            owner.fullScreen = true;
            streamFullScreenEvent = new Events.FullScreen();
            streamFullScreenEvent.setFullScreen(true);
        }

        // The posted value equals the flag after toggling, so a click from the normal view posts
        // true.
        GlobalBus.getBus().post(streamFullScreenEvent);
    }

}
