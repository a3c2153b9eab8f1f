/*
 * Lets a newly registered user optionally add a profile picture, from the camera or the gallery,
 * and a short description before going home. The picture dialog starts a camera or picker
 * activity, and onActivityResult decodes the chosen image into a downsampled bitmap and shows a
 * round preview. The OK button sends one request per filled field and counts them in nbRequests.
 * onRequestFinished and onRequestError each lower that count, and the OK button goes home at once
 * when nothing was sent. The TextWatcher callbacks keep the remaining-characters label in step
 * with the description field.
 */
package com.ixvetro.android.activities.login;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvetro.android.IxvetroApplication;
import com.ixvetro.android.activities.AbstractStartActivity;
import com.ixvetro.android.requests.impl.ChangeDescriptionIxvetroRequest;
import com.ixvetro.android.requests.impl.ChangeProfilePictureIxvetroRequest;
import com.ixvetro.android.utils.IxvetroUtils;
import com.ixvetro.android.utils.CircleTransform;
import com.ixvetro.app.thrift.data.IxvetroErrorCode;
import com.ixvetro.app.thrift.data.ChangeDescriptionResponse;
import com.ixvetro.app.thrift.data.ChangeProfilePictureResponse;
import com.ixvetro.ixvetro.R;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.apache.thrift.TBase;

@EActivity(R.layout.register_profile_activity)
public class RegisterProfileActivity extends AbstractStartActivity implements TextWatcher {
    /**
     * Only drives the remaining-characters label in afterTextChanged; nothing here stops longer
     * input.
     */
    private static final int DESCRIPTION_MAX_CHARS      = 120;

    private static final String IMAGE_TYPE              = "image/*";

    @ViewById
    public ImageView            register_profile_picture;
    @ViewById
    public EditText             register_profile_description;
    @ViewById
    public TextView             register_profile_description_characters;
    @ViewById
    public TextView             register_profile_add_picture;
    @ViewById
    public Button               register_profile_ok_button;
    @ViewById
    public TextView             register_profile_skip;

    /**
     * Where the chosen image lives: the camera's output file set before launch, or the URI
     * returned by the gallery picker.
     */
    private Uri                 imageUri        = null;
    /**
     * Downsampled bitmap decoded in onActivityResult; the OK button uploads it, and a successful
     * upload stores it as the user's picture.
     */
    private Bitmap              image           = null;

    /**
     * Count of requests still awaiting an answer. It goes up per request sent and down per answer
     * or error, and goHome runs when an answer brings it back to zero.
     */
    private int                 nbRequests      = 0;

    @AfterViews
    public void AfterViews() {
        // Registers this activity as the watcher so afterTextChanged refreshes the counter on
        // every edit.
        register_profile_description.addTextChangedListener(this);

        IxvetroApplication.track(getString(R.string.tags_wt_profile));
    }

    @Click
    public void register_profile_skip() {
        goHome();
    }

    @Click
    public void register_profile_picture() {
        // Tapping the preview opens the same camera/gallery chooser as the add-picture link.
        register_profile_add_picture();
    }

