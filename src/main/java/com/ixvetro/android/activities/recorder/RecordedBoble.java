/*
 * State holder for a boble in progress. The recorder screens fill it step by step, and
 * RecorderSyncManager reads it back. The fields come in three groups, shared, public boble and
 * private boble, as the section comments mark. The class has no logic of its own, so keeping the
 * fields consistent is up to its callers.
 */
package com.ixvetro.android.activities.recorder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The boble being recorded or published, with everything the recorder screens and
 * RecorderSyncManager need to pick it up again after a restart. It is saved whole through Cache
 * under "serializedBoble".
 */
public class RecordedBoble implements Serializable {

	/**
	 * Kept fixed so that a boble saved before a change to the fields can still be read. Fields
	 * missing from the saved form get Java's zero values, not the initial values written here,
	 * because deserialization skips field initializers.
	 */
	private static final long serialVersionUID = -6010393547170883120L;

	/**
	 * -1 means no boble is being recorded or published for any user.
	 */
	private long userId = -1;

	private String messageToken = null;
	/**
	 * All three start false for a new boble and are saved with it.
	 */
	private boolean sendPicture = false;
	private boolean confirmPublish = false;
	private boolean confirmPrivate = false;
	/**
	 * Kept next to the picture byte array below; nothing here converts between them, so callers
	 * must keep them in step.
	 */
	private String audioBase64 = null;
	private String pictureBase64 = null;

	private byte[] picture = null;
	private long timeSpent = 0;
	private boolean isPrivate = false;

	// Public boble
	private String description = null;
	private String address = null;
	/**
	 * Coordinates are kept as the strings sent to the server and are parsed back with
	 * Double.parseDouble, so they are never null. "0" means no location.
	 */
	private String latitude = "0";
	private String longitude = "0";
	/**
	 * Saved with the boble, so the sharing choices come back as the user left them after a
	 * restart.
	 */
	private boolean facebookSelected = false;
	private boolean twitterSelected = false;

	// Private boble
	private String groupId = null;
	private String groupTitle = null;
	private String tag1 = null;
	private String tag2 = null;
	private String tagsValue = null;
	/**
	 * Starts true like the private recorder's own flag: an empty tags field is auto-formatted.
	 */
	private boolean canEditTags = true;
	private int newTagPosition = 0;
	/**
	 * Never null: the private recorder adds the selected recipients to this list in place.
	 */
	private ArrayList<String> listUserId = new ArrayList<String>();
	private List<String> listPhone = new ArrayList<String>();
	private List<String> listCountryCode = new ArrayList<String>();

	public long getUserId() {
		return userId;
	}

	/**
	 * Setting a user's id ties a boble in progress to that user; -1 clears it.
	 */
	public void setUserId(long userId) {
		this.userId = userId;
	}

	public void setMessageToken(String messageToken) {
		this.messageToken = messageToken;
	}

	public boolean isSendPicture() {
		return sendPicture;
	}

	public void setSendPicture(boolean sendPicture) {
		this.sendPicture = sendPicture;
	}

	public boolean isConfirmPublish() {
		return confirmPublish;
	}

	public void setConfirmPublish(boolean confirmPublish) {
		this.confirmPublish = confirmPublish;
	}

	public boolean isConfirmPrivate() {
		return confirmPrivate;
	}

	public void setConfirmPrivate(boolean confirmPrivate) {
		this.confirmPrivate = confirmPrivate;
	}

	public String getAudioBase64() {
		return audioBase64;
	}

	public void setAudioBase64(String audioBase64) {
		this.audioBase64 = audioBase64;
	}

	public String getPictureBase64() {
		return pictureBase64;
	}

	public void setPictureBase64(String pictureBase64) {
		this.pictureBase64 = pictureBase64;
	}

	public byte[] getPicture() {
		return picture;
	}

	public void setPicture(byte[] picture) {
		this.picture = picture;
	}

	public long getTimeSpent() {
		return timeSpent;
	}

	public void setTimeSpent(long timeSpent) {
		this.timeSpent = timeSpent;
	}

	public boolean isPrivate() {
		return isPrivate;
	}

	public void setIsPrivate(boolean isPrivate) {
		this.isPrivate = isPrivate;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getLatitude() {
		return latitude;
	}

	/**
	 * Stores the string as given, so the never-null, number-only rule above is up to the caller;
	 * the same holds for setLongitude.
	 */
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public boolean isFacebookSelected() {
		return facebookSelected;
	}

	public void setFacebookSelected(boolean facebookSelected) {
		this.facebookSelected = facebookSelected;
	}

	public boolean isTwitterSelected() {
		return twitterSelected;
	}

	public void setTwitterSelected(boolean twitterSelected) {
		this.twitterSelected = twitterSelected;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getGroupTitle() {
		return groupTitle;
	}

	public void setGroupTitle(String groupTitle) {
		this.groupTitle = groupTitle;
	}

	public String getTag1() {
		return tag1;
	}

	public void setTag1(String tag1) {
		this.tag1 = tag1;
	}

	public String getTag2() {
		return tag2;
	}

	public void setTag2(String tag2) {
		this.tag2 = tag2;
	}

	public String getTagsValue() {
		return tagsValue;
	}

	public void setTagsValue(String tagsValue) {
		this.tagsValue = tagsValue;
	}

	public boolean isCanEditTags() {
		return canEditTags;
	}

	public void setCanEditTags(boolean canEditTags) {
		this.canEditTags = canEditTags;
	}

	public int getNewTagPosition() {
		return newTagPosition;
	}

	public void setNewTagPosition(int newTagPosition) {
		this.newTagPosition = newTagPosition;
	}

	/**
	 * Returns the list itself, not a copy, so changes made through it are saved with the boble.
	 */
	public ArrayList<String> getListUserId() {
		return listUserId;
	}

	/**
	 * Replaces the list as given, so the never-null rule above then depends on the caller.
	 */
	public void setListUserId(ArrayList<String> listUserId) {
		this.listUserId = listUserId;
	}

	/**
	 * Recipients by phone number; the app sends none, so the list stays empty.
	 */
	public List<String> getListPhone() {
		return listPhone;
	}

	/**
	 * Country codes matching getListPhone, empty like it.
	 */
	public List<String> getListCountryCode() {
		return listCountryCode;
	}
}
