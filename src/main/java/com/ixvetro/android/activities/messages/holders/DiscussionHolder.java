/*
 * Binds one discussion row from a DiscussionItem. setValues takes the item, its list position and
 * a welcome flag, and looks up the last message's boble in the public cache for the welcome
 * discussion and in the private cache otherwise. It then shows the title, the relative time with
 * the author name, the background photo and the space-joined tags. The delete button is shown or
 * hidden per item, and its click hands the item and position back to the hosting
 * DiscussionsActivity; missing data is logged with the position rather than thrown.
 */
package com.ixvetro.android.activities.messages.holders;

import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvetro.android.IxvetroApplication;
import com.ixvetro.android.activities.AbstractRequestActivity;
import com.ixvetro.android.activities.holders.AbstractHolder;
import com.ixvetro.android.activities.holders.publicboble.BobleItem;
import com.ixvetro.android.activities.messages.DiscussionItem;
import com.ixvetro.android.activities.messages.DiscussionsActivity;
import com.ixvetro.android.utils.IxvetroUtils;
import com.ixvetro.app.thrift.data.TUser;
import com.ixvetro.ixvetro.R;
import com.squareup.picasso.Picasso;

import java.util.Locale;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.discussion_holder)
public class DiscussionHolder extends AbstractHolder {
    /**
     * Set by setValues; deleteDiscussion dereferences it, so the row must be bound before the
     * button is clicked.
     */
    private Integer position;
    private DiscussionItem discussionItem = null;
    /**
     * Tags are joined by a single space, so "sea" and "sky" become "SEA SKY".
     */
    private static final String TAGS_FORMAT = " %s";

    @ViewById
    public RelativeLayout bobleLayout;
    @ViewById
    public TextView bobleTags;
    @ViewById
    public TextView groupName;
    @ViewById
    public ImageView discussionBackground;
    @ViewById
    public TextView lastBobleTime;
    @ViewById
    public Button deleteDiscussion;

    public DiscussionHolder(AbstractRequestActivity activity) {
        super(activity, null);
    }

    @Click
    public void deleteDiscussion() {
        // The cast requires the holder to live in a DiscussionsActivity; any other host throws
        // ClassCastException on click.
        DiscussionsActivity discussionsActivity = (DiscussionsActivity) this.activity;
        // The position travels as its decimal string, so 3 becomes "3".
        discussionsActivity.proposeDeleteDiscussion(this.discussionItem, this.position.toString());
    }

    @Override
    public void setValues(Object... args) {
        // args must hold the item, a boxed Integer position and a non-null Boolean; unboxing a
        // null flag throws NullPointerException.
        this.discussionItem = (DiscussionItem) args[0];
        this.position = (Integer) args[1];
        boolean isWelcome = (Boolean) args[2];
        BobleItem lastBoble = null;

        if (discussionItem != null && discussionItem.getLastMessage() != null) {
            if (discussionItem.getLastMessage().getBoble() != null) {
                // The welcome flag picks the cache: PUBLIC_BOBLE when true, PRIVATE_BOBLE when
                // false.
                lastBoble = IxvetroApplication.getBobleItemByKey(discussionItem.getLastMessage().getBoble().getBobleKey(), isWelcome ? BobleItem.BobleType.PUBLIC_BOBLE : BobleItem.BobleType.PRIVATE_BOBLE);
            }
            if (lastBoble != null) {
                this.groupName.setText(discussionItem.getTitle());

                if (lastBoble.getDate_crea_b() != null) {
                    String timeSpentPlusLocation = IxvetroUtils.getPrintableTimeSpentSinceCreationDate(this.activity, lastBoble.getDate_crea_b());

                    if (lastBoble.getAuteur() != null) {
                        TUser user = IxvetroApplication.getUserById(lastBoble.getAuteur().getUserId());

                        if ((user != null) && (user.getUserName() != null)) {
                            // The format resource gets the relative time first and the user name
                            // second; without a known name only the time is shown.
                            timeSpentPlusLocation = String.format(this.activity.getString(R.string.boble_date_user_format), timeSpentPlusLocation, user.getUserName());
                        }
                    }
                    this.lastBobleTime.setText(timeSpentPlusLocation);
                }

                Picasso.with(this.activity).load(IxvetroUtils.getUrlPhoto(lastBoble)).placeholder(R.drawable.bg_scotland_picture).into(this.discussionBackground);

                String tags = null;

                if (lastBoble.getTag1() != null) {
                    tags = lastBoble.getTag1();
                }
                if (lastBoble.getTag2() != null) {
                    tags += String.format(TAGS_FORMAT, lastBoble.getTag2());
                }
                if (tags != null) {
                    this.bobleTags.setText(tags.toUpperCase(Locale.getDefault()));
                } else {
                    // The tags view stays visible with empty text when there are no tags.
                    this.bobleTags.setText(null);
                }
            } else {
                // Title, time, photo and tags keep their previous values when the boble is not
                // cached.
                Log.e("Ixvetro", "No Boble in LastMessage position:" + this.position);
            }
            // INVISIBLE keeps the button's space in the layout. The visibility is set even when
            // the boble lookup failed.
            final int deleteVisibility = (this.discussionItem.isDeleteButtonVisible()) ? View.VISIBLE : View.INVISIBLE;
            this.deleteDiscussion.setVisibility(deleteVisibility);
        } else {
            Log.e("Ixvetro", "Missing Discusion or LastMessage position:" + this.position);
        }
    }
}
