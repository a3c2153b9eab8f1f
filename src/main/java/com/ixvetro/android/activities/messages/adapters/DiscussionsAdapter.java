/*
 * Binds discussion items to list rows for the discussions screen and carries a welcome flag that
 * every row holder receives. The activity hands over its own list and reads it back through
 * getDiscussions to remove rows, so both work on one shared list. Rows are generated holder views
 * tagged with themselves, and recycled views are simply rebound.
 */
package com.ixvetro.android.activities.messages.adapters;

import android.view.View;
import android.view.ViewGroup;

import com.ixvetro.android.activities.AbstractRequestActivity;
import com.ixvetro.android.activities.adapters.AbstractAdapter;
import com.ixvetro.android.activities.messages.DiscussionItem;
import com.ixvetro.android.activities.messages.holders.DiscussionHolder;
import com.ixvetro.android.activities.messages.holders.DiscussionHolder_;
import com.ixvetro.app.thrift.data.TDiscussion;

import java.util.ArrayList;
import java.util.List;

public class DiscussionsAdapter extends AbstractAdapter {

    private List<DiscussionItem> discussions;
    /**
     * Passed with every bound row so the holder can render the welcome variant; it only takes
     * effect for rows bound after it changes.
     */
    private boolean isWelcome;

    public DiscussionsAdapter(final AbstractRequestActivity activity) {
        super(activity);
        discussions = new ArrayList<DiscussionItem>();
    }

    @Override
    public int getCount() {
        return discussions.size();
    }

    @Override
    public Object getItem(final int position) {
        return discussions.get(position);
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        // A DiscussionItem is used as a TDiscussion here, which the assignment allows because the
        // item type is a TDiscussion.
        TDiscussion discussion = discussions.get(position);
        DiscussionHolder discussionsHolder;

        if (convertView == null) {
            discussionsHolder = DiscussionHolder_.build(activity);
            // The holder is its own tag, so the cast on the recycle path gets back the same view.
            discussionsHolder.setTag(discussionsHolder);
        } else {
            discussionsHolder = (DiscussionHolder) convertView.getTag();
        }

        // The row index is passed along so the holder knows its position, which the delete path
        // later parses back as an index.
        discussionsHolder.setValues(discussion, position, isWelcome);

        return discussionsHolder;
    }

    public void setDiscussions(final List<DiscussionItem> _discussions) {
        // A null argument keeps the previous list; otherwise the caller's list is stored by
        // reference, not copied.
        if (_discussions != null) {
            this.discussions = _discussions;
        }
    }
    /**
     * Returns the live list, so removing from it changes the rows shown after the next
     * notifyDataSetChanged.
     */
    public List<DiscussionItem> getDiscussions() {
        return discussions;
    }

    public void setIsWelcome(final boolean _isWelcome) {
        this.isWelcome = _isWelcome;
    }

}
