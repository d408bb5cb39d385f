/*
 * Starts IntroActivity and checks four things. Opening the activity alone must mark the intro as
 * seen on MyApplication. Its ViewPager must have three slides, and the third slide's title must
 * show after jumping to it. The next button on that slide must start SignInActivity and finish the
 * intro.
 */
package com.privelor.auroraplus;

import android.content.Intent;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class IntroActivityTest extends ServerTest {

    @Test
    public void showsSlidesMarksSeenAndGoesToSignIn() {
        IntroActivity activity = Robolectric.buildActivity(IntroActivity.class).setup().get();
        assertTrue(MyApplication.getInstance().isIntroSeen());

        ViewPager pager = activity.findViewById(R.id.view_pager);
        assertEquals(3, pager.getAdapter().getCount());
        // Jumping without animation and then idling lets the pager lay out the pages around
        // position 2.
        pager.setCurrentItem(2, false);
        ShadowLooper.idleMainLooper();
        List<String> titles = new ArrayList<>();
        // A ViewPager also keeps neighbouring pages as children, and its child order need not
        // follow page positions, so the titles of all children are gathered and searched.
        for (int i = 0; i < pager.getChildCount(); i++) {
            titles.add(((TextView) pager.getChildAt(i).findViewById(R.id.slide_item_title)).getText().toString());
        }
        assertTrue(titles.contains(activity.getString(R.string.intro_3_title)));

        activity.findViewById(R.id.button_next).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SignInActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
