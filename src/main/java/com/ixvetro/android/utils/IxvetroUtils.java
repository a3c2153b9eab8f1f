/*
 * Static helpers for an Android app: device and environment queries (debuggable flag, screen
 * density, location, connectivity), relative-time and countdown text, density-specific photo URLs,
 * audio file and Base64 conversion with loudness adjustment, local broadcasts, and launching
 * activities and dialogs. State is shared through static fields: fillIxvetroUtils must run before
 * getUrlPhoto or getUrlPhotoForUser, because both read SCREEN_DENSITY. Several methods also read
 * IxvetroApplication statics (the application context, the logged-in user and the recorder
 * manager), so those must be set first. For audio, stringifyBobleAudio reads a file through
 * readFileBytes and Base64-encodes it, while decodeBase64FromString reverses that and writes the
 * result to SOUND_FILE_NAME.
 */
package com.ixvetro.android.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Patterns;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvetro.android.IxvetroApplication;
import com.ixvetro.android.activities.SeeImageFullScreenActivity_;
import com.ixvetro.android.activities.recorder.RecorderActivity_;
import com.ixvetro.android.activities.walkthrough.WalkthroughActivity;
import com.ixvetro.app.thrift.data.IxvetroCategory;
import com.ixvetro.app.thrift.data.TBoble;
import com.ixvetro.app.thrift.data.TUser;
import com.ixvetro.ixvetro.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

/**
 * Ixvetro utils
 */
public class IxvetroUtils {

    /**
     * These three constants are the unit thresholds in getPrintableTimeSpentSinceCreationDate:
     * under 60 seconds prints seconds, under 60 minutes prints minutes, and under 24 hours prints
     * hours.
     */
    public static final int NUMBER_OF_SECONDS_IN_MINUT = 60;

    public static final int NUMBER_OF_MINUTES_IN_HOUR = 60;

    public static final int NUMBER_OF_HOURS_IN_DAY = 24;

    public static final String BOBLE_SERIALIZED_FILE_NAME = "serializedBoble";

    /**
     * decodeBase64FromString writes to this file name in the app's private files directory and
     * overwrites any earlier content on each call.
     */
    public static final String SOUND_FILE_NAME = "boble.wav";

    /**
     * createImageFile passes this as the prefix to File.createTempFile, which appends a unique
     * part and the ".jpg" suffix.
     */
    private static final String IMAGE_LOADED_FROM_CAMERA_FILE_NAME = "imageFromCamera";

    /**
     * The 'Z' is a quoted literal, so the text carries no zone; getDateFromCreatedAt sets GMT on
     * the formatter so that the parsed instant is read as UTC.
     */
    public static final String IXVETRO_CREATION_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";

    /**
     * harmonizeSound and soundByteArrayAverage skip this many bytes at the start of the audio,
     * which is the size of a canonical WAV header.
     */
    public static final int WAV_FILE_CONTENT_OFFSET = 44;

    public static final long TIMER_ONTICK_PHASE = 1;

    /**
     * Equals 3 × 1024 × 1024 bytes.
     */
    public static final int THREE_MEGA_BYTES = 3145728;

    /**
     * BOBLE_CREATION_COMPLETE and the next three strings are used as intent actions:
     * broadcastEvent sends them and registerBroadcastReceiver builds its filter from the same
     * label, so sender and receiver must use the same string.
     */
    public static final String BOBLE_CREATION_COMPLETE = "BOBLE_CREATION_COMPLETE";

    public static final String BOBLE_DELETED = "BOBLE_DELETED";

    public static final String LIST_DATA_CHANGE = "LIST_DATA_CHANGE";

    public static final String SCROLL_TO_ITEM = "SCROLL_TO_ITEM";

    /**
     * The optional Serializable payload of broadcastEvent is stored under this extra key.
     */
    public static final String EVENT_OBJECT_KEY = "EVENT_OBJECT_KEY";

    public static final String BUNDLE_EMAIL_KEY = "BUNDLE_EMAIL_KEY";

    public static final String BUNDLE_PASSWORD_KEY = "BUNDLE_PASSWORD_KEY";

    public static final String BUNDLE_FIRST_NAME_KEY = "BUNDLE_FIRST_NAME_KEY";

    public static final String BUNDLE_LAST_NAME_KEY = "BUNDLE_LAST_NAME_KEY";

