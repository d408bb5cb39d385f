/*
 * Opens the channels screen through MainActivity's drawer and checks the first page of six
 * channels. It then pages the grid to its end while a second channel list runs, and finally taps a
 * channel to check the details intent.
 */
package app.browse;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.privelor.auroraplus.MainActivity;
import com.privelor.auroraplus.R;
import com.privelor.auroraplus.ServerTest;
import com.privelor.auroraplus.TVDetailsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ChannelListFragmentTest extends ServerTest {

    @Test
    public void theGridFillsPagesAndATapOpensTheChannel() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.menu_go_channels, 0);
        ShadowLooper.idleMainLooper();
        ChannelListFragment channels = (ChannelListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);

        // The first page holds six channels, and the first of them is the channel with id 1.
        waitFor(() -> channels.items.size() == 6);
        assertEquals("Aurora Notícias", channels.items.get(0).getTitle());

        // Reaching the end of the grid asks for the next page a second later, until a page is empty;
        // then its own footer hides, though another channel list has made a footer since.
        RecyclerView grid = channels.recyclerView;
        // Scrolling to the last adapter position, which is the footer, is what triggers the next
        // page request.
        grid.scrollToPosition(channels.adapter.getItemCount() - 1);
        ShadowLooper.idleMainLooper();
        ChannelListFragment other = Host.show(Host.Main.class, new ChannelListFragment());
        waitFor(() -> other.items.size() == 6);
        other.recyclerView.scrollToPosition(6);
        ShadowLooper.idleMainLooper();
        // Each pass scrolls to the current end and advances the clock by one second, since the
        // next page is requested that long after the end is reached. The loop repeats until an
        // empty page sets reachedLastPage.
        waitFor(() -> {
            grid.scrollToPosition(channels.adapter.getItemCount() - 1);
            shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return channels.reachedLastPage;
        });
        // Pages 1 and 2 held 6 and 2 channels, so there are 8 items, and after the empty page
        // currentPage is 3. The footer now sits at position 8.
        assertEquals(8, channels.items.size());
        assertEquals(3, channels.currentPage);
        assertEquals(View.GONE, Host.item(grid, 8).findViewById(R.id.progressBar).getVisibility());
        grid.scrollToPosition(0);
        ShadowLooper.idleMainLooper();

        // Position 0 has to be rebound after scrolling back, or findViewHolderForAdapterPosition
        // returns null.
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(TVDetailsActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("1", started.getStringExtra("Id"));
    }
}
