/*
 * Copies a discussion and adds a UI-only flag recording whether its delete button is shown, hidden
 * by default; setDeleteButtonVisible changes it and isDeleteButtonVisible reads it.
 */
package com.ixvetro.android.activities.messages;

import com.ixvetro.app.thrift.data.TDiscussion;

public class DiscussionItem extends TDiscussion {
    private static final long serialVersionUID  = 721617773972857025L;

    private boolean           deleteButtonVisible = false;

    @SuppressWarnings("deprecation")
    public DiscussionItem(TDiscussion discussion) {
        super(discussion);
    }

    public boolean isDeleteButtonVisible() {
        return deleteButtonVisible;
    }

    public void setDeleteButtonVisible(boolean deleteButtonVisible) {
        this.deleteButtonVisible = deleteButtonVisible;
    }
}
