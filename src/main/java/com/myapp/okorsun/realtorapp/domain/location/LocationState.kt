/*
 * States a location result can have, each tied to a string resource shown to the user.
 */
package com.myapp.okorsun.realtorapp.domain.location

import com.myapp.okorsun.realtorapp.R

enum class LocationState (val messageRes: Int = R.string.pit_coords_obtained){
    GIVEN, LOCATIONOFF(R.string.edit_object_no_location_turned_on), UNAVAILABLE (R.string.edit_object_unavailable_location),
    BADGOOGLESERVICE (R.string.edit_object_no_google_service)
}
