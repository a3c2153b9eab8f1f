/*
 * Shows one TComment as a list row. setValues binds the author's circular picture and username,
 * the content with link support and the relative creation time, and always hides the delete
 * button. toggleDeleteButton later shows or hides that button for deletable comments. A tap on the
 * button hands the row and the comment id to BobleCommentsActivity.
 */
package com.ixvetro.android.activities.holders;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvetro.android.IxvetroApplication;
import com.ixvetro.android.activities.AbstractRequestActivity;
import com.ixvetro.android.activities.onair.BobleCommentsActivity;
import com.ixvetro.android.activities.profile.OtherProfileActivity_;
import com.ixvetro.android.utils.IxvetroUtils;
import com.ixvetro.android.utils.CircleTransform;
import com.ixvetro.app.thrift.data.TComment;
import com.ixvetro.ixvetro.R;
import com.squareup.picasso.Picasso;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_user_comment)
public class TCommentHolder extends AbstractHolder {

	@ViewById
	public TextView userName, commentContent, commentTime;
	@ViewById
	public ImageView userPicture;
	@ViewById
	public Button deleteButton;

	public TComment comment;

	public TCommentHolder(AbstractRequestActivity activity) {
		super(activity, null);
	}

	/**
	 * Does nothing when the comment has no author or when the author is the signed-in user.
	 */
	public void goToUserProfile() {
		if (comment.author != null
				&& IxvetroApplication.me.userId != comment.author.getUserId()) {
			OtherProfileActivity_.intent(activity)
					.userId(comment.author.getUserId()).start();
		}
	}

	/**
	 * Needs a BobleCommentsActivity host, because the cast throws otherwise.
	 */
	@Click
	public void deleteButton() {
		((BobleCommentsActivity) activity).dialogDeleteComment(this,
				comment.getId());
	}

	@Override
	public void setValues(Object... items) {
		comment = (TComment) items[0];
		// With no author, the picture and name are not set and keep whatever they showed before.
		if (comment.author != null) {

			Picasso.with(activity)
					.load(IxvetroUtils.getUrlPhotoForUser(comment.author))
					.placeholder(R.drawable.default_profile_pic)
					.error(R.drawable.default_profile_pic)
					.transform(
							new CircleTransform(activity)
									.borderColor(getResources().getColor(
											R.color.grey_light_ixvetro)))
					.into(userPicture);

			userName.setText(comment.author.getUserName());
		}
		IxvetroUtils.setTextWithLinksSupport(commentContent, comment.content);
		commentTime.setText(IxvetroUtils.getPrintableTimeSpentSinceCreationDate(
				activity, comment.createdAt));

		// Button delete
		deleteButton.setVisibility(View.GONE);

	}

	/**
	 * Each call flips the button's visibility, and only for deletable comments. The button is
	 * first stretched to the height of its parent, which must be a RelativeLayout for the cast to
	 * succeed.
	 */
	public void toggleDeleteButton() {
		if (comment.isDeletable()) {
			// Same height as the parent layout
			deleteButton
					.setHeight(((RelativeLayout) deleteButton.getParent())
							.getHeight());
			// visibility
			deleteButton.setVisibility(deleteButton.getVisibility() == View.VISIBLE ? View.GONE
					: View.VISIBLE);
		}
	}

}
