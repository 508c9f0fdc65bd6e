// Stand-in for the ad service's banner loader: no ad service is reached here,
// so no banner is ever shown; the layout is hidden where the screen shows no ads.
package com.mivorio.dev337735.app728764;

import android.view.View;
import android.widget.LinearLayout;

public final class AdBannerLoader {

    private static int createdScreens = 0;

    private AdBannerLoader() {
    }

    public static void load(MivorioActivity activity, LinearLayout layout, AdSettings.Position position) {
        if (layout != null && !activity.shouldShowAds()) {
            layout.setVisibility(View.GONE);
        }
    }

    public static void notifyActivityCreated() {
        createdScreens++;
    }
}
