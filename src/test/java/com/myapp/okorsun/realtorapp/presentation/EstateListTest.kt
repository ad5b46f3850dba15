/*
 * Exercises EstateListActivity against the backend. Helpers seed the agent's server data over
 * HTTP, sign in and read the list as each row's visible texts. Swipes are built from touch events
 * with the clock advanced between them. The drawer is opened with the toolbar button and then
 * drawn frame by frame, since it slides only while drawn. The tests cover downloads at sign-in, a
 * refused token, search, opening a row, swipe actions, the floating menu, creating by code, the
 * drawer's lists and counts, log out, the new-version prompt and sending.
 */
package com.myapp.okorsun.realtorapp.presentation

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.ConnectivityManager
import android.os.SystemClock
import android.preference.PreferenceManager
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SearchView
import android.support.v7.widget.Toolbar
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import com.myapp.okorsun.realtorapp.AppTest
import com.myapp.okorsun.realtorapp.R
import com.myapp.okorsun.realtorapp.presentation.estatedetail.EditEstateActivity
import com.myapp.okorsun.realtorapp.presentation.estatelist.EstateListActivity
import com.myapp.okorsun.realtorapp.presentation.start.SignInActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSystemClock
import java.io.ByteArrayOutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration

/** The estate list and its drawer, and sending an estate from the editor. */
@Config(qualifiers = "w360dp-h640dp") // a phone tall enough to show the whole drawer
class EstateListTest : AppTest() {

    @Test
    fun signInDownloadsTheDictionariesAndTheServersEstates() {
        // Two seed estates, each given a photo on the server.
        signInWithServerEstates("A1001", "A1004", photo = true)
        // The addresses are the dictionary's street and town names of the server's objects.
        assertEquals(setOf("ул. Крещатик, Киев", "<${string(R.string.unknown)}>, Днепр"), rows().map { it.first() }.toSet())
        // The photo dialog counting 2 shows that one photo per estate was taken up.
        waitUntil("both photos downloaded") { ShadowDialog.getShownDialogs().any { texts(it.window!!.decorView).contains("Загрузка фото (2)") } }
    }

    @Test
    fun aRefusedTokenSignsOut() {
        signIn()
        // The screen is closed first, so launch starts it again against a backend that refuses the
        // stored token.
        current.finish()
        settle()
        freshBackend() // a new backend knows no tokens
        launch()
        waitUntil("the sign-in screen") { current is SignInActivity }
        assertEquals(string(R.string.resing_in), latestToast)
    }

    @Test
    fun searchFiltersTheRowsByAddress() {
        signInWithServerEstates("A1001", "A1004")
        clickText(string(R.string.menu_search))
        (find(view<Toolbar>(R.id.toolbar)) { it is SearchView } as SearchView).setQuery("днепр", false)
        settle()
        assertEquals(listOf("<${string(R.string.unknown)}>, Днепр"), rows().map { it.first() })
    }

    @Test
    fun tappingARowOpensItsEstate() {
        signInWithServerEstates("A1004")
        // Clicks the card inside the first row rather than the row itself.
        view<RecyclerView>(R.id.rv_apartments).getChildAt(0).findViewById<View>(R.id.card)!!.performClick()
        settle()
        assertTrue(current is EditEstateActivity)
        // The title is the land-sale label, so this seed estate opens as a land sale.
        assertEquals(string(R.string.fab_land_sell), title())
        assertTrue(texts(current.window.decorView).contains("Днепр"))
    }

    @Test
    fun swipingArchivesAndRestoresAnEstate() {
        signInWithServerEstates("A1001")
        swipe(0)
        // A swipe shows the row's actions; archiving takes it off the all-estates list and puts it
        // in the archive, where the swipe offers a restore instead.
        clickText(string(R.string.main_screen_archived))
        assertEquals(0, rows().size)
        drawer(R.string.nav_archive)
        assertEquals("ул. Крещатик, Киев", rows().single().first())
        swipe(0)
        clickText(string(R.string.main_screen_in_active))
        assertEquals(0, rows().size)
        drawer(R.string.nav_all_objects)
        assertEquals("ул. Крещатик, Киев", rows().single().first())
    }

