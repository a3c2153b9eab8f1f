/*
 * Holds custom permission names as string constants inside a nested permission class.
 */
package com.ixvetro.ixvetro;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.ixvetro.android.permission.C2D_MESSAGE";
        public static final String MAPS_RECEIVE = "com.ixvetro.android.permission.MAPS_RECEIVE";
    }
}
