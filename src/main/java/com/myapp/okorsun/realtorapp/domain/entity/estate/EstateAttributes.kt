/*
 * Holds the fixed item layouts for each kind of estate listing, plus a few shared status codes.
 * Each of the seven item lists is an ArrayList of PropertyItem entries, built on first read by
 * lazy and then kept on this singleton. getModelList picks one of these lists from a
 * LineOfWorkType and returns it as-is. So every caller asking for the same line of work gets the
 * same mutable list, and any change one caller makes is seen by all later ones. The Gson instance
 * and the Int constants sit beside the lists on the same object.
 */
package com.myapp.okorsun.realtorapp.domain.entity.estate

import com.google.gson.Gson
import com.myapp.okorsun.realtorapp.domain.entity.properyitem.PropertyItem
import com.myapp.okorsun.realtorapp.domain.entity.properyitem.PropertyItemType.*

object EstateAttributes {
    // Created when the EstateAttributes object is first initialized, unlike the lists below, which
    // wait for their own first read; every caller reading this property shares this single
    // instance.
    val gson = Gson()
    // NO_PHOTO is 0, HAS_PHOTO is 1 and LOADING_PHOTO is 2; the declaration order here differs
    // from the numeric order, so code comparing these values should go by the names, not by
    // position.
    const val NO_PHOTO = 0
    const val LOADING_PHOTO = 2
    const val HAS_PHOTO = 1
    // The send flags start at 1 and have no 0 value, while the archive flags below use 0 and 1.
    // The value 1 is also HAS_PHOTO and ESTATE_ARCHIVE, so a bare Int can only be read together
    // with the field it came from.
    const val ESTATE_NOT_SENT = 1
    const val ESTATE_SENT = 2
    const val ESTATE_NOT_ARCHIVE = 0
    const val ESTATE_ARCHIVE = 1