    @Test
    fun swipingDeletesAnEstateAfterConfirmationAndOnline() {
        signInWithServerEstates("A1001")
        swipe(0)
        clickText(string(R.string.main_screen_delete))
        assertEquals(string(R.string.main_screen_delete_question), dialogTexts.first())
        // Answering no leaves the row in place.
        clickText(string(R.string.no))
        assertEquals("ул. Крещатик, Киев", rows().single().first())

        swipe(0)
        clickText(string(R.string.main_screen_delete))
        // Goes offline only after the confirm dialog is open; the network info is kept for the
        // restore at 570.
        val network = offline()
        clickText(string(R.string.yes))
        assertEquals(string(R.string.no_internet), latestToast)
        assertEquals(1, rows().size)

        shadowOf(connectivity).setActiveNetworkInfo(network)
        // No new swipe: the row still shows its actions after the refused delete.
        clickText(string(R.string.main_screen_delete))
        clickText(string(R.string.yes))
        assertEquals(0, rows().size)
        drawer(R.string.nav_all_objects) // synced again: the server has it no more
        assertEquals(0, rows().size)
    }

    @Test
    fun theFabOffersTheUsersLinesOfWorkAndCreatesAnEstate() {
        // A rent user's menu offers create-by-code and then three rent lines, in that order.
        signIn("rent", "rent123")
        click(R.id.fab)
        assertEquals(listOf(R.string.main_screen_create_by_code, R.string.fab_non_living_rent, R.string.fab_flat_rent, R.string.fab_house_rent).map { string(it) },
                texts(view(R.id.fabmenu)))
        clickText(string(R.string.fab_flat_rent))
        assertTrue(current is EditEstateActivity)
        assertEquals(string(R.string.fab_flat_rent), title())
        val texts = texts(current.window.decorView)
        assertTrue(texts.contains(string(R.string.menu_save)) && !texts.contains(string(R.string.menu_send))) // the creation layout
    }

    @Test
    fun createByCodeOpensTheEstateOrSaysItIsNotFound() {
        signIn()
        // An empty code sends nothing and the code dialog stays open.
        createByCode("")
        assertTrue(dialog?.findViewById<View>(R.id.et_code) != null) // nothing sent, still asking
        dialog!!.dismiss()
        createByCode("ZZZ")
        // An unknown code ends in a toast naming it.
        assertEquals("Объект не найден по коду ZZZ", latestToast)

        // Sent without settling, so the sync dialog can be seen while the lookup runs.
        sendCode("A1001")
        waitUntil("the sync's dialog") { dialogTexts.contains(string(R.string.loading_sync)) }
        settle()
        assertTrue(current is EditEstateActivity)
        assertTrue(texts(current.window.decorView).containsAll(listOf("Киев", "ул. Крещатик")))
        current.onBackPressed()
        settle()
        assertTrue(current is EstateListActivity)
        assertEquals("ул. Крещатик, Киев", rows().single().first())

        // Counts shown sync dialogs. Rotating during the second lookup must not raise the count,
        // so the destroyed screen shows none.
        val syncDialogs = { ShadowDialog.getShownDialogs().count { texts(it.window!!.decorView).contains(string(R.string.loading_sync)) } }
        val shown = syncDialogs()
        sendCode("A1002")
        rotate() // while the code is looked up
        settle()
        assertEquals(shown, syncDialogs()) // none for the destroyed screen
    }

    @Test
    fun theDrawerSwitchesListsCountsIncompleteEstatesAndNamesTheUser() {
        signInWithServerEstates("A1001", "A1004")
        // The errors list holds only the flat without a photo, and its drawer item counts 1.
        drawer(R.string.nav_errors)
        assertEquals(string(R.string.nav_errors), title())
        assertEquals("ул. Крещатик, Киев", rows().single().first()) // the flat without a photo
        openDrawer()
        assertTrue(texts(current.window.decorView).contains("Иван Петренко"))
        assertEquals(listOf(string(R.string.nav_errors), "1"), drawerItem(R.string.nav_errors))
        clickText(string(R.string.nav_get_data))
        assertEquals(string(R.string.nav_get_data), title())
        // The sent list is empty and the all-estates list shows both rows under the app name.
        assertEquals(0, rows().size)
        drawer(R.string.nav_archive)
        assertEquals(string(R.string.nav_archive), title())
        drawer(R.string.nav_all_objects)
        assertEquals(string(R.string.app_name), title())
        assertEquals(2, rows().size)
    }

