/*
 * Stand-in for Google Play services, which cannot be had here. Only what NearestLocMapActivity
 * uses is present.
 */
package com.google.android.gms.common;

/**
 * Result codes of Play services.
 */
public class ConnectionResult {

    public static final int SUCCESS = 0;
}
