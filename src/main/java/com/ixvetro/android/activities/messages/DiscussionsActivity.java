/*
 * Shows the signed-in user's message discussions in a list with a header row, under the messages
 * navigation tab. afterViews fills the list from the local cache when the application already
 * holds discussions, then doRefreshAction fetches a page from the server and onRequestFinished
 * rebuilds, caches and publishes the list. A welcome flag from the server switches the screen into
 * a first-use mode: rows open a boble instead of a group feed, long-press deletion is off, and
 * header visibility and row height change. Deleting goes through a confirmation dialog that
 * removes the row locally and then sends a hide request whose answer is only logged.
 */
package com.ixvetro.android.activities.messages;

import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.ixvetro.android.IxvetroApplication;
import com.ixvetro.android.activities.AbstractAuthentifiedActivity;
import com.ixvetro.android.activities.BobleActivity_;
import com.ixvetro.android.activities.messages.adapters.DiscussionsAdapter;
import com.ixvetro.android.activities.messages.holders.MessagesFirstBobleHeader_;
import com.ixvetro.android.customviews.AbstractCustomListView;
import com.ixvetro.android.requests.impl.FetchDiscussionIxvetroRequest;
import com.ixvetro.android.requests.impl.HideGroupIxvetroRequest;
import com.ixvetro.android.utils.Cache;
import com.ixvetro.app.thrift.data.IxvetroErrorCode;
import com.ixvetro.app.thrift.data.FetchDiscussionResponse;
import com.ixvetro.app.thrift.data.HideGroupResponse;
import com.ixvetro.app.thrift.data.TDiscussion;
import com.ixvetro.ixvetro.R;
import com.ixvetro.android.activities.holders.NavigationTabsHolder;
import com.dordetra.android.common.dialog.ErrorDialog;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ItemLongClick;
import org.androidannotations.annotations.ViewById;
import org.apache.thrift.TBase;

@EActivity(R.layout.list_view_with_navigation_tabs)
public class DiscussionsActivity extends AbstractAuthentifiedActivity {

    /**
     * Root layout of the screen, bound by id from the activity layout.
     */
    @ViewById
    public RelativeLayout listViewWithNavigationTabs;


    private DiscussionsAdapter discussionsAdapter;
    /**
     * Starts empty and may be replaced by the cached list. The adapter receives this same
     * instance, so removals made through the adapter also change it.
     */
    private List<DiscussionItem> discussionItemList = new ArrayList<DiscussionItem>();
    private View headerView = null;
    private View footerView = null;

    /**
     * Welcome (first-use) mode from the last fetch response; kept across activity recreation so
     * click handling and row height stay consistent.
     */
    @InstanceState protected boolean bWelcome = false;
    /**
     * Id of the fetch request still in flight, or -1 when none is pending; onRequestError uses it
     * to tell fetch failures apart from other requests.
     */
    @InstanceState protected int FetchDiscussionIxvetroRequestId = -1;

    @Override
    protected int activityTab() {
        return NavigationTabsHolder.MESSAGES_TAB;
    }

    @Override
    protected void afterViews() {
        // First header
        headerView = MessagesFirstBobleHeader_.build(this);
        // The header is added before setAdapter, which older Android list views require for header
        // views.
        listView.addHeaderView(headerView);

        discussionsAdapter = new DiscussionsAdapter(this);
        listView.setAdapter(discussionsAdapter);

        // The cache is read only when the application already holds at least one discussion;
        // otherwise the list stays empty until the first fetch.
        if (IxvetroApplication.getDiscussions()!=null && IxvetroApplication.getDiscussions().size() > 0) {
            discussionItemList = Cache.load(this, ArrayList.class, DiscussionsActivity.class.getName());
        }

        // Also covers a cache load that yields null, so the adapter keeps its own empty list in
        // that case.
        if (discussionItemList != null && discussionItemList.size() > 0) {
            discussionsAdapter.setDiscussions(discussionItemList);
            discussionsAdapter.notifyDataSetChanged();
        }

        // The base class runs only after the header, the adapter and any cached rows are in place.
        super.afterViews();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Points the application's static adapter field at this screen's adapter, and does so
        // again on every resume.
        IxvetroApplication.adapter = discussionsAdapter;
    }

    @Override
    protected int getFixedItemHeight() {
        // Row height in pixels; outside welcome mode a divider is added, e.g. an 80 px item and a
        // 1 px divider give 81.
        int itemH = getResources().getDimensionPixelSize(R.dimen.discussion_item_height);
        if (!bWelcome) {
            itemH += getResources().getDimensionPixelSize(R.dimen.list_item_divider);
        }
        return itemH;
    }


