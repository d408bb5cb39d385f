/*
 * Shared Robolectric helpers for the browse tests. show builds a fresh activity, adds the fragment
 * below a plain view carrying the ll_toolbar id, and keeps the activity's controller so tests can
 * pause and resume it. The other methods fetch bound rows, pager pages, text and started intents.
 * Main records screen switches instead of making them, so a test can assert what a tap asked for.
 */
package app.browse;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.privelor.auroraplus.MainActivity;
import com.privelor.auroraplus.R;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shows a browse fragment as MainActivity does: below the shared toolbar (ll_toolbar) that the
 * fragments show and hide, in an activity without a window action bar.
 */
final class Host {

    /** The activity of the last show, to pause and resume it. */
    static ActivityController<? extends AppCompatActivity> controller;

    /** MainActivity with the screen it is asked to show recorded, for the taps that call it. */
    public static class Main extends MainActivity {
        /**
         * These hold the last values passed to showFragment, and stay null and 0 until something
         * calls it.
         */
        Fragment shown;
        String title;
        int menuId;

        @Override
        public void showFragment(Fragment fragment, String title, int selectedMenu, int menuId) {
            // Nothing is passed to super, so no fragment is swapped in and the current one stays
            // shown.
            this.shown = fragment;
            this.title = title;
            this.menuId = menuId;
        }
    }

    /**
     * Each call overwrites controller, so a later pause and resume affects only the newest
     * activity.
     */
    static <T extends Fragment> T show(Class<? extends AppCompatActivity> type, T fragment) {
        controller = Robolectric.buildActivity(type);
        // The theme is set before setup creates the activity, so the window is made without an
        // action bar.
        controller.get().setTheme(R.style.AppTheme_NoActionBar);
        AppCompatActivity activity = controller.setup().get();
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        View toolbar = new View(activity);
        // The toolbar view has zero height and is there only so that fragments looking up
        // ll_toolbar find a view to show or hide.
        toolbar.setId(R.id.ll_toolbar);
        root.addView(toolbar, new LinearLayout.LayoutParams(-1, 0));
        FrameLayout content = new FrameLayout(activity);
        // A generated id keeps the container apart from the ids in the app's layouts.
        content.setId(View.generateViewId());
        root.addView(content, new LinearLayout.LayoutParams(-1, -1));
        activity.setContentView(root);
        // commitNow attaches the fragment and creates its view before returning, so callers can
        // read its fields at once.
        activity.getSupportFragmentManager().beginTransaction().add(content.getId(), fragment).commitNow();
        return fragment;
    }

    static View item(RecyclerView list, int position) {
        // The row must currently be laid out, or the holder lookup returns null and this throws
        // NullPointerException.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static View page(ViewPager2 pager, int position) {
        // ViewPager2 keeps its pages in an inner RecyclerView, which is its first child.
        return item((RecyclerView) pager.getChildAt(0), position);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static Intent next(Fragment fragment) {
        // Each call takes the next recorded start from the shadow activity, so repeated calls
        // return the starts in order.
        return shadowOf(fragment.requireActivity()).getNextStartedActivity();
    }

    /** Scrolls to the end of the list as a user does, and lets a page asked for one second later go out. */
    static void scrollToEnd(RecyclerView list) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        // The short idle lets the scroll take effect, and the one-second idle then runs the page
        // request that is posted with that delay.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }
}
