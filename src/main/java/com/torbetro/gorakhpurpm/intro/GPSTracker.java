/*
 * Reads one position when constructed and never asks for updates. GPS is tried before the network
 * provider, and the first enabled provider with a cached fix supplies latitude and longitude. When
 * none has one, canGetLocation stays false and both coordinates stay 0.0, and showSettingsAlert
 * can send the user to the system location settings.
 */
package com.torbetro.gorakhpurpm.intro;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

/**
 * The device's last known position, from the GPS provider or else the network provider.
 */
public class GPSTracker {

    private boolean canGetLocation = false;
    /**
     * Meaningful only when canGetLocation is true; otherwise both are 0.0.
     */
    private double latitude, longitude;

    @SuppressLint("MissingPermission")
    public GPSTracker(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (locationManager.isProviderEnabled(provider)) {
                // getLastKnownLocation returns a cached fix, which may be old, or null when the
                // provider has none.
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null) {
                    canGetLocation = true;
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();
                    // Stops at the first fix, so a network fix is used only when GPS is off or has
                    // none.
                    return;
                }
            }
        }
    }

    public boolean canGetLocation() {
        return canGetLocation;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** Offers the location settings when no position can be had. */
    public void showSettingsAlert(final Activity activity) {
        // The position is read only in the constructor, so after the user changes settings a new
        // GPSTracker must be built to see it.
        new AlertDialog.Builder(activity)
                .setTitle("GPS settings")
                .setMessage("Location is not enabled. Do you want to go to the settings menu?")
                .setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens the system location settings. Cancel only dismisses the dialog.
                        activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }
}
