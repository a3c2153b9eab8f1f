/*
 * Shows one walkthrough slide and drives the shared WalkthroughPlayer for it. The slide arrives
 * through the arguments Bundle set by newInstance; onCreate reads it back and registers this
 * fragment as a listener on the host activity's player. Taps on the play button or progress ring
 * start, pause or resume audio, and the player's start, pause and stop callbacks then update this
 * fragment's controls. Because every fragment hears every event, each callback compares the
 * event's slide with its own before touching views.
 */
package com.ixvetro.android.activities.walkthrough;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvetro.android.IxvetroApplication;
import com.ixvetro.android.customviews.CircularProgressBar;
import com.ixvetro.ixvetro.R;
import com.squareup.picasso.Picasso;

public class WalkthroughBobleFragment extends Fragment implements View.OnClickListener, WalkthroughPlayerListener {

	/**
	 * Bundle key for the serialized slide; using the class name keeps it the same in newInstance
	 * and onCreate.
	 */
	private static String BOBLE_KEY = WalkthroughBoble.class.getName();

	private WalkthroughBoble mBoble;

	private ImageView mPlayButton;
	private View mPlayLabel;
	private CircularProgressBar mProgressBar;
	private WalkthroughPlayer mPlayer;

	public static WalkthroughBobleFragment newInstance(WalkthroughBoble boble) {
		WalkthroughBobleFragment fragment = new WalkthroughBobleFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable(BOBLE_KEY, boble);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mBoble = (WalkthroughBoble) getArguments().getSerializable(BOBLE_KEY);
		// The cast means this fragment must be hosted by WalkthroughActivity; listener
		// registration here is undone in onDestroy.
		mPlayer = ((WalkthroughActivity) getActivity()).player;
		mPlayer.addWalkthroughPlayerListener(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.walkthrough_boble, container, false);
		TextView description = (TextView) view.findViewById(R.id.wt_item_boble_description);
		description.setText((mBoble != null) ? mBoble.getDescription() : "");
		if (mBoble != null && !TextUtils.isEmpty(mBoble.getImageUri())) {
			Picasso.with(getActivity()).load(mBoble.getImageUri()).into((ImageView) view.findViewById(R.id.wt_item_boble_image));
		}
		mPlayButton = (ImageView) view.findViewById(R.id.wt_item_play_button);
		mPlayButton.setOnClickListener(this);
		mPlayLabel = view.findViewById(R.id.wt_item_play_label);

		mProgressBar = (CircularProgressBar) view.findViewById(R.id.wt_player_progressbar);
		mProgressBar.setOnClickListener(this);
		mProgressBar.setSelected(true);

		return view;
	}

	@Override
	public void onClick(View v) {
		if (mBoble != null) {
			// Three cases: a different slide (or none) is loaded, so this one is loaded and
			// started; this slide is playing, so it pauses; this slide is loaded but not playing,
			// so it resumes.
			if (!mPlayer.isCurrentBoble(mBoble)) {
				mPlayer.start(getActivity(), mBoble);
				IxvetroApplication.track(getString(R.string.tags_wt_boble_play));
			} else if (mPlayer.isPlaying()) {
				mPlayer.pause();
			} else {
				mPlayer.start();
				IxvetroApplication.track(getString(R.string.tags_wt_boble_play));
			}
		}
	}

	private float getProgressBarRatio(float totalDuration, float timeSpent) {
		// Yields the played fraction; for example duration 4000 ms and position 1000 ms gives
		// 1000*100/4000/100 = 0.25. A full 1.0 is turned into 0 so a finished clip shows an empty
		// ring.
		float ratio = (timeSpent*100f/totalDuration/100f);
		if (ratio == 1) {
			ratio = 0;
		}
		return ratio;
	}
	
	@Override
	public void onWalkthroughPlayerStart(WalkthroughBoble boble) {
		// Events for other slides are ignored, since the player broadcasts to every registered
		// fragment.
		if (mBoble.equals(boble)) {
			mPlayButton.setVisibility(View.INVISIBLE);
			mPlayLabel.setVisibility(View.INVISIBLE);
			mProgressBar.setProgress(getProgressBarRatio(mPlayer.getDuration(), mPlayer.getCurrentPosition()));
			// The ring animates over the remaining milliseconds, e.g. 4000 - 1000 = 3000 ms,
			// starting from the progress set just above.
			mProgressBar.play(mPlayer.getDuration() - mPlayer.getCurrentPosition());
			mProgressBar.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onWalkthroughPlayerPause(WalkthroughBoble boble) {
		if (mBoble.equals(boble)) {
			mPlayButton.setVisibility(View.VISIBLE);
			mPlayLabel.setVisibility(View.VISIBLE);
			mProgressBar.stop();
			// The ring stays visible and frozen at the paused fraction, unlike stop, which hides
			// it.
			mProgressBar.setProgress(getProgressBarRatio(mPlayer.getDuration(), mPlayer.getCurrentPosition()));
			mProgressBar.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onWalkthroughPlayerStop(WalkthroughBoble boble) {
		if (mBoble.equals(boble)) {
			mPlayButton.setVisibility(View.VISIBLE);
			mPlayLabel.setVisibility(View.VISIBLE);
			mProgressBar.stop();
			mProgressBar.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onDestroy() {
		// Unregisters so the long-lived player no longer calls into this destroyed fragment's
		// views.
		mPlayer.removeWalkthroughPlayerListener(this);
		super.onDestroy();
	}
}
