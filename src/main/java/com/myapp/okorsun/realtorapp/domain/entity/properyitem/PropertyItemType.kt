/*
 * Maps each property attribute the app handles to a string resource for its label and to the
 * parameter name sent to the API, plus a flag marking attributes that have no value parameter.
 * Several entries share one parameter name, so looking an entry up by its parameter name cannot
 * give a single answer. Only BUILDYEAR and READYPERCENT can build number picker settings;
 * getNumberPickerInfo throws for every other entry, so callers must check the type before calling
 * it.
 */
package com.myapp.okorsun.realtorapp.domain.entity.properyitem

import com.myapp.okorsun.realtorapp.R
import java.util.Calendar

/**
 * Entries fall into groups marked by the existing comments. Declaration order fixes each ordinal
 * and the order of values(), so inserting an entry shifts the ordinals of every entry after it.
 */
enum class PropertyItemType(
    val textRes: Int,
    val apiParameter: String,
    val hasNoValueParameter: Boolean = false
) {
    MYCOORD (R.string.pit_my_coord, "GeoXY"),
    TOWN (R.string.pit_town, "TownID"),
    STREET (R.string.pit_street, "StreetID"),
    BUILDINGNUMBER (R.string.pit_building_number, "HouseNum"),
    ROOMNUMBER (R.string.pit_room_number, "OfficeNum"),
    FLOOR (R.string.pit_floor, "Floor", true),
    FLOORNUMBER (R.string.pit_floor_number, "FloorNum"),
    MAXFLOOR (R.string.pit_max_floor, "NFloors"),
    FLATSONFLOOR (R.string.pit_flats_on_floor, "ApOnFloor"),
    /**
     * Shares "OfficeNum" with ROOMNUMBER, so both entries write to the same API key.
     */
    FLATNUMBER (R.string.pit_flat_number, "OfficeNum"),
    BUILDYEAR (R.string.pit_build_year, "BuildYear"),
    LIFTTOPARKING (R.string.pit_lift_to_parking, "ElevatorParking"),
    ROOMAMOUNT (R.string.pit_room_amount, "NRooms"),
    BADROOMAMOUNT (R.string.pit_bad_room_amount, "NumBedrooms"),
    TOTALAREA (R.string.pit_total_area, "SqrTotal"),
    LIVINGAREA (R.string.pit_living_area, "SqrLive"),
    KITCHENAREA (R.string.pit_kitchen_area, "SqrKitchen"),
    RENOVATIONLIST (R.string.pit_renovation_list, "MaintStateSel", true),
    RENOVATION (R.string.pit_renovation, "MaintState"),
    /**
     * Shares "MaintState" with RENOVATION; the two entries differ only in their label resource.
     */
    RENOVATIONWITHYEAR (R.string.pit_renovation_with_year, "MaintState"),
    FURNITURE (R.string.pit_furniture, "FurnitureSel", true),
    FURNITUREDETAILS (R.string.pit_furniture_description, "Furniture"),
    ELECTRONICS (R.string.pit_electronics, "EquipmentSel", true),
    ELECTRONICSDETAILS (R.string.pit_electronics_description, "Equipment"),
    OWNERDOCSONE (R.string.pit_owner_docs, "Documents"),
    ISFIRSTRENT (R.string.pit_is_first_rent, "FirstRent"),
    OTHERDEMAND (R.string.pit_other_demands, "MoreInfo"),
    OWNERTYPE (R.string.pit_owner_type, "OwnerSel", true),
    JURICDETAILS (R.string.pit_owner_type_description, "Owner"),
    RENTPRICE (R.string.pit_rent_price, "PriceDefCurrency"),
    /**
     * Shares "PriceDefCurrency" with RENTPRICE, so a rent price and a sale price use the same API
     * key.
     */
    PRICE (R.string.pit_price, "PriceDefCurrency"),
    PRICECURENCY (R.string.pit_price_currency, "Currency"),
    PRICEFORWHAT (R.string.pit_price_for_what, "PriceFor"),
    ISCOMUNALFEESEPARATE (R.string.pit_communal_fee, "Payments"),
    RENTPERIOD (R.string.pit_rent_period, "PeriodRent"),
    BUILDINGDESCRIPTION (R.string.pit_building_description, "BldInfo"),
    EXPERTCOMMENT (R.string.pit_expert_comment, "SummaryInfo"),
    STAFFINFO (R.string.pit_staff_info, "SystemInfo"),
    PHOTOS (R.string.pit_photos, "ObjectPhoto"),
    ISNEEDEDBUYINSTEAD (R.string.pit_is_needed_buy_instead, "InsteadBuySel"),
    ISNEEDEDBUYINSTEADDETAILS (R.string.pit_is_needed_buy_instead_details, "InsteadBuy"),
    // еатут свойства для зданий, домов, квартир
    BUILDINGTYPE (R.string.pit_building_type, "BldType"),
    WALLSTYPE (R.string.pit_walls_type, "BldKind"),
    ENTERANCEAMOUNT (R.string.pit_enterance_amount, "NumEntrances"),
    ENTERANCESTATE (R.string.pit_enterance_state, "StatusEntrance"),
    WINDOWVIEW (R.string.pit_window_view, "ViewWindow"),
    WALLSHEIGHT (R.string.pit_rooms_height, "CeilingHeight"),
    PLANINGCHANGED (R.string.pit_plan_changed, "PlanningSel"),
    /**
     * Shares "PlanningSel" with PLANINGCHANGED, so both entries fill the same API key.
     */
    PLANINGCHANGEDLEGAL (R.string.pit_plan_changed_legal, "PlanningSel"),
    DOCSDATE (R.string.pit_docs_date, "DateDocs"),
    OWNERSAMOUNT (R.string.pit_owners_amount, "NumOwners"),
    OWNERSCHILDREN (R.string.pit_owners_children, "NumOwnersChildren"),
    REGISTREDPEOPLE (R.string.pit_registred_people_amount, "NumRegistered"),
    REGISTREDCHILDREN (R.string.pit_registred_children, "NumRegisteredChildren"),
    FOND (R.string.pit_fond, "Fund", true),
    PROFILE (R.string.pit_profile, "Profile"),
    ENTERANCEHOUSE (R.string.pit_enterance, "SingleEntrance"),
    ENTERANCESEPARATE (R.string.pit_enterance_separate, "Entrance", true),
    ROOFTYPE (R.string.pit_roof_type, "CellKind"),
    ELECTRICITYPOWER (R.string.pit_electricity_power, "PowerKilowatt"),
    PAYFORM (R.string.pit_pay_form, "PaymentSel", true),
    PRICEPERMETER (R.string.pit_price_per_meter, "PriceForM"),
    PRICEPERAR (R.string.pit_price_per_ar, "PriceForAr"),
    //для активти свойств участка земли
    LANDAREA (R.string.pit_land_area, "SqrLand"),
    LANDPURPOSE (R.string.pit_land_purpose, "LandUse"),
    LANDBUILDINGS (R.string.pit_land_buildings, "BuildingsSel"),
    LANDBUILDINGSDESCRIPTION (R.string.pit_land_buildings_description, "Buildings"),
    LANDWOOD (R.string.pit_land_wood, "Forest"),
    LANDPOND (R.string.pit_land_pond, "Water"),
    LANDWATERSUPPLY (R.string.pit_water_supply, "WaterSupp"),
    LANDGASSUPPLY (R.string.pit_gas_supply, "GasSupp"),
    DOCSTEXT (R.string.pit_docs_text, "LandDocs"),
    PARTICIPANTSTATUS (R.string.pit_status_participant, "LandEnvr"),
    ROADNEABY (R.string.pit_road_nearby, "Approach"),
    /**
     * Shares "SqrLand" with LANDAREA; if both appear in one request, they compete for the same
     * key.
     */
    LANDPART (R.string.pit_land_part, "SqrLand"),
    READYPERCENT (R.string.pit_ready_percent, "Readiness"),
    /**
     * Shares "MoreInfo" with OTHERDEMAND, so both entries map to the same API key.
     */
    AREADESCRIPTION (R.string.pit_area_description, "MoreInfo"),
    DIRECTION (R.string.pit_direction, "DirID"),
    DISTANCETOTOWNT (R.string.pit_distance_to_town, "Distance"),
    COTTAGETOWN (R.string.pit_cottage_town, "CottageSel"),
    COTTAGETOWNNAME (R.string.pit_cottage_town_name, "Cottage"),
    WATERNEARBY (R.string.pit_water_nearby, "YieldWater"),
    GARAGE (R.string.pit_garage, "Garage"),
    NAVESFORCAR (R.string.pit_naves_for_car, "Carport"),
    LANDSCAPEDESIGN (R.string.pit_land_scape_design, "Landscaping"),
    SWIMMINGPOOL (R.string.pit_swimming_pool, "Pool"),
    SAUNA (R.string.pit_sauna, "Sauna"),
    // свойства контактов
    ClIENTNAME (R.string.pit_client_name, "ContName"),
    CLIENTPHONE (R.string.pit_client_phone, "ContPhone"),
    CODE (R.string.pit_object_code, "ObjectCode"),
    BANNERORDER (R.string.contacts_banner_order, "BannerOrder"),
    VIRTUALTOURORDER (R.string.contacts_virtualtour_order, "VirtualTourOrder"),
    VIDEOORDER (R.string.contacts_videotour_order, "VideoOrder")
    ;

    /**
     * Returns settings only for BUILDYEAR and READYPERCENT, and each one passes the entry's own
     * textRes as its first argument. Any other entry throws IllegalArgumentException with no
     * message.
     */
    fun getNumberPickerInfo(): NumberPickerInfo {
        return when (this) {
            // The last argument is the current year, read from Calendar on each call, so it
            // follows the device's date and time zone.
            BUILDYEAR -> NumberPickerInfo(
                textRes,
                1800,
                2100,
                1,
                "",
                Calendar.getInstance().get(Calendar.YEAR)
            )
            // This is the only picker that passes the "%" string; BUILDYEAR passes an empty one there.
            READYPERCENT -> NumberPickerInfo(
                textRes,
                0,
                100,
                10,
                "%",
                0
            )
            else -> throw IllegalArgumentException()
        }
    }
}
