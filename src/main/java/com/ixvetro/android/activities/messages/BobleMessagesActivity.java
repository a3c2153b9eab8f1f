/*
 * Shows the paged message list of one group and lets the user record a reply to it. The base
 * class's refresh path calls doRefreshAction, which fetches one page of messages.
 * onRequestFinished turns each message into a BobleMessageItem and either replaces the list or
 * appends to it. The list is then pushed to the adapter and to the application. onResume publishes
 * this screen's adapter application-wide.
 */
package com.ixvetro.android.activities.messages;

import android.content.Intent;

import com.ixvetro.android.IxvetroApplication;
import com.ixvetro.android.activities.AbstractAuthentifiedActivity;
import com.ixvetro.android.activities.messages.adapters.BobleMessageAdapter;
import com.ixvetro.android.customviews.AbstractCustomListView;
import com.ixvetro.android.requests.impl.FetchMessagesIxvetroRequest;
import com.ixvetro.android.utils.IxvetroUtils;
import com.ixvetro.app.thrift.data.FetchMessagesResponse;
import com.ixvetro.app.thrift.data.TBobleMessage;
import com.ixvetro.ixvetro.R;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.InstanceState;
import org.apache.thrift.TBase;

@EActivity(R.layout.boble_message_activity)
public class BobleMessagesActivity extends AbstractAuthentifiedActivity {
    @Extra("")
    @InstanceState
    public String                   groupId;
    @Extra("")
    @InstanceState
    public String                   groupTitle;

    private List<BobleMessageItem>  bobleMessageItemList      = null;
    private BobleMessageAdapter     bobleMessageAdapter;

    @Override
    protected void afterViews() {
        super.afterViews();

        bobleMessageAdapter = new BobleMessageAdapter(this);
        listView.setAdapter(bobleMessageAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Set on each resume so the application-wide adapter points at the screen now in front.
        IxvetroApplication.adapter = bobleMessageAdapter;
    }

    @Override
    protected int getFixedItemHeight() {
        return getResources().getDimensionPixelSize(R.dimen.private_boble_item_height);
    }

    @Click
    public void recordReply() {
        // Replies go to the same group, with its title passed along to the recorder.
        IxvetroUtils.openRecorderIfPossible(this, groupId, groupTitle);
        IxvetroApplication.track(getResources().getString(R.string.tags_private_bobles_feed_reply));
    }

    @Override
    protected void doRefreshAction(final AbstractCustomListView lv) {
        // The page number from the paging base class is sent as a string.
        final FetchMessagesIxvetroRequest request = new FetchMessagesIxvetroRequest(this, groupId, "" + getPage());
        sendRequest(request);
    }

    @Override
    public void onRequestFinished(int serviceId, TBase<?, ?> response) {
        if (response != null) {
            if (response instanceof FetchMessagesResponse) {
                final FetchMessagesResponse fetchMessagesResponse = (FetchMessagesResponse) response;
                final List<TBobleMessage> list = fetchMessagesResponse.getListBobleMessage();

                if (list != null) {
                    if (bobleMessageItemList == null) {
                        bobleMessageItemList = new ArrayList<BobleMessageItem>();
                    }

                    // A plain refresh replaces the list; load-more appends the new page after the
                    // items already shown.
                    if (!isLoadMore()) {
                        bobleMessageItemList.clear();
                    }

                    BobleMessageItem item = null;

                    for (final TBobleMessage message : list) {
                        item = new BobleMessageItem(message);
                        bobleMessageItemList.add(item);
                    }
                }

                bobleMessageAdapter.setList(bobleMessageItemList);

                // The same list object is shared with the application, so later appends also show
                // there.
                IxvetroApplication.setBobleMessageList(bobleMessageItemList);

                bobleMessageAdapter.notifyDataSetChanged();

                // Ends the pull-to-refresh or load-more indicator once a fetch answer has been
                // handled.
                completePulltorefreshAndLoadmore();
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Only stores the new intent for later getIntent calls; no fetch is started here.
        setIntent(intent);
    }

}
