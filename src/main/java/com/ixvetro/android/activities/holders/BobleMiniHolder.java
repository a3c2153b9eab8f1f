/*
 * Binds one BobleItem into a compact card and handles its taps. setValues fills the picture,
 * author, relative date, description, a "liked by" line and the delete button's visibility, and
 * stores the item and its list position for the click handlers, so it must run before any of them.
 * Like, share, edit, delete, author and play taps all act on that stored item. Playing hands the
 * item to the host activity's playlist, then to the shared audio player, and finally starts
 * BobleMiniHolderLoader, which prepares the player in the background and starts the item's timer
 * on completion.
 */
package com.ixvetro.android.activities.holders;

import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvetro.android.IxvetroApplication;
import com.ixvetro.android.activities.AbstractActivity;
import com.ixvetro.android.activities.AbstractRequestActivity;
import com.ixvetro.android.activities.BobleActivity_;
import com.ixvetro.android.activities.explore.ExploreActivityV2;
import com.ixvetro.android.activities.holders.publicboble.BobleItem;
import com.ixvetro.android.activities.profile.EditBobleActivity_;
import com.ixvetro.android.activities.profile.OtherProfileActivity;
import com.ixvetro.android.activities.profile.OtherProfileActivity_;
import com.ixvetro.android.activities.profile.ProfileActivity;
import com.ixvetro.android.customviews.ConfirmedImageView;
import com.ixvetro.android.requests.impl.LikeBobleIxvetroRequest;
import com.ixvetro.android.requests.impl.UnlikeBobleIxvetroRequest;
import com.ixvetro.android.utils.BobleMP3Loader;
import com.ixvetro.android.utils.IxvetroUtils;
import com.ixvetro.app.thrift.data.TLike;
import com.ixvetro.ixvetro.R;
import com.squareup.picasso.Picasso;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.boble_mini_holder)
public abstract class BobleMiniHolder extends AbstractHolder {

	@ViewById
	public TextView bobleAuthorUsername, bobleDate, bobleDescription, bobleLikedBy;
	@ViewById
	public ImageView boblePicture, playButton, shareButton;
	@ViewById
	public ConfirmedImageView likeButton;
	@ViewById
	public Button deleteButton;
	@ViewById
	public TextView editButton;
	@ViewById
	public TextView likeLabel, shareLabel;

	/**
	 * List index received as the second setValues argument; deleteButton passes it on as text.
	 */
	protected int position;
	/**
	 * Null until setValues binds an item, and every click handler dereferences it.
	 */
	public BobleItem bobleItem = null;

	public BobleMiniHolder(AbstractRequestActivity activity, AttributeSet attrs) {
		super(activity, attrs);

	}

	@Click
	public void editButton() {
		IxvetroApplication.track(getResources().getString(
				R.string.tags_my_profile_edit_my_boble));
		EditBobleActivity_.intent(activity).bobleKey(bobleItem.getBobleKey())
				.startForResult(AbstractActivity.EDIT_REQUEST_CODE);
	}

	@Click
	public void shareButton() {
		IxvetroUtils.shareLink(getContext(), bobleItem.getUrl());
	}

	/**
	 * Flips the like state from the item's current flag and updates the button before the request
	 * is sent, without waiting for a reply. The new state is then read back from the button into
	 * the item, and the item is pushed to the application store under its type. Only an unlike
	 * made from ProfileActivity is tracked.
	 */
	@Click
	public void likeButton() {
		if (bobleItem.isHasLiked()) {
			likeButton.setConfirmed(false);
			activity.sendRequest(new UnlikeBobleIxvetroRequest(activity, Long
					.toString(bobleItem.getBobleId())));
			if (activity instanceof ProfileActivity) {
				IxvetroApplication.track(getResources().getString(
						R.string.tags_my_profile_unlike));
			}
		} else {
			likeButton.setConfirmed(true);
			activity.sendRequest(new LikeBobleIxvetroRequest(activity, Long
					.toString(bobleItem.getBobleId())));
		}
		bobleItem.setHasLiked(likeButton.isConfirmed());
		IxvetroApplication.replaceBobleItem(bobleItem, bobleItem.getBobleType());
	}

