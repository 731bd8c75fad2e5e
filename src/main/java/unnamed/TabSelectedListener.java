package unnamed;

import android.view.View;

import com.google.android.material.tabs.TabLayout;
import com.zendetia.pipcamera.activity.EditActivity;

/** Choosing a tab shows the sticker pager, follows the tab in currentTab and marks its custom view. */
public class TabSelectedListener implements TabLayout.OnTabSelectedListener {
    private final EditActivity activity;

    public TabSelectedListener(final EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelected(final TabLayout.Tab tab) {
        this.activity.viewPager.setVisibility(View.VISIBLE);
        this.activity.currentTab = tab.getPosition();
        mark(tab, true);
    }

    @Override
    public void onTabUnselected(final TabLayout.Tab tab) {
        mark(tab, false);
    }

    /** Tabs rebuilt from the adapter get their custom views only after they are selected. */
    private static void mark(final TabLayout.Tab tab, final boolean selected) {
        if (tab.getCustomView() != null) {
            tab.getCustomView().setSelected(selected);
        }
    }

    @Override
    public void onTabReselected(final TabLayout.Tab tab) {
        this.onTabSelected(tab);
    }
}
