/*
 * Footer view for the messages list; a tap tries to open the recorder and then records a tracking
 * event.
 */
package com.ixvetro.android.activities.messages.holders;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

import com.ixvetro.android.IxvetroApplication;
import com.ixvetro.android.utils.IxvetroUtils;
import com.ixvetro.ixvetro.R;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.home_page_first_boble_footer)
public class MessagesFirstBobleFooter extends LinearLayout {
    /**
     * Kept for the click handler, which casts it to Activity, so the footer must be built with an
     * Activity context.
     */
    private Context context = null;
    @ViewById
    public LinearLayout firstDiscussionFooter;

    public MessagesFirstBobleFooter(Context context) {
        super(context, null);
        this.context = context;
    }

    @Click
    public void firstDiscussionFooter() {
        // Both extra arguments are passed as null.
        IxvetroUtils.openRecorderIfPossible((Activity) context, null, null);
        IxvetroApplication.track(getResources().getString(R.string.tags_home_page_rec_first_boble));
    }
}
