// Stand-in for Play services' ConnectionResult (Google services, not rebuilt).
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SUCCESS = 0;
}
