/*
 * Drives the estate editor through its screens with Robolectric. Helpers open a new estate from
 * the list's floating button, type into rows, pick autocomplete suggestions, and open menus and
 * the drawer. Most tests then save or act and reopen the estate from the list to check what was
 * kept. The screen is read as one flat list of texts, so a row's value is the text right after its
 * name. Server.flat seeds an estate on the backend for the copy, delete and archive tests.
 */
package com.myapp.okorsun.realtorapp.presentation

import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.DatePickerDialog
import android.app.Dialog
import android.content.ClipboardManager
import android.content.pm.PackageManager.PERMISSION_DENIED
import android.net.ConnectivityManager
import android.support.design.widget.Snackbar
import android.support.v4.widget.DrawerLayout
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.EditText
import android.widget.GridView
import android.widget.ListPopupWindow
import android.widget.NumberPicker
import com.myapp.okorsun.realtorapp.AppTest
import com.myapp.okorsun.realtorapp.R
import com.myapp.okorsun.realtorapp.presentation.estatelist.EstateListActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.util.ReflectionHelpers

/** Fields and save, coordinates, photos, and delete, archive and restore from the editor. */
@Config(qualifiers = "h3000dp") // a whole page of rows on screen, as a user scrolling would see it
class EditEstateTest : AppTest() {

    /**
     * The list row text of the estate Server.flat creates; tests wait for it and tap it.
     */
    private val address = "ул. Владимирская, Киев" // Server.flat()

    /**
     * Signs in, opens the floating menu and picks the line of work by its label, flat sale by
     * default.
     */
    private fun newEstate(line: Int = R.string.fab_flat_sell) {
        signIn()
        click(R.id.fab)
        clickText(string(line))
    }

    private fun screen() = texts(current.window.decorView)

    /** What a row shows under its name. */
    private fun value(name: Int) = screen().let { it[it.indexOf(app.getString(name)) + 1] }

    private fun menu(id: Int) {
        // The menu click is followed by settle so the work it posts runs before the next step.
        shadowOf(current).clickMenuItem(id)
        settle()
    }

    /**
     * Rows share view ids, so only the visible view with the id counts; the !! fails if none is
     * shown.
     */
    private fun shown(id: Int) = find(current.window.decorView) { it.id == id && it.isShown }!!

    private fun typeIn(row: Int, text: String) {
        // Clicking the row's name opens its field. The text is set there, and the second click on
        // the name ends the edit.
        clickText(string(row))
        (shown(R.id.edit_text) as EditText).setText(text)
        clickText(string(row))
    }

    /**
     * Types a prefix, settles so the suggestions filter, then clicks the suggestion with the given
     * text in the drop-down.
     */
    private fun choose(row: Int, typed: String, suggestion: String) {
        clickText(string(row))
        val field = shown(R.id.edit_text_data) as AutoCompleteTextView
        field.setText(typed)
        settle()
        field.showDropDown()
        settle()
        // The drop-down list is read from the text view's private mPopup field by reflection. If
        // the suggestion is absent, indexOf gives -1 and the click gets no view.
        val list = ReflectionHelpers.getField<ListPopupWindow>(field, "mPopup").listView!!
        val i = texts(list).indexOf(suggestion)
        list.performItemClick(list.getChildAt(i), i, i.toLong())
        settle()
    }

    private fun count(v: View, id: Int): Int =
            (if (v.id == id && v.isShown) 1 else 0) + if (v is ViewGroup) (0 until v.childCount).sumOf { count(v.getChildAt(it), id) } else 0

    private fun drawer(item: Int) {
        (find(current.window.decorView) { it is DrawerLayout } as DrawerLayout).apply {
            // Opened without animation, then laid out again so tap can find the item texts.
            openDrawer(Gravity.START, false)
            requestLayout()
        }
        tap(string(item))
    }

    @Test
    fun fieldsOfEveryKindAreStoredAndShownAgain() {
        newEstate()
        // Text, numbers, autocomplete picks, a floor choice, a toggle row and a date are all set
        // before one save.
        typeIn(R.string.pit_building_number, "15А")
        typeIn(R.string.pit_room_amount, "3")
        choose(R.string.pit_town, "Ки", "Киев")
        choose(R.string.pit_street, "Кре", "ул. Крещатик")
        clickText(string(R.string.pit_floor))
        clickText(string(R.string.floor_manual))
        clickText(string(R.string.pit_is_needed_buy_instead))
        clickText(string(R.string.pit_docs_date))
        (dialog as DatePickerDialog).apply { updateDate(2020, 2, 5) }.getButton(Dialog.BUTTON_POSITIVE).performClick()
        settle()
        menu(R.id.action_save)

        // The saved estate's row shows street then town, built from the two chosen suggestions.
        tap("ул. Крещатик, Киев")
        assertEquals("15А", value(R.string.pit_building_number))
        assertEquals("3", value(R.string.pit_room_amount))
        assertEquals("Киев", value(R.string.pit_town))
        assertEquals(string(R.string.floor_manual), value(R.string.pit_floor))
        assertTrue(screen().contains(string(R.string.pit_floor_number)))
        assertTrue(screen().contains(string(R.string.pit_is_needed_buy_instead_details)))
        assertEquals("05-03-2020", value(R.string.pit_docs_date))
    }

    @Test
    fun aTownTypedInFullOpensTheStreet() {
        newEstate()
        clickText(string(R.string.pit_town))
        (shown(R.id.edit_text_data) as AutoCompleteTextView).apply { requestFocus(); setText("киев"); settle(); clearFocus() }
        clickText(string(R.string.pit_street))
        // Two shown data fields mean the town's stayed open and the street's opened as well.
        assertEquals(2, count(current.window.decorView, R.id.edit_text_data))
    }

