/*
 * Turns fused-location updates from Google Play services into an Rx stream of LocationWithState
 * values, each carrying either a fix or a state that explains why there is none. getLocation
 * checks the permission, attaches every subscriber to one shared subject and counts them. The
 * first subscriber connects the client, onConnected requests updates, and the callback pushes
 * fixes or state values into the subject. The last subscriber to leave removes the updates and
 * disconnects.
 */
package com.myapp.okorsun.realtorapp.domain.location

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.os.Bundle
import android.os.Looper
import android.support.annotation.RequiresPermission
import android.support.v4.content.ContextCompat

import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.location.LocationAvailability
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices

import com.myapp.okorsun.realtorapp.util.unsubscribeInUi

import javax.inject.Inject

import rx.Observable
import rx.subjects.PublishSubject

import timber.log.Timber

class LocationManager @Inject constructor(private val context: Context, private val locationManager: android.location.LocationManager) {

    private companion object {
        /**
         * Interval in milliseconds given to each LocationRequest; 5000 asks for a fix about every
         * five seconds.
         */
        var LOCATION_REFRESH_TIME = 5000L
    }

    /**
     * Live subscriber count, raised in the subscribe action and lowered in the unsubscribe action,
     * with no synchronization between the two.
     */
    private var subscriberCount = 0

    /**
     * Hot subject shared by all subscribers, so a subscriber only sees values emitted after it
     * joins.
     */
    private val locationUpdates: PublishSubject<LocationWithState> = PublishSubject.create()

    private val googleApiClient =  GoogleApiClient.Builder(context)
            .addApi(LocationServices.API)
            .addConnectionCallbacks(object : GoogleApiClient.ConnectionCallbacks{
                override fun onConnected(connectionHint: Bundle?) {
                    Timber.d("onConnected: " + connectionHint)
                    // Updates can only be requested once the client is connected, so they are
                    // requested here rather than in bind.
                    requestLocationUpdates()
                }

                override fun onConnectionSuspended(cause: Int) {
                    Timber.d("onConnectionSuspended: " + cause)
                }

            }).addOnConnectionFailedListener{
                result -> Timber.w("onConnectionFailed: " + result)
            }
            .build()

    private val locationCallback = object : LocationCallback() {
        override fun onLocationResult(locationResult: LocationResult?) {
            // Only the newest location of a result is forwarded, and null results are dropped.
            locationResult?.lastLocation?.let {
                fireLocationUpdated(it)
            }
        }

        override fun onLocationAvailability(locationAvail: LocationAvailability?) {
            // A disabled location setting takes precedence, so LOCATIONOFF is sent even when the
            // API reports availability; when location is on and available, nothing is emitted.
            if (!isLocationOn()){
                fireLocationOff()
            }else if (locationAvail == null || !locationAvail.isLocationAvailable){
                fireLocationNotAvailable()
            }
        }
    }

    // Binds the Google API client on the first subscriber and unbinds it after the last one leaves
    fun getLocation(): Observable<LocationWithState> = Observable.create<LocationWithState> { subscriber ->
        if (!checkPermissions()){
            // The subscriber is neither attached nor counted, so no unbind follows.
            subscriber.onError(LocationPermissionException())
        } else {
            // Attaching before bind lets a BADGOOGLESERVICE value, which bind emits synchronously,
            // reach this subscriber.
            locationUpdates.subscribe(subscriber)
            // Post-increment: only the subscriber that moves the count from 0 to 1 binds.
            if (subscriberCount++ == 0) {
                bind()
            }
            subscriber.add(unsubscribeInUi {
                if (--subscriberCount == 0) {
                    unbind()
                }
            })
        }
    }

    fun isLocationAvailable() = LocationServices.FusedLocationApi.getLastLocation(googleApiClient) != null

    private fun requestLocationUpdates() {
        val locationRequest = LocationRequest.create()
        locationRequest.interval = LOCATION_REFRESH_TIME
        locationRequest.priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        // Callbacks are delivered on the main looper.
        LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient,locationRequest,locationCallback, Looper.getMainLooper())
    }

    @RequiresPermission(allOf = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION))
    internal fun bind(){
        if (isGoogleServicesAvailable()) {
            Timber.d("google play services available")
            // Connecting is asynchronous, and updates start later in onConnected.
            googleApiClient.connect()
        }else {
            Timber.d("no google play services")
            // No updates follow, so subscribers receive only this state.
            fireBadGooglePlayServices()
        }
    }

    @RequiresPermission(allOf = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION))
    internal fun unbind() {
        if (isGoogleServicesAvailable()) {
            // Updates are removed only from a connected client, but disconnect runs in either
            // case.
            if (googleApiClient.isConnected)
                LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, locationCallback)
            googleApiClient.disconnect()
        }
    }



    private fun fireLocationOff() {
        locationUpdates.onNext(LocationWithState(state = LocationState.LOCATIONOFF))
    }

    private fun fireLocationNotAvailable(){
        locationUpdates.onNext(LocationWithState(state = LocationState.UNAVAILABLE))
    }

    private fun fireBadGooglePlayServices() {
        locationUpdates.onNext(LocationWithState(state = LocationState.BADGOOGLESERVICE))
    }

    private fun fireLocationUpdated(location: Location){
        locationUpdates.onNext(LocationWithState(location))
    }

    /**
     * Maps each required permission to its grant result and is true only if none is denied.
     */
    internal fun checkPermissions(): Boolean =
            arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)
                    .map { ContextCompat.checkSelfPermission(context, it) }
                    .none { it != PackageManager.PERMISSION_GRANTED }

    /**
     * True if any provider other than the passive one is enabled, for example only network with
     * gps off.
     */
    fun isLocationOn(): Boolean {
        return locationManager.allProviders.asSequence()
                .filter { !it.equals(android.location.LocationManager.PASSIVE_PROVIDER) }
                .map { locationManager.isProviderEnabled(it) }
                .filter { it }
                .toList().isNotEmpty()
    }

    private fun isGoogleServicesAvailable(): Boolean {
        val status = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context)
        // Any status other than SUCCESS, such as one that needs an update, counts as unavailable.
        return status == ConnectionResult.SUCCESS
    }

    class LocationPermissionException : Exception("Location permission has not been granted")
    class LocationUnavailableException : Exception("Location is not available here")
    class BadGooglePlayServiceException : Exception("Google Play services not available/out of date")
}
