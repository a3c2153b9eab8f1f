/*
 * Holds one walkthrough slide: its text plus image and audio URI strings. It is Serializable so it
 * can travel inside a fragment's argument Bundle, and its value-based equality lets the player and
 * fragments recognise the same slide after it has been copied.
 */
package com.ixvetro.android.activities.walkthrough;

import java.io.Serializable;

public class WalkthroughBoble implements Serializable {
	private static final long serialVersionUID = 3002365931974619003L;

	private String mDescription;
	private String mImageUri;
	private String mAudioUri;

	public WalkthroughBoble(String description, String imageUri, String audioUri) {
		mDescription = description;
		mImageUri = imageUri;
		mAudioUri = audioUri;
	}

	public String getDescription() {
		return mDescription;
	}

	public String getImageUri() {
		return mImageUri;
	}

	public String getAudioUri() {
		return mAudioUri;
	}

	@Override
	public boolean equals(Object o) {
		boolean isEqual = false;
		// Two slides are equal only when description, image URI and audio URI all match.
		if ((o != null) && (o instanceof WalkthroughBoble)) {
			isEqual = true;
			WalkthroughBoble boble = (WalkthroughBoble) o;
			if (!mDescription.equals(boble.getDescription())) {
				isEqual = false;
			}
			else if (!mImageUri.equals(boble.getImageUri())) {
				isEqual = false;
			}
			else if (!mAudioUri.equals(boble.getAudioUri())) {
				isEqual = false;
			}
		}
		return isEqual;
	}

	@Override
	public int hashCode() {
		// Sums the three field hashes, treating null as 0, so slides equal under equals get equal
		// hash codes.
		int hashCode = ((mDescription != null) ? mDescription.hashCode() : 0) +
				((mImageUri  != null) ? mImageUri.hashCode()  : 0) +
				((mAudioUri  != null) ? mAudioUri.hashCode()  : 0);
		return hashCode;
	}

}
