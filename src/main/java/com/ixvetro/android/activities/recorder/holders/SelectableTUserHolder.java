/*
 * Binds one SelectableTUser to a contact row inflated from contact_list_item, showing the name, a
 * one-letter initial and the selection state on the check image.
 */
package com.ixvetro.android.activities.recorder.holders;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvetro.android.activities.AbstractRequestActivity;
import com.ixvetro.android.activities.holders.AbstractHolder;
import com.ixvetro.android.activities.recorder.SelectableTUser;
import com.ixvetro.ixvetro.R;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.contact_list_item)
public class SelectableTUserHolder extends AbstractHolder {
	@ViewById
	public TextView contactName;
	@ViewById
	public TextView contactPicto;
	@ViewById
	public ImageView check;

	public SelectableTUserHolder(AbstractRequestActivity ac) {
		super(ac, null);
	}

	@Override
	public void setValues(Object... values) {
		SelectableTUser selectableTUser = (SelectableTUser) values[0];

		// Cleared first because rows are recycled; without it a user with an empty name would keep
		// the previous row's initial.
		contactPicto.setText("");
		String username = selectableTUser.getUserName();
		if (!TextUtils.isEmpty(username)) {
			// Only the first "@" is dropped, so "@bob" gives initial "b" and "@" alone leaves the
			// initial blank, while the name line still shows "@bob".
			username = username.replaceFirst("@", "");
			if (username.length() > 0) {
				contactPicto.setText(username.substring(0, 1));
			}
		}
		contactName.setText(selectableTUser.getUserName());
		check.setSelected(selectableTUser.isSelected());
	}
}
