/*
 * Pairs an optional fix with a state; the defaults give no fix and GIVEN.
 */
package com.myapp.okorsun.realtorapp.domain.location

import android.location.Location

class LocationWithState (val location: Location? = null, val state: LocationState = LocationState.GIVEN)
