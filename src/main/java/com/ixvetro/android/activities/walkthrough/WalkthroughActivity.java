/*
 * Runs the walkthrough screen: a pager of audio-illustrated slides with login and sign-up buttons
 * below it. onCreate builds two WalkthroughBoble entries from string, drawable and raw resources
 * and hands them to WalkthroughViewPagerAdapter, which makes one WalkthroughBobleFragment per
 * page. Every fragment plays audio through the single player field owned here, so only one slide's
 * audio is loaded at a time. The activity pauses that player when it leaves the foreground and
 * releases it when destroyed.
 */
package com.ixvetro.android.activities.walkthrough;

import android.content.ContentResolver;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.ixvetro.android.IxvetroApplication;
import com.ixvetro.android.activities.login.LoginActivity_;
import com.ixvetro.android.activities.login.RegisterActivity_;
import com.ixvetro.ixvetro.R;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

public class WalkthroughActivity extends FragmentActivity implements View.OnClickListener {
	/**
	 * Public so each WalkthroughBobleFragment can reach it by casting its host activity; the
	 * fragments register as listeners on this one instance.
	 */
	public WalkthroughPlayer player = new WalkthroughPlayer();

	private ViewPager mViewPager;
	private CirclePageIndicator mCirclePageIndicator;
	private FragmentPagerAdapter mPagerAdapter;

	@Override
	protected void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance);
		setContentView(R.layout.walkthrough_activity);

		mViewPager = (ViewPager) findViewById(R.id.wt_view_pager);
		mCirclePageIndicator = (CirclePageIndicator) findViewById(R.id.viewpager_indicator);

		String mediaFilesFolder = ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + getPackageName() + "/";
		ArrayList<WalkthroughBoble> bobles = new ArrayList<WalkthroughBoble>();

		bobles.add(new WalkthroughBoble(getResources().getString(R.string.walkthrough_text_1), mediaFilesFolder + R.drawable.walkthrough_img_1, mediaFilesFolder + R.raw.walkthrough_boble_1));
		bobles.add(new WalkthroughBoble(getResources().getString(R.string.walkthrough_text_2), mediaFilesFolder + R.drawable.walkthrough_img_2, mediaFilesFolder + R.raw.walkthrough_boble_2));

		mPagerAdapter = new WalkthroughViewPagerAdapter(getSupportFragmentManager(), bobles);

		mViewPager.setAdapter(mPagerAdapter);
		// The indicator draws one dot per adapter page and follows the pager's position, so it
		// must be bound after the adapter is set.
		mCirclePageIndicator.setViewPager(mViewPager);

		findViewById(R.id.wt_login_button).setOnClickListener(this);
		findViewById(R.id.wt_signup_button).setOnClickListener(this);

		IxvetroApplication.track(getString(R.string.tags_wt_page));
	};

	@Override
	protected void onPause() {
		super.onPause();
		// Pausing (rather than stopping) keeps the prepared source and position, so tapping the
		// same slide again resumes where it left off.
		if (player.isPlaying()) {
			player.pause();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// After release the MediaPlayer cannot be used again; this runs only when the activity
		// itself is going away.
		player.release();
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		// Each button logs its own tracking tag before opening its screen; other views reaching
		// this listener are ignored.
		switch (v.getId()) {
		case R.id.wt_login_button:
			IxvetroApplication.track(getString(R.string.tags_wt_login));
			intent = new Intent(this, LoginActivity_.class);
			startActivity(intent);
			break;

		case R.id.wt_signup_button:
			IxvetroApplication.track(getString(R.string.tags_wt_signup));
			intent = new Intent(this, RegisterActivity_.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}
}
