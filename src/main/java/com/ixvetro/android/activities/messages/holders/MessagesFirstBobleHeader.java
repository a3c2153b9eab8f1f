/*
 * Header view for the messages list that only inflates its layout and has no behavior of its own.
 */
package com.ixvetro.android.activities.messages.holders;

import android.content.Context;
import android.widget.LinearLayout;

import com.ixvetro.ixvetro.R;

import org.androidannotations.annotations.EViewGroup;

@EViewGroup(R.layout.home_page_first_boble_header)
public class MessagesFirstBobleHeader extends LinearLayout {
    public MessagesFirstBobleHeader(Context context) {
        super(context, null);
    }
}
