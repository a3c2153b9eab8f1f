package com.ixvetro.android.prefs;

import org.androidannotations.annotations.sharedpreferences.DefaultBoolean;
import org.androidannotations.annotations.sharedpreferences.DefaultString;
import org.androidannotations.annotations.sharedpreferences.SharedPref;

/**
 * Backs a single preferences file shared across the app. Each method name is the stored key, so
 * renaming one loses saved values.
 */
@SharedPref(value = SharedPref.Scope.UNIQUE)
public interface IxvetroSharedPreferences {

    @DefaultString("")
    String phoneNumber();

    @DefaultBoolean(true)
    boolean newPrivateBoble();

    @DefaultBoolean(true)
    boolean newsletter();

    /**
     * This has no default annotation, so an unset token reads as an empty string.
     */
    String ixvetroToken();

    //==============================================================================================
    // Email notification

    /**
     * @return true if email notification should be sent when Boble On air
     */
    @DefaultBoolean(true)
    boolean newBobleOnAir();

    /**
     * @return true if email notification should be sent when new friend subscribed
     */
    @DefaultBoolean(true)
    boolean newFollowerEmail();

    /**
     * @return true if email notification should be sent on new contact
     */
    @DefaultBoolean(true)
    boolean newContactEmail();

    /**
     * @return true if email notification should be sent when someone liked one of your Boble
     */
    @DefaultBoolean(true)
    boolean newLikeEmail();

    //==============================================================================================
    // Notifications push

    /**
     * @return true if notification should be sent when new friend subscribed
     */
    @DefaultBoolean(true)
    boolean newFollower();

    /**
     * @return true if notification should be sent on new contact
     */
    @DefaultBoolean(true)
    boolean newContact();

    /**
     * @return true if notification should be sent when someone liked one of your Boble
     */
    @DefaultBoolean(true)
    boolean newLike();

    String facebookToken();


    /**
     * The country is "FR" until another one is stored.
     */
    @DefaultString("FR")
    String countryCode();
}
