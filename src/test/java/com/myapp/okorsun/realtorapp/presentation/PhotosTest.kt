/*
 * Exercises an estate's photo gallery and the full-screen viewer against the test server's objects
 * and photos. Helpers open the gallery from a list row, open a photo by its grid cell, and tap the
 * visible image with a synthetic down/up pair. The tests check four things: the viewer starts on
 * the tapped photo, its toolbar spinner shows that photo's type, a photo taken on the device
 * cannot be shared before upload, and a type change and a deletion reach the server once the list
 * syncs.
 */
package com.myapp.okorsun.realtorapp.presentation

import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.content.Intent
import android.os.SystemClock
import android.support.v4.view.ViewPager
import android.view.MotionEvent
import android.view.View
import android.widget.GridView
import android.widget.Spinner
import com.myapp.okorsun.realtorapp.AppTest
import com.myapp.okorsun.realtorapp.R
import com.myapp.okorsun.realtorapp.presentation.imageview.GalleryActivity
import com.myapp.okorsun.realtorapp.presentation.imageview.ImageViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Browsing an estate's photos and managing a photo. */
@Config(qualifiers = "h3000dp")
class PhotosTest : AppTest() {

    private val address = "ул. Владимирская, Киев" // Server.flat()

    private fun screen() = texts(current.window.decorView)

    /** Opens the editor of the estate at address (a row of the list), then its gallery. */
    private fun gallery(address: String, photos: Int) {
        tap(address)
        click(R.id.edit_photos)
        // The GridView has one child per laid-out cell, so the child count equals the photo count
        // only once the photos have loaded and their cells are laid out.
        waitUntil("$photos photos") { view<GridView>(R.id.photo_grid_view).childCount == photos }
    }

    private fun openPhoto(cell: Int) {
        view<GridView>(R.id.photo_grid_view).getChildAt(cell).performClick()
        settle()
    }

    private val pager get() = view<ViewPager>(R.id.photos)
    private val type get() = view<Spinner>(R.id.spinner_nav).selectedItem

    private fun tapPhoto() {
        // Only the shown image in the pager is tapped, as other pages may also hold an image view.
        // Down and up share one point and are 50 ms apart, so the pair is a short tap rather than
        // a drag.
        val photo = find(pager) { it.id == R.id.image && it.isShown }!!
        val now = SystemClock.uptimeMillis()
        photo.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        photo.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5f, 5f, 0))
        settle()
    }

    @Test
    fun galleryOpensTheTappedPhotoToSwipeAndViewFullScreen() {
        // The first flat lies on another street and has no photos. The second is the default flat
        // with two photos.
        Server.flat("StreetID" to "2")
        Server.flat().also { Server.photo(it, 0); Server.photo(it, 1) }
        signIn()
        // The photo-less flat's gallery shows the empty notice. Two Backs return to the list
        // before the other flat is opened.
        gallery("ул. Крещатик, Киев", 0)
        assertTrue(screen().contains(string(R.string.gallery_empty)))
        repeat(2) {
            current.onBackPressed()
            settle()
        }

        gallery(address, 2)
        openPhoto(1)
        assertTrue(current is ImageViewActivity)
        // The pager starts on the tapped cell (index 1), and the spinner follows the page: moving
        // to page 0 switches the type from house to plan.
        assertEquals(1, pager.currentItem)
        assertEquals(string(R.string.photo_type_house), type)
        pager.currentItem = 0
        settle()
        assertEquals(string(R.string.photo_type_plan), type)
        // Each tap toggles the toolbar: the first hides it (GONE), and the second shows it again.
        tapPhoto()
        assertEquals(View.GONE, (current as ImageViewActivity).toolbar!!.visibility)
        tapPhoto()
        assertEquals(View.VISIBLE, (current as ImageViewActivity).toolbar!!.visibility)
    }

    @Test
    fun theEditorOpensTheTappedPhotoWhichHasNoLinkBeforeUpload() {
        // The storage permission is granted up front, so taking pictures is not held up by a
        // permission request.
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE)
        Media.install()
        signIn()
        click(R.id.fab)
        clickText(string(R.string.fab_flat_sell))
        // Two pictures are taken through the floating action menu of a new flat-sale estate, so
        // its photos tab holds two images.
        repeat(2) {
            fabAction(R.string.edit_object_take_photo)
            takePicture()
        }
        clickText(string(R.string.pit_photos))
        (find(current.window.decorView) { it.id == R.id.image && it.isShown }!!.parent as View).performClick()
        settle()
        assertTrue(current is ImageViewActivity)
        assertEquals(0, pager.currentItem)

        shadowOf(current).clickMenuItem(R.id.action_share)
        // A photo taken on the device has no server link until it is uploaded, so sharing only
        // shows a toast.
        assertEquals(string(R.string.photo_not_uploaded), latestToast)
    }

    @Test
    fun typeAndDeletionReachTheServerAndTheLinkIsShared() {
        Server.flat().also { Server.photo(it, 0); Server.photo(it, 1) }
        signIn()
        gallery(address, 2)
        openPhoto(0)
        shadowOf(current).clickMenuItem(R.id.action_share)
        // Sharing an uploaded photo starts an ACTION_SEND. The test server numbers photos from 1
        // and links them as base + "photo/" + id + ".jpg", so the first photo's text ends in
        // /photo/1.jpg.
        val shared = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, shared.action)
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("/photo/1.jpg"))

        // Type 2 is chosen for the photo on page 0, then the photo on page 1 is deleted, leaving
        // one page in the adapter.
        view<Spinner>(R.id.spinner_nav).setSelection(2)
        settle()
        pager.currentItem = 1
        settle()
        shadowOf(current).clickMenuItem(R.id.action_delete)
        settle()
        assertEquals(1, pager.adapter!!.count)
        current.onBackPressed()
        settle()
        assertTrue(current is GalleryActivity) // the tap that opened the viewer does not open it again
        repeat(2) { // to the list, which syncs
            current.onBackPressed()
            settle()
        }
        // The server writes each photo as {"id":"…","Category":"…",… with no spaces. The match
        // therefore proves that photo 1 now has category 2 and that photo 2 is gone.
        waitUntil("the server's photos") {
            Server.objects(1).let { it.contains("{\"id\":\"1\",\"Category\":\"2\"") && !it.contains("{\"id\":\"2\"") }
        }
    }
}
