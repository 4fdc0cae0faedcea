package com.google.android.gms.location;

/**
 * Stand-in: the location priority constants of newer Play services location releases. The build keeps
 * play-services-location 17.0.0 because the first commit's GmsLocator creates FusedLocationProviderClient, which later
 * releases make abstract; this class gives LocationProvider3 the one constant it names, with the value that
 * LocationRequest.PRIORITY_HIGH_ACCURACY carries in 17.0.0.
 */
public final class Priority {
    public static final int PRIORITY_HIGH_ACCURACY = LocationRequest.PRIORITY_HIGH_ACCURACY;

    private Priority() {
    }
}
