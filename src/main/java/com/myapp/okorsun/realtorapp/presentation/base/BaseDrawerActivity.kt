/*
 * Abstract base activity that puts a navigation drawer on every subclass screen and hands its
 * actions to a presenter. The drawer is built in onPostCreate, and each item's click goes through
 * onDrawerItemClick, which closes the drawer and then runs a presenter navigation call or starts
 * an activity. The presenter calls back into showUser, showMessage and showVersionDialog. The
 * lateinit drawer must be built before onBackPressed, showUser or onDrawerItemClick run, or they
 * throw.
 */
package com.myapp.okorsun.realtorapp.presentation.base

import android.content.Intent
import android.os.Bundle
import android.support.v4.content.FileProvider
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast

import com.mikepenz.google_material_typeface_library.GoogleMaterial
import com.mikepenz.materialdrawer.Drawer
import com.mikepenz.materialdrawer.DrawerBuilder
import com.mikepenz.materialdrawer.model.DividerDrawerItem
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem
import com.myapp.okorsun.realtorapp.R
import com.myapp.okorsun.realtorapp.domain.user.User
import com.myapp.okorsun.realtorapp.presentation.estatelist.EstateListRouter
import com.myapp.okorsun.realtorapp.presentation.estatelist.UpdateVersionDialog
import com.myapp.okorsun.realtorapp.presentation.main.AboutActivity
import com.myapp.okorsun.realtorapp.presentation.main.FAQActivity
import com.myapp.okorsun.realtorapp.presentation.settings.SettingsActivity
import com.myapp.okorsun.realtorapp.widget.bindView

import java.io.File

/**
 * P and V are tied together so the presenter type is bound to this view type; subclasses supply
 * both.
 */
abstract class BaseDrawerActivity<P : BaseDrawerPresenter<V>, V: BaseDrawerView> : BaseActivity<P, V>() {

