/*
 * Base screen for boble recorders that lets the user attach a picture from the camera or gallery,
 * or remove it, and keeps that picture in the shared recorded boble held by
 * IxvetroApplication.recorderSyncManager. A picked image goes through onActivityResult, which
 * decodes it downscaled, rotates it by its EXIF orientation, then hands it to a background task
 * that compresses it to JPEG and, back on the UI thread, sends it as Base64 and stores the bytes.
 * Outside editing mode the draft is restored and saved on resume and saved on pause, and two
 * broadcast receivers finish the screen when a boble is completed or deleted. The isTakingPicture
 * flag ties these paths together so that a resume during picking does not redraw the old picture.
 * Subclasses supply sendConfirmation for publishing.
 */
package com.ixvetro.android.activities.recorder;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvetro.android.IxvetroApplication;
import com.ixvetro.android.activities.AbstractRequestActivity;
import com.ixvetro.android.activities.profile.EditBobleActivity;
import com.ixvetro.android.utils.IxvetroUtils;
import com.ixvetro.ixvetro.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.OptionsMenu;
import org.androidannotations.annotations.OptionsMenuItem;
import org.androidannotations.annotations.ViewById;
import org.apache.thrift.TBase;

/**
 * Class for Boble recorders.
 */
@EActivity
@OptionsMenu(R.menu.recorder_menu)
public abstract class AbstractRecorderActivity extends AbstractRequestActivity {

    /**
     * Shows the chosen picture and is also the click target that opens the picker dialog; a null
     * drawable means no picture is shown, which onPostExecute checks.
     */
    @ViewById
    public ImageView iconMask;

    /**
     * Hint shown only while no picture is displayed; hidden whenever a bitmap is set or loading.
     */
    @ViewById
    public TextView addPict;

    /**
     * Group the boble replies to; a non-empty value switches the screen into reply mode, and
     * onResume copies it into the recorded boble.
     */
    @Extra("")
    public String groupId;

    @Extra("")
    public String groupTitle;

    /**
     * Clicking it runs publishBoble().
     */
    @ViewById
    protected TextView publishBoble;

    /**
     * Visible only while the background task compresses the picked image.
     */
    @ViewById
    public ProgressBar loadBitmapProgress;

    @OptionsMenuItem
    protected MenuItem closeButton;

    /**
     * When true the screen works on its own data: no receivers, no draft restore or save, and a
     * picture lives only in byteArray instead of the shared boble. Kept across recreation.
     */
    @InstanceState
    protected boolean isEditingMode = false;

    /**
     * MIME filter for the gallery pick, accepting any image type.
     */
    protected static final String IMAGE_TYPE = "image/*";

    /**
     * Downscaled and rotated picture from the last pick; read by the background task and shown in
     * onPostExecute, null when loading failed.
     */
    private Bitmap loadedBitmap = null;
    // Kept across a recreation while the camera app is in front, since the camera writes to it.
    @InstanceState
    protected Uri loadedBitmapUri = null;
    /**
     * JPEG bytes from the last compression, null after a failure or a removal in editing mode; in
     * editing mode this is the only copy of the picture.
     */
    protected byte[] byteArray = null;

    /**
     * Target for the longest side when picking a sample size; the decoded image can still be
     * larger, since the sample size is a rounded integer.
     */
    public static final int MAX_IMAGE_SIZE = 1280;

    /**
     * True from choosing a picker option until its result is handled; restoreDatasFromFile skips
     * while it is set so the stored picture does not replace the one being picked.
     */
    @InstanceState
    protected boolean isTakingPicture = false;

    // =================================================
    // Receivers
    // =================================================