    @Click
    public void register_profile_add_picture() {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.popup_list_item,
                getResources().getStringArray(R.array.editImagePicker));

        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setAdapter(adapter, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                String[] choices = getResources().getStringArray(R.array.editImagePicker);

                // Choices are matched by their label text against the camera and gallery strings;
                // any other entry only closes the dialog.
                if (choices[which].compareTo(getString(R.string.recorder_private_imagepicker_camera)) == 0) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                    try {
                        // The camera writes to this file rather than returning the image, so its
                        // URI is kept in the field for onActivityResult to read.
                        imageUri = Uri.fromFile(IxvetroUtils.createImageFile());

                        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);

                        startActivityForResult(intent, CAMERA_PICKER_REQUEST_CODE);
                    } catch (IOException e) {
                        e.printStackTrace();

                        // Cleared so onActivityResult does not load a URI left over from an
                        // earlier pick.
                        imageUri = null;
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();

                        imageUri = null;
                    }
                } else if (choices[which].compareTo(getString(R.string.recorder_private_imagepicker_gallery)) == 0) {
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setType(IMAGE_TYPE);

                    startActivityForResult(intent, IMAGE_PICKER_REQUEST_CODE);
                } else {
                    dialog.dismiss();
                }
            }
        });

        dialog.create();
        dialog.show();
    }

    @Click
    public void register_profile_ok_button() {
        // A description request is sent only for non-empty text; an empty field leaves the server
        // value untouched.
        if (!TextUtils.isEmpty(register_profile_description.getText().toString())) {
            final ChangeDescriptionIxvetroRequest request = new ChangeDescriptionIxvetroRequest(this,
                    register_profile_description.getText().toString());

            sendRequest(request);
            ++nbRequests;

            showProgressDialog(R.string.loading);
        }

        if (image != null) {
            try {
                final ByteArrayOutputStream stream = new ByteArrayOutputStream();

                // JPEG at quality 100, then Base64 with DEFAULT flags, which adds line breaks, is
                // the string form the picture request takes.
                image.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                final byte[] imageByteArray = stream.toByteArray();

                stream.flush();
                stream.close();

                final ChangeProfilePictureIxvetroRequest request = new ChangeProfilePictureIxvetroRequest(this,
                        Base64.encodeToString(imageByteArray, Base64.DEFAULT));

                sendRequest(request);
                ++nbRequests;

                showProgressDialog(R.string.loading);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Neither field gave a request, so there is no answer to wait for and the user goes home
        // directly.
        if (nbRequests == 0) {
            goHome();
        }
    }

    @Override
    public void makeRefreshRequest() {
    }

    @Override
    public void onRequestFinished(int serviceId, TBase<?, ?> response) {
        hideProgressDialog();
        --nbRequests;

        // A description answer needs no local work; only a successful picture answer copies the
        // bitmap into the current user object.
        if (!(response instanceof ChangeDescriptionResponse)) {
            if (response instanceof ChangeProfilePictureResponse) {
                final ChangeProfilePictureResponse pictureResponse = (ChangeProfilePictureResponse) response;

                if (pictureResponse.code == IxvetroErrorCode.OK) {
                    IxvetroApplication.me.setProfilePicture(image);
                }
            }
        }

        if (nbRequests == 0) {
            goHome();
        }
    }

    /**
     * A failed request no longer counts as pending, so OK can send it again.
     */
    @Override
    public void onRequestError(int requestId, Exception e) {
        hideProgressDialog();
        --nbRequests;
        super.onRequestError(requestId, e);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Shows how many of the 120 characters remain, e.g. 30 typed characters show 90.
        register_profile_description_characters.setText(String.valueOf(DESCRIPTION_MAX_CHARS - s.length()));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (resultCode == RESULT_OK) {
            // A gallery pick returns its URI in the result intent; for the camera the URI was
            // already set before launch.
            if (requestCode == IMAGE_PICKER_REQUEST_CODE && intent != null) {
                imageUri = intent.getData();
            }

            // With no URI, such as when the camera file could not be created, any earlier bitmap
            // is dropped and the preview hidden.
            if (imageUri != null) {
                try {
                    final AssetFileDescriptor fileDescriptor = getContentResolver()
                            .openAssetFileDescriptor(imageUri, "r");

                    final BitmapFactory.Options options = new BitmapFactory.Options();
                    // This first pass reads only the width and height, without allocating pixels,
                    // to choose a sample size.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFileDescriptor(fileDescriptor.getFileDescriptor(), null, options);

                    final int rawSize = Math.max(options.outWidth, options.outHeight);
                    // Integer division comes first, e.g. a 3000px side gives 3000/1280 = 2, plus
                    // 0.5 is 2.5, cast to 2, so the image decodes at half size; sides under 1280
                    // give 0, which the decoder treats as full size.
                    final float realSampleSize = rawSize / 1280 + 0.5f;

                    final BitmapFactory.Options realOptions = new BitmapFactory.Options();
                    realOptions.inSampleSize = (int) realSampleSize;

                    image = BitmapFactory.decodeFileDescriptor(fileDescriptor.getFileDescriptor(), null, realOptions);

                    // The preview is loaded separately from the URI by Picasso with a round crop
                    // and no border; the decoded bitmap is kept only for upload.
                    Picasso.with(this).load(imageUri).transform(new CircleTransform(this).borderWidth(0f))
                            .into(register_profile_picture);
                    register_profile_picture.setVisibility(View.VISIBLE);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            } else {
                image = null;
                register_profile_picture.setVisibility(View.GONE);
            }
        }
    }
}
