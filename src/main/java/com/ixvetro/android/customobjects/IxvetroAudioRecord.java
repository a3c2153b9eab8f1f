package com.ixvetro.android.customobjects;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import com.ixvetro.android.IxvetroApplication;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Records mono or stereo PCM from the microphone into a .wav file in the app's private files
 * directory, with a 1.5x gain. It also keeps a copy of the audio in memory so that resume() can
 * rebuild the file after pause().
 */
public class IxvetroAudioRecord extends AudioRecord {

	private static int RATE = 44100;
	private static int CHANNEL_CONFIG = 16; // Mono
	private static int ENCODING = 2; // 16 bits

	private static int BITS = 16;
	private static int CHANNELS = 1; // Mono

	private static final int TOTAL_SOUND_DURATION = 36; // in seconds
	/**
	 * With the defaults this is 44100 * 120 / 1000 * 16 * 1 / 8 = 10584 bytes.
	 */
	private static int BUFFER_SIZE = RATE * 120 / 1000 * BITS * CHANNELS / 8; // in bytes (size of 120ms of record)
	/**
	 * With the defaults this is 44100 * 1 * 16 * 36 / 8 * 1.2 = 3810240 bytes. The (int) cast in
	 * createBobleFile sets the size of bufferTmp.
	 */
	private static float TOTAL_BUFFER_SIZE = RATE * CHANNELS * BITS * TOTAL_SOUND_DURATION / 8 * 1.2f;

	private static final float GAIN = 1.5f; // Gain for increasing volume

	private byte[] buffer;
	private byte[] bufferTmp;
	private boolean isRecording;
	private int payloadSize;
	private RandomAccessFile targetFile;

	// constantes API recording
    private static int[] SAMPLE_RATES = {44100, 22050, 11025, 8000};
    private static short[] AUDIO_FORMATS = {AudioFormat.ENCODING_PCM_16BIT, AudioFormat.ENCODING_PCM_8BIT};
    private static short[] CHANNEL_CONFIGS = { AudioFormat.CHANNEL_IN_STEREO, AudioFormat.CHANNEL_IN_MONO };