    // 51 items, built on first read by lazy, whose default synchronized mode builds the list once
    // even if two threads read it first at the same time. Entries passed true as the second
    // argument run unbroken from MYCOORD to PRICEFORWHAT, then come entries without it, and PHOTOS
    // with true closes the list. Choice entries with amount = 1 and maxValue = 1, such as FLOOR or
    // FURNITURE, are directly followed by a detail entry built with false, for example FLOOR then
    // FLOORNUMBER; RENOVATIONLIST uses maxValue = 3.
    val flatSellItemsList by lazy {
        // arrayListOf gives a mutable ArrayList, and the lazy delegate hands back this same
        // instance on every read, so an add, remove or reorder made through getModelList lasts for
        // the rest of the process.
        arrayListOf(
            PropertyItem(MYCOORD, true),
            PropertyItem(TOWN, true),
            PropertyItem(STREET, true),
            PropertyItem(BUILDINGNUMBER, true),
            PropertyItem(FLATNUMBER, true),
            PropertyItem(FLOOR, true, amount = 1, maxValue = 1),
            PropertyItem(FLOORNUMBER, true, false),
            PropertyItem(MAXFLOOR, true),
            PropertyItem(ROOMAMOUNT, true),
            PropertyItem(TOTALAREA, true),
            PropertyItem(LIVINGAREA, true),
            PropertyItem(KITCHENAREA, true),
            PropertyItem(RENOVATIONLIST, true, amount = 1, maxValue = 3),
            PropertyItem(RENOVATION, true, false),
            PropertyItem(ISNEEDEDBUYINSTEAD, true, amount = 1, maxValue = 1),
            PropertyItem(ISNEEDEDBUYINSTEADDETAILS, true, false),
            PropertyItem(ISCOMUNALFEESEPARATE, true),
            PropertyItem(PRICE, true),
            PropertyItem(PRICECURENCY, true),
            PropertyItem(PRICEFORWHAT, true),
            PropertyItem(FLATSONFLOOR),
            PropertyItem(BUILDINGTYPE),
            PropertyItem(WALLSTYPE),
            PropertyItem(BUILDYEAR),
            PropertyItem(ENTERANCEAMOUNT),
            PropertyItem(ENTERANCESTATE),
            PropertyItem(WINDOWVIEW),
            PropertyItem(WALLSHEIGHT),
            PropertyItem(BADROOMAMOUNT),
            PropertyItem(PLANINGCHANGED, amount = 1, maxValue = 1),
            PropertyItem(PLANINGCHANGEDLEGAL, default = false),
            PropertyItem(FURNITURE, amount = 1, maxValue = 1),
            PropertyItem(FURNITUREDETAILS, default = false),
            PropertyItem(ELECTRONICS, amount = 1, maxValue = 1),
            PropertyItem(ELECTRONICSDETAILS, default = false),
            PropertyItem(OWNERDOCSONE),
            PropertyItem(DOCSDATE),
            PropertyItem(OWNERSAMOUNT),
            PropertyItem(OWNERSCHILDREN),
            PropertyItem(REGISTREDPEOPLE),
            PropertyItem(REGISTREDCHILDREN),
            PropertyItem(BUILDINGDESCRIPTION),
            PropertyItem(EXPERTCOMMENT),
            PropertyItem(STAFFINFO),
            PropertyItem(BANNERORDER),
            PropertyItem(VIRTUALTOURORDER),
            PropertyItem(VIDEOORDER),
            PropertyItem(ClIENTNAME),
            PropertyItem(CLIENTPHONE),
            PropertyItem(CODE),
            PropertyItem(PHOTOS, true)
        )
    }
    // 41 items. Compared with flatSellItemsList, it has no OWNERSAMOUNT, DOCSDATE or
    // REGISTREDPEOPLE entries, and it uses RENOVATIONWITHYEAR in place of the RENOVATIONLIST and
    // RENOVATION pair. FURNITURE and ELECTRONICS, with their detail entries, move into the leading
    // true block, while LIVINGAREA and KITCHENAREA move to the later block without true.
    val flatRentItemsList by lazy {
        arrayListOf(
            PropertyItem(MYCOORD, true),
            PropertyItem(TOWN, true),
            PropertyItem(STREET, true),
            PropertyItem(BUILDINGNUMBER, true),
            PropertyItem(FLATNUMBER, true),
            PropertyItem(FLOOR, true, amount = 1, maxValue = 1),
            PropertyItem(FLOORNUMBER, true, false),
            PropertyItem(MAXFLOOR, true),
            PropertyItem(ROOMAMOUNT, true),
            PropertyItem(TOTALAREA, true),
            PropertyItem(RENOVATIONWITHYEAR, true),
            PropertyItem(FURNITURE, true, amount = 1, maxValue = 1),
            PropertyItem(FURNITUREDETAILS, true, false),
            PropertyItem(ELECTRONICS, true, amount = 1, maxValue = 1),
            PropertyItem(ELECTRONICSDETAILS, true, false),
            PropertyItem(ISCOMUNALFEESEPARATE, true),
            PropertyItem(PRICE, true),
            PropertyItem(PRICECURENCY, true),
            PropertyItem(PRICEFORWHAT, true),
            PropertyItem(BUILDINGTYPE),
            PropertyItem(BUILDYEAR),
            PropertyItem(LIFTTOPARKING),
            PropertyItem(LIVINGAREA),
            PropertyItem(KITCHENAREA),
            PropertyItem(OWNERDOCSONE),
            PropertyItem(ISFIRSTRENT),
            PropertyItem(OTHERDEMAND),
            PropertyItem(PAYFORM),
            PropertyItem(OWNERTYPE),
            PropertyItem(BADROOMAMOUNT),
            PropertyItem(RENTPERIOD),
            PropertyItem(BUILDINGDESCRIPTION),
            PropertyItem(EXPERTCOMMENT),
            PropertyItem(STAFFINFO),
            PropertyItem(BANNERORDER),
            PropertyItem(VIRTUALTOURORDER),
            PropertyItem(VIDEOORDER),
            PropertyItem(ClIENTNAME),
            PropertyItem(CLIENTPHONE),
            PropertyItem(CODE),
            PropertyItem(PHOTOS, true),
        )
    }
    // 46 items. It uses ROOMNUMBER where the flat lists use FLATNUMBER, and its leading true block
    // adds FOND, PROFILE, ENTERANCEHOUSE and ENTERANCESEPARATE.
    val nonLivingSellItemsList by lazy {
        arrayListOf(
            PropertyItem(MYCOORD, true),
            PropertyItem(TOWN, true),
            PropertyItem(STREET, true),
            PropertyItem(BUILDINGNUMBER, true),
            PropertyItem(ROOMNUMBER, true),
            PropertyItem(FLOOR, true, amount = 1, maxValue = 1),
            PropertyItem(FLOORNUMBER, true, false),
            PropertyItem(MAXFLOOR, true),
            PropertyItem(FOND, true),
            PropertyItem(PROFILE, true),
            PropertyItem(ENTERANCEHOUSE, true),
            PropertyItem(ENTERANCESEPARATE, true),
            PropertyItem(TOTALAREA, true),
            PropertyItem(RENOVATIONLIST, true, amount = 1, maxValue = 3),
            PropertyItem(RENOVATION, true, false),
            PropertyItem(ISCOMUNALFEESEPARATE, true),
            PropertyItem(PRICE, true),
            PropertyItem(PRICECURENCY, true),
            PropertyItem(PRICEFORWHAT, true),
            PropertyItem(BUILDINGTYPE),
            PropertyItem(ROOFTYPE),
            PropertyItem(WALLSTYPE),
            PropertyItem(BUILDYEAR),
            PropertyItem(WALLSHEIGHT),
            PropertyItem(ELECTRICITYPOWER),
            PropertyItem(ROOMAMOUNT),
            PropertyItem(PLANINGCHANGED, amount = 1, maxValue = 1),
            PropertyItem(PLANINGCHANGEDLEGAL, default = false),
            PropertyItem(FURNITURE, amount = 1, maxValue = 1),
            PropertyItem(FURNITUREDETAILS, default = false),
            PropertyItem(ELECTRONICS, amount = 1, maxValue = 1),
            PropertyItem(ELECTRONICSDETAILS, default = false),
            PropertyItem(OWNERDOCSONE),
            PropertyItem(DOCSDATE),
            PropertyItem(OWNERTYPE),
            PropertyItem(PAYFORM),
            PropertyItem(BUILDINGDESCRIPTION),
            PropertyItem(EXPERTCOMMENT),
            PropertyItem(STAFFINFO),
            PropertyItem(BANNERORDER),
            PropertyItem(VIRTUALTOURORDER),
            PropertyItem(VIDEOORDER),
            PropertyItem(ClIENTNAME),
            PropertyItem(CLIENTPHONE),
            PropertyItem(CODE),
            PropertyItem(PHOTOS, true),
        )
    }
    // 40 items. Unlike nonLivingSellItemsList, it has no ROOMNUMBER, and RENOVATIONLIST with its
    // RENOVATION detail sits in the later block without true; that detail is marked with the named
    // default = false rather than a third positional false. It is the only list holding
    // PRICEPERMETER.
    val nonLivingRentItemsList by lazy {
        arrayListOf(
            PropertyItem(MYCOORD, true),
            PropertyItem(TOWN, true),
            PropertyItem(STREET, true),
            PropertyItem(BUILDINGNUMBER, true),
            PropertyItem(FLOOR, true, amount = 1, maxValue = 1),
            PropertyItem(FLOORNUMBER, true, false),
            PropertyItem(MAXFLOOR, true),
            PropertyItem(FOND, true),
            PropertyItem(PROFILE, true),
            PropertyItem(ENTERANCEHOUSE, true),
            PropertyItem(ENTERANCESEPARATE, true),
            PropertyItem(TOTALAREA, true),
            PropertyItem(ISCOMUNALFEESEPARATE, true),
            PropertyItem(PRICE, true),
            PropertyItem(PRICECURENCY, true),
            PropertyItem(PRICEFORWHAT, true),
            PropertyItem(WALLSHEIGHT),
            PropertyItem(ROOMAMOUNT),
            PropertyItem(ELECTRICITYPOWER),
            PropertyItem(RENOVATIONLIST, amount = 1, maxValue = 3),
            PropertyItem(RENOVATION, default = false),
            PropertyItem(FURNITURE, amount = 1, maxValue = 1),
            PropertyItem(FURNITUREDETAILS, default = false),
            PropertyItem(ELECTRONICS, amount = 1, maxValue = 1),
            PropertyItem(ELECTRONICSDETAILS, default = false),
            PropertyItem(OWNERTYPE),
            PropertyItem(PAYFORM),
            PropertyItem(OWNERDOCSONE),
            PropertyItem(PRICEPERMETER),
            PropertyItem(RENTPERIOD),
            PropertyItem(BUILDINGDESCRIPTION),
            PropertyItem(EXPERTCOMMENT),
            PropertyItem(STAFFINFO),
            PropertyItem(BANNERORDER),
            PropertyItem(VIRTUALTOURORDER),
            PropertyItem(VIDEOORDER),
            PropertyItem(ClIENTNAME),
            PropertyItem(CLIENTPHONE),
            PropertyItem(CODE),
            PropertyItem(PHOTOS, true),
        )
    }
    // 27 items, the shortest list, with no BUILDINGNUMBER or floor entries. LANDBUILDINGS is a
    // choice with maxValue = 1 followed by its LANDBUILDINGSDESCRIPTION detail, and both sit in
    // the leading true block.
    val landSellItemsList by lazy {
        arrayListOf(
            PropertyItem(MYCOORD, true),
            PropertyItem(TOWN, true),
            PropertyItem(STREET, true),
            PropertyItem(LANDAREA, true),
            PropertyItem(LANDPURPOSE, true),
            PropertyItem(LANDBUILDINGS, true, amount = 1, maxValue = 1),
            PropertyItem(LANDBUILDINGSDESCRIPTION, true, false),
            PropertyItem(LANDWOOD, true),
            PropertyItem(LANDPOND, true),
            PropertyItem(LANDWATERSUPPLY, true),
            PropertyItem(LANDGASSUPPLY, true),
            PropertyItem(ISCOMUNALFEESEPARATE, true),
            PropertyItem(PRICE, true),
            PropertyItem(PRICECURENCY, true),
            PropertyItem(PRICEFORWHAT, true),
            PropertyItem(DOCSTEXT),
            PropertyItem(PARTICIPANTSTATUS),
            PropertyItem(ROADNEABY),
            PropertyItem(EXPERTCOMMENT),
            PropertyItem(STAFFINFO),
            PropertyItem(BANNERORDER),
            PropertyItem(VIRTUALTOURORDER),
            PropertyItem(VIDEOORDER),
            PropertyItem(ClIENTNAME),
            PropertyItem(CLIENTPHONE),
            PropertyItem(CODE),
            PropertyItem(PHOTOS),
        )
    }
    // 44 items. DIRECTION, passed without true, sits between TOWN and STREET, so the true entries
    // here do not form one unbroken leading block. READYPERCENT allows values up to maxValue =
    // 100. RENOVATIONLIST is the only entry in these lists given all five arguments positionally:
    // true, false, 1 and 3.
    val houseSellItemsList by lazy {
        arrayListOf(
            PropertyItem(MYCOORD, true),
            PropertyItem(TOWN, true),
            PropertyItem(DIRECTION),
            PropertyItem(STREET, true),
            PropertyItem(BUILDINGNUMBER, true),
            PropertyItem(MAXFLOOR, true),
            PropertyItem(LANDPART, true),
            PropertyItem(BUILDYEAR, true),
            PropertyItem(TOTALAREA, true),
            PropertyItem(ISCOMUNALFEESEPARATE, true),
            PropertyItem(PRICE, true),
            PropertyItem(PRICECURENCY, true),
            PropertyItem(PRICEFORWHAT, true),
            PropertyItem(READYPERCENT, amount = 1, maxValue = 100),
            PropertyItem(RENOVATIONLIST, true, false, 1, 3),
            PropertyItem(RENOVATION, true, false),
            PropertyItem(FURNITURE, default = false, amount = 1, maxValue = 1),
            PropertyItem(FURNITUREDETAILS, default = false),
            PropertyItem(ELECTRONICS, default = false, amount = 1, maxValue = 1),
            PropertyItem(ELECTRONICSDETAILS, default = false),
            PropertyItem(LIVINGAREA),
            PropertyItem(KITCHENAREA),
            PropertyItem(LANDPURPOSE),
            PropertyItem(WALLSTYPE),
            PropertyItem(ROOFTYPE),
            PropertyItem(BADROOMAMOUNT),
            PropertyItem(AREADESCRIPTION),
            PropertyItem(OWNERDOCSONE),
            PropertyItem(DOCSDATE),
            PropertyItem(OWNERSAMOUNT),
            PropertyItem(OWNERSCHILDREN),
            PropertyItem(ISNEEDEDBUYINSTEAD, amount = 1, maxValue = 1),
            PropertyItem(ISNEEDEDBUYINSTEADDETAILS, default = false),
            PropertyItem(REGISTREDPEOPLE),
            PropertyItem(REGISTREDCHILDREN),
            PropertyItem(EXPERTCOMMENT),
            PropertyItem(STAFFINFO),
            PropertyItem(BANNERORDER),
            PropertyItem(VIRTUALTOURORDER),
            PropertyItem(VIDEOORDER),
            PropertyItem(ClIENTNAME),
            PropertyItem(CLIENTPHONE),
            PropertyItem(CODE),
            PropertyItem(PHOTOS, true),
        )
    }
    // 41 items. It places DIRECTION after TOWN just as houseSellItemsList does. It holds entries
    // found in no other list, such as GARAGE, SAUNA and SWIMMINGPOOL, and a COTTAGETOWN choice
    // paired with its COTTAGETOWNNAME detail. Like every list here, it starts with MYCOORD and
    // TOWN and ends with the same nine entries, from EXPERTCOMMENT to PHOTOS.
    val houseRentItemsList by lazy {
        arrayListOf(
            PropertyItem(MYCOORD, true),
            PropertyItem(TOWN, true),
            PropertyItem(DIRECTION),
            PropertyItem(STREET, true),
            PropertyItem(BUILDINGNUMBER, true),
            PropertyItem(MAXFLOOR, true),
            PropertyItem(TOTALAREA, true),
            PropertyItem(LANDAREA, true),
            PropertyItem(BADROOMAMOUNT, true),
            PropertyItem(FURNITURE, true, amount = 1, maxValue = 1),
            PropertyItem(FURNITUREDETAILS, true, false),
            PropertyItem(ELECTRONICS, true, amount = 1, maxValue = 1),
            PropertyItem(ELECTRONICSDETAILS, true, false),
            PropertyItem(ISCOMUNALFEESEPARATE, true),
            PropertyItem(PRICE, true),
            PropertyItem(PRICECURENCY, true),
            PropertyItem(PRICEFORWHAT, true),
            PropertyItem(DISTANCETOTOWNT),
            PropertyItem(COTTAGETOWN, amount = 1, maxValue = 1),
            PropertyItem(COTTAGETOWNNAME, default = false),
            PropertyItem(WATERNEARBY),
            PropertyItem(GARAGE),
            PropertyItem(NAVESFORCAR),
            PropertyItem(SWIMMINGPOOL),
            PropertyItem(SAUNA),
            PropertyItem(LANDBUILDINGS, amount = 1, maxValue = 1),
            PropertyItem(LANDBUILDINGSDESCRIPTION, default = false),
            PropertyItem(LANDSCAPEDESIGN),
            PropertyItem(RENOVATIONWITHYEAR),
            PropertyItem(ISFIRSTRENT),
            PropertyItem(RENTPERIOD),
            PropertyItem(PAYFORM),
            PropertyItem(EXPERTCOMMENT),
            PropertyItem(STAFFINFO),
            PropertyItem(BANNERORDER),
            PropertyItem(VIRTUALTOURORDER),
            PropertyItem(VIDEOORDER),
            PropertyItem(ClIENTNAME),
            PropertyItem(CLIENTPHONE),
            PropertyItem(CODE),
            PropertyItem(PHOTOS, true),
        )
    }

    // Maps a LineOfWorkType to its item list, with the return type inferred as
    // ArrayList<PropertyItem>. This when is an expression with no else, so it compiles only while
    // its seven branches cover every LineOfWorkType value; adding a value forces a new branch
    // here. For example, the first call to getModelList(LineOfWorkType.LANDSELL) triggers the lazy
    // build of landSellItemsList and returns its 27 items, and a second call returns that same
    // ArrayList without rebuilding it.
    fun getModelList(lineOfWork: LineOfWorkType) = when (lineOfWork) {
        // The branch order differs from the order the lists are declared in. Each branch only
        // reads one lazy property, so only the list asked for gets built; the other six stay
        // unbuilt until they are requested.
        LineOfWorkType.NONLIVINGRENT -> nonLivingRentItemsList
        LineOfWorkType.HOUSERENT -> houseRentItemsList
        LineOfWorkType.FLATRENT -> flatRentItemsList
        LineOfWorkType.HOUSESELL -> houseSellItemsList
        LineOfWorkType.NONLIVINGSELL -> nonLivingSellItemsList
        LineOfWorkType.LANDSELL -> landSellItemsList
        LineOfWorkType.FLATSELL -> flatSellItemsList
    }
}
