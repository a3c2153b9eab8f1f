/*
 * Base list adapter that keeps its owning activity and, on each construction, records itself as
 * the application-wide current adapter.
 */
package com.ixvetro.android.activities.adapters;

import android.widget.BaseAdapter;

import com.ixvetro.android.IxvetroApplication;
import com.ixvetro.android.activities.AbstractRequestActivity;

public abstract class AbstractAdapter extends BaseAdapter
{
	protected AbstractRequestActivity activity;

	public AbstractAdapter(AbstractRequestActivity activity)
	{
		this.activity = activity;
		IxvetroApplication.adapter = this;
	}
}
