/*
 * Describes one field of a property form: its PropertyItemType, whether it is required, an on/off
 * state, and two integers kept from the constructor. The inputType getter maps each field type to
 * the InputType control that edits it. clone rebuilds an item from the current state rather than
 * from the original arguments.
 */
package com.myapp.okorsun.realtorapp.domain.entity.properyitem

class PropertyItem(
        val type: PropertyItemType,
        val isRequired: Boolean = false,
        default: Boolean = true,
        amount: Int = 0,
        maxValue: Int = 0
) {
    /**
     * Mutable and starts at the default argument. clone passes its current value, so a copy of an
     * item toggled off stays off.
     */
    var isActiviated = default
    /**
     * Read-only copy of the amount argument, which clone passes back in the same position.
     */
    val hasSubValue = amount
    /**
     * Read-only copy of the maxValue argument, which clone passes back in the same position.
     */
    val optionsBroadingPosition = maxValue

    /**
     * Computed on each read, not stored. The when is used as a value and has no else branch, so
     * Kotlin requires it to list every PropertyItemType constant. A new constant will not compile
     * until it is added to one of these groups.
     */
    val inputType: InputType
        get() {
            return when (type) {
                // CODE is the only type mapped to TEXT.
                PropertyItemType.CODE -> InputType.TEXT
                // TOWN and STREET are the only types that get an autocomplete text field.
                PropertyItemType.TOWN, PropertyItemType.STREET -> InputType.EDITTEXTAUTOCOMPLIT
                // Numeric fields that accept a fractional part. CLIENTPHONE is grouped here as
                // well.
                PropertyItemType.TOTALAREA, PropertyItemType.LIVINGAREA, PropertyItemType.KITCHENAREA,
                PropertyItemType.PRICE, PropertyItemType.WALLSHEIGHT, PropertyItemType.ELECTRICITYPOWER,
                PropertyItemType.PRICEPERMETER, PropertyItemType.RENTPRICE, PropertyItemType.PRICEPERAR,
                PropertyItemType.ENTERANCEAMOUNT, PropertyItemType.LANDAREA, PropertyItemType.LANDPART,
                PropertyItemType.CLIENTPHONE -> InputType.EDITTEXTDECIMALNUMB
                // Fields chosen from a fixed list of options.
                PropertyItemType.ROOFTYPE, PropertyItemType.OWNERDOCSONE, PropertyItemType.ELECTRONICS, PropertyItemType.RENOVATIONLIST,
                PropertyItemType.PROFILE, PropertyItemType.FOND, PropertyItemType.ENTERANCESEPARATE,
                PropertyItemType.PAYFORM, PropertyItemType.BUILDINGTYPE, PropertyItemType.LANDPURPOSE, PropertyItemType.LANDGASSUPPLY, PropertyItemType.ROADNEABY, PropertyItemType.LANDWATERSUPPLY,
                PropertyItemType.OWNERTYPE, PropertyItemType.WALLSTYPE, PropertyItemType.PARTICIPANTSTATUS,
                PropertyItemType.FLOOR, PropertyItemType.PRICECURENCY, PropertyItemType.PRICEFORWHAT,
                PropertyItemType.FURNITURE, PropertyItemType.DIRECTION
                -> InputType.RADIOLIST
                // Yes/no fields shown as a switch.
                PropertyItemType.ISCOMUNALFEESEPARATE, PropertyItemType.ISFIRSTRENT, PropertyItemType.ISNEEDEDBUYINSTEAD,
                PropertyItemType.PLANINGCHANGED, PropertyItemType.WATERNEARBY, PropertyItemType.LANDSCAPEDESIGN,
                PropertyItemType.PLANINGCHANGEDLEGAL, PropertyItemType.LANDBUILDINGS, PropertyItemType.LANDWOOD,
                PropertyItemType.LANDPOND, PropertyItemType.COTTAGETOWN, PropertyItemType.GARAGE,
                PropertyItemType.NAVESFORCAR, PropertyItemType.SWIMMINGPOOL, PropertyItemType.SAUNA,
                PropertyItemType.ENTERANCEHOUSE, PropertyItemType.LIFTTOPARKING, PropertyItemType.BANNERORDER,
                PropertyItemType.VIRTUALTOURORDER, PropertyItemType.VIDEOORDER
                -> InputType.SWITCHER
                // MYCOORD, PHOTOS and DOCSDATE are the only types mapped to BUTTON, PHOTO and
                // DATEPICKER respectively.
                PropertyItemType.MYCOORD -> InputType.BUTTON
                PropertyItemType.PHOTOS -> InputType.PHOTO
                PropertyItemType.DOCSDATE -> InputType.DATEPICKER
                // Whole-number fields such as counts, floors and the build year.
                PropertyItemType.BUILDYEAR, PropertyItemType.ROOMAMOUNT, PropertyItemType.BADROOMAMOUNT,
                PropertyItemType.MAXFLOOR, PropertyItemType.FLATSONFLOOR, PropertyItemType.OWNERSAMOUNT,
                PropertyItemType.REGISTREDPEOPLE, PropertyItemType.FLOORNUMBER -> InputType.EDITTEXTNOTDECIMALNUMB
                // READYPERCENT is the only type that uses a number picker.
                PropertyItemType.READYPERCENT -> InputType.NUMBERPICKER
                // Free-text fields.
                PropertyItemType.EXPERTCOMMENT, PropertyItemType.OTHERDEMAND, PropertyItemType.BUILDINGNUMBER,
                PropertyItemType.RENOVATION, PropertyItemType.RENOVATIONWITHYEAR, PropertyItemType.ROOMNUMBER,
                PropertyItemType.FURNITUREDETAILS, PropertyItemType.ELECTRONICSDETAILS, PropertyItemType.RENTPERIOD,
                PropertyItemType.ENTERANCESTATE, PropertyItemType.WINDOWVIEW, PropertyItemType.FLATNUMBER,
                PropertyItemType.OWNERSCHILDREN, PropertyItemType.ISNEEDEDBUYINSTEADDETAILS,
                PropertyItemType.LANDBUILDINGSDESCRIPTION, PropertyItemType.DOCSTEXT,
                PropertyItemType.AREADESCRIPTION, PropertyItemType.DISTANCETOTOWNT,
                PropertyItemType.COTTAGETOWNNAME, PropertyItemType.JURICDETAILS,
                PropertyItemType.BUILDINGDESCRIPTION, PropertyItemType.STAFFINFO, PropertyItemType.REGISTREDCHILDREN,
                PropertyItemType.ClIENTNAME ->
                    InputType.EDITTEXT
            }
        }

    /**
     * Copies type and isRequired, takes the current isActiviated as the new default, and passes
     * hasSubValue and optionsBroadingPosition back as amount and maxValue. The copy therefore
     * matches this item's present state, and toggling it later leaves the original unchanged.
     */
    fun clone(): PropertyItem {
        return PropertyItem(type, isRequired, isActiviated, hasSubValue, optionsBroadingPosition)
    }
}