	@Click
	public void bobleAuthorUsername() {
		// Tapping your own name only logs. Any other author opens their profile, and that is
		// tracked only when the host is OtherProfileActivity.
		if (IxvetroApplication.me.userId == bobleItem.getAuteur().getUserId()) {
			Log.i("Ixvetro", "This liked boble is mine");
		} else {
			if (activity instanceof OtherProfileActivity) {
				IxvetroApplication.track(getResources().getString(
						R.string.tags_likes_profile_go_to_profile_other));
			}
			OtherProfileActivity_.intent(activity)
					.userId(bobleItem.getAuteur().getUserId()).start();
		}

	}

	/**
	 * The host must be a ProfileActivity, because the cast throws ClassCastException for any other
	 * activity. The position travels as text, so 4 becomes "4".
	 */
	@Click
	public void deleteButton() {
		((ProfileActivity) activity).proposeDeleteBoble(bobleItem, position + "");
	}

	/**
	 * The playlist is built by whichever of the three host types matches, using the current page
	 * on the profile screens. A host that matches none of them skips that step, but the item is
	 * still loaded and played.
	 */
	@Click
	public void playButton() {
		// gestion du playlist
		if (activity instanceof ProfileActivity) {
			ProfileActivity that = (ProfileActivity) activity;
			that.setAsPlayerPlaylistFrom(bobleItem, that.currentPage);
			if (that.currentPage == ProfileActivity.CurrentPage.MY_BOBLES) {
				IxvetroApplication.track(getResources().getString(
						R.string.tags_my_profile_play_my_boble));
			} else {
				IxvetroApplication.track(getResources().getString(
						R.string.tags_my_profile_play_liked_boble));
			}
		}
		else if (activity instanceof OtherProfileActivity) {
			OtherProfileActivity that = (OtherProfileActivity) activity;
			that.setAsPlayerPlaylistFrom(bobleItem, that.currentPage);
			if (that.currentPage == OtherProfileActivity.CurrentPage.MY_BOBLES) {
				IxvetroApplication.track(getResources().getString(
						R.string.tags_profile_play_boble));
			} else {
				IxvetroApplication.track(getResources().getString(
						R.string.tags_likes_profile_play_boble_liked));
			}
		}
		else if (activity instanceof ExploreActivityV2){
			ExploreActivityV2 that = (ExploreActivityV2) activity;
			that.setAsPlayerPlaylistFrom(bobleItem);
		}

		// init lecteur
		IxvetroApplication.ixvetroAudioPlayer.setBobleItem(bobleItem, true);
		// Loading starts only after the player has been given the item. The loader's result
		// decides in onPostExecute whether the timer starts.
		new BobleMiniHolderLoader(activity, bobleItem).execute();
	}

