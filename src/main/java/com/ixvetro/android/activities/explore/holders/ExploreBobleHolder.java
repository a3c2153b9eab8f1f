/*
 * Shows a boble in the explore screens with the parent mini holder's layout and binding, but with
 * its date, edit, delete, like and share controls hidden.
 */
package com.ixvetro.android.activities.explore.holders;

import android.util.AttributeSet;

import com.ixvetro.android.activities.AbstractRequestActivity;
import com.ixvetro.android.activities.holders.BobleMiniHolder;
import com.ixvetro.ixvetro.R;

import org.androidannotations.annotations.EViewGroup;

@EViewGroup(R.layout.boble_mini_holder)
public class ExploreBobleHolder extends BobleMiniHolder
{

	public ExploreBobleHolder(AbstractRequestActivity activity,
			AttributeSet attrs)
	{
		super(activity, attrs);
	}

	@Override
	public void setValues(Object... args)
	{
		// The hiding runs after super.setValues so these views end up GONE whatever visibility the
		// parent binding leaves them in.
		super.setValues(args);
		bobleDate.setVisibility(GONE);
		deleteButton.setVisibility(GONE);
		editButton.setVisibility(GONE);
		likeButton.setVisibility(GONE);
		likeLabel.setVisibility(GONE);
		shareButton.setVisibility(GONE);
		shareLabel.setVisibility(GONE);
	}

}
