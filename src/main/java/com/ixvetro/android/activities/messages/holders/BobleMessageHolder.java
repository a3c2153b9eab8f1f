/*
 * Binds one private boble message row. setValues looks up the message's boble in the application's
 * boble cache by key, then passes the arguments to the parent player holder. It then fills in the
 * author name, the relative time with an optional address, the upper-cased tags and the background
 * photo. Tapping the author name opens that author's profile, unless the author is the signed-in
 * user.
 */
package com.ixvetro.android.activities.messages.holders;

import android.view.View;
import android.widget.TextView;

import com.ixvetro.android.IxvetroApplication;
import com.ixvetro.android.activities.AbstractRequestActivity;
import com.ixvetro.android.activities.holders.AbstractPlayerHolder;
import com.ixvetro.android.activities.holders.publicboble.BobleItem;
import com.ixvetro.android.activities.messages.BobleMessageItem;
import com.ixvetro.android.activities.profile.OtherProfileActivity_;
import com.ixvetro.android.utils.IxvetroUtils;
import com.ixvetro.app.thrift.data.TUser;
import com.ixvetro.ixvetro.R;
import com.squareup.picasso.Picasso;

import java.util.Locale;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.boble_message_holder)
public class BobleMessageHolder extends AbstractPlayerHolder {
    /**
     * Holds the item from the last setValues call; the displayed boble itself lives in the
     * inherited boble field.
     */
    private BobleMessageItem bobleMessageItem = null;
    /**
     * Separator placed before the second tag, so tags "sea" and "sky" render as "SEA | SKY" after
     * upper-casing.
     */
    private static final String TAGS_FORMAT = " | %s";

    @ViewById
    public TextView userName;
    @ViewById
    public TextView timeSpentSinceCreation;
    @ViewById
    public TextView tags;
    private String urlPhoto = null;

    public BobleMessageHolder(AbstractRequestActivity activity) {
        super(activity, null);
    }

    @Click
    public void userName() {
        // Skips navigation when no boble is bound, when the author is unknown, or when the
        // author's id equals IxvetroApplication.me.userId.
        if (boble != null && boble.getAuteur() != null
                && IxvetroApplication.me.userId != boble.getAuteur().getUserId()) {
            // The tracking event is sent before the profile screen starts.
            IxvetroApplication.track(getResources().getString(R.string.tags_private_bobles_feed_go_to_profile_other));
            OtherProfileActivity_.intent(activity).userId(boble.getAuteur().getUserId()).start();
        }
    }

    @Override
    public void setValues(Object... args) {
        // args[0] must be a BobleMessageItem or null; any other type throws ClassCastException.
        bobleMessageItem = (BobleMessageItem) args[0];
        // Cleared first so a reused holder does not keep the previous boble when the lookup finds
        // nothing.
        this.boble = null;

        if (bobleMessageItem != null && bobleMessageItem.getBobleItem() != null) {
            this.boble = IxvetroApplication.getBobleItemByKey(bobleMessageItem.getBobleItem().getBobleKey(), BobleItem.BobleType.PRIVATE_BOBLE);
        }

        // With no cached boble, neither the parent nor any view is updated, so the views keep what
        // they showed before.
        if (this.boble != null) {
            super.setValues(args);

            if (this.boble.getAuteur() != null) {
                TUser user = IxvetroApplication.getUserById(this.boble.getAuteur().getUserId());

                if ((user != null) && (user.getUserName() != null)) {
                    this.userName.setText(user.getUserName());
                }
            }

            if (this.boble.getDate_crea_b() != null) {
                String timeSpentPlusLocation = IxvetroUtils.getPrintableTimeSpentSinceCreationDate(this.activity, this.boble.getDate_crea_b());

                if ((this.boble.getAdresse() != null) && (! this.boble.getAdresse().isEmpty())) {
                    // The format resource receives the relative time first and the address second.
                    timeSpentPlusLocation = String.format(this.activity.getString(R.string.boble_date_location_format),
                        timeSpentPlusLocation, this.boble.getAdresse());
                }
                this.timeSpentSinceCreation.setText(timeSpentPlusLocation);
            }

            String tags = null;

            if (boble.getTag1() != null) {
                tags = boble.getTag1();
            }
            if (boble.getTag2() != null) {
                tags += String.format(TAGS_FORMAT, boble.getTag2());
            }

            if (tags != null) {
                // Upper-casing uses the device's default locale.
                this.tags.setText(tags.toUpperCase(Locale.getDefault()));
                this.tags.setVisibility(View.VISIBLE);
            } else {
                this.tags.setText(null);
                // GONE removes the tags line from the layout instead of leaving a blank gap.
                this.tags.setVisibility(View.GONE);
            }

            urlPhoto = IxvetroUtils.getUrlPhoto(boble);

            // The placeholder drawable is shown while Picasso loads the photo into the inherited
            // background view.
            Picasso.with(this.activity).load(urlPhoto).placeholder(R.drawable.bg_scotland_picture).into(this.bobleBackground);
        }
    }
}
