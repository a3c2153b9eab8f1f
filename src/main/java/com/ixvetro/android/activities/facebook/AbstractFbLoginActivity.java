/*
 * Base for Facebook login activities that asks the Facebook login button for email read permission
 * once the views exist. The session and graph user fields are shared with subclasses, and nothing
 * here assigns them.
 */
package com.ixvetro.android.activities.facebook;

import com.ixvetro.android.activities.login.AbstractLoginActivity;
import com.facebook.Session;
import com.facebook.model.GraphUser;
import com.facebook.widget.LoginButton;

import java.util.Arrays;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity
public abstract class AbstractFbLoginActivity extends AbstractLoginActivity
{
	private static final String FACEBOOK_PERMISSION_EMAIL = "email";

	/**
	 * The only read permission requested is email.
	 */
	protected static final List<String> READ_PERMISSIONS = Arrays
			.asList(FACEBOOK_PERMISSION_EMAIL);

	@ViewById
	protected LoginButton authButton;


	protected Session fbSession;

	protected GraphUser fbGraphUser;

	@Override
	@AfterViews
	public void afterViews()
	{
		// Set in afterViews because authButton is injected only at that point.
		authButton.setReadPermissions(READ_PERMISSIONS);
	}


}
