/*
 * Lists the users who liked one boble. doRefreshAction asks for 20 likes per page by page number.
 * onRequestFinished replaces the list on page 1 and appends on later pages. It then passes each
 * returned user to IxvetroApplication.update before redrawing the list and ending the refresh
 * indicator.
 */
package com.ixvetro.android.activities.onair;

import android.view.View;
import android.widget.AdapterView;

import com.ixvetro.android.IxvetroApplication;
import com.ixvetro.android.activities.AbstractAuthentifiedActivity;
import com.ixvetro.android.activities.adapters.TUsersAdapter;
import com.ixvetro.android.activities.holders.TUserHolder;
import com.ixvetro.android.customviews.AbstractCustomListView;
import com.ixvetro.android.requests.impl.FetchLikesIxvetroRequest;
import com.ixvetro.app.thrift.data.FetchLikesResponse;
import com.ixvetro.app.thrift.data.TUser;
import com.ixvetro.ixvetro.R;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.InstanceState;
import org.apache.thrift.TBase;

@EActivity(R.layout.list_view_activity)
public class BobleLikesActivity extends AbstractAuthentifiedActivity implements AdapterView.OnItemClickListener {
    /**
     * Comes from the launching intent and is kept across recreation.
     */
    @Extra
    @InstanceState
    protected long bobleId;
    private TUsersAdapter usersAdapter;

    @Override
    public void afterViews() {
        super.afterViews();

        // Created after the base setup, so the adapter does not exist until afterViews has run.
        usersAdapter = new TUsersAdapter(this);
        listView.setAdapter(usersAdapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Published through the shared static field each time the screen resumes.
        IxvetroApplication.adapter = usersAdapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (view instanceof TUserHolder) {
            ((TUserHolder) view).goToUserProfile();
        }
    }

    @Override
    protected int getFixedItemHeight() {
        return getResources().getDimensionPixelSize(R.dimen.ixvetro_user_item_height);
    }

    @Override
    protected void doRefreshAction(AbstractCustomListView lv) {
        // Paging here sends the page number itself with a size of 20, unlike the timestamp cursor
        // used for comments.
        sendRequest(new FetchLikesIxvetroRequest(this, bobleId, 20, getPage()));
    }

    @Override
    public void onRequestFinished(int requestId, TBase<?, ?> response) {
        if ((response != null) && (response instanceof FetchLikesResponse)) {
            FetchLikesResponse fetchLikesResponse = (FetchLikesResponse) response;

            // A missing user list leaves the adapter contents as they were, though the list is
            // still redrawn and the indicator still ends.
            if (fetchLikesResponse.listUser != null) {
                if (getPage() == 1) {
                    usersAdapter.setUsers(fetchLikesResponse.listUser);
                } else {
                    usersAdapter.addUsers(fetchLikesResponse.listUser);
                }
            }
            if (fetchLikesResponse.listUser != null) {
                for (TUser user : fetchLikesResponse.listUser) {
                    // Each liker is handed to the application's user store through update.
                    IxvetroApplication.update(user);
                }
            }
            usersAdapter.notifyDataSetChanged();
            completePulltorefreshAndLoadmore();
        }
    }
}
