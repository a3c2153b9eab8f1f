/*
 * Base for the login screens. afterViews loads an optional "EXTRAS" bundle from the launching
 * intent, a tap on okButton calls checkFields, and clearAuthenticationIds wipes the shared
 * preferences and the encrypted email and password.
 */
package com.ixvetro.android.activities.login;

import android.os.Bundle;
import android.widget.ImageView;

import com.ixvetro.android.IxvetroApplication;
import com.ixvetro.android.activities.AbstractStartActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity
public abstract class AbstractLoginActivity extends AbstractStartActivity {
    @ViewById
    public ImageView okButton;
    
    protected Bundle extras = new Bundle();
    @AfterViews
    protected void afterViews() {
    	if (getIntent().getExtras()!=null) {
    		// getBundle returns null when the intent has extras but no "EXTRAS" entry, and that
    		// null replaces the empty default.
    		extras = getIntent().getExtras().getBundle("EXTRAS");
    	}
    }
    
    @Click
    protected void okButton() {
    	checkFields();
    }
    
    protected abstract void checkFields();
    
    protected void clearAuthenticationIds() {
    	IxvetroApplication.ixvetroSharedPreferences.clear();
		IxvetroApplication.iclient.setItemEncrypted("EMAIL", null);
		IxvetroApplication.iclient.setItemEncrypted("PASSWORD", null);
	}
    
    /**
     * These screens have nothing to refresh.
     */
    @Override
	public void makeRefreshRequest() {
		
	}
}