    @Test
    fun logOutAsksAndNeedsTheNetwork() {
        signIn()
        val network = offline()
        drawer(R.string.nav_exit)
        assertEquals(string(R.string.logout_confirmation), dialogTexts.first())
        clickText(string(R.string.yes))
        assertEquals(string(R.string.no_internet), latestToast)
        assertTrue(current is EstateListActivity)

        shadowOf(connectivity).setActiveNetworkInfo(network)
        drawer(R.string.nav_exit)
        clickText(string(R.string.yes))
        assertTrue(current is SignInActivity)
    }

    @Test
    fun aNewerVersionIsOfferedAtMostEvery180Minutes() {
        // Signing in makes the first check. With the backend version set to 2.0, another check
        // right away shows no dialog, since it is within 180 minutes.
        signIn() // the version is checked: no newer one
        System.setProperty("backend.version", "2.0")
        try {
            drawer(R.string.nav_all_objects)
            assertEquals(null, dialog) // not asked again so soon
            // Moves the last check back 181 minutes, past the limit, so the next drawer action
            // offers version 2.0.
            minutesPass(181)
            drawer(R.string.nav_all_objects)
            assertEquals("Доступна новая версия приложения 2.0. Пожалуйста, обновите приложение.", dialogTexts.first())
            // Cancel closes the offer. After another 181 minutes, update opens a view intent for
            // the APK link.
            clickText(string(R.string.cancel))
            assertEquals(null, dialog)

            minutesPass(181)
            drawer(R.string.nav_all_objects)
            dialog!!.findViewById<View>(R.id.btn_update)!!.performClick()
            val started = shadowOf(app).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, started.action)
            assertEquals("https://example.com/realtor/app.apk", started.dataString)
        } finally {
            // Cleared in finally so later tests see no newer version.
            System.clearProperty("backend.version")
        }
    }

    @Test
    fun aSentEstateLeavesTheListAndShowsAmongTheSentOnes() {
        signInWithServerEstates("A1001")
        createByCode("A1004")
        // Sending returns to the list after a 1500 ms settle. The sent estate is gone from the
        // list, leaving only A1001.
        shadowOf(current).clickMenuItem(R.id.action_send)
        settle(1500)
        assertTrue(current is EstateListActivity)
        assertEquals("ул. Крещатик, Киев", rows().single().first())
        swipe(0)
        settle()
        // The row stays swiped: the list has settled after marking the estate sent.
        assertEquals(listOf(string(R.string.main_screen_archived), string(R.string.main_screen_delete)), rows().single())
        drawer(R.string.nav_get_data)
        settle(1500) // synced: the server lists it as sent
        assertEquals("<${string(R.string.unknown)}>, Днепр", rows().single().first())
    }

    /** Moves the time of the last version check back. */
    private fun minutesPass(minutes: Int) {
        // The stored check time is read as a number and lowered by the given minutes as is. If no
        // check has stored it, toLong on the empty default throws.
        val prefs = PreferenceManager.getDefaultSharedPreferences(app)
        prefs.edit().putString("update_time", (prefs.getString("update_time", "")!!.toLong() - minutes).toString()).commit()
    }

    private val connectivity get() = app.getSystemService(ConnectivityManager::class.java)!!

    /**
     * Returns the network info in use so a test can restore it after going offline.
     */
    private fun offline() = connectivity.activeNetworkInfo.also { shadowOf(connectivity).setActiveNetworkInfo(null) }

    private fun title() = (current as AppCompatActivity).supportActionBar!!.title.toString()

    /** The visible texts of each row of the list. */
    private fun rows(): List<List<String>> {
        val list = view<RecyclerView>(R.id.rv_apartments)
        // Empty texts are dropped, so each row lists only what it shows, e.g. the address first.
        return (0 until list.childCount).map { texts(list.getChildAt(it)).filter { it.isNotEmpty() } }
    }

    private fun swipe(row: Int) {
        val list = view<RecyclerView>(R.id.rv_apartments)
        // Touches at the vertical middle of the row.
        val y = list.getChildAt(row).let { it.top + it.height / 2f }
        var time = SystemClock.uptimeMillis()
        fun touch(action: Int, x: Float) = list.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0))
        // Down at 90% of the width. Eight moves, 10 ms apart with the clock advanced to match,
        // step left by 10% each, from 80% to 10%. Up at 10% completes the leftward drag.
        touch(MotionEvent.ACTION_DOWN, list.width * 0.9f)
        for (step in 1..8) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(10))
            time += 10
            touch(MotionEvent.ACTION_MOVE, list.width * (0.9f - step * 0.1f))
        }
        touch(MotionEvent.ACTION_UP, list.width * 0.1f)
        settle()
    }

    private fun openDrawer() {
        // The first image button in the toolbar is the one clicked to open the drawer.
        find(view<Toolbar>(R.id.toolbar)) { it is ImageButton }!!.performClick()
        frames()
    }

    private fun drawer(item: Int) {
        openDrawer()
        clickText(string(item))
        frames()
    }

    /** Draws the screen's frames for half a second: the drawer slides only while it is drawn. */
    private fun frames() {
        val screen = current.window.decorView
        val canvas = Canvas(Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888))
        // 30 frames of 16 ms each advance the clock by 480 ms.
        repeat(30) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(16))
            screen.draw(canvas)
        }
        settle()
    }

    private fun drawerItem(item: Int): List<String> =
            texts(find(current.window.decorView) { it.parent is RecyclerView && texts(it).firstOrNull() == string(item) }!!)

    private fun createByCode(code: String) {
        sendCode(code)
        // Settles after sending; sendCode alone does not, so callers can watch the lookup while it
        // runs.
        settle()
    }

    private fun sendCode(code: String) {
        // The floating button is clicked only if the menu does not already show create-by-code.
        if (!texts(view(R.id.fabmenu)).contains(string(R.string.main_screen_create_by_code))) click(R.id.fab)
        clickText(string(R.string.main_screen_create_by_code))
        dialog!!.findViewById<EditText>(R.id.et_code)!!.setText(code)
        dialog!!.findViewById<View>(R.id.btn_send_code)!!.performClick()
    }

    /** Signs in as the agent who has copies of these seed estates on the server; waits for their rows. */
    private fun signInWithServerEstates(vararg codes: String, photo: Boolean = false) {
        serverHas(*codes, photo = photo)
        signIn()
        // Waits until the list holds one row per seeded code.
        waitUntil("the server's estates") { rows().size == codes.size }
    }

    /** The backend gives the agent a copy of each seed estate, like a colleague's handover, with a photo if asked. */
    private fun serverHas(vararg codes: String, photo: Boolean = false) {
        // Signs in over HTTP and takes the token up to the next quote mark.
        val token = Regex("\"userToken\":\"([^\"]+)").find(post("login", "login=agent&pass=agent123".toByteArray()))!!.groupValues[1]
        codes.forEach { code ->
            val id = Regex("\"ObjectID\":\"?(\\d+)").find(post("get_by_code", "token=$token&ObjectCode=$code".toByteArray()))!!.groupValues[1]
            if (photo) {
                val jpeg = ByteArrayOutputStream().also { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
                // The multipart body is built by hand with boundary B: token, object id and
                // category 1 fields, then a 4x4 JPEG as the file part.
                val part = { name: String, value: String -> "--B\r\nContent-Disposition: form-data; name=\"$name\"\r\n\r\n$value\r\n" }
                post("object_photo", (part("token", token) + part("ObjectID", id) + part("Category", "1") +
                        "--B\r\nContent-Disposition: form-data; name=\"filename\"; filename=\"a.jpg\"\r\nContent-Type: image/jpeg\r\n\r\n").toByteArray() +
                        jpeg.toByteArray() + "\r\n--B--\r\n".toByteArray(), "multipart/form-data; boundary=B")
            }
        }
    }

    private fun post(name: String, body: ByteArray, type: String = "application/x-www-form-urlencoded"): String {
        val connection = URL(System.getProperty("realtor.server.url") + name).openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", type)
        // Writes the whole body, then returns the server's answer as UTF-8 text.
        connection.outputStream.use { it.write(body) }
        return connection.inputStream.use { it.readBytes().toString(Charsets.UTF_8) }
    }
}
