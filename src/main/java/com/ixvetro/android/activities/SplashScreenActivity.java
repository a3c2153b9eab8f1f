/*
 * Runs the app's start-up screen. On the first launch in a process, it builds the shared
 * IClientAndroid on a background thread, initialises the session and the notifier, and then tries
 * a silent login. On later launches it goes straight to that login. The login uses a stored
 * Facebook token, or else the encrypted email and password. Login responses send the user home or
 * to the walkthrough. A request error or failed session set-up takes the offline path instead,
 * which goes home when a user is cached and queues a re-login with the client.
 */
package com.ixvetro.android.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.ixvetro.android.IxvetroApplication;
import com.ixvetro.android.activities.walkthrough.WalkthroughActivity;
import com.ixvetro.android.requests.impl.LoginIxvetroRequest;
import com.ixvetro.android.requests.impl.LoginWithFaceBookIxvetroRequest;
import com.ixvetro.android.utils.SessionManager;
import com.ixvetro.app.thrift.data.IxvetroErrorCode;
import com.ixvetro.app.thrift.data.LoginResponse;
import com.ixvetro.app.thrift.data.LoginWithFacebookResponse;
import com.ixvetro.ixvetro.R;
import com.dordetra.iclientandroid.IClientAndroid;
import com.dordetra.iserver.mnotifier.common.thrift.data.TCMNotifierDeviceType;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.apache.thrift.TBase;

@EActivity(R.layout.splashscreen)
public class SplashScreenActivity extends AbstractStartActivity
{
	@ViewById
	public TextView version;

	private static final String NOTIFICATION_LAUNCHER = "android.intent.action.NOTIFICATION_LAUNCHER";
	
