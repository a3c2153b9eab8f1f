/*
 * Keeps BobleItem objects in one HashMap keyed by a type prefix plus the boble key, so a private
 * and a public boble with the same key occupy separate entries. update carries playback state and
 * a missing auteur over from the entry it replaces before storing the new object, while replace
 * stores it without merging anything. getList returns a new list holding the current values, in
 * HashMap order.
 */
package com.ixvetro.android.datas;

import com.ixvetro.android.activities.holders.publicboble.BobleItem;

import java.util.ArrayList;
import java.util.HashMap;

public class BobleItemCache {
    private static final String PRIVATE_BOBLE_PREFIX = "PrivateBoble-";
    private static final String PUBLIC_BOBLE_PREFIX = "PublicBoble-";

    private final HashMap<String, BobleItem> bobleItemCache = new HashMap<String, BobleItem>();

    public BobleItemCache() {
    }

    public BobleItem get(String bobleKey, BobleItem.BobleType bobleType) {
        String key = getBobleKey(bobleKey, bobleType);

        return bobleItemCache.get(key);
    }

    /**
     * Only PRIVATE_BOBLE takes the private prefix; any other type, null included, gets the public
     * one. For example, key "42" with PRIVATE_BOBLE becomes "PrivateBoble-42".
     */
    private static String getBobleKey(String bobleKey, BobleItem.BobleType bobleType) {
        return ((bobleType == BobleItem.BobleType.PRIVATE_BOBLE ? PRIVATE_BOBLE_PREFIX : PUBLIC_BOBLE_PREFIX) + bobleKey);
    }

    public void update(BobleItem bobleItem, BobleItem.BobleType bobleType) {
        String key = getBobleKey(bobleItem.getBobleKey(), bobleType);

        BobleItem bobleItemCached = bobleItemCache.get(key);

        if (bobleItemCached != null) {
            bobleItem.setBoblePlayerTimer(bobleItemCached.getBoblePlayerTimer());
            bobleItem.setTotalDuration(bobleItemCached.getTotalDuration());
            bobleItem.setRemainingDuration(bobleItemCached.getRemainingDuration());
            bobleItem.setPaused(bobleItemCached.isPaused());
            bobleItem.setIsLoadingAudioFile(bobleItemCached.isSetIsLoadingAudioFile());

            // auteur is the only merged field that the incoming item can keep: it is taken from
            // the cache only when null, whereas the timer, durations, pause and loading flags
            // always come from the cached entry.
            if (bobleItem.auteur == null) {
                bobleItem.auteur = bobleItemCached.auteur;
            }
        }

        bobleItemCache.put(key, bobleItem);
    }

    public void replace(BobleItem bobleItem, BobleItem.BobleType bobleType) {
        String key = getBobleKey(bobleItem.getBobleKey(), bobleType);

        bobleItemCache.put(key, bobleItem);
    }

    public ArrayList<BobleItem> getList() {
        return new ArrayList<BobleItem>(bobleItemCache.values());
    }
}
