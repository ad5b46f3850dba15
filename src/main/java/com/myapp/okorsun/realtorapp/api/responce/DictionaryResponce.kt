/*
 * Lookup tables returned in one reply. Each field maps integer IDs to display strings and is read
 * from the JSON key named in its annotation. Gson converts each JSON object's string keys to Int,
 * so a key such as "12" becomes 12.
 */
package com.myapp.okorsun.realtorapp.api.responce

import com.google.gson.annotations.SerializedName

class DictionaryResponce : Response() {
    var data: Data = Data()

    class Data {
        // A key missing from the reply leaves its field as an empty map, because Data is built
        // with these defaults first.
        @SerializedName("TownID")
        var town: Map<Int, String> = mapOf()

        @SerializedName("TownStreet")
        var townStreet: Map<Int, String> = mapOf()

        @SerializedName("StreetID")
        var street: Map<Int, String> = mapOf()

        @SerializedName("BldType")
        var buildingType: Map<Int, String> = mapOf()

        @SerializedName("BldKind")
        var buildingKind: Map<Int, String> = mapOf()

        @SerializedName("DirID")
        var directionId: Map<Int, String> = mapOf()

        @SerializedName("Profile")
        var profile: Map<Int, String> = mapOf()

        @SerializedName("WaterSupp")
        var watterSupply: Map<Int, String> = mapOf()

        @SerializedName("GasSupp")
        var gasSupply: Map<Int, String> = mapOf()

        @SerializedName("LandUse")
        var landUse: Map<Int, String> = mapOf()

        @SerializedName("LandEnvr")
        var landEnviroment: Map<Int, String> = mapOf()

        @SerializedName("Approach")
        var approach: Map<Int, String> = mapOf()

        @SerializedName("Documents")
        var documents: Map<Int, String> = mapOf()

        @SerializedName("CellKind")
        var roofKind: Map<Int, String> = mapOf()
    }
}
