/*
 * Records microphone audio into a WAV file in the app's private files directory and boosts each
 * 16-bit sample by a fixed gain. A static probe picks the first working rate, encoding and channel
 * setup before any instance is built. The constructor then deletes the old file, writes a fresh
 * 44-byte header, and allocates a read buffer and a larger in-memory copy. start() launches a
 * thread that reads chunks, applies the gain, appends each chunk to both the file and the copy,
 * and counts payloadSize. pause() patches the header sizes and closes the file, and resume()
 * rebuilds the file from the in-memory copy so recording can go on.
 */
package com.ixvetro.wear.utils;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Personnalisation de l'AudioRecord
 */
public class IxvetroAudioRecord extends AudioRecord {
    private Context context;
    private static final String SOUND_FILE_NAME = "RecorderBobleSound.wav";

    private static final String TAG = IxvetroAudioRecord.class.getSimpleName();

    /**
     * Defaults used when the probe finds nothing; findAudioRecord overwrites these and the sizes
     * derived from them.
     */
    private static int RATE = 44100;
    private static int CHANNEL_CONFIG = AudioFormat.CHANNEL_IN_MONO;
    private static int ENCODING = AudioFormat.ENCODING_PCM_16BIT;
    private static int BITS = 16;
    private static int CHANNELS = 1;
    /**
     * Bytes in 120 ms of audio: with the defaults 44100 * 120 / 1000 = 5292 samples, then * 16 * 1
     * / 8 = 10584 bytes.
     */
    private static int BUFFER_SIZE = RATE * 120 / 1000 * BITS * CHANNELS / 8;

    public static final int TOTAL_SOUND_DURATION = 36; //seconds
    /**
     * Size of the in-memory copy, 20% above the stated duration: 44100 * 1 * 16 * 36 / 8 = 3175200
     * bytes, times 1.2 gives 3810240.
     */
    private static float TOTAL_BUFFER_SIZE = (RATE * CHANNELS * BITS * TOTAL_SOUND_DURATION / 8) * 1.2f;

    /**
     * Candidates for findAudioRecord, with rates in the outermost loop, so the lowest rate that
     * initialises wins.
     */
    private static int[] SAMPLE_RATES = new int[] { 8000, 11025, 22050, 44100 };
    private static short[] AUDIO_FORMATS = new short[] { AudioFormat.ENCODING_PCM_16BIT, AudioFormat.ENCODING_PCM_8BIT };
    private static short[] CHANNEL_CONFIGS = new short[] { AudioFormat.CHANNEL_IN_MONO, AudioFormat.CHANNEL_IN_STEREO };

    /**
     * One read chunk of BUFFER_SIZE bytes; the gain is applied in place and the whole array is
     * written.
     */
    private byte[] buffer;
    /**
     * Accumulates every written chunk so resume() can rebuild the file after pause() closed it;
     * bytes beyond its length are dropped.
     */
    private byte[] bufferTmp;
    private boolean isRecording;

    private RandomAccessFile targetFile;
    /**
     * Audio bytes written after the header; used for both WAV size fields and as the append offset
     * into bufferTmp.
     */
    private int payloadSize;

    //gain
    private static final float GAIN = 1.5f;