	@Override
	public void setValues(Object... items) {
		// Anything other than a BobleItem in the first slot leaves the holder untouched. When the
		// first slot holds one, the second slot must hold an Integer position.
		if (items[0] instanceof BobleItem) {

			bobleItem = (BobleItem) items[0];
			position = (Integer) items[1];

			// image
			Picasso.with(activity).load(IxvetroUtils.getUrlPhoto(bobleItem))
					.placeholder(R.drawable.bg_scotland_picture)
					.into(boblePicture);
			// Texts
			bobleAuthorUsername.setText(bobleItem.getAuteur().getUserName());
			// Without a creation date, the date view keeps its previous text.
			if(bobleItem.getDate_crea_b() != null) {
				bobleDate.setText(IxvetroUtils.getPrintableTimeSpentSinceCreationDate(activity, bobleItem.getDate_crea_b()));
			}
			IxvetroUtils.setTextWithLinksSupport(bobleDescription, bobleItem.getDesc());

			// The liked-by line names only one person: the first like that has a username, or both
			// a first and a last name. Names are wrapped in <b> tags, which Html.fromHtml renders
			// bold, and followed by x1_liked_it. For example, the likes [no names, first A last B]
			// give "<b>A B</b>" plus x1_liked_it. If no like qualifies, or the list is null or
			// empty, the line is hidden.
			if (bobleItem.listLike != null && !bobleItem.listLike.isEmpty()) {
				TLike usedLike = null;
				StringBuilder s = new StringBuilder();
				boolean you = false;
				for (TLike like : bobleItem.listLike) {
					if (!TextUtils.isEmpty(like.userName) || (!TextUtils.isEmpty(like.userFirstName) && !TextUtils.isEmpty(like.userLastName))) {
						usedLike = like;
						break;
					}
				}

				if (usedLike != null) {
					// The user-id check comes first, so your own like reads as the you string with
					// you_liked_it even when it carries a name. After that, a username takes
					// precedence over first and last names.
					if (usedLike.userId == IxvetroApplication.me.userId) {
						s.append(activity
								.getString(R.string.you));
						you = true;
					} else if (!TextUtils.isEmpty(usedLike.userName)) {
						s.append("<b>").append(usedLike.userName)
								.append("</b>");
					} else {
						s.append("<b>").append(usedLike.userFirstName)
								.append(" ").append(usedLike.userLastName)
								.append("</b>");
					}

					s.append(" ").append(
							activity.getString(you ? R.string.you_liked_it
									: R.string.x1_liked_it));

					bobleLikedBy.setText(Html.fromHtml(s.toString()));
					bobleLikedBy.setVisibility(View.VISIBLE);
				} else {
					bobleLikedBy.setVisibility(View.GONE);
				}
			} else {
				bobleLikedBy.setVisibility(View.GONE);
			}
			deleteButton.setVisibility(bobleItem.isDeleteButtonVisible() ? View.VISIBLE : View.GONE);
		}

	}

	/**
	 * Reapplies the item's delete flag without rebinding; a bound item is required.
	 */
	public void refreshDeleteButtonVisibility() {
		deleteButton.setVisibility(bobleItem.isDeleteButtonVisible() ? View.VISIBLE : View.GONE);
	}



	/**
	 * Opens the full page for the bound item with no transition animation. The tracking tag is
	 * sent only from ProfileActivity.
	 */
	public void backgroundClicked() {
		if(activity instanceof ProfileActivity){
			IxvetroApplication.track(getResources().getString(R.string.tags_my_profile_go_to_boble_page));
		}

		BobleActivity_
				.intent(activity)
				.flags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
				.bobleKey(bobleItem.getBobleKey()).start();
	}

	/**
	 * Extends the MP3 loader so that, once the superclass has loaded the item, the shared audio
	 * player is also initialised from the same item.
	 */
	public class BobleMiniHolderLoader extends BobleMP3Loader {
		public BobleMiniHolderLoader(AbstractRequestActivity activity,
				BobleItem boble) {
			super(activity, boble);
		}

		protected void onPreExecute() {
			super.onPreExecute();
		}

		protected Boolean doInBackground(Void... params) {
			// The && short-circuits: initFromBoble runs only when the superclass step reports
			// success. Either failure returns false.
			if (super.doInBackground(params)
					&& IxvetroApplication.ixvetroAudioPlayer
							.initFromBoble(boble)) {
				return true;
			} else {
				return false;
			}
		}

		protected void onPostExecute(Boolean succeed) {
			super.onPostExecute(succeed);
			// On success, playback starts through the item's timer. A missing timer is logged with
			// the total duration, and nothing plays.
			if (succeed) {
				if (boble.getBoblePlayerTimer() != null) {
					boble.getBoblePlayerTimer().play();
					
				} else {
					Log.e("Boble has no timer",
							"Duration is : " + boble.getTotalDuration());
				}
			}

		}

	}

}