    @ItemLongClick
    public void listViewItemLongClicked(DiscussionItem discussionItem) {
        // Long press does nothing in welcome mode, so deletion is only offered for real
        // discussions.
        if (discussionItem == null || !(discussionItem instanceof DiscussionItem) || bWelcome) {
            return;
        }

        discussionItem.setDeleteButtonVisible(!discussionItem.isDeleteButtonVisible());

        // Instead of redrawing the whole list, the code finds the visible row that shows this item
        // and rebinds only that row.
        final ListView list = this.getListView();
        final int start = list.getFirstVisiblePosition();
        // Positions include the header row, matching what getItemAtPosition and the list's own
        // adapter expect.
        for (int i=start, j=list.getLastVisiblePosition();i<=j;i++)
            if (discussionItem==(DiscussionItem)list.getItemAtPosition(i)) {
                // Child views are indexed from the first visible row, e.g. first visible 3 and
                // match at 5 gives child 2.
                final View view = list.getChildAt(i-start);
                list.getAdapter().getView(i, view, list);
                break;
            }

    }

    @ItemClick
    public void listViewItemClicked(DiscussionItem discussionItem) {
        if (discussionItem == null || !(discussionItem instanceof DiscussionItem)) {
            return;
        }

        // In welcome mode a row leads to a boble taken from its last message, not to a group feed.
        if (bWelcome) {
            // Open the welcome boble from the last message
            if (discussionItem.getLastMessage() != null && discussionItem.getLastMessage().getBoble() != null) {
                String bobleKey = discussionItem.getLastMessage().getBoble().getBobleKey();
                BobleActivity_.intent(this).flags(Intent.FLAG_ACTIVITY_NO_ANIMATION).bobleKey(bobleKey).start();
                IxvetroApplication.track(getResources().getString(R.string.tags_home_page_welcome_boble));
            } else {
                Log.e("Ixvetro", "Missing bobleId to show welcome boble");
            }
        } else {
            // Display BobleMessagesActivity with the GroupId of the clicked discussionItem
            Integer groupId = (int) discussionItem.getIdentifier();
            String groupTitle = discussionItem.getTitle();
            BobleMessagesActivity_.intent(this).flags(Intent.FLAG_ACTIVITY_NO_ANIMATION).groupId(groupId.toString()).groupTitle(groupTitle).start();
            IxvetroApplication.track(getResources().getString(R.string.tags_home_page_go_to_private_feed));
        }
    }


    @Override
    protected void doRefreshAction(final AbstractCustomListView comingFrom) {
        Log.v("Ixvetro", "doRefreshAction");

        // The page number from the base class goes to the request as a string.
        FetchDiscussionIxvetroRequest fetchDiscussionIxvetroRequest = new FetchDiscussionIxvetroRequest(this, String.valueOf(getPage()));
        // The id is stored before sending so the success and error callbacks can recognise this
        // fetch.
        FetchDiscussionIxvetroRequestId = fetchDiscussionIxvetroRequest.getRequestId();
        sendRequest(fetchDiscussionIxvetroRequest);
    }


    @Override
    public void onRequestFinished(int requestId, TBase<?, ?> data) {
        if (data != null) {
            if (data instanceof FetchDiscussionResponse) {
                FetchDiscussionResponse fetchDiscussionResponse = (FetchDiscussionResponse) data;

                // The welcome flag is read before the rows are built and is pushed into the
                // adapter, which passes it to each row holder.
                bWelcome = fetchDiscussionResponse.welcome;
                discussionsAdapter.setIsWelcome(bWelcome);

                List<TDiscussion> discussionsList = fetchDiscussionResponse.getListDiscussion();
                if (discussionsList == null) discussionsList = new ArrayList<TDiscussion>();
                if (discussionsList != null) {
                    if (discussionItemList == null) {
                        discussionItemList = new ArrayList<DiscussionItem>();
                    }
                    // A plain refresh replaces the rows; a load-more appends the new page after
                    // the existing ones.
                    if (!isLoadMore()) {
                        discussionItemList.clear();
                    }

                    for (TDiscussion discussion : discussionsList) {
                        DiscussionItem discussionItem = new DiscussionItem(discussion);
                        discussionItemList.add(discussionItem);
                    }
                }

                // The adapter keeps a reference to this list, so later changes through either side
                // are shared.
                discussionsAdapter.setDiscussions(discussionItemList);
                // Only the page just received is handed to the application, not the accumulated
                // list.
                IxvetroApplication.setDiscussions(discussionsList, bWelcome);
                discussionsAdapter.notifyDataSetChanged();

                // The whole accumulated list is cached under this class's name, and afterViews
                // reads it back on the next launch.
                Cache.save(this, discussionItemList, DiscussionsActivity.class.getName());

                checkDiscovery();
                completePulltorefreshAndLoadmore();

                //Reinit the request id
                FetchDiscussionIxvetroRequestId = -1;


                //Reset badges
                IxvetroApplication.messagesBadgeNb = 0;
                // Both the application's message badge count and the displayed badges are zeroed
                // once discussions have been loaded.
                resetBadges();
            } else if (data instanceof HideGroupResponse) {
                HideGroupResponse hideGroupResponse = (HideGroupResponse) data;
                // The row was already removed when the delete was confirmed, so this answer is
                // only logged either way.
                if (hideGroupResponse.code == IxvetroErrorCode.OK) {
                    Log.d("Ixvetro", "hide discussion OK");
                } else {
                    Log.d("Ixvetro", "hide discussion Error");
                }
            }
        }
    }


