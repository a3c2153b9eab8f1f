/*
 * Downloads a boble's MP3 into the app cache directory on a background thread, unless it is
 * already cached or the device is offline, then on the UI thread reads its duration and gives the
 * boble a player timer. The mp3 field carries the file from doInBackground to onPostExecute, so it
 * is set before the result is delivered.
 */
package com.ixvetro.android.utils;

import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.ixvetro.android.IxvetroApplication;
import com.ixvetro.android.activities.AbstractRequestActivity;
import com.ixvetro.android.activities.holders.publicboble.BobleItem;
import com.ixvetro.android.customobjects.BoblePlayerTimer;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class BobleMP3Loader extends AsyncTask<Void, Void, Boolean> {
    private File mp3;

    protected AbstractRequestActivity activity;
    protected BobleItem boble;

    public BobleMP3Loader(AbstractRequestActivity activity, BobleItem boble) {
        super();
        this.activity = activity;
        this.boble = boble;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        // The cache file is named by the boble's file name, so an existing file is reused and no
        // download happens.
        mp3 = new File(activity.getCacheDir(), boble.getFileName());
        if (!mp3.exists() && IxvetroUtils.isConnected(activity)) {
            try {
                URL url = new URL(boble.getPisteaudio_mp3());
                InputStream input = new BufferedInputStream(url.openStream());
                OutputStream output = new FileOutputStream(mp3);
                byte data[] = new byte[1024];
                int count;

                while ((count = input.read(data)) != -1) {
                    output.write(data, 0, count);
                }

                output.flush();
                output.close();
                input.close();
            } catch (Exception e) {
                e.printStackTrace();
                // Removing the partial file makes the result false and lets a later run download
                // it again.
                mp3.delete();
            }
        }
        // True whenever the cached file exists, including one left by an earlier run while now
        // offline.
        return mp3.exists();
    }

    @Override
    protected void onPostExecute(Boolean succeed) {
        super.onPostExecute(succeed);
        // The duration and timer are set up only for a boble that has no timer yet.
        if (succeed && boble.getBoblePlayerTimer() == null) {
            long duration = getMP3Duration(mp3);
            Log.v(IxvetroLogTag.IXVETRO, "initDuration bobleId:"+boble.bobleId+" duration:"+duration);
            boble.initDurations(duration);
            boble.setBoblePlayerTimer(new BoblePlayerTimer(boble, duration, activity));
            IxvetroApplication.replaceBobleItem(boble, boble.getBobleType());
        }
    }

    /**
     * get duration of mp3 file
     */
    private static final long getMP3Duration(File mp3) {
        MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
        metaRetriever.setDataSource(mp3.getPath());
        String strDuration = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        // Fallback returned when neither the metadata nor MediaPlayer gives a duration.
        long duration = 37000;
        // Metadata duration is empty, so MediaPlayer is prepared to read it instead; a failure
        // here keeps the fallback.
        if (TextUtils.isEmpty(strDuration)) {
            try {
                MediaPlayer mp = new MediaPlayer();
                mp.setDataSource(mp3.getPath());
                mp.prepare();
                duration = mp.getDuration();
                mp.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            duration = Long.parseLong(strDuration);
        }
        return duration;
    }
}
