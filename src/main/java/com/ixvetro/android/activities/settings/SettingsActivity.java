/*
 * Runs the signed-in user's settings screen. It shows the user name, with its first '@' removed,
 * and the email from IxvetroApplication.me, opens the sub-screens, and sends requests to change
 * the name or email or to delete the account. Results come back through onRequestFinished, which
 * matches them by response type, and onRequestError, which matches them by the stored request ids.
 * requestCount holds back navigation while it is above zero. Logging out and a confirmed deletion
 * both unregister notifications, wipe local user data and then open the walkthrough, in that
 * order.
 */
package com.ixvetro.android.activities.settings;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.ixvetro.android.IxvetroApplication;
import com.ixvetro.android.activities.AbstractAuthentifiedActivity;
import com.ixvetro.android.activities.explore.ExploreActivity;
import com.ixvetro.android.activities.messages.DiscussionsActivity;
import com.ixvetro.android.activities.onair.OnAirActivity;
import com.ixvetro.android.activities.profile.IxvetroUser;
import com.ixvetro.android.activities.profile.holders.LikedBobleHolder;
import com.ixvetro.android.activities.profile.holders.MyBobleHolder;
import com.ixvetro.android.customviews.AbstractCustomListView;
import com.ixvetro.android.customviews.SettingsEditText;
import com.ixvetro.android.requests.impl.ChangeEmailIxvetroRequest;
import com.ixvetro.android.requests.impl.ChangeUserNameIxvetroRequest;
import com.ixvetro.android.requests.impl.DeleteAccountIxvetroRequest;
import com.ixvetro.android.requests.impl.UnRegisterToNotificationIxvetroRequest;
import com.ixvetro.android.utils.IxvetroUtils;
import com.ixvetro.android.utils.Cache;
import com.ixvetro.android.utils.facebook.FacebookUtils;
import com.ixvetro.app.thrift.data.IxvetroErrorCode;
import com.ixvetro.app.thrift.data.IxvetroException;
import com.ixvetro.app.thrift.data.ChangeEmailResponse;
import com.ixvetro.app.thrift.data.ChangeUserNameResponse;
import com.ixvetro.app.thrift.data.DeleteAccountResponse;
import com.ixvetro.ixvetro.R;
import com.dordetra.android.common.dialog.ErrorDialog;

import java.util.ArrayList;
import java.util.Locale;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.ViewById;
import org.apache.thrift.TBase;

@EActivity(R.layout.settings)
public class SettingsActivity extends AbstractAuthentifiedActivity {

    @ViewById
    public SettingsEditText profileUserName;

    @ViewById
    public SettingsEditText profileEmail;

    /**
     * Last name known to be saved, without the '@'. Used to spot real changes and to restore the
     * field after a failed or empty edit.
     */
    @InstanceState
    protected String userName = null;

    /**
     * Last email known to be saved, used the same way as userName for the email field.
     */
    @InstanceState
    protected String email = null;

    /**
     * -1 until a request is sent; onRequestError compares incoming ids against these fields to
     * tell which request failed.
     */
    @InstanceState
    protected int changeUserNameIxvetroRequestId = -1;

    @InstanceState
    protected int changeNameIxvetroRequestId = -1;

    @InstanceState
    protected int changeEmailIxvetroRequestId = -1;

    @InstanceState
    protected int deleteAccountIxvetroRequestId = -1;

    /**
     * Raised for each change request sent in changeSettingsCallback and lowered in both request
     * callbacks for each request that ends.
     */
    @InstanceState
    protected int requestCount = 0;

    @Override
    @AfterViews
    public void afterViews() {

        // Only the first '@' goes, so "@alice" shows as "alice".
        userName = (IxvetroApplication.me.getUserName()).replaceFirst("@", "");
        email = IxvetroApplication.me.getEmail();

        profileUserName.setText(userName);
        profileEmail.setText(email);
    }