    protected BroadcastReceiver bobleCreationCompleteBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Closes the screen once a creation-complete event arrives, including the one sent by
            // closeButton().
            onReceiveBobleCreationComplete();
        }
    };

    /**
     * Finishes the screen when a deleted event arrives, through onReceiveBobleDeleted().
     */
    protected BroadcastReceiver bobleDeletedBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onReceiveBobleDeleted();
        }
    };

    // =================================================
    // Default Activity callbacks
    // =================================================

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display on for as long as this window is in front.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    // =================================================
    // Implemented abstract methods
    // =================================================

    /*
     * (non-Javadoc)
     * 
     * @see com.ixvetro.android.activities.AbstractRequestActivity#onRequestFinished(int,
     * org.apache.thrift.TBase)
     */
    @Override
    public void onRequestFinished(int requestId, TBase<?, ?> response) {

    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ixvetro.android.activities.AbstractRequestActivity#makeRefreshRequest()
     */
    @Override
    public void makeRefreshRequest() {
    }

    // =================================================
    // Broadcast receivers callbacks
    // =================================================

    protected void onReceiveBobleCreationComplete() {
        // Subclasses can override this and the deleted callback to react before or instead of
        // finishing.
        Log.v("Ixvetro",
                "onReceiveBobleCreationComplete");
        finish();
    }

    /**
     * Called for the deleted event; logs and closes the screen.
     */
    protected void onReceiveBobleDeleted() {
        Log.v("Ixvetro", "onReceiveBobleDeleted");
        finish();
    }

    // =================================================
    // Life cycle
    // =================================================

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onResume()
     */
    @Override
    protected void onResume() {
        super.onResume();
        Log.v("Ixvetro", "onResume");
        // Decoding the stored picture or saving the draft can run out of memory; the error is
        // logged and the screen stays open without the draft.
        try {
            if (!isEditingMode) {
                // Registration happens on every resume but is undone only in onDestroy, and only
                // under the same editing-mode test.
                IxvetroUtils.registerBroadcastReceiver(this,
                        bobleCreationCompleteBroadcastReceiver,
                        "BOBLE_CREATION_COMPLETE");
                IxvetroUtils.registerBroadcastReceiver(this, bobleDeletedBroadcastReceiver,
                        "BOBLE_DELETED");

                // Restore runs first so the preview shows the stored picture before the group
                // fields are rewritten and the draft saved again.
                restoreDatasFromFile();
                // Reply mode stamps this group on the draft; otherwise both group fields are
                // cleared, so the stored draft never keeps a group from an earlier reply.
                if (isReplyMode()) {
                    IxvetroApplication.recorderSyncManager.getRecordedBoble().setGroupId(groupId);
                    IxvetroApplication.recorderSyncManager.getRecordedBoble().setGroupTitle(groupTitle);
                    saveDatasIntoFile();
                } else {
                    IxvetroApplication.recorderSyncManager.getRecordedBoble().setGroupId(null);
                    IxvetroApplication.recorderSyncManager.getRecordedBoble().setGroupTitle(null);
                    saveDatasIntoFile();
                }
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onPause()
     */
    @Override
    protected void onPause() {
        // Saves the draft on every pause outside editing mode, but only if a recorded boble
        // exists; onResume, in contrast, uses it without this check.
        if (!isEditingMode && IxvetroApplication.recorderSyncManager.getRecordedBoble() != null) {
            saveDatasIntoFile();
        }
        super.onPause();
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onDestroy()
     */
    @Override
    protected void onDestroy() {
        // Mirrors the condition under which onResume registered the receivers.
        if (!isEditingMode) {
            IxvetroUtils.unregisterBroadcastReceiver(this, bobleCreationCompleteBroadcastReceiver);
            IxvetroUtils.unregisterBroadcastReceiver(this, bobleDeletedBroadcastReceiver);
        }
        super.onDestroy();
    }

    // =================================================
    // Options menu actions
    // =================================================

    /**
     * Close button action.
     */
    @OptionsItem
    protected void closeButton() {
        // Close the recorder view
        IxvetroUtils.broadcastEvent(this,
                "BOBLE_CREATION_COMPLETE");
        
        // Tracks the close under a tag picked by the concrete subclass; the first matching
        // instanceof wins, and any other subclass is not tracked.
        if (this instanceof RecorderActivity) {
            IxvetroApplication.track(
                    getResources().getString(R.string.tags_recorder_close_rec));
        } else if (this instanceof PrivateRecorderActivity) {
            IxvetroApplication.track(
                    getResources().getString(R.string.tags_private_boble_recorder_close_rec));
        } else if (this instanceof PublicRecorderActivity) {
            IxvetroApplication.track(
                    getResources().getString(R.string.tags_public_boble_recorder_close_rec));
        } else if (this instanceof LocationActivity) { 
            IxvetroApplication.track(
                    getResources().getString(R.string.tags_change_location_close_recorder)
            );
        }
        
    }

    // =================================================
    // Recorder Methods
    // =================================================

    protected void restoreDatasFromFile() {
        // Runs only when not picking and the draft holds a non-empty picture; the stored JPEG
        // bytes are decoded and shown.
        if (!isTakingPicture && IxvetroApplication.recorderSyncManager.getRecordedBoble().getPicture() != null
                && IxvetroApplication.recorderSyncManager.getRecordedBoble().getPicture().length > 0) {
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Lets older platforms reclaim the decoded pixel memory when needed.
                options.inPurgeable = true;
                Bitmap bitmap = BitmapFactory.decodeByteArray(
                        IxvetroApplication.recorderSyncManager.getRecordedBoble().getPicture(), 0,
                        IxvetroApplication.recorderSyncManager.getRecordedBoble().getPicture().length, options);
                setSelectedImg(bitmap);
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        }
    }

    protected void saveDatasIntoFile() {
        try {
            // Persists the shared recorded boble under the current user's id; an out-of-memory
            // error is only logged, so the draft may stay unsaved.
            IxvetroApplication.recorderSyncManager.saveRecorderBoble(IxvetroApplication.me.getUserId());
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    // =================================================
    // Click / Touch events
    // =================================================

    /**
     * Select a picture.
     */
    @Click
    public void iconMask() {

        // List of menu items
        final String[] imagePickerArray = getResources().getStringArray(R.array.imagePicker);
        // The options come from a string array, and the branch below is picked by comparing the
        // tapped text with the camera and gallery strings; any other entry means remove the
        // picture.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(AbstractRecorderActivity.this,
                R.layout.popup_list_item, imagePickerArray);

        // The custom dialog box
        AlertDialog.Builder customDialog = new AlertDialog.Builder(AbstractRecorderActivity.this);
        customDialog.setAdapter(adapter, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                // Set before any picker starts so that a resume on return does not restore the old
                // stored picture over the new one.
                AbstractRecorderActivity.this.isTakingPicture = true;

                if (imagePickerArray[which].compareTo(
                        getString(R.string.recorder_private_imagepicker_camera)) == 0) {
                    Intent imagePickerIntent = new Intent(
                            MediaStore.ACTION_IMAGE_CAPTURE);
                    try {

                        // The camera writes to this file, and onActivityResult reads the picture
                        // from this field rather than from the result intent.
                        loadedBitmapUri = Uri.fromFile(IxvetroUtils.createImageFile());
                        imagePickerIntent.putExtra(MediaStore.EXTRA_OUTPUT, loadedBitmapUri);
                        // Request code 4: camera capture
                        startActivityForResult(imagePickerIntent, CAMERA_PICKER_REQUEST_CODE);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // If the file cannot be created, nothing was started, so both the URI and
                        // the picking flag are reset.
                        loadedBitmapUri = null;
                        AbstractRecorderActivity.this.isTakingPicture = false;
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                        loadedBitmapUri = null;
                        AbstractRecorderActivity.this.isTakingPicture = false;
                    }

                } else if (imagePickerArray[which].compareTo(
                        getString(R.string.recorder_private_imagepicker_gallery)) == 0) {

                    // Start the Intent.
                    Intent imagePickerIntent = new Intent(Intent.ACTION_PICK);
                    imagePickerIntent.setType(IMAGE_TYPE);
                    // Request code 5: gallery pick
                    startActivityForResult(imagePickerIntent, IMAGE_PICKER_REQUEST_CODE);

                } else { // Remove image icon
                    // Removing clears the preview and shows the hint again.
                    iconMask.setImageDrawable(null);

                    addPict.setVisibility(View.VISIBLE);

                    if (!isEditingMode) {
                        // Outside editing mode the removal goes to the sync manager and the draft,
                        // then the draft is saved; in editing mode only the local bytes are
                        // dropped.
                        IxvetroApplication.recorderSyncManager.sendPicture(null);
                        IxvetroApplication.recorderSyncManager.getRecordedBoble().setPicture(null);
                        saveDatasIntoFile();
                    } else {
                        byteArray = null;
                    }

                    AbstractRecorderActivity.this.isTakingPicture = false;
                    dialog.dismiss();
                }
            }
        });

        customDialog.create();
        customDialog.show();
        
        // Tracks the picker opening under a tag per screen type; any screen that is neither
        // private recorder nor edit screen is counted as public.
        if (this instanceof PrivateRecorderActivity) {
            IxvetroApplication.track(
                    getResources().getString(R.string.tags_private_boble_recorder_add_picture));
        } else if (this instanceof EditBobleActivity) {
            IxvetroApplication.track(
                    getResources().getString(R.string.tags_edit_picture));
        } else {
            IxvetroApplication.track(
                    getResources().getString(R.string.tags_public_boble_recorder_add_picture));
        }
    }

    /**
     * Publishes the boble.
     */
    @Click
    public void publishBoble() {
        // The subclass publishes first; the refresh event and tracking follow.
        sendConfirmation();
        
        // Refresh the recorder view
        IxvetroUtils.broadcastEvent(this,
                "REC_REFRESH");
        
        if (this instanceof PrivateRecorderActivity) {
            if (isReplyMode()) {
                IxvetroApplication.track(
                        getResources().getString(R.string.tags_reply_private_boble_send_boble));
            } else {
                IxvetroApplication.track(
                        getResources().getString(R.string.tags_private_boble_recorder_send_boble));
            }
        } else if (this instanceof PublicRecorderActivity) {
            IxvetroApplication.track(
                    getResources().getString(R.string.tags_public_boble_recorder_publish_boble));
        }
    }

    /**
     * Implemented by each recorder to publish its boble; called on every publish click.
     */
    protected abstract void sendConfirmation();

    // =================================================
    // Other callbacks
    // =================================================

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled or failed camera or gallery result ends picking, so the stored picture can
        // be restored again; other request codes are left alone here.
        if (resultCode != RESULT_OK && (requestCode == CAMERA_PICKER_REQUEST_CODE || requestCode == IMAGE_PICKER_REQUEST_CODE)) {
            isTakingPicture = false;
        }

        // If the process was successful
        if (resultCode == RESULT_OK) {

            // 4: camera capture, 5: gallery pick
            if (requestCode == CAMERA_PICKER_REQUEST_CODE || requestCode == IMAGE_PICKER_REQUEST_CODE) {

                try {
                    // The gallery returns the URI of the picked image
                    if (requestCode == IMAGE_PICKER_REQUEST_CODE) {
                        if (data != null) {
                            // The gallery gives its URI in the result; for the camera the field
                            // already holds the output file set in iconMask().
                            loadedBitmapUri = data.getData();
                        }
                    }

                    // With no URI there is nothing to decode, so loadedBitmap becomes null and the
                    // task below shows the too-heavy message.
                    if (loadedBitmapUri != null) {
                        AssetFileDescriptor fileDescriptor = null;

                        fileDescriptor = getContentResolver().openAssetFileDescriptor(loadedBitmapUri, "r");

                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // First pass reads only the dimensions, without allocating pixels.
                        options.inJustDecodeBounds = true;

                        BitmapFactory.decodeFileDescriptor(fileDescriptor.getFileDescriptor(), null, options);
                        // Adding 0.5 before truncation rounds to the nearest integer: 4000 px
                        // gives 3.125 + 0.5 = 3.625, so 3; 1920 px gives 1.5 + 0.5 = 2; 1000 px
                        // gives 1.28, so 1 and full size. The decoder may round this down to a
                        // power of two.
                        float ratio = (float) Math.max(options.outWidth, options.outHeight) / MAX_IMAGE_SIZE + 0.5f;
                        // A fresh Options object so the second pass decodes real pixels.
                        options = new BitmapFactory.Options();
                        options.inSampleSize = (int) ratio;
                        loadedBitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor.getFileDescriptor(),
                                null, options);
                        // A file is read by its path. A content URI, as the gallery returns, is read
                        // as a stream, which ExifInterface takes from API 24; before that its
                        // orientation is unknown and the picture is kept as it is.
                        ExifInterface exif = null;
                        if ("file".equals(loadedBitmapUri.getScheme())) {
                            exif = new ExifInterface(loadedBitmapUri.getPath());
                        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            InputStream in = getContentResolver().openInputStream(loadedBitmapUri);
                            exif = new ExifInterface(in);
                            in.close();
                        }

                        // A missing tag, or no EXIF at all, counts as normal orientation.
                        int rotation = exif == null ? ExifInterface.ORIENTATION_NORMAL
                                : exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                        int rotationInDegrees = 0;

                        // Only the three pure rotations are handled; flipped or transposed
                        // orientations leave the picture unrotated.
                        if (rotation == ExifInterface.ORIENTATION_ROTATE_90) {
                            rotationInDegrees = 90;
                        } else if (rotation == ExifInterface.ORIENTATION_ROTATE_180) {
                            rotationInDegrees = 180;
                        } else if (rotation == ExifInterface.ORIENTATION_ROTATE_270) {
                            rotationInDegrees = 270;
                        }

                        if (rotationInDegrees != 0) {
                            Log.i("Image", "Rotation " + rotationInDegrees);
                            Matrix matrix = new Matrix();
                            matrix.postRotate(rotationInDegrees);
                            // Builds a rotated copy; for 90 and 270 degrees width and height swap.
                            loadedBitmap = Bitmap.createBitmap(loadedBitmap, 0, 0,
                                    loadedBitmap.getWidth(), loadedBitmap.getHeight(), matrix, false);
                        }

                        // Cleared once used, so each camera capture needs a new output file from
                        // iconMask().
                        loadedBitmapUri = null;
                    } else {
                        loadedBitmap = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure while opening, decoding or rotating ends with no bitmap, which
                    // the task reports as too heavy.
                    loadedBitmap = null;
                }

                // Started even when loadedBitmap is null, so the progress and error handling below
                // run on every result.
                AsyncTask<Object, Object, byte[]> loadBitmapAsyncTask = new AsyncTask<Object, Object, byte[]>() {

                    /*
                     * (non-Javadoc)
                     * 
                     * @see android.os.AsyncTask#onPreExecute()
                     */
                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        // Preview and hint are hidden while the progress bar shows.
                        iconMask.setVisibility(View.GONE);
                        addPict.setVisibility(View.GONE);
                        loadBitmapProgress.setVisibility(View.VISIBLE);
                    }

                    /*
                     * (non-Javadoc)
                     * 
                     * @see android.os.AsyncTask#doInBackground(Params[])
                     */
                    @Override
                    protected byte[] doInBackground(Object... object) {
                        try {
                            if (loadedBitmap != null) {

                                // getByteCount is the size in memory, not the file size: 1280 ×
                                // 960 at the default 4 bytes per pixel is 4,915,200 bytes, and
                                // anything over IxvetroUtils.THREE_MEGA_BYTES is saved at quality
                                // 70 instead of 90.
                                int quality = 90;
                                if (loadedBitmap.getByteCount() > IxvetroUtils.THREE_MEGA_BYTES) {
                                    quality = 70;
                                }

                                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                loadedBitmap.compress(Bitmap.CompressFormat.JPEG, quality,
                                        baos);
                                // Written to the field as well as returned, which is how editing
                                // mode keeps the picture.
                                byteArray = baos.toByteArray();
                                baos.flush();
                                baos.close();

                            } else {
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

                        // Null here makes onPostExecute show the too-heavy message.
                        return byteArray;
                    }

                    /*
                     * (non-Javadoc)
                     * 
                     * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
                     */
                    @Override
                    protected void onPostExecute(byte[] result) {

                        // The preview comes back and the progress bar goes, whatever the outcome.
                        iconMask.setVisibility(View.VISIBLE);
                        loadBitmapProgress.setVisibility(View.GONE);

                        // On failure the hint reappears only when no earlier picture is still
                        // shown, so a previous picture survives a failed pick.
                        if (result == null || loadedBitmap == null) {
                                Toast.makeText(AbstractRecorderActivity.this,
                                                getString(R.string.recorder_picture_too_heavy), Toast.LENGTH_SHORT).show();

                                if (iconMask.getDrawable() == null) {
                                    addPict.setVisibility(View.VISIBLE);
                                }
                            
                        } else if (result != null) {
                            String stringifiedB64Image;

                            try {
                                // Outside editing mode the picture is sent as Base64 text, while
                                // the draft keeps the raw JPEG bytes.
                                stringifiedB64Image = Base64.encodeToString(result, Base64.DEFAULT);

                                if (!isEditingMode) {
                                    if (stringifiedB64Image != null) {
                                        IxvetroApplication.recorderSyncManager.sendPicture(stringifiedB64Image);
                                    }
                                    IxvetroApplication.recorderSyncManager.getRecordedBoble().setPicture(
                                            result);
                                }

                                // The preview shows the decoded bitmap, not the compressed bytes.
                                setSelectedImg(loadedBitmap);

                            } catch (OutOfMemoryError e) {
                                e.printStackTrace();
                                Toast.makeText(AbstractRecorderActivity.this,
                                        getString(R.string.recorder_picture_too_heavy), Toast.LENGTH_SHORT).show();
                            }

                            result = null;
                        }

                        // Picking ends only here, after the result is stored, so a resume during
                        // compression does not restore the old picture.
                        isTakingPicture = false;
                        super.onPostExecute(result);
                    }

                };
                loadBitmapAsyncTask.execute();

            }
        }
    }

    /**
     * Shows the given bitmap in place of the add-picture hint.
     * 
     * @param bm : the selected bitmap.
     */
    private void setSelectedImg(Bitmap bm) {

        try {
            // Shows a mutable ARGB_8888 copy; if that copy runs out of memory, the preview and
            // hint stay as they were.
            iconMask.setImageBitmap(bm.copy(Bitmap.Config.ARGB_8888, true));
            addPict.setVisibility(View.GONE);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }

    }

    protected boolean isReplyMode() {
        // Null and empty both count as not replying.
        return !TextUtils.isEmpty(groupId);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Later reads of getIntent() see this newer intent instead of the one that first started
        // the screen.
        setIntent(intent);
    }
}