    /**
     * Assigned only in onPostCreate; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var drawer: Drawer
    private lateinit var errors: PrimaryDrawerItem
    private val drawerContainer: FrameLayout by bindView(R.id.frame_container)


    /**
     * Runs after onCreate, so the toolbar from BaseActivity is expected to exist here; toolbar!!
     * throws if it is still null.
     */
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)

        // This instance is built with the same name, icon, identifier 3 and badge as the errors
        // entry in the list below, but the list gets its own separately built item.
        errors = PrimaryDrawerItem()
                .withName(R.string.nav_errors)
                .withIcon(GoogleMaterial.Icon.gmd_error_outline)
                .withIdentifier(3)
                .withBadge(presenter.getNavErrorsBadge())
                .withOnDrawerItemClickListener { view, position, drawerItem ->
                    onDrawerItemClick { presenter.strartErrorsObjectsActivity(position) }
                }.withSelectable(false)

        // Item order sets the drawer positions, with the header ahead of the first item; entries
        // that open other screens are non-selectable so the highlight stays on the current list.
        drawer = DrawerBuilder()
                .withActivity(this)
                .withToolbar(toolbar!!)
                .withHeader(R.layout.nav_header_main_screen)
                .withSavedInstance(savedInstanceState)
                .addDrawerItems(
                        PrimaryDrawerItem()
                                .withName(R.string.nav_all_objects)
                                .withIcon(GoogleMaterial.Icon.gmd_assignment)
                                .withOnDrawerItemClickListener { view, position, drawerItem ->
                                    onDrawerItemClick { presenter.startAllObjectsActivity(position) }
                                },
                        PrimaryDrawerItem()
                                .withName(R.string.nav_get_data)
                                .withIcon(GoogleMaterial.Icon.gmd_done_all)
                                .withOnDrawerItemClickListener { view, position, drawerItem ->
                                    onDrawerItemClick { presenter.startSentObjectsActivity(position) }
                                },
                        PrimaryDrawerItem()
                                .withName(R.string.nav_archive)
                                .withIcon(GoogleMaterial.Icon.gmd_archive)
                                .withOnDrawerItemClickListener { view, position, drawerItem ->
                                    onDrawerItemClick { presenter.startArchiveObjectsActivity(position) }
                                },
                        PrimaryDrawerItem()
                                .withName(R.string.nav_errors)
                                .withIcon(GoogleMaterial.Icon.gmd_error_outline)
                                .withIdentifier(3)
                                .withBadge(presenter.getNavErrorsBadge())
                                .withOnDrawerItemClickListener { view, position, drawerItem ->
                                    onDrawerItemClick { presenter.strartErrorsObjectsActivity(position) }
                                }.withSelectable(false),
                        DividerDrawerItem(),
                        PrimaryDrawerItem()
                                .withName(R.string.nav_faq)
                                .withIcon(GoogleMaterial.Icon.gmd_help_outline)
                                .withOnDrawerItemClickListener { view, position, drawerItem ->
                                    onDrawerItemClick { startActivity(Intent(this, FAQActivity::class.java)) }
                                }
                                .withSelectable(false),
                        PrimaryDrawerItem()
                                .withName(R.string.nav_about)
                                .withIcon(GoogleMaterial.Icon.gmd_info_outline)
                                .withOnDrawerItemClickListener { view, position, drawerItem ->
                                    onDrawerItemClick { startActivity(Intent(this, AboutActivity::class.java)) }
                                }.withSelectable(false),
                        PrimaryDrawerItem()
                                .withName(R.string.settings)
                                .withIcon(GoogleMaterial.Icon.gmd_settings)
                                .withOnDrawerItemClickListener { _, _, _ ->
                                    onDrawerItemClick { startActivity(Intent(this, SettingsActivity::class.java)) }
                                }.withSelectable(false),
                        PrimaryDrawerItem()
                                .withName(R.string.nav_exit)
                                .withIcon(GoogleMaterial.Icon.gmd_exit_to_app)
                                .withSelectable(false)
                                .withOnDrawerItemClickListener { view, position, drawerItem ->
                                    onDrawerItemClick { showAlertDialog(getString(R.string.logout_confirmation), getString(R.string.yes), getString(R.string.no)) }
                                }
                ).build()
        // The position comes from the launching intent under EstateListRouter.DRAWER_POSITION; the
        // default of 1 highlights the first item after the header.
        drawer.setSelectionAtPosition(intent.getIntExtra(EstateListRouter.DRAWER_POSITION, 1))

        // Kept after build() because showUser reads drawer.header, so any callback from the
        // presenter needs the drawer to exist.
        presenter.setUser()
    }

    // Closes the drawer and runs the action once the close animation has had time to finish
    internal fun onDrawerItemClick(action: () -> Unit): Boolean {
        // Starts the close animation right away, so the drawer is already sliding shut while the
        // action waits.
        drawer.closeDrawer()
        // Posting to the drawer's RecyclerView delays the action by DRAWER_CLOSE_TIME, 150 ms, so
        // a new screen or dialog does not interrupt the close animation.
        drawer.recyclerView.postDelayed(action, DRAWER_CLOSE_TIME)
        // Returning false leaves the click unconsumed, so the drawer library still applies its own
        // default handling.
        return false
    }

    /**
     * Subclasses decide how the logout confirmation appears; the exit item passes the confirmation
     * text and yes/no labels.
     */
    abstract fun showAlertDialog(text: String, button1Text: String, button2Text: String);

    override fun onBackPressed() {
        // Back first closes an open drawer and only leaves the screen when the drawer is already
        // closed.
        if (drawer.isDrawerOpen) {
            drawer.closeDrawer()
        } else {
            super.onBackPressed()
        }
    }

    fun showUser(user: User) {
        // user_name is looked up inside the inflated nav_header_main_screen header, not in the
        // activity layout.
        val userName = drawer.header.findViewById<TextView>(R.id.user_name)
        userName.text = user.name;
    }

    fun showMessage(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    @Suppress("unused")
    private fun sendLogs() {
        val dir = File(filesDir, "logs")
        // Each file name in filesDir/logs becomes a File, then a content URI, and all URIs go into
        // one share intent.
        dir.list().asSequence()
                .map { File(dir, it) }
                .map {
                    // The authority string must match the FileProvider declared in the manifest,
                    // or getUriForFile throws IllegalArgumentException.
                    FileProvider.getUriForFile(this, "com.myapp.okorsun.realtorapp.fileprovider", it)
                }.toList().let { list ->
            Intent().let { intent ->
                intent.action = Intent.ACTION_SEND_MULTIPLE
                intent.type = "text/plain"
                intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, ArrayList(list))
                startActivity(intent)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The version check runs on every resume, including a return from another activity, not
        // just at first launch.
        presenter.checkVersion()
    }

    fun showVersionDialog(text: String, link: String) {
        // Removing any fragment already tagged "dialog" in the same transaction keeps repeated
        // checks from stacking several update dialogs.
        val ft = fragmentManager.beginTransaction()
        val prev = fragmentManager.findFragmentByTag("dialog")
        if (prev != null) {
            ft.remove(prev)
        }
        // Adding the transaction to the back stack lets Back dismiss the dialog by popping it.
        ft.addToBackStack(null)

        val dialog = UpdateVersionDialog(this, text, link)
        dialog.show(ft, "dialog")
    }

    companion object {
        /**
         * Delay in milliseconds used by onDrawerItemClick before running the clicked item's
         * action.
         */
        private var DRAWER_CLOSE_TIME = 150L
    }
}