    @Override
    public void onBackPressed() {

        String currentUserName = profileUserName.getText().toString().trim();

        // An empty name keeps the user here, and OK puts the last saved name back in the field.
        if (currentUserName.isEmpty()) {

            ErrorDialog dlg = new ErrorDialog(this);
            dlg.show(getString(R.string.dialog_error_title), getString(R.string.changes_saved_failed_message),
                    getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {

                        public void onClick(final DialogInterface dialog, final int id) {

                            profileUserName.setText(userName);
                        }
                    });
        } else if (requestCount > 0) {

            // While a change request is still pending, leaving is refused so its result can still
            // update the fields and me.
            createAlertDialog(getString(R.string.dialog_warning_title), getString(R.string.settings_changes_in_process),
                    getString(R.string.dialog_ok)).show();
        } else {

            super.onBackPressed();
        }
    }

    @Click
    public void profileNotifications() {

        IxvetroApplication.track(getResources().getString(R.string.tags_settings_notifications));
        NotificationsActivity_.intent(this).start();
    }

    @Click
    public void profileChangePassword() {

        IxvetroApplication.track(getResources().getString(R.string.tags_settings_password));
        ChangePasswordActivity_.intent(this).start();
    }

    @Click
    public void profileAboutIxvetro() {

        IxvetroApplication.track(getResources().getString(R.string.tags_settings_about));
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.ixvetro_about_url))));
    }

    @Click
    public void profileLogOut() {

        // A confirmation step; only the positive button calls logOut.
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle(R.string.settings_logout_title).setMessage(R.string.settings_logout_message);

        builder.setPositiveButton(R.string.settings_logout_btn_yes, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {

                // Runs before the tracking call; logOut already starts the walkthrough.
                logOut();

                dialog.dismiss();

                IxvetroApplication.track(getResources().getString(R.string.tags_settings_logout));
            }

        });

        builder.setNegativeButton(R.string.settings_logout_btn_no, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
            }
        });

        builder.create().show();
    }

    @Click
    public void profileDeleteAccount() {

        // First of two confirmations; the second, with the password field, comes from
        // createSecondDeleteAccountDialog.
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle(R.string.settings_delete_account_first_title).setMessage(
                R.string.settings_delete_account_first_message);

        builder.setPositiveButton(R.string.settings_delete_account_first_btn_yes,
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {

                        createSecondDeleteAccountDialog();

                        dialog.dismiss();

                        IxvetroApplication.track(getResources().getString(R.string.tags_settings_delete_my_account));
                    }

                });

        builder.setNegativeButton(R.string.settings_delete_account_first_btn_no,
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                    }
                });

        builder.create().show();
    }

    /**
     * Clears the local session: the in-memory user, shared preferences, the stored encrypted email
     * and password, the Facebook login, the cached user and list caches keyed by class name, and
     * the discussions list. me is null afterwards, so anything reading it must run first.
     */
    private void deleteCurrentUserDatas() {
        Log.v("Ixvetro", "deleteCurrentUserDatas reset me");
        IxvetroApplication.me = null;
        IxvetroApplication.ixvetroSharedPreferences.clear();

        IxvetroApplication.iclient.setItemEncrypted(
                "EMAIL",
                null);
        IxvetroApplication.iclient.setItemEncrypted(
                "PASSWORD",
                null);

        FacebookUtils.logOutFromFacebook();
        Cache.delete(this, IxvetroUser.class, IxvetroUser.class.getName());
        Cache.delete(this, ArrayList.class, DiscussionsActivity.class.getName());
        Cache.delete(this, ArrayList.class, OnAirActivity.class.getName());
        Cache.delete(this, ArrayList.class, MyBobleHolder.class.getName());
        Cache.delete(this, ArrayList.class, LikedBobleHolder.class.getName());
        Cache.delete(this, ArrayList.class, ExploreActivity.class.getName());
        IxvetroApplication.discussions.clear();
    }

    private void createSecondDeleteAccountDialog() {

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);

        // The inflated view is kept in a final local so the button handler can find the password
        // field in it.
        final View deleteAccount = LayoutInflater.from(this).inflate(R.layout.delete_account, null);

        builder.setTitle(R.string.settings_delete_account_second_title).setView(deleteAccount);

        builder.setNeutralButton(R.string.settings_delete_account_second_btn_yes,
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {

                        // The password is sent exactly as typed; the server's answer decides
                        // whether deletion goes ahead.
                        EditText passwordEditText = (EditText) deleteAccount.findViewById(R.id.profilePassword);

                        DeleteAccountIxvetroRequest deleteAccountIxvetroRequest = new DeleteAccountIxvetroRequest(
                                SettingsActivity.this, passwordEditText.getText().toString());
                        // Stored before sending so onRequestError can recognise a wrong-password
                        // reply for this request.
                        deleteAccountIxvetroRequestId = deleteAccountIxvetroRequest.getRequestId();
                        sendRequest(deleteAccountIxvetroRequest);

                        dialog.dismiss();
                    }
                });

        builder.create().show();
    }

    //-------------------------------------------------------------------------
    // CHANGE SETTINGS CALBACK
    //-------------------------------------------------------------------------

    public void changeSettingsCallback() {

        // Trimmed and lowercased before comparing, so " Alice " becomes "alice" and matches a
        // saved "alice", and no request is sent. These locals shadow the saved fields, which are
        // reached through this.
        String userName = profileUserName.getText().toString().trim().toLowerCase(Locale.getDefault());
        String email = profileEmail.getText().toString().trim();

        // A toast is shown when the field is empty, when no saved name is known, or when the name
        // fails username_regex.
        if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(this.userName)

        && userName.matches(getResources().getString(R.string.username_regex))) {

            // Sends only when the cleaned name differs from the saved one; the saved field is
            // updated in onRequestFinished, not here.
            if (userName.compareTo(this.userName) != 0) {

                ChangeUserNameIxvetroRequest changeUserNameIxvetroRequest = new ChangeUserNameIxvetroRequest(this, userName);
                changeUserNameIxvetroRequestId = changeUserNameIxvetroRequest.getRequestId();
                sendRequest(changeUserNameIxvetroRequest);

                requestCount++;
            }
        } else {

            Toast.makeText(this, getResources().getString(R.string.username_format_error), Toast.LENGTH_SHORT).show();
        }

        // The email is trimmed but keeps its case, so a change of letter case alone counts as a
        // change and is sent.
        if (!TextUtils.isEmpty(email) && !TextUtils.isEmpty(this.email) && IxvetroUtils.isValidMail(email)) {

            if (email.compareTo(this.email) != 0) {

                ChangeEmailIxvetroRequest changeEmailIxvetroRequest = new ChangeEmailIxvetroRequest(this, email);
                changeEmailIxvetroRequestId = changeEmailIxvetroRequest.getRequestId();
                sendRequest(changeEmailIxvetroRequest);

                requestCount++;

                IxvetroApplication.track(getResources().getString(R.string.tags_settings_email));
            }
        } else {

            Toast.makeText(this, getResources().getString(R.string.invalid_email), Toast.LENGTH_SHORT).show();
        }
    }

    private void unRegisterToNotifications() {

        // Reads the current user's name, so it must run while IxvetroApplication.me is still set.
        sendRequest(new UnRegisterToNotificationIxvetroRequest(this, "ixvetro", IxvetroApplication.me.getUserName()));
    }

    //-------------------------------------------------------------------------
    // PULL TO REFRESH
    //-------------------------------------------------------------------------

    @Override
    protected void doRefreshAction(final AbstractCustomListView lv) {

    }

    //-------------------------------------------------------------------------
    // IXVETRO REQUESTS CALBACK
    //-------------------------------------------------------------------------

    @Override
    public void onRequestFinished(int requestId, TBase<?, ?> response) {

        // Each finished request lowers the counter, whatever its type or outcome.
        requestCount--;

        // Responses are matched by class, not by request id; a non-OK code changes nothing and
        // shows nothing.
        if (response != null) {

            if (response instanceof ChangeUserNameResponse) {

                final ChangeUserNameResponse changeUserNameResponse = (ChangeUserNameResponse) response;

                if (changeUserNameResponse.code == IxvetroErrorCode.OK) {

                    // The name saved here is re-read from the field, cleaned the same way as when
                    // it was sent.
                    userName = profileUserName.getText().toString().trim().toLowerCase(Locale.getDefault());
                    IxvetroApplication.me.setUserName(userName);

                    Toast.makeText(this, R.string.changes_saved_sucess_message, Toast.LENGTH_SHORT).show();
                }
            }

            // A plain if rather than else-if, so the email and delete checks still run after the
            // name check; the delete branch runs only when the response is not an email response.
            if (response instanceof ChangeEmailResponse) {

                final ChangeEmailResponse changeEmailResponse = (ChangeEmailResponse) response;

                if (changeEmailResponse.code == IxvetroErrorCode.OK) {

                    // The address as it was sent, trimmed. The start and the session's re-login
                    // read the stored one.
                    email = profileEmail.getText().toString().trim();
                    IxvetroApplication.me.setEmail(email);
                    IxvetroApplication.iclient.setItemEncrypted("EMAIL", email);

                    Toast.makeText(this, R.string.changes_saved_sucess_message, Toast.LENGTH_SHORT).show();
                }
            } else if (response instanceof DeleteAccountResponse) {

                DeleteAccountResponse deleteAccountResponse = (DeleteAccountResponse) response;

                if (deleteAccountResponse.code == IxvetroErrorCode.OK) {

                    // Unregistering comes before deleteCurrentUserDatas, because that call sets
                    // IxvetroApplication.me to null and the unregister request reads the user name
                    // from it.
                    unRegisterToNotifications();
                    deleteCurrentUserDatas();

                    // The walkthrough follows only after the session has been cleared.
                    IxvetroUtils.goToWalkthrough(this);
                }
            }
        }
    }

    @Override
    public void onRequestError(int requestId, Exception e) {

        // Matched by stored request ids; an id matching none of them only lowers the counter.
        requestCount--;

        if (requestId == changeUserNameIxvetroRequestId) {

            // Dialogs are skipped while the activity is finishing, because they cannot be shown on
            // a closing window.
            if (!isFinishing()) {

                String message = getString(R.string.changes_saved_failed_message);

                // Errors that are not IxvetroException keep the generic failure message. Any API
                // code other than 103 is reported as a format error.
                if (e instanceof IxvetroException) {

                    IxvetroException ixvetroException = (IxvetroException) e;

                    // Example: apiCode 103 gives username_already_taken, while apiCode 5 gives
                    // username_format_error.
                    if (ixvetroException.apiCode == 103L) {

                        message = getString(R.string.username_already_taken);
                    } else {

                        message = getString(R.string.username_format_error);
                    }
                }

                ErrorDialog dlg = new ErrorDialog(this);
                dlg.show(getString(R.string.dialog_error_title), message, getString(R.string.dialog_ok),
                        new DialogInterface.OnClickListener() {

                            public void onClick(final DialogInterface dialog, final int id) {

                                // Dismissing puts the last saved name back in the field.
                                profileUserName.setText(userName);
                            }
                        });
            }
        } else if (requestId == changeEmailIxvetroRequestId) {

            // Only apiCode 1 gets a dialog; any other email failure is silent, and the field keeps
            // the rejected text.
            if (e instanceof IxvetroException && ((IxvetroException) e).apiCode == 1L) {
                if (!isFinishing()) {

                    ErrorDialog dlg = new ErrorDialog(this);
                    dlg.show(getString(R.string.invalid_email_title), getString(R.string.invalid_email),
                            getString(R.string.invalid_email_btn), new DialogInterface.OnClickListener() {

                                public void onClick(final DialogInterface dialog, final int id) {

                                    // Restores the saved email and hides the keyboard so the
                                    // restored value is visible.
                                    profileEmail.setText(email);
                                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                    imm.hideSoftInputFromWindow(profileEmail.getWindowToken(), 0);
                                }
                            });
                }
            }
        } else if (requestId == deleteAccountIxvetroRequestId) {

            // apiCode 1 is reported as a wrong password and leaves the user signed in.
            if (e instanceof IxvetroException && ((IxvetroException) e).apiCode == 1L) {

                if (!isFinishing()) {

                    createAlertDialog(getString(R.string.settings_delete_account_wrong_pwd_title),
                            getString(R.string.settings_delete_account_wrong_pwd_message),
                            getString(R.string.settings_delete_account_wrong_pwd_btn)).show();
                }
            } else {

                // Any other failure of the delete request signs the user out entirely.
                logOut();
            }
        }
    }

    /**
     * Shared by the log-out confirmation and the delete-error path. Audio stops first, then
     * notifications are unregistered while me still holds the user name, then local data is
     * cleared, and only then does the walkthrough open.
     */
    private void logOut() {

        IxvetroApplication.ixvetroAudioPlayer.stopAll();
        unRegisterToNotifications();
        deleteCurrentUserDatas();

        IxvetroUtils.goToWalkthrough(this);
    }

}
