/*
 * A TUser built from another TUser through the Thrift copy constructor, plus a selected flag that
 * starts false and changes only through setSelected.
 */
package com.ixvetro.android.activities.recorder;

import com.ixvetro.app.thrift.data.TUser;

public class SelectableTUser extends TUser {

  private static final long serialVersionUID = -3674854173620042236L;

  private boolean          selected         = false;

  public SelectableTUser(TUser tuserCopy) {
    super(tuserCopy);
  }

  public void setSelected(boolean selected) {
    this.selected = selected;
  }

  public boolean isSelected() {
    return selected;
  }
}
