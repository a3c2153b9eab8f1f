/*
 * Extends TUser with a picture and an e-mail kept only on the device. toString gives the user
 * name, so lists and mention completion can show the object directly.
 */
package com.ixvetro.android.activities.profile;

import android.graphics.Bitmap;

import com.ixvetro.app.thrift.data.TUser;

/**
 * A copy of a TUser with what only the app knows about it: the e-mail address of the signed-in
 * user and a profile picture picked on the device. Saved whole through Cache, so the e-mail
 * survives a restart; the picture does not (a Bitmap is not Serializable) and a reloaded user
 * shows the photo from its URL instead.
 */
public class IxvetroUser extends TUser {

  private static final long serialVersionUID = 4211863402657195541L;

  /**
   * Transient, so serialization skips it and a user read back from storage has null here.
   */
  private transient Bitmap profilePicture = null;

  /**
   * Not transient, so it is saved with the rest of the user.
   */
  private String email = null;

  /**
   * The picture and the e-mail start empty; they are not part of the TUser.
   */
  public IxvetroUser(TUser user) {
    super(user);
  }

  public Bitmap getProfilePicture() {
    return profilePicture;
  }

  public void setProfilePicture(Bitmap profilePicture) {
    this.profilePicture = profilePicture;
  }

  public String getEmail() {
    return email;
  }

  public void setEmail(String email) {
    this.email = email;
  }

  /**
   * The text an ArrayAdapter shows and an @-mention completes to: the user name, which carries its
   * leading "@". Never null, because the adapter's filter lower-cases it.
   */
  @Override
  public String toString() {
    // Returns an empty string when the user name is null.
    return getUserName() != null ? getUserName() : "";
  }
}
