/*
 * Declares one permission name string, nested as Manifest.permission, for use in this package.
 */
package com.welvavex.ftapp;

public final class Manifest {
    public static final class permission {
        public static final String MAPS_RECEIVE="com.aTrack.track24x7.permission.MAPS_RECEIVE";
    }
}
