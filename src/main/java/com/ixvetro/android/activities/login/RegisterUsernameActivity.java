/*
 * Final registration step that asks for a username, using the email and password passed by the
 * previous screen. The OK button normalizes and checks the name locally, then sends the register
 * request. A success answer opens the profile screen, while a non-OK answer closes this screen.
 * Known API error codes each become their own toast, and any others go to the parent handler.
 */
package com.ixvetro.android.activities.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ixvetro.android.IxvetroApplication;
import com.ixvetro.android.activities.AbstractStartActivity;
import com.ixvetro.android.requests.impl.RegisterUserIxvetroRequest;
import com.ixvetro.android.utils.IxvetroUtils;
import com.ixvetro.app.thrift.data.IxvetroErrorCode;
import com.ixvetro.app.thrift.data.IxvetroException;
import com.ixvetro.app.thrift.data.RegisterUserResponse;
import com.ixvetro.ixvetro.R;
import com.ixvetro.android.requests.IxvetroRequestErrorCode;

import java.util.Locale;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.apache.thrift.TBase;

@EActivity(R.layout.register_username_activity)
public class RegisterUsernameActivity extends AbstractStartActivity {
    @ViewById
    public EditText     register_username_input;
    @ViewById
    public Button       register_username_ok_button;

    private String      email;
    private String      password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without extras, email and password stay null and are sent that way.
        final Bundle extras = getIntent().getExtras();

        if (extras != null) {
            email = extras.getString("BUNDLE_EMAIL_KEY");
            password = extras.getString("BUNDLE_PASSWORD_KEY");
        }

        IxvetroApplication.track(getString(R.string.tags_wt_username));
    }

    @Click
    public void register_username_ok_button() {
        // Lowercasing comes first, so "@Bob" and "bob" end up as the same name.
        String username = register_username_input.getText().toString().toLowerCase(Locale.getDefault());

        // Only the first "@" is removed, e.g. "@@bob" becomes "@bob" and is then judged by the
        // regex.
        if (username.startsWith("@")) {
            username = username.replaceFirst("@", "");
        }

        // The length bounds and the allowed pattern all come from resources, so they can change
        // without touching this code.
        if (!TextUtils.isEmpty(username) && username.length() >= getResources().getInteger(R.integer.username_min_length)
                && username.length() <= getResources().getInteger(R.integer.username_max_length)
                && username.matches(getResources().getString(R.string.username_regex))) {
            showProgressDialog(R.string.connexion);

            final RegisterUserIxvetroRequest ixvetroRequest = new RegisterUserIxvetroRequest(this, email, password,
                    username);
            sendRequest(ixvetroRequest);
        } else {
            Toast.makeText(this, getResources().getString(R.string.username_format_error), Toast.LENGTH_LONG).show();
        }
    }

    @Click
    public void register_terms_and_contact_button() {
        IxvetroUtils.openTermsAndPrivacy(this);
    }

    @Override
    public void makeRefreshRequest() {
    }

    @Override
    public void onRequestFinished(int serviceId, TBase<?, ?> response) {
        hideProgressDialog();

        if (response instanceof RegisterUserResponse) {
            final RegisterUserResponse registerUserResponse = (RegisterUserResponse) response;

            if (registerUserResponse.code == IxvetroErrorCode.OK) {
                // RegisterProfileActivity_ is the generated subclass that AndroidAnnotations
                // builds for the annotated activity.
                final Intent intent = new Intent(this, RegisterProfileActivity_.class);
                startActivity(intent);
            } else {
                finish();
            }
        }
    }

    @Override
    public void onRequestError(int serviceId, Exception e) {
        hideProgressDialog();

        if (e instanceof IxvetroException) {
            final IxvetroException ixvetroException = (IxvetroException) e;
            // 103: username already taken, 107: invalid username, 101: email already taken
            if (ixvetroException.apiCode == IxvetroRequestErrorCode.REGISTER_ERROR_USERNAME_TAKEN) {
                Toast.makeText(this, R.string.username_already_taken, Toast.LENGTH_LONG).show();
            } else if (ixvetroException.apiCode == IxvetroRequestErrorCode.REGISTER_ERROR_USERNAME) {
                Toast.makeText(this, R.string.username_error, Toast.LENGTH_LONG).show();
            } else if (ixvetroException.apiCode == IxvetroRequestErrorCode.REGISTER_ERROR_EMAIL) {
                Toast.makeText(this, R.string.email_already_taken, Toast.LENGTH_LONG).show();
                // The email, not the username, is at fault, so this screen closes instead of
                // asking for another name.
                finish();
            } else {
                super.onRequestError(serviceId, e);
            }
        } else {
            super.onRequestError(serviceId, e);
        }
    }
}