    @Test
    fun readinessPickerAddsItsRowsAndBackSaves() {
        newEstate(R.string.fab_house_sell)
        clickText(app.getString(R.string.pit_ready_percent))
        // Picker value 10 is read back in the row as "100".
        dialog!!.findViewById<NumberPicker>(R.id.numberPicker1)!!.value = 10
        dialog!!.findViewById<Button>(R.id.button1)!!.performClick()
        settle()
        assertEquals("100", value(R.string.pit_ready_percent))
        // A readiness of 100 adds the renovation, furniture and electronics rows.
        assertTrue(screen().containsAll(listOf(string(R.string.pit_renovation_list), string(R.string.pit_furniture), string(R.string.pit_electronics))))
        // Leaving with back saves: reopening the estate, listed under the no-address text, shows
        // the same readiness.
        current.onBackPressed()
        settle()

        tap(string(R.string.no_address))
        assertEquals("100", value(R.string.pit_ready_percent))
        assertTrue(screen().contains(string(R.string.pit_furniture)))
    }

    @Test
    fun coordinatesEndInTheReasonTheyCantBeHadOrTheRefusal() {
        newEstate()
        clickText(string(R.string.pit_my_coord))
        // The first click on the coordinates row asks for fine location only.
        val asked = shadowOf(current).lastRequestedPermission
        assertEquals(listOf(ACCESS_FINE_LOCATION), asked.requestedPermissions.toList())
        // Answering with a denial ends in a snackbar with the permission-denied text.
        current.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PERMISSION_DENIED))
        settle()
        assertTrue(texts(find(current.window.decorView) { it is Snackbar.SnackbarLayout }!!).contains(string(R.string.permission_denied)))

        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION)
        clickText(string(R.string.pit_my_coord))
        // With permission granted, the next click ends in the toast saying Google services are
        // unavailable.
        assertEquals(string(R.string.edit_object_no_google_service), latestToast)
    }

    @Test
    fun copyButtonCopiesTheCoordinates() {
        // The seeded flat carries coordinates in its GeoXY field; the copy button puts exactly
        // that text on the clipboard.
        Server.flat("GeoXY" to "50.45,30.52")
        signIn()
        tap(address)
        click(R.id.copy_data)
        assertEquals("50.45,30.52", app.getSystemService(ClipboardManager::class.java)!!.primaryClip!!.getItemAt(0).text)
        assertEquals(string(R.string.pit_coords_copied), latestToast)
    }

    @Test
    fun photosFromThePickerAndTheCameraAreStoredAndShown() {
        // Two pictures in the media store; grant storage access so the gallery can list them.
        Media.install("a.jpg", "b.jpg")
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE)
        newEstate()
        fabAction(R.string.edit_object_choose_photo)
        // Picks the item at index 1 of the gallery grid.
        view<GridView>(R.id.grid_gallery).apply { performItemClick(getChildAt(1), 1, 1) }
        click(R.id.btn_select)
        fabAction(R.string.edit_object_take_photo)
        // Answers the camera intent with a JPEG written at its output URI.
        takePicture()
        clickText(string(R.string.pit_photos))
        // One picked and one taken picture give two image views before saving and two pager items
        // after reopening.
        assertEquals(2, count(current.window.decorView, R.id.image))
        menu(R.id.action_save)

        tap(string(R.string.no_address))
        assertEquals(2, view<RecyclerView>(R.id.recycler_view_pager).adapter!!.itemCount)
    }

    @Test
    fun deleteAsksAndNeedsTheNetwork() {
        Server.flat()
        signIn()
        tap(address)
        val network = shadowOf(app.getSystemService(ConnectivityManager::class.java))
        // The current network is kept so it can be restored at 327; null network info means
        // offline.
        val online = app.getSystemService(ConnectivityManager::class.java)!!.activeNetworkInfo
        network.setActiveNetworkInfo(null)
        menu(R.id.action_delete)
        clickText(string(R.string.yes))
        // Offline, a confirmed delete ends only in the no-internet toast.
        assertEquals(string(R.string.no_internet), latestToast)

        network.setActiveNetworkInfo(online)
        menu(R.id.action_delete)
        assertTrue(dialogTexts.contains(string(R.string.main_screen_delete_question)))
        clickText(string(R.string.yes))
        // Online, the delete returns to the list, and the row then disappears from the list and
        // from the server's working list.
        assertTrue(current is EstateListActivity)
        waitUntil("the row gone") { !screen().contains(address) }
        waitUntil("the object gone from the server") { !Server.objects(1).contains("ObjectID") }
    }

    @Test
    fun aSentEstateIsArchivedAndRestoredFromTheEditor() {
        // Status "2" lists the flat among the sent estates, reached by the drawer's get-data item.
        Server.flat("Status" to "2")
        signIn()
        drawer(R.string.nav_get_data)
        tap(address)
        // Archiving from the editor returns to the sent list without the row; restoring from the
        // archive returns to the archive list without it.
        menu(R.id.action_archive)
        assertEquals(string(R.string.nav_get_data), screen().first())
        assertFalse(screen().contains(address))

        drawer(R.string.nav_archive)
        tap(address)
        menu(R.id.action_active)
        assertEquals(string(R.string.nav_archive), screen().first())
        assertFalse(screen().contains(address))
        drawer(R.string.nav_get_data)
        // Waiting for the address in the sent list proves the restore brought it back.
        tap(address)
    }
}
