/*
 * Shows and edits the signed-in user's profile header, reading the picture, name, description and
 * follower counts from IxvetroApplication.me. Clicks open a camera-or-gallery picker, the
 * followers and followings lists, or settings. The host activity is expected to call onResume,
 * onPause and onActivityResult. onPause sends a changed description to the server.
 * onActivityResult decodes the picked image, then compresses and uploads it on an AsyncTask. The
 * picker stores the camera output Uri in loadedBitmapUri for onActivityResult to read and clear,
 * and loadedBitmap and byteArray carry the image from decoding through the task.
 */
package com.ixvetro.android.activities.profile.holders;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.text.Editable;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvetro.android.IxvetroApplication;
import com.ixvetro.android.activities.AbstractActivity;
import com.ixvetro.android.activities.AbstractRequestActivity;
import com.ixvetro.android.activities.profile.FollowersActivity_;
import com.ixvetro.android.activities.profile.FollowingsActivity_;
import com.ixvetro.android.activities.settings.SettingsActivity_;
import com.ixvetro.android.requests.impl.ChangeDescriptionIxvetroRequest;
import com.ixvetro.android.requests.impl.ChangeProfilePictureIxvetroRequest;
import com.ixvetro.android.utils.IxvetroUtils;
import com.ixvetro.android.utils.CircleTransform;
import com.ixvetro.ixvetro.R;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.androidannotations.annotations.AfterTextChange;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@SuppressWarnings({"UnusedDeclaration", "ResultOfMethodCallIgnored"})
@EViewGroup(R.layout.profile_header)
public class ProfileHeader extends RelativeLayout {

    @ViewById
    public ImageView profilePicture;

    @ViewById
    public ProgressBar loadBitmapProgress;

    @ViewById
    public ImageView settings;

    @ViewById
    public EditText profileDescription;

    @ViewById
    public TextView nbFollowers;

    @ViewById
    public TextView nbFollowings;

    @ViewById
    public TextView profileUserName;

    @ViewById
    public TextView maxNumberChar;

    // Image decoded from the last picker result, read by the AsyncTask and its onPostExecute; null
    // when there was no Uri or decoding failed.
    private Bitmap loadedBitmap = null;
    // Set to the camera output file before launching the camera, or to the gallery result's data;
    // cleared after decoding so a later result cannot reuse it.
    private Uri loadedBitmapUri = null;

    private static final String IMAGE_TYPE = "image/*";
    // Only drives the remaining-characters counter; nothing in this class truncates the text to
    // this length.
    private static final Integer MAX_NUMBER_CHAR = 120;
    // JPEG bytes produced in doInBackground; null tells onPostExecute that encoding failed or the
    // result was too large.
    private byte[] byteArray;
    // Used for requests, intents and system services; the Context constructor casts, so any
    // context that is not an AbstractRequestActivity throws ClassCastException.
    private AbstractRequestActivity activity;

    public ProfileHeader(AbstractRequestActivity context, AttributeSet attributeSet) {
        super(context, attributeSet);
        activity = context;
    }

    public ProfileHeader(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        activity = (AbstractRequestActivity) context;
    }