    /**
     * Builds a throwaway AudioRecord for each combination and keeps the first that reaches
     * STATE_INITIALIZED, then recomputes BITS, CHANNELS and TOTAL_BUFFER_SIZE from it. Exceptions
     * are logged and the next combination is tried; if none succeeds the defaults stay.
     */
    public static void findAudioRecord() {
        for (int rate : SAMPLE_RATES) {
            for (short audioFormat : AUDIO_FORMATS) {
                for (short channelConfig : CHANNEL_CONFIGS) {
                    try {
                        Log.d(TAG, "Attempting rate " + rate + "Hz, bits: " + audioFormat + ", channel: " + channelConfig);
                        int bufferSize = rate * 120 / 1000 * audioFormat * channelConfig / 8;

                        if (bufferSize != AudioRecord.ERROR_BAD_VALUE) {
                            // check if we can instantiate and have a success
                            AudioRecord recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, rate, channelConfig, audioFormat, bufferSize);

                            if (recorder.getState() == AudioRecord.STATE_INITIALIZED) {
                                RATE = rate;
                                ENCODING = audioFormat;
                                CHANNEL_CONFIG = channelConfig;
                                BUFFER_SIZE = bufferSize;

                                //factors
                                BITS = (ENCODING == AudioFormat.ENCODING_PCM_16BIT) ? 16 : 8;
                                CHANNELS = (CHANNEL_CONFIG == AudioFormat.CHANNEL_IN_MONO) ? 1 : 2;
                                TOTAL_BUFFER_SIZE = (RATE * CHANNELS * BITS * TOTAL_SOUND_DURATION / 8) * 1.2f;

                                Log.i(TAG,"Found Config");
                                // Releases the probe recorder before the instance recorder is
                                // created.
                                recorder.release();
                                return;
                            }
                        }
                    }
                    catch (Exception e) {
                        Log.w(TAG, e.getMessage());
                    }
                }
            }
        }
    }

    static {
        // Runs once when the class loads, so the super() call in the constructor already sees the
        // probed values.
        findAudioRecord();
    }

    /**
     * @param context any context; its application context is kept
     * @throws IllegalArgumentException if the recorder parameters are invalid
     */
    public IxvetroAudioRecord(Context context) throws IllegalArgumentException {
        super(MediaRecorder.AudioSource.MIC, RATE, CHANNEL_CONFIG, ENCODING, BUFFER_SIZE);
        Log.v(TAG, "constructor");
        this.context = context.getApplicationContext();
        // Deletes any old recording, writes a new header and allocates the buffers that start()
        // and read() rely on.
        this.reset();
    }

    /**
     * Clear existing files and create a new
     */
    public void reset() {
        // File errors are printed, not rethrown, so construction still completes.
        try {
            this.clear();
            this.createBobleFile();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
    }

    private void createBobleFile() throws IOException {
        Log.v(TAG, "createBobleFile");
        System.gc();

        // MODE_PRIVATE creates or empties the file; it is closed at once and reopened for random
        // access at the same path getRecorderFile returns.
        FileOutputStream fOut = context.openFileOutput(SOUND_FILE_NAME, Context.MODE_PRIVATE);
        fOut.close();
        targetFile = new RandomAccessFile(context.getFilesDir() + File.separator + SOUND_FILE_NAME, "rw");
        writeWavHeaderFile(targetFile);
        buffer = new byte[BUFFER_SIZE];
        bufferTmp = new byte[(int)TOTAL_BUFFER_SIZE];
    }

    /**
     * write Wav File Header
     */
    private void writeWavHeaderFile(RandomAccessFile randomAccessWriter) throws IOException {
        // set file length
        randomAccessWriter.setLength(0);
        // RandomAccessFile writes big-endian, so each numeric field passes through reverseBytes to
        // get WAV's little-endian order. Both size fields start as 0 and are patched by
        // stopWavFile.
        randomAccessWriter.writeBytes("RIFF");
        randomAccessWriter.writeInt(0);
        randomAccessWriter.writeBytes("WAVE");
        randomAccessWriter.writeBytes("fmt ");
        randomAccessWriter.writeInt(Integer.reverseBytes(16));
        randomAccessWriter.writeShort(Short.reverseBytes((short) 1));
        randomAccessWriter.writeShort(Short.reverseBytes((short) CHANNELS));
        randomAccessWriter.writeInt(Integer.reverseBytes(RATE));
        // Byte rate with the defaults is 44100 * 16 * 1 / 8 = 88200; the block align below is 1 *
        // 16 / 8 = 2.
        randomAccessWriter.writeInt(Integer.reverseBytes(RATE * BITS * CHANNELS / 8));
        randomAccessWriter.writeShort(Short.reverseBytes((short) (CHANNELS * BITS / 8)));
        randomAccessWriter.writeShort(Short.reverseBytes((short) BITS));
        randomAccessWriter.writeBytes("data");
        // The header ends at byte 44, where the audio data begins.
        randomAccessWriter.writeInt(0);
    }

    /**
     * Writes the final sizes and closes the writer; this is skipped if the file was deleted in the
     * meantime.
     */
    private void stopWavFile(RandomAccessFile randomAccessWriter) {

        Log.v(TAG, "stopWavFile");
        File audioFile = getRecorderFile(this.context);
        if (audioFile.exists()) {
            try {
                randomAccessWriter.seek(4); // Write size to RIFF header
                // The RIFF size counts everything after this field: 36 header bytes plus the data,
                // for example 36 + 10584 after one chunk.
                randomAccessWriter.writeInt(Integer.reverseBytes(36 + payloadSize));

                randomAccessWriter.seek(40); // Write size to Subchunk2Size field
                randomAccessWriter.writeInt(Integer.reverseBytes(payloadSize));

                randomAccessWriter.close();
                Log.v(TAG, "stopWavFile : payloadSize = " + payloadSize);

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        System.gc();

    }

    /**
     * Appends the current chunk to bufferTmp at offset payloadSize. The first loop copies each
     * byte onto itself and only moves currentPosition to min(payloadSize, length). The second
     * copies buffer and stops at the end of bufferTmp.
     */
    private void saveBufferTmp() {
        int i= 0;
        int currentPosition = 0;
        for (i= 0   ; i < payloadSize && currentPosition < bufferTmp.length; i++ ) {

            bufferTmp[currentPosition++] = bufferTmp[i];

        }
        for (i = 0   ; i < buffer.length && currentPosition < bufferTmp.length; i++ ) {

            bufferTmp[currentPosition++] = buffer[i];

        }
    }

    public void start() {
        System.gc();
        // Resetting the count makes a fresh start fill bufferTmp from offset 0 again.
        payloadSize = 0;
        isRecording = true;
        super.startRecording();

        // Reads until the recorder leaves the recording state or read() returns a negative status.
        Thread audioRecordThread = new Thread() {
            @Override
            public void run() {
                while (IxvetroAudioRecord.this != null && IxvetroAudioRecord.this.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                    int status = IxvetroAudioRecord.this.read();
                    if (status < 0) {
                        break;
                    }
                }
            }
        };
        audioRecordThread.setPriority(Thread.MAX_PRIORITY);
        audioRecordThread.start();
    }

    /**
     * Returns SUCCESS after a chunk is handled and a negative code otherwise, which ends the
     * reading loop; an invalid-operation result keeps the initial -1.
     */
    private int read() {
        int status = -1;
        int numberOfBytes = super.read(buffer, 0, buffer.length); // read audio data to buffer
        switch (numberOfBytes) {
            case AudioRecord.ERROR_INVALID_OPERATION:
                break;
            case AudioRecord.ERROR_BAD_VALUE:
                status = AudioRecord.ERROR_BAD_VALUE;
                break;
            default:
                if (numberOfBytes > buffer.length) {
                    status = AudioRecord.ERROR_INVALID_OPERATION;
                }
                else if (numberOfBytes == 0) {
                    status = -4;
                }
                else {
                    try {
                        // Uses the same lock as pause() and resume(), so a chunk is never written
                        // while the file is being finalised or rebuilt.
                        synchronized (this) {
                            // While paused, the chunk is read and discarded, and the counts stay
                            // unchanged.
                            if (isRecording) {

                                float sample;
                                int auxSample;

                                //apply gain
                                for( int recBufferBytePtr = 0, index = 0; index < numberOfBytes; index += 2 ) {
                                    // Little-endian 16-bit sample: the low byte is masked to
                                    // 0..255 and the high byte is sign-extended. For example,
                                    // 0x00,0x40 gives 16384, which times 1.5 is 24576 and is
                                    // stored as 0x00,0x60.
                                    sample = (float) ((buffer[recBufferBytePtr + index] & 0xFF ) | ( buffer[recBufferBytePtr + index + 1] << 8 ));
                                    sample *= GAIN;

                                    // Clips to the 16-bit range: an input of 0x00,0x60 (24576)
                                    // becomes 36864 and is stored as 32767 (0xFF,0x7F).
                                    if (sample >= Short.MAX_VALUE) {
                                        buffer[recBufferBytePtr + index] = (byte) 0xFF;
                                        buffer[recBufferBytePtr + index + 1] = (byte) 0x7F;

                                    } else if (sample <= Short.MIN_VALUE) {
                                        buffer[recBufferBytePtr + index] = (byte) 0x00;
                                        buffer[recBufferBytePtr + index + 1] = (byte) 0x80;
                                    } else {
                                        // Adding 0.5 before truncation rounds positive values to
                                        // the nearest integer.
                                        auxSample = (int) (0.5F + sample);
                                        buffer[recBufferBytePtr + index] = (byte) (auxSample & 0xFF);
                                        buffer[recBufferBytePtr + index + 1] = (byte) (((auxSample >> 8) & 0xFF));
                                    }
                                }

                                // saveBufferTmp uses payloadSize as its offset, so the count must
                                // grow only after it runs.
                                targetFile.write(buffer);
                                saveBufferTmp();
                                payloadSize += buffer.length;
                            }
                        }
                    }
                    catch (IOException e) {
                        // A write failure finalises the file and stops the recorder, and the loop
                        // then ends on its next state check.
                        stop();
                    }
                    status = AudioRecord.SUCCESS;
                }
                break;
        }
        return status;
    }

    /**
     * Truncates the file, rewrites the header and writes the first payloadSize saved bytes, then
     * lets read() append again. payloadSize is kept, so the final sizes include the restored
     * audio; positions past the end of bufferTmp are written as zeros.
     */
    public synchronized void resume() {
        try {
            FileOutputStream fOut = context.openFileOutput(SOUND_FILE_NAME, Context.MODE_PRIVATE);
            fOut.close();
            targetFile = new RandomAccessFile(context.getFilesDir() + File.separator + SOUND_FILE_NAME, "rw");
            writeWavHeaderFile(targetFile);

            Log.v(TAG, "resume with payloadSize = " + payloadSize);
            byte[] resumeBuffer = new byte[payloadSize];
            for (int i= 0; i < payloadSize && i < bufferTmp.length; i++ ) {
                resumeBuffer[i] = bufferTmp[i];
            }

            Log.v(TAG, "resume with resumeBuffer.length = " + resumeBuffer.length);
            Log.v(TAG, "resume with bufferTmp.length = " + bufferTmp.length);

            targetFile.write(resumeBuffer);
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        }

        isRecording = true;
    }

    /**
     * Stops writes first, then patches the sizes and closes the file; read() waits on the same
     * lock.
     */
    public synchronized void pause() {
        Log.v(TAG, "pause");
        isRecording = false;
        stopWavFile(targetFile);
    }

    /**
     * Pause recording, finalize the WAV file header and stop the recorder if it is initialized
     */
    @Override
    public void stop() throws IllegalStateException {
        // super.stop() is skipped when the recorder never initialised.
        this.pause();
        if (this.getState() == STATE_INITIALIZED) {
            super.stop();
        }
    }

    public boolean isRecording() {
        return isRecording;
    }

    /**
     * Clear existing files
     */
    public void clear() {
        Log.v(TAG, "clear");
        File audioFile = getRecorderFile(this.context);
        // The result of delete is ignored, so a missing file is not an error.
        audioFile.delete();
    }

    /**
     * Delete the recording file and release the recorder
     */
    public void clearAndRelease() {
        Log.v(TAG, "clearAndRelease");
        this.clear();
        this.release();
    }

    /**
     * Gets the standard recorder file used for recording
     * @param context context whose files directory holds the recording
     * @return File used by the IxvetroAudioRecord
     */
    public static File getRecorderFile(Context context) {

        // The same path that createBobleFile and resume() open for writing.
        return new File(context.getFilesDir() + File.separator + SOUND_FILE_NAME);
    }

}
