/*
 * Hosts two action-bar tabs, people and bobles, and each tab shows its own fragment in the
 * explore_content container. A search text passed as an extra goes to the bobles fragment, and
 * when it is not empty the bobles tab is selected at start. Request results and errors go to the
 * fragment of the tab selected when they arrive. setAsPlayerPlaylistFrom builds the audio player's
 * playlist from the bobles fragment's list.
 */
package com.ixvetro.android.activities.explore;

import android.app.ActionBar;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.ixvetro.android.IxvetroApplication;
import com.ixvetro.android.activities.AbstractAuthentifiedActivity;
import com.ixvetro.android.activities.explore.fragment.BoblesFragment;
import com.ixvetro.android.activities.explore.fragment.PeopleFragment;
import com.ixvetro.android.activities.holders.publicboble.BobleItem;
import com.ixvetro.android.customviews.AbstractCustomListView;
import com.ixvetro.ixvetro.R;

import java.util.ArrayList;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.apache.thrift.TBase;

@EActivity(R.layout.explore_activity)
public class ExploreActivityV2 extends AbstractAuthentifiedActivity implements AdapterView.OnItemClickListener {

    /**
     * Tab tags that onRequestFinished and onRequestError compare to find the selected tab.
     */
    private static final String TAG_PEOPLE = "P";
    private static final String TAG_BOBLES = "B";

    /**
     * Optional text from the starting intent; when it is not empty the bobles tab opens first.
     */
    @Extra
    protected String searchText;

    private PeopleFragment peopleFragment;
    private BoblesFragment boblesFragment;

    @Override
    protected void afterViews() {
        // Both fragments are created once here and reused each time their tab is picked.
        peopleFragment = PeopleFragment.newInstance();
        boblesFragment = BoblesFragment.newInstance(searchText);
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        actionBar.addTab(actionBar
                .newTab()
                .setTag(TAG_PEOPLE)
                .setText(getResources().getString(R.string.explore_people_tab))
                .setTabListener(new ExploreTabListener(peopleFragment))
        );
        actionBar.addTab(actionBar
                .newTab()
                .setTag(TAG_BOBLES)
                .setText(getResources().getString(R.string.explore_bobles_tab))
                .setTabListener(new ExploreTabListener(boblesFragment))
        );
        if (!TextUtils.isEmpty(searchText)) {
            // Index 1 is the second tab added, which is the bobles tab.
            actionBar.setSelectedNavigationItem(1);
        }
        super.afterViews();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {}

    @Override
    protected void doRefreshAction(AbstractCustomListView lv) {  }

    @Override
    public void onRequestFinished(int requestId, TBase<?, ?> response) {
        // Routing follows the tab selected now, not the fragment that sent the request; any tag
        // other than "P" goes to the bobles fragment.
        if (actionBar.getSelectedTab().getTag().equals(TAG_PEOPLE)) {
            peopleFragment.onRequestFinished(requestId, response);
        } else {
            boblesFragment.onRequestFinished(requestId, response);
        }
    }

    @Override
    public void onRequestError(int requestId, Exception exception) {
        // The base class handles the error first, then the fragment of the selected tab.
        super.onRequestError(requestId, exception);
        if (actionBar.getSelectedTab().getTag().equals(TAG_PEOPLE)) {
            peopleFragment.onRequestError(requestId, exception);
        } else {
            boblesFragment.onRequestError(requestId, exception);
        }
    }

    /**
     * Sets the player's playlist to the bobles fragment's current list, lengthened from the chosen
     * boble onward.
     */
    public void setAsPlayerPlaylistFrom(final BobleItem boble) {
        final ArrayList<BobleItem> bobles = boblesFragment.getCurrentBobles();
        if (bobles != null) {
            if (bobles.contains(boble)) {
                int bobleIndex = bobles.indexOf(boble);
                final int max = 20;
                // The loop appends items starting at the chosen one, and it reads appended items
                // again, so it keeps cycling until the list holds 20. For example, with 5 bobles
                // and the fourth chosen, the fourth and fifth items alternate until the size
                // reaches 20. A list of 20 or more, or one without the boble, is left unchanged.
                for (int i = bobleIndex; i < bobles.size() && bobles.size() < max; i++) {
                    bobles.add(bobles.get(i));
                }
            }
            // An empty list is never handed to the player.
            if (!bobles.isEmpty()) {
                IxvetroApplication.ixvetroAudioPlayer.setPlaylist(bobles);
            }

        }
    }

    /**
     * Puts its fragment into explore_content when the tab is selected and removes it when another
     * tab takes over; reselecting the tab does nothing.
     */
    private class ExploreTabListener implements ActionBar.TabListener {

        private Fragment fragment;

        public ExploreTabListener(Fragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
            ft.replace(R.id.explore_content, fragment);
        }

        @Override
        public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
            ft.remove(fragment);
        }

        @Override
        public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {  }

    }


}
