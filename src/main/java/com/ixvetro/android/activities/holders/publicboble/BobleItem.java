package com.ixvetro.android.activities.holders.publicboble;

import com.ixvetro.android.IxvetroApplication;
import com.ixvetro.android.customobjects.BoblePlayerTimer;
import com.ixvetro.app.thrift.data.TBoble;
import com.ixvetro.app.thrift.data.TUser;

/**
 * Wraps a TBoble with client-side playback state, the delete-button flag and the kind of list the
 * item came from.
 */
public class BobleItem extends TBoble {

    private static final long serialVersionUID = -1488521920479915385L;
    
    /**
     * Transient, so a deserialized item always comes back with a null timer and needs a new one
     * before playback.
     */
    private transient BoblePlayerTimer boblePlayerTimer = null;
    private boolean deleteButtonVisible = false;
    public boolean playOnLaunch = false;

    public static enum BobleType {
        PRIVATE_BOBLE, PUBLIC_BOBLE,
    }
    
    private BobleType bobleType;
    
    public BobleItem(TBoble toInit, BobleType type) {
        super(toInit);
        bobleType = type;
    }
    
    /**
     * Leaves the item paused with total and remaining both equal to the given duration, so
     * isStarted() is false until playback consumes some of it.
     */
    public void initDurations(double bobleDuration) {
        setPaused(true);
        setTotalDuration(bobleDuration);
        setRemainingDuration(bobleDuration);
    }
    
    // Started ==> Le Boble a déjà été démarré au moins une fois (même si terminé)
    public boolean isStarted() {
        // Started once some of the total duration has been consumed, finished items included.
        return remainingDuration < totalDuration;
    }

    public boolean isPaused() {
        return isPaused;
    }

    public void setPaused(boolean isPaused) {
        this.isPaused = isPaused;
    }

    /**
     * @return the boblePlayerTimer
     */
    public BoblePlayerTimer getBoblePlayerTimer() {
        return boblePlayerTimer;
    }

    /**
     * @param boblePlayerTimer the boblePlayerTimer to set
     */
    public void setBoblePlayerTimer(BoblePlayerTimer boblePlayerTimer) {
        this.boblePlayerTimer = boblePlayerTimer;
    }
    
    /**
     * @return the deleteButtonVisible
     */
    public boolean isDeleteButtonVisible() {
        return deleteButtonVisible;
    }

    /**
     * @param deleteButtonVisible the deleteButtonVisible to set
     */
    public void setDeleteButtonVisible(boolean deleteButtonVisible) {
        this.deleteButtonVisible = deleteButtonVisible;
    }

    /**
     * @return the bobleType
     */
    public BobleType getBobleType() {
        return bobleType;
    }

    @Override
    public TUser getAuteur() {
        // When the application holds a user with the same id, that copy is returned instead of the
        // embedded author.
        TUser user = super.getAuteur();
        if (user == null) {
            return null;
        } else {
            TUser myProfile = IxvetroApplication.getUserById((int) user.getUserId());
            return (myProfile == null) ? user: myProfile;
        }
    }
    
    /**
     * Throws NullPointerException when there is no author. Example: "PUBLIC_BOBLE_12_345.mp3" for
     * author 12 and boble 345.
     */
    public String getFileName() {
        return bobleType.name() + "_" + this.getAuteur().userId + "_" +
               this.bobleId + ".mp3";
    }
    
    /**
     * Items are equal when bobleId matches, whatever their type, pause state or timer.
     */
    @Override
    public boolean equals(Object obj) {
        boolean result = false;
        if (null != obj && obj instanceof BobleItem) {
            BobleItem param = (BobleItem) obj;
            if (bobleId == param.bobleId) {
                result = true;
            }
        }
        return result;
    }
    

}
