package com.zendalio.mypos;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.Tasks;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Proxy;

/**
 * Test-side stand-in for the host's fused location service (Google Play services, which is part of the device and
 * absent under Robolectric). getFusedLocationProviderClient gives a client whose getLastLocation answers, through the
 * real com.google.android.gms.tasks Tasks, with the newest last known location of the device's LocationManager (set by
 * a test through Robolectric's ShadowLocationManager). Use with @Config(shadows = ShadowLocationServices.class).
 */
@Implements(LocationServices.class)
public class ShadowLocationServices {

    @Implementation
    protected static FusedLocationProviderClient getFusedLocationProviderClient(Activity activity) {
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        return (FusedLocationProviderClient) Proxy.newProxyInstance(FusedLocationProviderClient.class.getClassLoader(),
                new Class<?>[]{FusedLocationProviderClient.class}, (proxy, method, args) -> {
                    if (!method.getName().equals("getLastLocation") || args != null) {
                        throw new UnsupportedOperationException(method.getName());
                    }
                    Location newest = null;
                    for (String provider : manager.getProviders(true)) {
                        Location last = manager.getLastKnownLocation(provider);
                        if (last != null && (newest == null || last.getTime() > newest.getTime())) newest = last;
                    }
                    return Tasks.forResult(newest);
                });
    }
}