	@Override
	public void onBackPressed() {
        // Ends the whole process, not just this activity, so Back on the splash screen quits the
        // app outright.
        android.os.Process.killProcess(android.os.Process.myPid());
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{		
		super.onCreate(savedInstanceState);	
		
		// 
		// assign ixvetro application activity to recorder sync manager
		//
		IxvetroApplication.recorderSyncManager.setRequestActivityContext(this);
		
		//
		// Check notifications parameter
		//
		if(getIntent().getExtras() != null)
		{
			// Set only when the launch intent carries extras; if the extras lack this key, the
			// pending notification becomes null.
			IxvetroApplication.pendingNotification = (Intent) getIntent().getExtras().getParcelable("com.dordetra.mnotifierandroid.EXTRA_NOTIFICATION_INTENT");
		}
		
		// The client lives in a static application field, so it stays null only until the first
		// initialisation in this process; a relaunch in the same process skips set-up.
		if(IxvetroApplication.iclient == null)
		{
			Log.i("Ixvetro", "First app launch, initialize all components");
			
			initializeIClient();
		}
		else
		{
			Log.i("Ixvetro", "App was already lauched once");
			
			transparentAuthent();
		}
	}	
	
	@AfterViews
	public void afterViews()
	{
		try
		{
			// Fills the version label with the installed package's versionName; if the package
			// cannot be found, the label keeps its layout text.
			version.setText(String.format(getString(R.string.splashscreen_version), getPackageManager().getPackageInfo(getPackageName(), 0).versionName));
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
	}	

	
	@Background
	public void initializeIClient()
	{
		// Runs on a background thread through the @Background annotation, so creating the client
		// and initialising the session do not block the UI.
		IxvetroApplication.iclient = new IClientAndroid(SplashScreenActivity.this, true);
		
		boolean success = SessionManager.getInstance().tryInit();
		
		if(!success)
		{
			// If session set-up fails, a retry is scheduled and the user moves on through the
			// offline path instead of waiting.
			SessionManager.getInstance().startDelayedInitRetry();
			
			tryGoToHomeOffline();
		}
		else
		{
			initializeMNotifier();
			
			// The notifier set-up is posted to the UI thread while this background method goes on
			// to log in.
			transparentAuthent();
		}
	}
	
	@UiThread
	public void initializeMNotifier()
	{
    	IxvetroApplication.mNotifier.init(IxvetroApplication.ixvetroApplicationContext, 
    			getString(R.string.sender_id), 
    			TCMNotifierDeviceType.PHONE);
	}
	
	private void transparentAuthent()
	{
		Log.d("Ixvetro", "Connexion transparante");
		
		//
		// Trying to auto-log again by the sessionToken stored in shared preferences
		//
		if (ixvetroSharedPreferences.facebookToken().exists()) // Facebook auth
		{
			LoginWithFaceBookIxvetroRequest request = new LoginWithFaceBookIxvetroRequest(this, ixvetroSharedPreferences.facebookToken().get());
			sendRequest(request);
		}
		else if (ixvetroSharedPreferences.ixvetroToken().exists()) // Ixvetro auth
		{
			// The credentials come from the client's encrypted store, not from the shared
			// preferences that only flag the token's presence.
			LoginIxvetroRequest request = new LoginIxvetroRequest(this, IxvetroApplication.iclient.getItemEncrypted("EMAIL"), IxvetroApplication.iclient.getItemEncrypted("PASSWORD"));
			sendRequest(request);
		}
		else // otherwise start the walkthrough
		{
			startNewActivity(WalkthroughActivity.class, null);
		}
	}
	
	@Override
	public void makeRefreshRequest()
	{
		// Nothing to do
	}
	
	@Override
	public void onRequestFinished(int requestId, TBase<?, ?> result)
	{
		// An OK code navigates as below and a non-OK login code opens the walkthrough; a null
		// result or another type leaves the splash screen showing.
		if(result != null)
		{
			if(result instanceof LoginResponse)
			{
				LoginResponse loginResult = (LoginResponse) result;
				
				if(loginResult.code == IxvetroErrorCode.OK)
				{
					// Transparence Login successfull
					if (loginResult.getWarning() != null && loginResult.getWarning().getApiCode() == 1)
					{
						startNewActivity(WalkthroughActivity.class, null);
					}
					else
					{
						goHome();
					}
				}
				else
				{
					startNewActivity(WalkthroughActivity.class, null);
				}
			}
			else if(result instanceof LoginWithFacebookResponse)
			{
				LoginWithFacebookResponse loginResult = (LoginWithFacebookResponse) result;
				
				if(loginResult.code == IxvetroErrorCode.OK)
				{
					if(loginResult.getWarning() != null && loginResult.getWarning().getApiCode() == 103)
					{
						startNewActivity(WalkthroughActivity.class, null);		
					}
					else
					{
						goHome();
					}
				}
				else
				{
					startNewActivity(WalkthroughActivity.class, null);
				}
			}
		}

	}
	
	@Override
	public void onRequestError(int requestId, Exception exception)
	{
		// Any request error, such as a failed silent login, is handled as an offline start.
		tryGoToHomeOffline();		
	}
	
	private void tryGoToHomeOffline()
	{
		// try to register a refresh token to facebook or user again in offline
		if(IxvetroApplication.me != null)
		{
			if(ixvetroSharedPreferences.facebookToken().exists()) // Facebook exists
			{
				LoginWithFaceBookIxvetroRequest request = new LoginWithFaceBookIxvetroRequest(this, ixvetroSharedPreferences.facebookToken().get());
				// The login request is handed to the client so it can run again once a token
				// exception is caught, letting the session recover after home is shown.
				IxvetroApplication.iclient.setRequestRunnableForTTokenExceptionCaught(request);
			}
			else if (ixvetroSharedPreferences.ixvetroToken().exists())
			{
				LoginIxvetroRequest request = new LoginIxvetroRequest(this, IxvetroApplication.iclient.getItemEncrypted("EMAIL"), IxvetroApplication.iclient.getItemEncrypted("PASSWORD"));
				IxvetroApplication.iclient.setRequestRunnableForTTokenExceptionCaught(request);
			}
		
			// Home opens whether or not a token was found, because the cached user is enough to
			// show it.
			goHome();
		}
		else
		{
			startNewActivity(WalkthroughActivity.class, null);
		}
	}
}
