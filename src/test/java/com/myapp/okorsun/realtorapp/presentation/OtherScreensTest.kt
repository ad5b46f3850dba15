/*
 * Drives the FAQ, About and Settings screens for a signed-in user. Each test signs in first, then
 * reaches its screen by opening the navigation drawer of the current window and clicking the
 * item's label. The settings tests cover three things: how the dictionary refresh reacts to the
 * network state, the refused storage change when only one external files folder exists, and moving
 * the estate database to the second folder that ShadowSdCard supplies.
 */
package com.myapp.okorsun.realtorapp.presentation

import android.Manifest
import android.net.ConnectivityManager
import android.preference.PreferenceManager
import android.support.v4.widget.DrawerLayout
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.webkit.WebView
import com.myapp.okorsun.realtorapp.AppTest
import com.myapp.okorsun.realtorapp.R
import com.myapp.okorsun.realtorapp.domain.entity.estate.LineOfWorkType
import com.myapp.okorsun.realtorapp.presentation.estatelist.EstateListActivity
import com.myapp.okorsun.realtorapp.presentation.main.AboutActivity
import com.myapp.okorsun.realtorapp.util.getExternalPath
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import java.util.Calendar

/** FAQ, About and Settings, each from the list's drawer. */
class OtherScreensTest : AppTest() {

    private fun openFromDrawer(item: Int) {
        (find(current.window.decorView) { it is DrawerLayout } as DrawerLayout).openDrawer(Gravity.START, false)
        settle()
        clickText(string(item))
    }

    private fun texts() = texts(current.window.decorView)

    @Test
    fun faqShowsTheDownloadedFaq() {
        signIn()
        openFromDrawer(R.string.nav_faq)
        val shown = shadowOf(view<WebView>(R.id.web_view)).lastLoadDataWithBaseURL // as is: "#" and "%" stay text
        assertTrue(shown.data.contains("Как добавить объект?"))
    }

    @Test
    fun aboutShowsVersionAndCopyright() {
        signIn()
        openFromDrawer(R.string.nav_about)
        assertTrue(current is AboutActivity)
        assertTrue(texts().containsAll(listOf(string(R.string.about_version_name, "1.0"),
                "Copyright ${Calendar.getInstance().get(Calendar.YEAR)}")))
    }

    @Test
    fun refreshingDictionariesNeedsTheNetworkAndReloadsThemOnTheNextListLoad() {
        signIn()
        openFromDrawer(R.string.settings)
        // The active network info is kept so it can be put back after the offline check. Setting
        // null makes the connectivity manager report no active network, and the refresh is refused
        // with a toast.
        val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
        val online = connectivity.activeNetworkInfo
        shadowOf(connectivity).setActiveNetworkInfo(null)
        clickText(string(R.string.dictionaries_update))
        assertEquals(string(R.string.no_internet), latestToast)

        shadowOf(connectivity).setActiveNetworkInfo(online)
        clickText(string(R.string.dictionaries_update))
        assertEquals(string(R.string.settings_updatewillbesoon), latestToast)
        val prefs = PreferenceManager.getDefaultSharedPreferences(app)
        // An accepted refresh blanks the stored building_kind dictionary to an empty string rather
        // than removing it. It is filled again only after Back, when the list loads again.
        assertEquals("", prefs.getString("building_kind", null))
        current.onBackPressed()
        waitUntil("the dictionaries again") { prefs.getString("building_kind", "")!!.isNotEmpty() }
    }

    @Test
    fun withoutSdCardTheStorageCantBeChanged() {
        signIn()
        openFromDrawer(R.string.settings)
        clickText(string(R.string.settings_savepath))
        assertEquals(string(R.string.no_sd_card), latestToast)
    }

    @Test
    @Config(shadows = [ShadowSdCard::class])
    fun theDatabaseMovesToTheSdCardAndTheListStillShowsItsEstates() {
        signIn()
        component.estateSyncManager().createEstate(LineOfWorkType.FLATSELL).await()
        openFromDrawer(R.string.settings)
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        clickText(string(R.string.settings_savepath))
        clickText(string(R.string.sd_card))
        clickText(string(R.string.ok))
        assertTrue(texts().contains(string(R.string.sd_card)))
        // The database must end up in the external path and must no longer exist in the app's own
        // files folder.
        assertTrue(File(getExternalPath(app), "estate.db").isFile)
        assertFalse(File(app.filesDir, "estate.db").exists())

        current.onBackPressed()
        settle()
        assertTrue(current is EstateListActivity)
        // The estate created before the move must still be listed, so the list reads the database
        // at its new place.
        waitUntil("the estate in the list") { view<RecyclerView>(R.id.rv_apartments).adapter.itemCount == 1 }
    }
}