    // A bitmap already cached on me is shown directly; otherwise Picasso loads the user's photo
    // URL, circle-cropped with a grey border, falling back to the default picture while loading or
    // on error.
    @AfterViews
    public void afterViews() {
        if (IxvetroApplication.me.getProfilePicture() != null) {
            setSelectedImg(IxvetroApplication.me.getProfilePicture());
        } else {
            Picasso
                    .with(activity)
                    .load(IxvetroUtils.getUrlPhotoForUser(IxvetroApplication.me))
                    .placeholder(R.drawable.default_profile_pic)
                    .error(R.drawable.default_profile_pic)
                    .transform(new CircleTransform(activity).borderColor(getResources().getColor(R.color.grey_light_ixvetro)))
                    .into(profilePicture);
        }
        profileUserName.setTypeface(null, Typeface.BOLD);

        // With its background removed and padding zeroed below, the description looks like plain
        // text, with the edit icon drawn on its right.
        IxvetroUtils.setBackground(profileDescription, null);

        if (IxvetroApplication.me.getTexte() != null && !IxvetroApplication.me.getTexte().isEmpty()) {
            profileDescription.setText(IxvetroApplication.me.getTexte());
        }

        // The hint shows only when the text is empty; profileDescription(Editable) repeats this
        // check so the hint stays correct while typing.
        if (profileDescription.getText().length() == 0) {
            profileDescription.setHint(getResources().getString(R.string.profil_empty_description_message));
        } else {
            profileDescription.setHint("");
        }

        // A hardware Enter key event hides the keyboard and consumes the event; IME actions
        // arriving with a null event return false and get default handling.
        profileDescription.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(profileDescription.getWindowToken(), 0);
                    return true;
                }
                return false;
            }
        });

        profileDescription.setPadding(0,0,0,0);
        profileDescription.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.picto_edit, 0);
        profileDescription.setCompoundDrawablePadding((int) getResources().getDimension(R.dimen.view_spacer));

        // The count is cast to int to pick the plural form, and the original value is passed as
        // the format argument.
        nbFollowers.setText(getResources().getQuantityString(R.plurals.count_followers,
                (int) IxvetroApplication.me.getNbFollowers(),
                IxvetroApplication.me.getNbFollowers()));

        nbFollowings.setText(getResources().getQuantityString(R.plurals.count_followings,
                (int) IxvetroApplication.me.getNbFollowed(),
                IxvetroApplication.me.getNbFollowed()));
    }

    // Only the user name and the followings count are refreshed here; the followers count and
    // description keep the values set in afterViews.
    public void onResume() {
        profileUserName.setText(IxvetroApplication.me.getUserName());

        nbFollowings.setText(getResources().getQuantityString(R.plurals.count_followings,
                (int) IxvetroApplication.me.getNbFollowed(),
                IxvetroApplication.me.getNbFollowed()));
    }

    // Saves only when the text differs from me.getTexte(), updating the model, the per-user
    // description cache and the server, then tracking the change. For example, if getTexte() is
    // null and the field is empty, "" does not equal null, so an empty description is sent.
    public void onPause() {
        String textProfileDescription = profileDescription.getText().toString();
        if (!textProfileDescription.equals(IxvetroApplication.me.getTexte())) {
            IxvetroApplication.me.setTexte(textProfileDescription);
            IxvetroApplication.setUserDescription((int) IxvetroApplication.me.getUserId(), textProfileDescription);
            activity.sendRequest(new ChangeDescriptionIxvetroRequest(activity, profileDescription.getText().toString()));

            IxvetroApplication.track(getResources().getString(R.string.tags_my_profile_change_my_description));

        }
    }

    // The selection is matched by comparing the tapped label with string resources, so the order
    // of the editImagePicker array does not matter.
    @Click
    public void profilePicture( ) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, R.layout.popup_list_item, getResources().getStringArray(R.array.editImagePicker));

        AlertDialog.Builder customDialog = new AlertDialog.Builder(activity);
        customDialog.setAdapter(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int position) {
                final String[] imagePickerArray = getResources().getStringArray(R.array.editImagePicker);

                // The camera writes the full image to the created file through EXTRA_OUTPUT, and
                // onActivityResult later decodes it through loadedBitmapUri. If creating the file
                // fails, the Uri is reset and the camera is not launched.
                if (imagePickerArray[position].compareTo(activity.getString(R.string.recorder_private_imagepicker_camera)) == 0) {
                    Intent imagePickerIntent = new Intent("android.media.action.IMAGE_CAPTURE");

                    try {
                        loadedBitmapUri = Uri.fromFile(IxvetroUtils.createImageFile());

                        imagePickerIntent.putExtra(MediaStore.EXTRA_OUTPUT, loadedBitmapUri);
                        activity.startActivityForResult(imagePickerIntent, AbstractActivity.CAMERA_PICKER_REQUEST_CODE);
                    } catch (IOException e) {
                        e.printStackTrace();
                        loadedBitmapUri = null;
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                        loadedBitmapUri = null;
                    }
                } else if (imagePickerArray[position].compareTo(activity.getString(R.string.recorder_private_imagepicker_gallery)) == 0) {
                    // The gallery picker is limited to image MIME types; its chosen Uri comes back
                    // in the result data.
                    Intent imagePickerIntent = new Intent(Intent.ACTION_PICK);

                    imagePickerIntent.setType(IMAGE_TYPE);
                    activity.startActivityForResult(imagePickerIntent, AbstractActivity.IMAGE_PICKER_REQUEST_CODE);
                } else {
                    // Any other entry only closes the dialog.
                    dialog.dismiss();
                }
            }
        });

        customDialog.create();
        customDialog.show();

        // Tracked when the dialog opens, whether or not a picture is finally chosen.
        IxvetroApplication.track(getResources().getString(R.string.tags_my_profile_change_picture));
    }

    // Opens the followers list for the signed-in user's own id.
    @Click
    public void nbFollowers() {
        IxvetroApplication.track(getResources().getString(R.string.tags_my_profile_followers));

        FollowersActivity_
                .intent(activity)
                .userId(IxvetroApplication.me.getUserId())
                .start();
    }

    // Opens the followings list for the signed-in user's own id.
    @Click
    public void nbFollowings() {
        IxvetroApplication.track(getResources().getString(R.string.tags_my_profile_following));

        FollowingsActivity_
                .intent(activity)
                .userId(IxvetroApplication.me.getUserId())
                .start();
    }

    // Non-OK results are ignored. For a gallery result the Uri comes from data; otherwise the Uri
    // stored before the camera launch is used. Any OK result, whatever its request code, proceeds
    // to decode whatever loadedBitmapUri holds.
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == AbstractActivity.IMAGE_PICKER_REQUEST_CODE) {
                if (data != null) {
                    loadedBitmapUri = data.getData();
                }
            }
            try {
                if (loadedBitmapUri != null) {
                    AssetFileDescriptor assetFileDescriptor = activity.getContentResolver().openAssetFileDescriptor(loadedBitmapUri, "r");

                    BitmapFactory.Options bitmapOptions;
                    bitmapOptions = new BitmapFactory.Options();

                    // The first pass reads only the dimensions and allocates no pixels.
                    bitmapOptions.inJustDecodeBounds = true;
                    BitmapFactory.decodeFileDescriptor(assetFileDescriptor.getFileDescriptor(), null, bitmapOptions);

                    int largerDimension = Math.max(bitmapOptions.outWidth, bitmapOptions.outHeight);
                    // The integer division happens before 0.5 is added. For example, a 4000x3000
                    // image gives 4000/1280 = 3, then 3.5, so inSampleSize is 3. A 1000 px image
                    // gives 0.5, which becomes 0, and the decoder treats values below 1 as 1, so
                    // it decodes at full size.
                    float bitmapFactor = largerDimension / 1280 + 0.5f;

                    BitmapFactory.Options bitmapOption = new BitmapFactory.Options();
                    bitmapOption.inSampleSize = (int) bitmapFactor;
                    loadedBitmap = BitmapFactory.decodeFileDescriptor(assetFileDescriptor.getFileDescriptor(), null, bitmapOption);

                } else {
                    loadedBitmap = null;
                }

                // The Uri is cleared on success so the next result must supply a fresh one.
                loadedBitmapUri = null;

            } catch (FileNotFoundException e) {
                e.printStackTrace();
                loadedBitmap = null;
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                loadedBitmap = null;
            }

            // The task hides the picture behind a spinner, compresses and uploads the image in the
            // background, then restores the picture or shows an error toast.
            final AsyncTask<Object, Object, byte[]> loadBitmapAsyncTask = new AsyncTask<Object, Object, byte[]>() {
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    profilePicture.setVisibility(View.INVISIBLE);
                    loadBitmapProgress.setVisibility(View.VISIBLE);
                }

                @Override
                protected byte[] doInBackground(Object... object) {
                    try {
                        if (loadedBitmap != null) {
                            int compressRate;

                            // Bitmaps whose decoded pixels exceed 3 MiB are compressed at quality
                            // 70, others at 100.
                            if (loadedBitmap.getByteCount() > IxvetroUtils.THREE_MEGA_BYTES) {
                                compressRate = 70;
                            } else {
                                compressRate = 100;
                            }
                            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                            loadedBitmap.compress(Bitmap.CompressFormat.JPEG, compressRate, byteArrayOutputStream);

                            byteArray = byteArrayOutputStream.toByteArray();

                            byteArrayOutputStream.flush();
                            byteArrayOutputStream.close();

                            // The Base64 upload is sent from the background thread only when the
                            // JPEG is at most THREE_MEGA_BYTES; a larger output nulls byteArray,
                            // which leads to the toast.
                            if (byteArray.length <= IxvetroUtils.THREE_MEGA_BYTES) {
                                activity.sendRequest(new ChangeProfilePictureIxvetroRequest(activity, Base64.encodeToString(byteArray, Base64.DEFAULT)));
                            } else {
                                byteArray = null;
                            }
                        } else {
                            // A null loadedBitmap, from a missing Uri or failed decode, also ends
                            // in the toast.
                            byteArray = null;
                        }
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                        byteArray = null;
                    } catch (IOException e) {
                        e.printStackTrace();
                        byteArray = null;
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                        byteArray = null;

                    }
                    return byteArray;
                }

                @Override
                protected void onPostExecute(byte[] bytes) {
                    profilePicture.setVisibility(View.VISIBLE);
                    loadBitmapProgress.setVisibility(View.GONE);
                    // bytes is non-null only after the upload request was sent, so only then is
                    // the new picture shown and stored on me. Every failure path shows the same
                    // picture_too_heavy message.
                    if (bytes != null) {
                        setSelectedImg(loadedBitmap);
                    } else {
                        Toast.makeText(activity, activity.getString(R.string.recorder_picture_too_heavy), Toast.LENGTH_SHORT).show();
                    }
                    super.onPostExecute(bytes);
                }
            };
            loadBitmapAsyncTask.execute();
        }
    }

    // Stores the original bitmap on me and displays a circle-cropped mutable ARGB_8888 copy, so
    // the transform works on the copy rather than the stored bitmap.
    private void setSelectedImg(Bitmap bm) {
        IxvetroApplication.me.setProfilePicture(bm);
        profilePicture.setImageBitmap(new CircleTransform(activity).borderColor(getResources().getColor(R.color.grey_light_ixvetro)).transform(bm.copy(Bitmap.Config.ARGB_8888, true)));
    }

    @Click
    public void settings() {
        IxvetroApplication.track(getResources().getString(R.string.tags_my_profile_settings));

        SettingsActivity_.intent(activity).start();
    }

    // Runs after every text change. The counter shows 120 minus the length and turns red only at
    // exactly 0: 115 characters shows a grey "5", and 125 shows a grey "-5".
    @AfterTextChange
    public void profileDescription(Editable s) {

        Integer number = MAX_NUMBER_CHAR - profileDescription.length();

        maxNumberChar.setText(number.toString());
        int resource;
        if (number == 0) {
            resource = getResources().getColor(R.color.red_ixvetro);
        } else {
            resource = getResources().getColor(android.R.color.darker_gray);
        }
        maxNumberChar.setTextColor(resource);


        // Deleting the trailing newline edits the Editable and triggers this method again, but by
        // then the last character is no longer a newline, so it does not repeat.
        if (s.length() > 0 && s.charAt(s.length() - 1) == '\n') {
            s.delete(s.length() - 1, s.length());
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(profileDescription.getWindowToken(), 0);
        }

        // This is the same hint rule as in afterViews, reapplied after each edit.
        if (profileDescription.getText().length() == 0) {
            profileDescription.setHint(getResources().getString(R.string.profil_empty_description_message));
        } else {
            profileDescription.setHint("");
        }
    }

}
