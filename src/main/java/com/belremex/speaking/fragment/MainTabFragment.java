/*
 * Acts as the home screen with three tabs. It keeps the tab views and the index of the current
 * tab. showTab selects that tab's header and shows or lazily adds its screen, found by tag in the
 * activity's fragment manager, while hiding the other two. It runs once the activity exists, again
 * each time the screen is unhidden, and on each tab click.
 */
package com.belremex.speaking.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belremex.speaking.R;

/**
 * The home screen: three tabs (categories, top videos, videos by category). The tab screens live in
 * the activity's fragment manager under their TAGs, inside this screen's tab_content.
 */
public class MainTabFragment extends BaseFragment implements View.OnClickListener {
    public static final String TAG = MainTabFragment.class.getSimpleName();
    /**
     * Index-aligned with TAB_IDS and with the cases of newTab. Position i means the same tab in
     * all three, so reordering one of them means reordering all.
     */
    private static final String[] TAB_TAGS = {TabHomeFragment.TAG, TopVideoFragment.TAG, VideosByCatFragment.TAG};
    private static final int[] TAB_IDS = {R.id.tab_home, R.id.tab_top_videos, R.id.tab_videos_by_cat};
    private final TextView[] tabs = new TextView[TAB_IDS.length];
    /**
     * Starts at 0, so the first showing opens the categories tab. Because it is kept on the
     * instance, the last chosen tab comes back when the screen is unhidden.
     */
    private int currentTab;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        // Set before super.onCreateView so that BaseFragment puts the pager layout, which holds
        // the tab views and tab_content, into its frame.
        hasCustomLayout = true;
        ViewGroup tabLayout = (ViewGroup) inflater.inflate(R.layout.pager, container, false);
        View v = super.onCreateView(inflater, tabLayout, savedInstance);
        // An empty title hides the header, because setHeaderTitle turns it GONE.
        setHeaderTitle("");
        for (int i = 0; i < TAB_IDS.length; i++) {
            tabs[i] = (TextView) tabLayout.findViewById(TAB_IDS[i]);
            tabs[i].setOnClickListener(this);
        }
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs here rather than in onCreateView because showTab needs getActivity() and a
        // tab_content already in the view tree.
        showTab(currentTab);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // ExamplesActivity.hideAllFragment hides the tab screens too; showing home brings the
        // current tab back.
        if (!hidden) {
            showTab(currentTab);
        }
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < TAB_IDS.length; i++) {
            // Only a click on one of the three tab views can match. Any other view leaves the
            // shown tab unchanged.
            if (v.getId() == TAB_IDS[i]) {
                showTab(i);
            }
        }
    }

    private Fragment newTab(int index) {
        switch (index) {
            case 0:
                return new TabHomeFragment();
            case 1:
                return new TopVideoFragment();
            default:
                // Covers index 2. Every index past 1 gives the videos-by-category screen.
                return VideosByCatFragment.getInstance(new Bundle());
        }
    }

    /**
     * Shows the tab at index, adding its screen the first time, and hides the others.
     */
    public void showTab(int index) {
        currentTab = index;
        // Uses the activity's fragment manager, not a child manager. The tab screens are therefore
        // found by their TAGs and also get hidden by ExamplesActivity.hideAllFragment.
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (int i = 0; i < TAB_TAGS.length; i++) {
            Fragment tab = fragmentManager.findFragmentByTag(TAB_TAGS[i]);
            tabs[i].setSelected(i == index);
            if (i != index) {
                if (tab != null) {
                    transaction.hide(tab);
                }
            } else if (tab == null) {
                // Created only on the first time its tab is shown. Afterwards it is found by tag
                // and just shown, so it keeps its state between tab switches.
                transaction.add(R.id.tab_content, newTab(i), TAB_TAGS[i]);
            } else {
                transaction.show(tab);
            }
        }
        // The commit is carried out asynchronously, so right after showTab returns, a newly added
        // tab may not exist yet.
        transaction.commit();
    }
}
