/*
 * Runs the sync and photo managers from the app's component against the backend. An estate with a
 * photo is uploaded, then signing out and back in, as on a second device, downloads and merges
 * both. A photo removed locally is also deleted on the server, and an estate the server no longer
 * has is dropped locally. A last test fills the town and street dictionaries from two threads at
 * once.
 */
package com.myapp.okorsun.realtorapp.domain

import android.net.Uri
import com.myapp.okorsun.realtorapp.AppTest
import com.myapp.okorsun.realtorapp.domain.entity.EstateState
import com.myapp.okorsun.realtorapp.domain.entity.Photo
import com.myapp.okorsun.realtorapp.domain.entity.PhotoType
import com.myapp.okorsun.realtorapp.domain.entity.estate.EstateAttributes.ESTATE_NOT_ARCHIVE
import com.myapp.okorsun.realtorapp.domain.entity.estate.EstateAttributes.ESTATE_NOT_SENT
import com.myapp.okorsun.realtorapp.domain.entity.estate.LineOfWorkType
import com.myapp.okorsun.realtorapp.domain.entity.properyitem.PropertyItemType
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import rx.subjects.PublishSubject
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import kotlin.concurrent.thread

/** Estates and photos as EstateSyncManager and PhotoManager keep them and sync them with the backend. */
class EstateSyncTest : AppTest() {

    /**
     * Each access reads the component again, so every call uses the component's current manager.
     */
    private val estates get() = component.estateSyncManager()
    private val photos get() = component.photoManager()
    private val users get() = component.userManager()
    /**
     * The list the tests sync and read back: estates neither archived nor sent.
     */
    private val notSent = EstateState(ESTATE_NOT_ARCHIVE, ESTATE_NOT_SENT)

    /**
     * Blocks until the query completes; the !! fails the test if it yields null.
     */
    private fun keys(isArchived: Int, isSent: Int) = estates.getEstates(isArchived, isSent).await()!!.map { it.key }

    /** A local estate with a photo, both in the upload queue. */
    private fun newEstateWithPhoto(bytes: ByteArray): Int {
        users.login("agent", "agent123").await()
        val key = estates.createEstate(LineOfWorkType.FLATSELL).await()!!
        val estate = estates.getEstate(key).await()!!
        estate.setPropertyValue(PropertyItemType.BUILDINGNUMBER, "15")
        estates.saveEstate(estate).await()
        // The photo points at a file URI in the app's files directory and is tied to the estate by
        // its local key.
        val file = File(app.filesDir, "photo.jpg").apply { writeBytes(bytes) }
        photos.addPhoto(Photo(0, 0, Uri.fromFile(file).toString(), null, PhotoType.PLAN, key, 0)).await()
        return key
    }

    @Test
    fun syncUploadsAnEstateWithItsPhotoAndAnotherDeviceDownloadsBoth() {
        val bytes = "a photo".toByteArray()
        val key = newEstateWithPhoto(bytes)
        estates.sync(notSent).await()
        // After one sync both the estate and its photo carry ids above zero.
        assertTrue(estates.getEstate(key).await()!!.id > 0)
        assertTrue(photos.getPhotos(key).await()!!.single().serverId > 0)

        // another device: nothing stored, the same user
        thread { users.logOut() }.join()
        users.login("agent", "agent123").await()
        // Subscribed rather than awaited, so the sync keeps running while the test polls; it is
        // unsubscribed once the photo has a local file.
        val sync = estates.sync(notSent).subscribe()
        waitUntil("the merged estate's photo file") {
            // Passes only when exactly one estate exists and it has exactly one photo with a local
            // URI.
            keys(ESTATE_NOT_ARCHIVE, ESTATE_NOT_SENT).singleOrNull()?.let { photos.getPhotos(it).await()!!.singleOrNull()?.localUri } != null
        }
        sync.unsubscribe()
        val merged = keys(ESTATE_NOT_ARCHIVE, ESTATE_NOT_SENT).single()
        assertEquals("15", estates.getEstate(merged).await()!!.getPropertyValue(PropertyItemType.BUILDINGNUMBER))
        val photo = photos.getPhotos(merged).await()!!.single()
        assertEquals(PhotoType.PLAN, photo.photoType)
        // The downloaded file must hold the very bytes uploaded from the first device.
        assertArrayEquals(bytes, File(Uri.parse(photo.localUri).path!!).readBytes())
    }

    @Test
    fun theServersListWinsAndADeletedPhotoLeavesTheServer() {
        val key = newEstateWithPhoto("a photo".toByteArray())
        estates.sync(notSent).await()
        val photo = photos.getPhotos(key).await()!!.single()

        photos.removePhoto(photo.key, key).await()
        assertTrue(photos.getPhotos(key).await()!!.isEmpty())
        estates.saveEstate(estates.getEstate(key).await()!!.apply { needUpdate = true }).await() // as the editor does
        estates.sync(notSent).await()
        // Polls the photo's remote URI until the server answers 404.
        waitUntil("the photo gone from the server") {
            (URL(photo.remoteUri).openConnection() as HttpURLConnection).responseCode == 404
        }

        freshBackend() // the server no longer has the estate
        users.login("agent", "agent123").await()
        estates.sync(notSent).await()
        // After syncing against a server without the estate, the local unsent list is empty.
        assertTrue(keys(ESTATE_NOT_ARCHIVE, ESTATE_NOT_SENT).isEmpty())
    }

    @Test
    fun townAndStreetFillsOnTwoThreadsKeepEveryRow() {
        val dictionary = component.dictionaryManager()
        // 3000 entries, keys 2 to 3001. Town and street fills run together, and the last key must
        // be found in both tables afterwards.
        val names = (2..3001).associateWith { "Имя $it" }
        listOf(thread { dictionary.fillTownData(names, PublishSubject.create()) },
                thread { dictionary.fillStreetData(names, PublishSubject.create()) }).forEach { it.join() }
        assertEquals("Имя 3001", dictionary.getTownById(3001))
        assertEquals("Имя 3001", dictionary.getStreetById(3001))
    }
}