    public static final String EMAIL_KEY = "EMAIL";

    public static final String PASSWORD_KEY = "PASSWORD";

    public static final String GMT = "GMT+0";

    public static final String SCHEME_MENTION = "http://www.social.example/profile/";

    public static final String SCHEME_HASHTAG = "http://www.social.example/hashtag/";

    /**
     * Stays 0 until fillIxvetroUtils runs. A 0 matches no density case in the photo URL choosers,
     * so they fall through to the low-resolution URL.
     */
    public static int SCREEN_DENSITY;

    /**
     * Reads FLAG_DEBUGGABLE from the installed package's ApplicationInfo. If the package lookup
     * fails, the flag stays false and the method reports false.
     */
    public static boolean isDebug() {
        Context context = IxvetroApplication.ixvetroApplicationContext;
        PackageManager pm = context.getPackageManager();
        boolean isDebuggable = false;
        try {
            ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), 0);
            isDebuggable = (0 != (appInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE));
        } catch (PackageManager.NameNotFoundException e) {
            Log.i("Ixvetro", "Not in debug mode");
        }
        if (isDebuggable) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Must run after IxvetroApplication.ixvetroApplicationContext is set. It stores the default
     * display's densityDpi, for example 240 on a high-density screen, so later URL choices need no
     * Context.
     */
    public static void fillIxvetroUtils() {
        Log.v("Ixvetro", "fillIxvetroUtils");
        WindowManager wm = (WindowManager) IxvetroApplication.ixvetroApplicationContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        SCREEN_DENSITY = dm.densityDpi;
    }

    /**
     * Prefers the last known GPS fix and falls back to the network provider when GPS has none.
     * Returns the first geocoded address, or null when there is no fix, no address matches, or the
     * geocoder throws IOException. Geocoder lookups are synchronous, so the caller's thread waits
     * for the result.
     */
    public static Address getUserLocation(Context pContext, LocationManager pLocationManager){
        Geocoder geocoder = new Geocoder(pContext);
        Location loc = (pLocationManager.getLastKnownLocation("gps")!=null)? pLocationManager.getLastKnownLocation("gps") : pLocationManager.getLastKnownLocation("network");
        if(loc != null){
            try {
                List<Address> listAddress = geocoder.getFromLocation(loc.getLatitude(), loc.getLongitude(), 1 );
                // No address may be found for the location
                if (listAddress != null && !listAddress.isEmpty()) {
                    return listAddress.get(0);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static String retrievePrintableTimer(Context pContext, final Long millisUntilFinished){
        // Seconds left over after removing whole minutes. For example, 125000 ms gives 125 − 120 =
        // 5, and the minutes argument is 2.
        Long seconds = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished));
        return String.format(pContext.getString(R.string.countdown_format), TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished), retrievePrintableSeconds(pContext, seconds));
    }

    /**
     * Values 0 to 9 go through countdown_value_with_zero_format. Values 10 and above are printed
     * as plain digits. The Long is unboxed for the comparison, so a null argument throws
     * NullPointerException.
     */
    public static String retrievePrintableSeconds(Context pContext, final Long seconds){
        String formatedSeconds;
        if(seconds < 10){
            formatedSeconds = String.format(pContext.getString(R.string.countdown_value_with_zero_format), seconds);
        } else{
            formatedSeconds = seconds.toString();
        }
        return formatedSeconds;
    }

    /**
     * The buffer is sized from the file channel and filled with one read call. Casting the size to
     * int limits this to files under 2 GB. An OutOfMemoryError during allocation is caught and
     * null is returned, while an IOException propagates to the caller.
     */
    public static byte[] readFileBytes(String path) throws IOException {
        byte[] buffer = null;
        try {
            FileInputStream fis = new FileInputStream(path);
            buffer = new byte[(int) fis.getChannel().size()];
            fis.read(buffer, 0, (int) fis.getChannel().size());
            fis.close();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return buffer;
    }

    /**
     * Decode the Base64 String into a WAV file and return the decoded bytes.
     */
    public static byte[] decodeBase64FromString(String base64WavFile) {
        byte[] decodedBase64WavFile = null;
        try {
            // Decoding happens before any file work. If writing the file then fails, the exception
            // is only logged and the decoded bytes are still returned.
            decodedBase64WavFile = Base64.decode(base64WavFile, Base64.DEFAULT);
            File file = new File(IxvetroApplication.ixvetroApplicationContext.getFilesDir() + "/" + SOUND_FILE_NAME);
            FileOutputStream out = new FileOutputStream(file);
            out.write(decodedBase64WavFile);
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return decodedBase64WavFile;
    }

    /**
     * Returns null for an empty or null string and for any text that does not match
     * IXVETRO_CREATION_DATE_FORMAT.
     */
    public static Date getDateFromCreatedAt(String createdAt) {
        Date date = null;
        if (!TextUtils.isEmpty(createdAt)) {
            // A fresh formatter is created on every call, so no SimpleDateFormat instance is
            // shared between callers.
            SimpleDateFormat sdf = new SimpleDateFormat(IXVETRO_CREATION_DATE_FORMAT, Locale.getDefault());
            try {
                sdf.setTimeZone(TimeZone.getTimeZone(GMT));
                date = sdf.parse(createdAt);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return date;
    }

    public static String getPrintableTimeSpentSinceCreationDate(Context pContext, String pCreationDate) {
        // The result of getDateFromCreatedAt is dereferenced directly, so pCreationDate must
        // parse; otherwise getTime throws NullPointerException.
        Date dateCreated = getDateFromCreatedAt(pCreationDate);
        Date dateNow = new Date();
        long dateCreatedLong = dateCreated.getTime();
        long dateNowLong = dateNow.getTime();
        // Elapsed milliseconds since creation. The chain below picks the largest unit still under
        // its threshold. For example, 5400000 ms is 5400 s and 90 min, both over their limits,
        // then 1 h is under 24, so the result is "1" with hour_ago_format.
        long diff = dateNowLong - dateCreatedLong;
        long days = TimeUnit.MILLISECONDS.toDays(diff);
        long hours = TimeUnit.MILLISECONDS.toHours(diff);
        long minutes = TimeUnit.MILLISECONDS.toMinutes(diff);
        long seconds = TimeUnit.MILLISECONDS.toSeconds(diff);
        String value;
        String timeformat;
        if (seconds < NUMBER_OF_SECONDS_IN_MINUT) {
            value = Long.toString(seconds);
            // The seconds and minutes branches use the singular format for values up to 1,
            // including 0 and negatives from a future timestamp. The hours and days branches use
            // it only for exactly 1.
            if (seconds <= 1) {
                timeformat = pContext.getString(R.string.second_ago_format);
            } else {
                timeformat = pContext.getString(R.string.seconds_ago_format);
            }
        } else if (minutes < NUMBER_OF_MINUTES_IN_HOUR) {
            value = Long.toString(minutes);
            if (minutes <= 1) {
                timeformat = pContext.getString(R.string.minute_ago_format);
            } else {
                timeformat = pContext.getString(R.string.minutes_ago_format);
            }
        } else if (hours < NUMBER_OF_HOURS_IN_DAY) {
            value = Long.toString(hours);
            if (hours == 1) {
                timeformat = pContext.getString(R.string.hour_ago_format);
            } else {
                timeformat = pContext.getString(R.string.hours_ago_format);
            }
        } else {
            value = Long.toString(days);
            if (days == 1) {
                timeformat = pContext.getString(R.string.day_ago_format);
            } else {
                timeformat = pContext.getString(R.string.days_ago_format);
            }
        }
        return String.format(timeformat, value);
    }

    /**
     * Maps the code through IxvetroCategory.findByValue. Any constant without a case leaves the
     * empty string. The result is uppercased with the device's default locale.
     */
    public static String categoryStringFromCode(Context context, int pCategoryCode){
        String categoryString = "";
        switch(IxvetroCategory.findByValue(pCategoryCode)){
            case NEWS:
                categoryString = context.getString(R.string.news_and_politics);
                break;
            case ARTS:
                categoryString = context.getString(R.string.arts_and_culture);
                break;
            case LIFE:
                categoryString = context.getString(R.string.lifestyle);
                break;
            case FUN:
                categoryString = context.getString(R.string.fun_and_entertainement);
                break;
            default:
                break;
        }
        return categoryString.toUpperCase(Locale.getDefault());
    }

    /** Sets a drawable as background */
    @SuppressWarnings("deprecation")
    public static void setBackground(View view, Drawable drawable) {
        // API 16 and above use View.setBackground; older versions use setBackgroundDrawable. Each
        // call sits in its own @TargetApi helper so the version check guards both paths.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            setBackgroundApilvl16(view, drawable);
        } else {
            setBackgroundApilvl8(view, drawable);
        }
    }
 
    @TargetApi(Build.VERSION_CODES.FROYO)
    private static void setBackgroundApilvl8(View view, Drawable drawable) {
        view.setBackgroundDrawable(drawable);
    }
 
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private static void setBackgroundApilvl16(View view, Drawable drawable) {
        view.setBackground(drawable);
    }

    /**
     * Medium density picks the MD URL; high, xhigh, xxhigh and xxxhigh pick HD; any other value,
     * including low, 0 and densities between buckets, picks LD. A null boble yields null, which
     * switchToSecureAddress returns unchanged.
     */
    public static String getUrlPhoto(TBoble pTBoble){
        String urlPhoto = null;
        if(pTBoble != null){
            switch (SCREEN_DENSITY) {
                case DisplayMetrics.DENSITY_MEDIUM:
                    urlPhoto = pTBoble.getUrl_photo_b_MD();
                    break;
                case DisplayMetrics.DENSITY_HIGH:
                    urlPhoto = pTBoble.getUrl_photo_b_HD();
                    break;
                case DisplayMetrics.DENSITY_XHIGH:
                    urlPhoto = pTBoble.getUrl_photo_b_HD();
                    break;
                case DisplayMetrics.DENSITY_XXHIGH:
                    urlPhoto = pTBoble.getUrl_photo_b_HD();
                    break;
                case DisplayMetrics.DENSITY_XXXHIGH:
                    urlPhoto = pTBoble.getUrl_photo_b_HD();
                    break;
                default:
                    urlPhoto = pTBoble.getUrl_photo_b_LD();
                    break;
            }
        }
        return switchToSecureAddress(urlPhoto);
    }

    /**
     * Uses the same density mapping as getUrlPhoto but applies it to user pictures. There is no
     * null check here, so pTUser must be non-null.
     */
    public static String getUrlPhotoForUser(TUser pTUser){
        String urlPhoto;
        switch (SCREEN_DENSITY) {
            case DisplayMetrics.DENSITY_MEDIUM:
                urlPhoto = pTUser.getUrl_pic_MD();
                break;
            case DisplayMetrics.DENSITY_HIGH:
                urlPhoto = pTUser.getUrl_pic_HD();
                break;
            case DisplayMetrics.DENSITY_XHIGH:
                urlPhoto = pTUser.getUrl_pic_HD();
                break;
            case DisplayMetrics.DENSITY_XXHIGH:
                urlPhoto = pTUser.getUrl_pic_HD();
                break;
            case DisplayMetrics.DENSITY_XXXHIGH:
                urlPhoto = pTUser.getUrl_pic_HD();
                break;
            default:
                urlPhoto = pTUser.getUrl_pic_LD();
                break;
        }
        return switchToSecureAddress(urlPhoto);
    }

    private static String switchToSecureAddress(String pUrlPhoto) {
        // Only a URL that starts with "http:" and contains facebook.com is rewritten, and only its
        // first "http:" is replaced. Null and every other URL are returned as given.
        if (pUrlPhoto != null && pUrlPhoto.contains("facebook.com") && pUrlPhoto.startsWith("http:")) {
            pUrlPhoto = pUrlPhoto.replaceFirst("http:", "https:");
        }
        return pUrlPhoto;
    }

    /**
     * Creates a new empty file with a unique name in the shared public Pictures directory.
     * File.createTempFile throws IOException if that directory cannot be written.
     */
    public static File createImageFile() throws IOException, OutOfMemoryError{
        String imageFileName = IMAGE_LOADED_FROM_CAMERA_FILE_NAME;
        File storageDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );
        return image;
    }

    public static void broadcastEvent(Context context, String eventLabel){
        // The intent action is the label itself, so this reaches only receivers registered through
        // registerBroadcastReceiver with an equal label. LocalBroadcastManager keeps delivery
        // inside this process.
        Intent intent = new Intent(eventLabel);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void broadcastEvent(Context context, String eventLabel, Serializable pEventObject){
        Intent intent = new Intent(eventLabel);
        intent.putExtra(EVENT_OBJECT_KEY, pEventObject);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void registerBroadcastReceiver(Context context, BroadcastReceiver broadcastReceiver, String eventLabel){
        // Each call adds one IntentFilter, so one receiver can be registered under several labels.
        // unregisterBroadcastReceiver removes it from all of them at once.
        LocalBroadcastManager.getInstance(context).registerReceiver(broadcastReceiver, new IntentFilter(eventLabel));
    }

    public static void unregisterBroadcastReceiver(Context context, BroadcastReceiver broadcastReceiver){
        LocalBroadcastManager.getInstance(context).unregisterReceiver(broadcastReceiver);
    }

    /**
     * Does nothing unless a user is logged in. A missing recorder manager, or a recorded boble
     * whose userId is −1, counts as no recording and opens the recorder directly. Otherwise a
     * dialog either clears the manager and opens the recorder, or only dismisses.
     */
    public static void openRecorderIfPossible(final Activity activity, final String groupId, final String groupTitle) {
        // Exists only when user is logged.
        if (IxvetroApplication.me != null) {
            // Check for a boble currently in recording.
            if (IxvetroApplication.recorderSyncManager == null || IxvetroApplication.recorderSyncManager.getRecordedBoble().getUserId() == -1) {
                // No recorbler manager or no boble in recording.
                openRecorder(activity, groupId, groupTitle);
            } else {
                // A recorded boble is present.
                // Check if it is mine.
                if (IxvetroApplication.me.getUserId() == IxvetroApplication.recorderSyncManager.getRecordedBoble().getUserId()) {
                    // Recorded boble is mine.
                    // Check if in publishing in progress:
                    if (IxvetroApplication.recorderSyncManager.isPublishingBoble()) {
                        // Shown when the pending boble belongs to the current user and is still
                        // publishing. Choosing delete discards that publish.
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setTitle(R.string.recorder_publish_boble_in_progress_title)
                                .setMessage(R.string.recorder_publish_boble_in_progress_message);
                        builder.setPositiveButton(R.string.recorder_publish_boble_in_progress_delete, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // clearManager runs before openRecorder, so the pending boble is
                                // discarded before the new recorder activity starts.
                                IxvetroApplication.recorderSyncManager.clearManager();
                                openRecorder(activity, groupId, groupTitle);
                                dialog.dismiss();
                            }
                        });
                        builder.setNegativeButton(R.string.recorder_publish_boble_in_progress_wait, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.create();
                        builder.show();
                    } else {
                        // No publishing in progress. Just open recorder.
                        openRecorder(activity, groupId, groupTitle);
                    }
                } else {
                    // Recorded boble is not mine… Warning !
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    // Shown when the pending boble belongs to another user id. Delete clears it
                    // and opens the recorder; cancel leaves the manager untouched.
                    builder.setTitle(R.string.recorder_already_boble_not_mine_title)
                            .setMessage(R.string.recorder_already_boble_not_mine_message);
                    builder.setPositiveButton(R.string.recorder_already_boble_not_mine_delete, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            IxvetroApplication.recorderSyncManager.clearManager();
                            openRecorder(activity, groupId, groupTitle);
                            dialog.dismiss();
                        }
                    });
                    builder.setNegativeButton(R.string.recorder_already_boble_not_mine_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create();
                    builder.show();
                }
            }
        }
    }

    private static void openRecorder(Activity activity, String groupId, String groupTitle) {
        // The group extras are passed only when both values are non-null. If either is null, the
        // recorder opens with no group at all.
        if (groupId != null && groupTitle != null) {
            RecorderActivity_.intent(activity)
                    .groupId(groupId)
                    .groupTitle(groupTitle)
                    .start();
        } else {
            RecorderActivity_.intent(activity).start();
        }
        // overridePendingTransition applies to the activity just started, so it has to come after
        // start().
        activity.overridePendingTransition(R.anim.slide_up_in, R.anim.scale_out);
    }

    public static void openImageFullscreen(Activity activity, String pUrlImage) {
        // Does nothing when either the activity or the URL is null.
        if (activity != null && pUrlImage != null) {
            SeeImageFullScreenActivity_.intent(activity).urlImage(pUrlImage).start();
            activity.overridePendingTransition(R.anim.slide_up_in, R.anim.scale_out);
        }
    }

    public static void shareLink(Context activity, String url) {
		// Sends the URL as plain text through a system chooser whose title is the
		// action_share_boble string.
		Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, url);
		intent.setType("text/plain");
        activity.startActivity(Intent.createChooser(intent, activity.getResources().getText(R.string.action_share_boble)));
	}

    public static void setTextWithLinksSupport(TextView textView, String desc) {
        if (!TextUtils.isEmpty(desc)) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(Html.fromHtml(desc));
            Pattern urlPattern = android.util.Patterns.WEB_URL;
            Linkify.addLinks(textView, urlPattern, "http://", null, null);
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            // setMovementMethod makes the TextView focusable, so focusable is turned back off
            // after it.
            textView.setFocusable(false);
            stripUnderlines(textView);
        } else {
            textView.setVisibility(View.INVISIBLE);
        }
    }

    public static void goToWalkthrough(Context context) {
        Intent intent = new Intent(context, WalkthroughActivity.class);
        // NEW_TASK with CLEAR_TASK removes the existing task's activities, leaving the walkthrough
        // as the only one. NEW_TASK also lets a non-Activity context start it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    public static boolean isConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();

        // Returns true only when an active network exists and reports a connection. With no active
        // network, info is null and the result is false.
        return (info != null && info.isConnected());
    }

    public static void openTermsAndPrivacy(final Context context){
        // Dialog rows come from the termsAndPrivacy array. Positions 0, 1 and 2 open the terms
        // URL, the privacy URL and an email chooser; any other position does nothing.
        final String[] overflow = context.getResources().getStringArray(R.array.termsAndPrivacy);
        ArrayAdapter<String> listAdapter = new ArrayAdapter<String>(context, R.layout.popup_list_item, overflow);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setAdapter(listAdapter , new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int position) {
                switch (position){
                    case 0:
                        Intent termsIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.ixvetro_terms_url)));
                        context.startActivity(termsIntent);
                        break;
                    case 1:
                        Intent privacyIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.ixvetro_privacy_url)));
                        context.startActivity(privacyIntent);
                        break;
                    case 2:
                        // Any exception while building or starting the email chooser is caught and
                        // shown as an error toast instead of crashing.
                        try{
                            final Intent intent = new Intent(Intent.ACTION_SEND);
                            intent.setType("message/rfc822");
                            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{context.getString(R.string.contact_email)});
                            context.startActivity(Intent.createChooser(intent, context.getResources().getText(R.string.action_contact_us)));
                        } catch (Exception e){
                            Toast.makeText(context, context.getResources().getString(R.string.terms_and_privacy_error_contact), Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                        break;
                }
            }
        });

        AlertDialog alert = builder.create();
        // The window attributes are edited in place before show(), pinning the dialog to the
        // top-right corner, offset down by the terms_and_privacy_vertical_margin dimension.
        WindowManager.LayoutParams wmlp = alert.getWindow().getAttributes();
        wmlp.gravity = Gravity.TOP | Gravity.RIGHT;
        wmlp.y = context.getResources().getDimensionPixelSize(R.dimen.terms_and_privacy_vertical_margin);
        alert.show();
        // The tracking call runs after show(), whatever the user later picks.
        IxvetroApplication.track(context.getResources().getString(R.string.tags_landing_terms_and_privacy));
    }

    public static void stripUnderlines(TextView textView) {
        // The cast requires the current text to be Spannable. setTextWithLinksSupport meets this
        // because Linkify has already set spannable text by the time this is called.
        Spannable s = (Spannable)textView.getText();
        URLSpan[] spans = s.getSpans(0, s.length(), URLSpan.class);
        for (URLSpan span: spans) {
            int start = s.getSpanStart(span);
            int end = s.getSpanEnd(span);
            s.removeSpan(span);
            // Each URLSpan is replaced by a URLSpanUnderlineToBold with the same URL over the same
            // start and end, using flags 0. setText afterwards makes the view display the changed
            // spans.
            span = new URLSpanUnderlineToBold(span.getURL());
            s.setSpan(span, start, end, 0);
        }
        textView.setText(s);
    }

    /**
     * Tries to harmonize the Boblë audio.
     * @param pSoundByteArray Bytes from recorded boblë.
     * @param pMin Lowest level left unchanged (quieter sound gets adjusted).
     * @param pMax Highest level left unchanged (louder sound gets adjusted).
     * @param pAvg Expected average value.
     * @return A modified byte array with harmonized sound.
     */
    public static byte[] harmonizeSound(byte[] pSoundByteArray, int pMin, int pMax, int pAvg){

        // Check size
        if(pSoundByteArray != null && pSoundByteArray.length > WAV_FILE_CONTENT_OFFSET) {

            // Get average level of the buffer
            int ave = soundByteArrayAverage(pSoundByteArray);
            // The average here is soundByteArrayAverage's root mean square over single bytes. Its
            // range is 0 to 128, and pMin, pMax and pAvg are compared on that scale.
            Log.e("Ixvetro", "Average: " + ave);

            // Is it too low or too loud?
            if((ave < pMin || ave > pMax) && ave != 0){

                // Gain that moves the level to pAvg, e.g. pAvg 1000 over a level of 250 gives 4.0.
                // Each 16-bit little-endian sample after the header is scaled whole and clipped to
                // the 16-bit range, as the recorder's gain does; the header bytes are never touched.
                float adjust = pAvg/(float)ave;
                // Multiply each sample in the buffer
                for(int i = WAV_FILE_CONTENT_OFFSET ; i + 1 < pSoundByteArray.length ; i += 2 ) {
                    // The low byte is masked to 0–255 and the high byte keeps its sign through the
                    // shift. For example, bytes 0x10 and 0xFF give 16 | −256 = −240.
                    int sample = Math.round(((pSoundByteArray[i] & 0xff) | (pSoundByteArray[i + 1] << 8)) * adjust);
                    // Clamps the sample to −32768..32767. For example, 20000 × 4.0 = 80000 becomes
                    // 32767.
                    sample = Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, sample));
                    // Writes the low byte first, then the high byte, keeping little-endian order.
                    // The loop condition leaves a lone trailing byte of an odd-length buffer
                    // unscaled.
                    pSoundByteArray[i] = (byte) sample;
                    pSoundByteArray[i + 1] = (byte) (sample >> 8);
                }

                // Zero the last byte
                pSoundByteArray[pSoundByteArray.length - 1] = (byte) 0;
            }
            // Logged whether or not any adjustment was made. An average inside [pMin, pMax], or
            // equal to 0, leaves the bytes untouched.
            Log.e("Ixvetro", "New average: " + soundByteArrayAverage(pSoundByteArray));
        }

        // The input array is modified in place and returned, so the caller's array and the result
        // are the same object.
        return pSoundByteArray;
    }


    /**
     * Returns the square root of the mean of squared sample bytes after the header. For example,
     * bytes 3 and 4 give sqrt((9 + 16) / 2), so the value does not grow with the length of the
     * recording. The sum is kept in a double so long buffers cannot overflow an int.
     */
    private static int soundByteArrayAverage(byte[] pSoundByteArray) {
        double sum = 0;

        // Callers must pass more than WAV_FILE_CONTENT_OFFSET bytes, as harmonizeSound checks;
        // otherwise the divisor below is zero or negative.
        for (int i = WAV_FILE_CONTENT_OFFSET; i < pSoundByteArray.length; i++) {
            // Each byte is signed, −128 to 127, so each square lies between 0 and 16384 and the
            // returned root lies between 0 and 128.
            sum += pSoundByteArray[i] * pSoundByteArray[i];
        }

        Log.e("Ixvetro", "Max sum: " + sum);
        // Square root of the mean of squares
        return (int)(Math.sqrt(sum / (pSoundByteArray.length - WAV_FILE_CONTENT_OFFSET)));
    }

    public final static boolean isValidMail(String target) {
        // matches() requires the whole string to be an address, so text with anything around the
        // address is rejected.
        return Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * Reads the audio file at the given path and encodes it as a Base64 string.
     */
    public static String stringifyBobleAudio(String pBobleAudioPath) {
        String encodedSound = null;
        try {
            // An IOException from reading the file is logged and leaves the result null.
            encodedSound = Base64.encodeToString(IxvetroUtils.readFileBytes(pBobleAudioPath), Base64.DEFAULT);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return encodedSound;
    }
}