    @Override
    public void onRequestError(int requestId, Exception exception) {
        // Only a failure of the pending fetch stops the refresh and load-more indicators; every
        // error still goes to the base class.
        if (FetchDiscussionIxvetroRequestId==requestId) {
            completePulltorefreshAndLoadmore();

            //Reinit the request id
            FetchDiscussionIxvetroRequestId = -1;
        }

        super.onRequestError(requestId, exception);
    }

    /**
     * Shows the first-discussion header and footer parts in welcome mode and hides them otherwise;
     * a view that is still null is skipped.
     */
    private void checkDiscovery() {
        if (bWelcome) {
            // Show messagesFirstHeader
            if (headerView != null) {
                headerView.findViewById(R.id.firstDiscussionHeader).setVisibility(View.VISIBLE);
                // Remove PTR header if found
                View ptr = findViewById(R.id.pull_to_refresh_header);
                if (ptr!=null) {
                    listView.removeHeaderView(ptr);
                }
            }

            // Show messagesFirstFooter
            if (footerView != null) {
                footerView.findViewById(R.id.firstDiscussionFooter).setVisibility(View.VISIBLE);
            }
        } else {
            // Hide messagesFirstHeader
            if (headerView != null) {
                headerView.findViewById(R.id.firstDiscussionHeader).setVisibility(View.GONE);
            }

            // Hide messagesFirstFooter
            if (footerView != null) {
                footerView.findViewById(R.id.firstDiscussionFooter).setVisibility(View.GONE);
            }
        }
    }


    private void sendDeleteDiscussion(final DiscussionItem discussionItem) {
        // The discussion identifier is sent as the group to hide, in decimal string form.
        Long groupId = discussionItem.getIdentifier();
        sendRequest(new HideGroupIxvetroRequest(this, groupId.toString()));
    }

    /**
     * Position is the row's index in the adapter list as a decimal string and is parsed when the
     * delete is confirmed.
     */
    public void proposeDeleteDiscussion(final DiscussionItem discussionItem, final String Position) {
        ErrorDialog dlg = new ErrorDialog(this);

        dlg.show(getString(R.string.dialog_warning_title), getString(R.string.want_delete_discussion),
                getString(R.string.dialog_ok_yes),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int id) {
                        Log.d("Ixvetro", "Confirm Delete Discussion (" + Position.toString() + ") GroupId:" + discussionItem.getIdentifier() + ")?");
                        // The delete button is hidden first, so the row does not still show it
                        // after the list refreshes.
                        discussionItem.setDeleteButtonVisible(false);
                        sendDeleteDiscussion(discussionItem);
                        // remove from discussion list and reload list
                        discussionsAdapter.getDiscussions().remove(Integer.parseInt(Position));
                        discussionsAdapter.notifyDataSetChanged();
                        // tracking
                        IxvetroApplication.track(getResources().getString(R.string.tags_home_page_delete_private_feed));
                    }
                },
                getString(R.string.dialog_cancel_no),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int id) {
                        Log.d("Ixvetro", "Cancel Delete Discussion (" + Position.toString() + ") ?");
                        // Cancelling only hides the delete button again and redraws the list.
                        discussionItem.setDeleteButtonVisible(false);
                        discussionsAdapter.notifyDataSetChanged();
                    }
                });
        // The delete tracking tag is sent when the dialog opens, and again if the delete is
        // confirmed.
        IxvetroApplication.track(getResources().getString(R.string.tags_home_page_delete_private_feed));
    }

}
