/*
 * Applies right-to-left layout and shadow settings only when the isRTL string resource reads
 * "true", ignoring case; any other value leaves the activity unchanged.
 */
package com.privelor.util;

import android.app.Activity;
import android.os.Build;
import android.view.View;

import com.privelor.auroraplus.R;
import com.bosphere.fadingedgelayout.FadingEdgeLayout;

public class IsRTL {
    public static void ifSupported(Activity act) {
        // change layout direction if RTL is true
        if (Boolean.parseBoolean(act.getString(R.string.isRTL))) {
            // View layout direction exists from API 17, so older devices keep their default
            // direction.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                act.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
    }

    /**
     * Under RTL, fades only the second edge of the layout, sized by the shadow_size dimension, and
     * zeroes the other three; a null layout is skipped.
     */
    public static void changeShadowInRtl(Activity act, FadingEdgeLayout mFadingEdgeLayout) {
        if (Boolean.parseBoolean(act.getString(R.string.isRTL))) {
            if (mFadingEdgeLayout != null) {
                mFadingEdgeLayout.setFadeEdges(false, true,
                        false, false);
                mFadingEdgeLayout.setFadeSizes(0,
                        act.getResources().getDimensionPixelSize(R.dimen.shadow_size),
                        0, 0);
            }
        }
    }
}
