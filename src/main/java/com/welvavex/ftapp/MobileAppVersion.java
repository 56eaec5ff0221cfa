/*
 * Carries the androidVersion number from the portal's version JSON, read through the getter.
 */
package com.welvavex.ftapp;

//The app version that the fleet portal reports (read by GetAppVersion)
public class MobileAppVersion {

    private int androidVersion;

    public int getAndroidVersion() {
        return androidVersion;
    }
}