    static { findAudioRecord(); } 
    /**
     * Sample rates are tried from highest to lowest. For each rate, 16 bit comes before 8 bit and
     * stereo before mono. The first combination that initializes sets all the static values. If
     * none does, the mono 16 bit 44100 Hz defaults stay.
     */
    public static void findAudioRecord() {
    	for (int sampleRate : SAMPLE_RATES) {
    		for (short audioFormat : AUDIO_FORMATS) {
    			for (short channelConfig : CHANNEL_CONFIGS) {
    				try {
    					Log.d("Log:", "Attempting rate " + sampleRate + "Hz, bits: " + audioFormat + ", channel: " + channelConfig);
    					// milliseconds to buffer 
    					int bufferMilisecSize = 120;
    					int bufferSize = sampleRate * bufferMilisecSize / 1000 * audioFormat * channelConfig / 8;
    					
    					if (bufferSize != AudioRecord.ERROR_BAD_VALUE) {
    						AudioRecord aRecorder = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, channelConfig, audioFormat, bufferSize);  
    						if (aRecorder.getState() == AudioRecord.STATE_INITIALIZED) {
    							RATE = sampleRate;
	    						ENCODING = audioFormat;
	    						CHANNEL_CONFIG = channelConfig;
	    						BUFFER_SIZE = bufferSize;

	    						BITS = (ENCODING == AudioFormat.ENCODING_PCM_16BIT) ? 16 : 8;
	    						CHANNELS = (CHANNEL_CONFIG == AudioFormat.CHANNEL_IN_MONO) ? 1 : 2;
	    						
	    						TOTAL_BUFFER_SIZE = RATE * CHANNELS * BITS * TOTAL_SOUND_DURATION / 8 * 1.2f; // with 20% offset
	    						
	    						// The test recorder is released so the microphone is free for the
	    						// real instance.
	    						aRecorder.release();
	    						
	    						return;
	    					}
    					}
    				} catch (Exception e) {
    					e.printStackTrace();
    				}
    			}
    		}
    	}
    }

	/**
	 * The static block has already run here, so super() gets the configuration that
	 * findAudioRecord chose.
	 */
	@SuppressWarnings("deprecation")
	public IxvetroAudioRecord() throws IllegalArgumentException {
		// Call the super constructor
		super(MediaRecorder.AudioSource.MIC, RATE, CHANNEL_CONFIG, ENCODING, BUFFER_SIZE);

		Log.v("Ixvetro", "constructor");
		try {
			clear();
			createBobleFile();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// Create the file, write the .wav header (just 44 bytes) and allocate the buffers
	private void createBobleFile() throws IOException {
		Log.v("Ixvetro", "createBobleFile");
		System.gc();
		@SuppressWarnings("deprecation")
		FileOutputStream fOut = IxvetroApplication.ixvetroApplicationContext.openFileOutput("boble.wav", Context.MODE_PRIVATE);
		fOut.close();
		targetFile = new RandomAccessFile(IxvetroApplication.ixvetroApplicationContext.getFilesDir()+"/boble.wav", "rw");

		writeWavHeaderFile(targetFile);

		// Allocate buffer (for saving data)
		buffer = new byte[BUFFER_SIZE];
		bufferTmp = new byte[(int) TOTAL_BUFFER_SIZE];
	}

	/**
	 * RandomAccessFile writes big-endian, but WAV fields are little-endian, so every number except
	 * zero goes through reverseBytes.
	 */
	private void writeWavHeaderFile(RandomAccessFile targetFile) throws IOException {
		// truncate file
		targetFile.setLength(0);

		// RIFF chunk
		targetFile.writeBytes("RIFF");// 0-3
		// This and the data size at byte 40 stay zero until stopWavFile patches them.
		targetFile.writeInt(0);// 4-7 (File CHUNK size, empty for now)
		targetFile.writeBytes("WAVE");// 8-11

		// Format data
		targetFile.writeBytes("fmt ");// 12-15
		targetFile.writeInt(Integer.reverseBytes(16));// 16-19 (size of fmt chunk)
		targetFile.writeShort(Short.reverseBytes((short) 1));// 20-21 (audio
		// format)
		targetFile.writeShort(Short.reverseBytes((short) CHANNELS));// 22-23 (number of
		// channels)
		targetFile.writeInt(Integer.reverseBytes(RATE));// 24-27 (sample rate)
		// Byte rate: 44100 * 16 * 1 / 8 = 88200 with the defaults.
		targetFile.writeInt(Integer.reverseBytes(RATE * BITS * CHANNELS / 8));// 28-31
		// byte
		// rate
		targetFile.writeShort(Short.reverseBytes((short) ((CHANNELS * BITS) / 8)));// 32-33
		// block align
		targetFile.writeShort(Short.reverseBytes((short) BITS));// 34-35
		// Bits
		// per
		// sample

		// Data
		targetFile.writeBytes("data");// 36-39
		targetFile.writeInt(0);// 40-43 (data size, will be filled in later)
	}

	/**
	 * Fills in the two size fields and closes the file. It does nothing to the header if clear()
	 * has deleted the file.
	 */
	private void stopWavFile(RandomAccessFile targetFile) {
		Log.v("Ixvetro", "stopWavFile");
		File f = new File(IxvetroApplication.ixvetroApplicationContext.getFilesDir()+"/boble.wav");
		if (f.exists()) {
			try {
				targetFile.seek(4);
				// The RIFF size counts everything after byte 8: 36 header bytes plus the audio.
				targetFile.writeInt(Integer.reverseBytes(36 + payloadSize));// 4-7
				// (File CHUNK size)

				targetFile.seek(40);
				targetFile.writeInt(Integer.reverseBytes(payloadSize));// 40-43
				// (data size)

				targetFile.close();
				Log.v("Ixvetro", "[IxvetroAudioRecord] stopWavFile : payloadSize = " + payloadSize);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		System.gc();
	}

	/**
	 * Appends the current buffer to bufferTmp. Bytes that would go past bufferTmp.length are
	 * dropped.
	 */
	private void saveBufferTmp() {
		int k = 0;
		for (int i = 0; i < payloadSize && k < bufferTmp.length; i++, k++) {
			bufferTmp[k] = bufferTmp[i];
		}
		for (int i : buffer) {
			if (k >= bufferTmp.length) break;
			bufferTmp[k++] = (byte) i;
		}
	}

	// Starts recording audio
	public void start() {
		System.gc();
		payloadSize = 0;
		isRecording = true;
		startRecording();

		// Start a thread that should read audio data and
		// write it to the output stream
		Thread audioRecordThread = new Thread() {
			@Override
			public void run() {
				while (IxvetroAudioRecord.this != null && 
						IxvetroAudioRecord.this.getRecordingState() == 
						AudioRecord.RECORDSTATE_RECORDING) {
					// read() returns negative values only on errors, so the loop keeps draining
					// the recorder while paused.
					int len = read();

					// If an error occurs stop the recording
					if (len < 0) break;
				}
			}
		};
		audioRecordThread.setPriority(Thread.MAX_PRIORITY);
		audioRecordThread.start();
	}   

	/**
	 * Returns 0 when the read succeeds, and also when it is paused. Returns -1 to -4 for the
	 * recorder error codes, an oversize read, or an empty read.
	 */
	private int read() {
		byte tmp;
		// Number of bytes transferred from the AudioRecord internal buffer
		int numberOfBytes = this.read(buffer, 0, buffer.length);

		// Error
		if (numberOfBytes == AudioRecord.ERROR_INVALID_OPERATION)
			return -1;

		if (numberOfBytes == AudioRecord.ERROR_BAD_VALUE)
			return -2;

		// Out of bounds (Internal error)
		if (numberOfBytes > buffer.length)
			return -3;

		if (numberOfBytes == 0)
			return -4;

		try {
			// buffer from recording audio
			synchronized (this) {
				if (isRecording) {
					int micBufferBytePtr = 0;

					// Since our AudioFormat is ENCODING_PCM_16BIT (16 bits), we
					// process 2 bytes at a time
					for (int byteCount = 0; byteCount < numberOfBytes; byteCount += 2) {             
						// The low byte is masked and the high byte keeps its sign, which gives a
						// signed 16-bit little-endian sample.
						float sample = // Combine the low and high bytes to get our current sample
								(buffer[micBufferBytePtr+byteCount] & 0xff) | (buffer[micBufferBytePtr+byteCount+1] << 8);

						// For example, 30000 * 1.5 = 45000, which is clipped to 32767 (0x7FFF). -30000
						// becomes -32768 (0x8000).
						sample = sample * GAIN; // Increase the level of our sample by GAIN

						// Clip the 16-bit value if it exceeds the limit
						if (sample >= 32767.0f) {
							// Store low byte then high byte again
							buffer[micBufferBytePtr+byteCount] = (byte)0xFF;        
							buffer[micBufferBytePtr+byteCount+1] = (byte)0x7F;      

							continue;
						} else if (sample <= -32768.0f) {
							// Store low byte then high byte again
							buffer[micBufferBytePtr+byteCount] = 0;                 
							buffer[micBufferBytePtr+byteCount+1] = (byte)0x80;      

							continue;
						}

						// Convert back to integer and write the value as a signed short
						int s = (int) (sample + 0.5f);
						tmp = (byte)(s & 0xFF); // Retrieve low byte
						buffer[micBufferBytePtr+byteCount] = tmp;
						tmp = (byte)((s >> 8) & 0xFF); // Retrieve high byte
						buffer[micBufferBytePtr+byteCount+1] = tmp; 
					}

					// append sound to file
					targetFile.write(buffer);
					saveBufferTmp();
					payloadSize += buffer.length;
				}
			}
		} catch (IOException e) {
			stop();
		}

		return 0;
	}

	/**
	 * Rebuilds the file from scratch: it writes a new header, then the first payloadSize bytes of
	 * bufferTmp. If payloadSize is larger than bufferTmp, the extra bytes are written as zeros.
	 */
	public synchronized void resume() {
		try {
			@SuppressWarnings("deprecation")
			FileOutputStream fOut = IxvetroApplication.ixvetroApplicationContext.openFileOutput("boble.wav", Context.MODE_PRIVATE);
			fOut.close();
			targetFile = new RandomAccessFile(IxvetroApplication.ixvetroApplicationContext.getFilesDir()+"/boble.wav", "rw");
			writeWavHeaderFile(targetFile);
			Log.v("Ixvetro", "[IxvetroAudioRecord] resume with payloadSize = " + payloadSize);
			
			byte[] resumeBuffer = new byte[payloadSize];
			for (int i = 0; i < payloadSize && i < bufferTmp.length; i++) {
				resumeBuffer[i] = bufferTmp[i];
			}
			Log.v("Ixvetro", "[IxvetroAudioRecord] resume with resumeBuffer.length = " + resumeBuffer.length);
			Log.v("Ixvetro", "[IxvetroAudioRecord] resume with bufferTmp.length = " + bufferTmp.length);
			targetFile.write(resumeBuffer);  
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		isRecording = true;
	}

	/**
	 * Finalizes and closes the file. It must run before resume() reopens it.
	 */
	public synchronized void pause() {
		Log.v("Ixvetro", "pause");
		isRecording = false;
		stopWavFile(targetFile);
	}

	/**
	 * AudioRecord.stop() throws IllegalStateException on an uninitialized instance, so it is only
	 * called when the state is STATE_INITIALIZED.
	 */
	@Override
	public void stop() throws IllegalStateException  {
		pause();

		if (this.getState() == AudioRecord.STATE_INITIALIZED) {
			super.stop();
		}
	}

	public boolean isRecording() {
		return isRecording;
	}

	/**
	 * Deletes the file only. The buffers and payloadSize are kept.
	 */
	public void clear() {
		Log.v("Ixvetro", "clear");
		File file = new File (IxvetroApplication.ixvetroApplicationContext.getFilesDir()+"/boble.wav");
		file.delete();
	}

	public void clearAndRelease() {
		Log.v("Ixvetro", "clearAndRelease");
		clear();
		release();
	}
}
