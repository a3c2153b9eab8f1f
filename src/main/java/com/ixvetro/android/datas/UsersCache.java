/*
 * Keeps IxvetroUser objects in a SparseArray keyed by user id. update builds a fresh IxvetroUser
 * from each TUser but keeps the profile picture and email of the entry it replaces. getAllUsers
 * copies the values into a new list in ascending id order.
 */
package com.ixvetro.android.datas;

import android.util.SparseArray;

import com.ixvetro.android.activities.profile.IxvetroUser;
import com.ixvetro.app.thrift.data.TUser;

import java.util.ArrayList;

public class UsersCache {
    private final SparseArray<IxvetroUser> usersCache = new SparseArray<IxvetroUser>();

    public UsersCache() {
    }

    public IxvetroUser get(int userId) {
        return usersCache.get(userId);
    }

    public void update(TUser user) {
        // Lookup and put below use the same int-cast id, so the entry whose picture and email are
        // copied is exactly the one overwritten.
        IxvetroUser cachedIxvetroUser = usersCache.get((int) user.getUserId());

        IxvetroUser newIxvetroUser = new IxvetroUser(user);

        if (cachedIxvetroUser != null) {
            newIxvetroUser.setProfilePicture(cachedIxvetroUser.getProfilePicture());
            newIxvetroUser.setEmail(cachedIxvetroUser.getEmail());
        }

        usersCache.put((int) user.getUserId(), newIxvetroUser);
    }

    public ArrayList<IxvetroUser> getAllUsers() {
        ArrayList<IxvetroUser> users = new ArrayList<IxvetroUser>();

        for (int i = 0; i < usersCache.size(); i++) {
            users.add(usersCache.valueAt(i));
        }

        return users;
    }
}
