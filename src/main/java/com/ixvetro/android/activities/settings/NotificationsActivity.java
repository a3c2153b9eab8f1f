/*
 * Hosts NotificationsFragment as the whole content of the screen and relays request callbacks to
 * it. The fragment sends its requests through this activity, so results arrive here and are
 * forwarded with their request ids unchanged for the fragment to match.
 */
package com.ixvetro.android.activities.settings;

import android.os.Bundle;

import com.ixvetro.android.activities.AbstractAuthentifiedActivity;
import com.ixvetro.android.customviews.AbstractCustomListView;

import org.androidannotations.annotations.EActivity;
import org.apache.thrift.TBase;

@EActivity
public class NotificationsActivity extends AbstractAuthentifiedActivity {
	private NotificationsFragment notificationsFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Instanciate view
		notificationsFragment = new NotificationsFragment();

		// Display the fragment as the main content
		getFragmentManager().beginTransaction()
				.replace(android.R.id.content, notificationsFragment).commit();
	}

	// ---------------------------------------------------------------------------
	// AbstractAuthentifiedActivity implementation
	// ---------------------------------------------------------------------------
	@Override
	protected void afterViews() {
	}

	@Override
	protected void doRefreshAction(AbstractCustomListView lv) {
		// There is no data to reload here, so the pull-to-refresh and load-more state is ended at
		// once.
		completePulltorefreshAndLoadmore();
	}

	// ---------------------------------------------------------------------------
	// Implementation
	// ---------------------------------------------------------------------------
	@Override
	public void onRequestFinished(int requestId, TBase<?, ?> response) {
		// Null until onCreate builds the fragment; callbacks arriving before that are dropped.
		if (notificationsFragment != null) {
			notificationsFragment.onRequestFinished(requestId, response);
		}
	}

	@Override
	public void onRequestError(int requestId, Exception e) {
		if (notificationsFragment != null) {
			notificationsFragment.onRequestError(requestId, e);
		}
	}
}
