/*
 * Exposes the private SharedPreferences file "IxvetroSharedPreferences" through one method per
 * setting, each returning a typed field bound to a fixed key and default for reading. edit returns
 * a chained editor over the same underlying preferences that writes those keys. Readers and
 * editors share nothing but that SharedPreferences object, so values written by an editor reach
 * readers once the editor applies them. Defaults are the empty string for both tokens and the
 * phone number, "FR" for the country code, and true for every boolean setting.
 */
package com.ixvetro.android.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import org.androidannotations.api.sharedpreferences.BooleanPrefEditorField;
import org.androidannotations.api.sharedpreferences.BooleanPrefField;
import org.androidannotations.api.sharedpreferences.EditorHelper;
import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;
import org.androidannotations.api.sharedpreferences.StringPrefEditorField;
import org.androidannotations.api.sharedpreferences.StringPrefField;

/**
 * Typed access to the preferences described by IxvetroSharedPreferences. Key strings and defaults
 * here must stay equal to that interface's method names and annotations.
 */
public final class IxvetroSharedPreferences_ extends SharedPreferencesHelper {

    private Context context_;

    public IxvetroSharedPreferences_(Context context) {
        // Renaming this file would make earlier saved values unreachable, since every field reads
        // from it; MODE_PRIVATE limits access to this app.
        super(context.getSharedPreferences("IxvetroSharedPreferences", Context.MODE_PRIVATE));
        context_ = context;
    }

    /**
     * Each call creates a new editor, so pending changes are not shared between two edit() calls.
     */
    public IxvetroSharedPreferencesEditor_ edit() {
        return new IxvetroSharedPreferencesEditor_(getSharedPreferences());
    }

    /**
     * An unset token reads as the empty string rather than null.
     */
    public StringPrefField ixvetroToken() {
        return stringField("ixvetroToken", "");
    }

    /**
     * "FR" is returned only when the key is absent; a stored empty string is returned as is.
     */
    public StringPrefField countryCode() {
        return stringField("countryCode", "FR");
    }

    public StringPrefField facebookToken() {
        return stringField("facebookToken", "");
    }

    /**
     * Each boolean reads true until the key is first written, so every such setting starts
     * enabled.
     */
    public BooleanPrefField newBobleOnAir() {
        return booleanField("newBobleOnAir", true);
    }

    public BooleanPrefField newContact() {
        return booleanField("newContact", true);
    }

    public BooleanPrefField newContactEmail() {
        return booleanField("newContactEmail", true);
    }

    public BooleanPrefField newFollower() {
        return booleanField("newFollower", true);
    }

    public BooleanPrefField newFollowerEmail() {
        return booleanField("newFollowerEmail", true);
    }

    public BooleanPrefField newLike() {
        return booleanField("newLike", true);
    }

    public BooleanPrefField newLikeEmail() {
        return booleanField("newLikeEmail", true);
    }

    public BooleanPrefField newPrivateBoble() {
        return booleanField("newPrivateBoble", true);
    }

    public BooleanPrefField newsletter() {
        return booleanField("newsletter", true);
    }

    /**
     * As with the tokens, an unset phone number reads as the empty string.
     */
    public StringPrefField phoneNumber() {
        return stringField("phoneNumber", "");
    }

    /**
     * Editor fields carry only the key; defaults live in the reader methods above, and each
     * field's setters return this editor so several writes can be chained before applying.
     */
    public static final class IxvetroSharedPreferencesEditor_ extends EditorHelper<IxvetroSharedPreferencesEditor_> {

        /**
         * Package-private, so code outside this package obtains an editor only through edit().
         */
        IxvetroSharedPreferencesEditor_(SharedPreferences sharedPreferences) {
            super(sharedPreferences);
        }

        /**
         * Each key string here must match its reader's key exactly, or values written through the
         * editor are read back as defaults.
         */
        public StringPrefEditorField<IxvetroSharedPreferencesEditor_> ixvetroToken() {
            return stringField("ixvetroToken");
        }

        public StringPrefEditorField<IxvetroSharedPreferencesEditor_> countryCode() {
            return stringField("countryCode");
        }

        public StringPrefEditorField<IxvetroSharedPreferencesEditor_> facebookToken() {
            return stringField("facebookToken");
        }

        public BooleanPrefEditorField<IxvetroSharedPreferencesEditor_> newBobleOnAir() {
            return booleanField("newBobleOnAir");
        }

        public BooleanPrefEditorField<IxvetroSharedPreferencesEditor_> newContact() {
            return booleanField("newContact");
        }

        public BooleanPrefEditorField<IxvetroSharedPreferencesEditor_> newContactEmail() {
            return booleanField("newContactEmail");
        }

        public BooleanPrefEditorField<IxvetroSharedPreferencesEditor_> newFollower() {
            return booleanField("newFollower");
        }

        public BooleanPrefEditorField<IxvetroSharedPreferencesEditor_> newFollowerEmail() {
            return booleanField("newFollowerEmail");
        }

        public BooleanPrefEditorField<IxvetroSharedPreferencesEditor_> newLike() {
            return booleanField("newLike");
        }

        public BooleanPrefEditorField<IxvetroSharedPreferencesEditor_> newLikeEmail() {
            return booleanField("newLikeEmail");
        }

        public BooleanPrefEditorField<IxvetroSharedPreferencesEditor_> newPrivateBoble() {
            return booleanField("newPrivateBoble");
        }

        public BooleanPrefEditorField<IxvetroSharedPreferencesEditor_> newsletter() {
            return booleanField("newsletter");
        }

        public StringPrefEditorField<IxvetroSharedPreferencesEditor_> phoneNumber() {
            return stringField("phoneNumber");
        }
    }
}
