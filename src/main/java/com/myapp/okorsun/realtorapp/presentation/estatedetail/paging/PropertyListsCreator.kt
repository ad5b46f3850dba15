/*
 * Moves property items out of objectPropertyList into the contacts or building list by their type,
 * editing all three lists in place. Client name, client phone and the banner, virtual tour and
 * video orders go to contacts. Building type, description, flats on floor, entrance amount,
 * entrance state and lift to parking go to building. Roof type, walls type and build year go to
 * building only outside HOUSESELL, HOUSERENT and LANDSELL; otherwise they stay. Items keep their
 * relative order.
 */
package com.myapp.okorsun.realtorapp.presentation.estatedetail.paging

import com.myapp.okorsun.realtorapp.domain.entity.estate.LineOfWorkType
import com.myapp.okorsun.realtorapp.domain.entity.properyitem.PropertyItem
import com.myapp.okorsun.realtorapp.domain.entity.properyitem.PropertyItemType

import java.util.LinkedList

fun fillListsCorrectly(type: LineOfWorkType,
                       objectPropertyList: LinkedList<PropertyItem>,
                       buildingPropertyList: LinkedList<PropertyItem>,
                       contactsPropertyList: LinkedList<PropertyItem>) {
    // i advances only past items that stay, because removing at i shifts the next item into i. For
    // example, take [CLIENTNAME, X, BUILDINGTYPE] where X stays. CLIENTNAME moves and i stays 0. X
    // stays and i becomes 1. BUILDINGTYPE moves and the loop ends, leaving [X].
    var i = 0
    // The size is read on every pass because removals shrink the list. An empty list skips the
    // loop.
    while (i >= 0 && i < objectPropertyList.size) {
        when {
        // Contacts
            objectPropertyList[i].type == PropertyItemType.ClIENTNAME -> {
                // The item is copied before removeAt(i), because after the removal index i holds
                // the next item.
                contactsPropertyList.add(objectPropertyList[i])
                objectPropertyList.removeAt(i)
            }
            objectPropertyList[i].type == PropertyItemType.CLIENTPHONE -> {
                contactsPropertyList.add(objectPropertyList[i])
                objectPropertyList.removeAt(i)
            }
            objectPropertyList[i].type == PropertyItemType.BANNERORDER -> {
                contactsPropertyList.add(objectPropertyList[i])
                objectPropertyList.removeAt(i)
            }
            objectPropertyList[i].type == PropertyItemType.VIRTUALTOURORDER -> {
                contactsPropertyList.add(objectPropertyList[i])
                objectPropertyList.removeAt(i)
            }
            objectPropertyList[i].type == PropertyItemType.VIDEOORDER -> {
                contactsPropertyList.add(objectPropertyList[i])
                objectPropertyList.removeAt(i)
            }
        // Building
            objectPropertyList[i].type == PropertyItemType.ROOFTYPE &&
                    (type != LineOfWorkType.HOUSESELL && type != LineOfWorkType.HOUSERENT &&
                            type != LineOfWorkType.LANDSELL) -> {
                // For HOUSESELL, HOUSERENT and LANDSELL this branch does not match, so the roof
                // type falls to the else branch and stays in the object list.
                buildingPropertyList.add(objectPropertyList[i])
                objectPropertyList.removeAt(i)
            }
            // This branch matches for every line of work, unlike the roof, walls and year
            // branches.
            objectPropertyList[i].type == PropertyItemType.BUILDINGTYPE -> {
                buildingPropertyList.add(objectPropertyList[i])
                objectPropertyList.removeAt(i)
            }
            objectPropertyList[i].type == PropertyItemType.WALLSTYPE &&
                    (type != LineOfWorkType.HOUSESELL && type != LineOfWorkType.HOUSERENT &&
                            type != LineOfWorkType.LANDSELL) -> {
                buildingPropertyList.add(objectPropertyList[i])
                objectPropertyList.removeAt(i)
            }
            objectPropertyList[i].type == PropertyItemType.BUILDYEAR &&
                    (type != LineOfWorkType.HOUSESELL && type != LineOfWorkType.HOUSERENT &&
                            type != LineOfWorkType.LANDSELL) -> {
                buildingPropertyList.add(objectPropertyList[i])
                objectPropertyList.removeAt(i)
            }
            objectPropertyList[i].type == PropertyItemType.BUILDINGDESCRIPTION -> {
                buildingPropertyList.add(objectPropertyList[i])
                objectPropertyList.removeAt(i)
            } objectPropertyList[i].type == PropertyItemType.FLATSONFLOOR -> {
                buildingPropertyList.add(objectPropertyList[i])
                objectPropertyList.removeAt(i)
            }
            objectPropertyList[i].type == PropertyItemType.ENTERANCEAMOUNT -> {
                buildingPropertyList.add(objectPropertyList[i])
                objectPropertyList.removeAt(i)
            }
            objectPropertyList[i].type == PropertyItemType.ENTERANCESTATE -> {
                buildingPropertyList.add(objectPropertyList[i])
                objectPropertyList.removeAt(i)
            }
            objectPropertyList[i].type == PropertyItemType.LIFTTOPARKING -> {
                buildingPropertyList.add(objectPropertyList[i])
                objectPropertyList.removeAt(i)
            }
        else -> i += 1
        }
    }
}
