/*
 * Shares a post to the user's Facebook feed in one of two ways, then marks the shared item.
 * publishFeed packs the fields into a Bundle and opens the SDK feed dialog on the static context
 * activity. publishFeedTransparent posts the same fields, plus the session's access token, to a
 * Graph path taken from a string resource, with no dialog. On success both paths set the item's
 * Facebook flag, taking the shared state from the application's stored copy when the item has
 * none, and write the item back. Both also record the share with a RecordShareIxvetroRequest and
 * hide the soft keyboard when they have an activity. Failures show a toast.
 */
package com.ixvetro.android.utils.facebook;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.ixvetro.android.IxvetroApplication;
import com.ixvetro.android.activities.AbstractRequestActivity;
import com.ixvetro.android.activities.holders.publicboble.BobleItem;
import com.ixvetro.android.customviews.ConfirmedImageView;
import com.ixvetro.android.requests.impl.RecordShareIxvetroRequest;
import com.ixvetro.ixvetro.R;
import com.facebook.FacebookException;
import com.facebook.FacebookRequestError;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.RequestAsyncTask;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.UiLifecycleHelper;
import com.facebook.widget.WebDialog;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class FacebookUtils {
    public static final String FACEBOOK_CAPTION = "caption";
    public static final String FACEBOOK_DESCRIPTION = "description";
    public static final String FACEBOOK_LINK = "link";
    public static final String FACEBOOK_MESSAGE = "message";
    public static final String FACEBOOK_NAME = "name";
    public static final String FACEBOOK_PERMISSION_PUBLISH_ACTION = "publish_actions";
    public static final String FACEBOOK_PICTURE = "picture";
    public static final String FACEBOOK_TOKEN = "access_token";
    /**
     * Holds only publish_actions; isSubsetOf can test it against a session's granted permissions.
     */
    public static final List<String> PUBLISH_PERMISSIONS = Arrays.asList(FACEBOOK_PERMISSION_PUBLISH_ACTION);
    public static UiLifecycleHelper facebookHelper = null;
    public static Session facebookSession = null;
    /**
     * The activity used for the dialog, toasts and requests. publishFeedDialog and the overload
     * without a Context read it, so it must be set before they are called.
     */
    public static AbstractRequestActivity context = null;

    /**
     * The Bundle keys are the feed parameter names above; a null argument is stored as null.
     */
    public static void publishFeed(String name, String description, String caption, String imgUrl, String redirection_link, final BobleItem boble, final ConfirmedImageView facebookImg) {
        Bundle postParams = new Bundle();
        postParams.putString(FACEBOOK_NAME, name);
        postParams.putString(FACEBOOK_CAPTION, caption);
        postParams.putString(FACEBOOK_DESCRIPTION, description);
        postParams.putString(FACEBOOK_PICTURE, imgUrl);
        postParams.putString(FACEBOOK_LINK, redirection_link);
        publishFeedDialog(postParams, boble, facebookImg);
    }

    public static void publishFeedDialog(Bundle postParams, final BobleItem boble, final ConfirmedImageView facebookImg) {
        try {
            // The app_id string resource supplies the Facebook application id. If building or
            // showing the dialog throws FacebookException or BadTokenException, the exception is
            // only printed, so no dialog and no toast appear.
            WebDialog dialog = new WebDialog.FeedDialogBuilder(context, context.getString(R.string.app_id), postParams)
                    .setOnCompleteListener(new WebDialog.OnCompleteListener() {
                        @Override
                        public void onComplete(Bundle values, FacebookException error) {
                            try {
                                // A completed dialog that reports no error but returns empty
                                // values counts as cancelled, the same as any error.
                                if (error == null && !values.isEmpty()) {
                                    // The story was posted
                                    Toast.makeText(context, context.getString(R.string.share_social_network_succeed_message), Toast.LENGTH_SHORT).show();

                                    // When this item has no shared state, the copy stored in the
                                    // application under the same key and type lends its shared
                                    // object, so the Facebook flag below is set on that object.
                                    if ((null == boble.shared)) {
                                        BobleItem po = IxvetroApplication.getBobleItemByKey(boble.getBobleKey(), boble.getBobleType());

                                        if ((po != null) && (null != po.shared)) {
                                            boble.shared = po.shared;
                                        }
                                    }

                                    if (null != boble.shared) {
                                        boble.getShared().setFacebook(true);
                                    }

                                    // The item is written back to the application store whether or
                                    // not a shared object was found.
                                    IxvetroApplication.replaceBobleItem(boble, boble.getBobleType());

                                    // Records the share on the server with the item id and the
                                    // network name "facebook". The activity serves as both
                                    // listener and sender.
                                    RecordShareIxvetroRequest recordShareIxvetroRequest = new RecordShareIxvetroRequest(context,
                                            String.valueOf(boble.getBobleId()), "facebook");
                                    context.sendRequest(recordShareIxvetroRequest);

                                    // Marks the Facebook image as confirmed, then keeps the soft
                                    // keyboard hidden for this activity's window.
                                    facebookImg.setConfirmed(true);
                                    context.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                                } else {
                                    // Cancelled, nothing posted or generic error, ex: network error
                                    Toast.makeText(context, context.getString(R.string.share_social_network_failed_message), Toast.LENGTH_SHORT).show();
                                }
                            } catch (WindowManager.BadTokenException e) {
                                // A BadTokenException from a toast or window call is only printed,
                                // and the steps after the failing call are skipped.
                                e.printStackTrace();
                            }
                        }

                    })
                    .build();
            dialog.show();
        } catch (FacebookException e1) {
            e1.printStackTrace();
        } catch (WindowManager.BadTokenException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Passes the static context field as the Context. That field is read only when an active
     * session exists.
     */
    public static void publishFeedTransparent(String name, String description, String caption, String imgUrl, String redirection_link, BobleItem boble) {
        publishFeedTransparent(context, name, description, caption, imgUrl, redirection_link, boble);
    }

    public static void publishFeedTransparent(final Context context, String name, String description, String caption, String imgUrl, String redirection_link, final BobleItem boble) {
        // Without an active session nothing is posted; only a warning is logged.
        final Session session = Session.getActiveSession();
        if (session != null) {
            Log.i("FacebookUtils", session.toString());
            Bundle postParams = new Bundle();
            postParams.putString(FACEBOOK_NAME, name);
            postParams.putString(FACEBOOK_CAPTION, caption);
            postParams.putString(FACEBOOK_DESCRIPTION, description);
            postParams.putString(FACEBOOK_PICTURE, imgUrl);
            postParams.putString(FACEBOOK_LINK, redirection_link);
            // The access token is sent as a post parameter in addition to the session the request
            // carries.
            postParams.putString(FACEBOOK_TOKEN, session.getAccessToken());

            Request.Callback callback = new Request.Callback() {
                public void onCompleted(Response response) {
                    try {
                        FacebookRequestError error = response.getError();
                        // Any Graph error logs its message and shows the failure toast, leaving
                        // the item unchanged.
                        if (error != null) {
                            Log.w("FacebookUtils", error.getErrorMessage());
                            Toast.makeText(context, context.getString(R.string.share_social_network_failed_message), Toast.LENGTH_SHORT).show();
                        } else {
                            Log.i("FacebookUtils", "Successfully shared");

                            if ((null == boble.shared)) {
                                BobleItem po = IxvetroApplication.getBobleItemByKey(boble.getBobleKey(), boble.getBobleType());

                                if ((po != null) && (null != po.shared)) {
                                    boble.shared = po.shared;
                                }
                            }

                            if (null != boble.shared) {
                                boble.getShared().setFacebook(true);
                            }

                            IxvetroApplication.replaceBobleItem(boble, boble.getBobleType());

                            // Recording the share and hiding the keyboard need an
                            // AbstractRequestActivity. With any other Context only the store
                            // update and the success toast happen.
                            if (context instanceof AbstractRequestActivity) {
                                final AbstractRequestActivity abstractRequestActivity = (AbstractRequestActivity) context;
                                RecordShareIxvetroRequest recordShareIxvetroRequest = new RecordShareIxvetroRequest(abstractRequestActivity,
                                        String.valueOf(boble.getBobleId()), "facebook");
                                abstractRequestActivity.sendRequest(recordShareIxvetroRequest);

                                abstractRequestActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                            }

                            Toast.makeText(context, context.getString(R.string.share_social_network_succeed_message), Toast.LENGTH_SHORT).show();

                        }
                    } catch (WindowManager.BadTokenException e) {
                        e.printStackTrace();
                    }
                }
            };

            // Sends a POST to the Graph path from the publish_on_facebook_wall string resource,
            // with the parameters built above.
            Request request = new Request(session, context.getString(R.string.publish_on_facebook_wall), postParams,
                    HttpMethod.POST, callback);

            // Runs the request as an AsyncTask in the background; the callback handles the
            // response when it finishes.
            RequestAsyncTask task = new RequestAsyncTask(request);
            task.execute();
        } else {
            Log.w("FacebookUtils", "Facebook Session is null");
        }
    }

    /**
     * Returns true when every element of subset is in superset, so an empty subset gives true. For
     * example, ["publish_actions"] against ["email", "publish_actions"] gives true.
     */
    public static boolean isSubsetOf(Collection<String> subset, Collection<String> superset) {
        for (String string : subset) {
            if (!superset.contains(string)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Closes the active session and clears its stored token information. Does nothing when there
     * is no active session.
     */
    public static void logOutFromFacebook() {
        if (Session.getActiveSession() != null) {
            Session.getActiveSession().closeAndClearTokenInformation();
        }
    }
}
