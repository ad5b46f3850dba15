/*
 * Declares estate storage operations that other code calls: reads by an Int key or by two Int
 * flags, and writes of EstateModel records one at a time or in batches.
 */
package com.myapp.okorsun.realtorapp.domain.db

import com.myapp.okorsun.realtorapp.domain.entity.EstateShort
import com.myapp.okorsun.realtorapp.domain.entity.estate.EstateModel
import java.io.IOException

interface EstateDao {

    fun getKeys(archive: Int, send: Int) : Map<Int, Int>

    @Throws(IOException::class)
    fun getEstate(key: Int) : EstateModel?

    @Throws(IOException::class)
    fun getEstates(isArchived: Int, isSent: Int) : List<EstateShort>

    fun getEstateForUpload(): List<EstateModel>

    fun addEstate(estate: EstateModel) : Long

    fun addEstates(estates: List<EstateModel>)

    fun mergeEstates(estates: List<EstateModel>, isArchive: Int, isSent: Int)

    fun updateEstate(estate: EstateModel)

    fun setEstateSent(key: Int)

    fun updateEstateId(key: Int, id: Int, date: String)

    fun setArchive(key: Int, archived: Int)

    fun removeEstate(key: Int)
}
