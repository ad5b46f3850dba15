/*
 * Shows one list of estate objects, either archived, sent or only the ones with errors as chosen
 * by intent extras, in a swipeable RecyclerView. It also offers search, a floating button menu for
 * creating objects and progress dialogs and a notification for loading and sync. The presenter
 * pushes rows in through swapData and receives user actions such as search, create, move, delete
 * and create-by-code. One nullable progressDialog is shared by isUiEnabled, the loading setters,
 * setProgressStyleRotation and sendCode, so each of them acts on whichever dialog is current. The
 * sync keys are fetched from the presenter in onCreate and are applied again to the rows after
 * every swapData.
 */
package com.myapp.okorsun.realtorapp.presentation.estatelist

import android.app.AlertDialog
import android.app.NotificationManager
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.NotificationCompat
import android.support.v4.content.ContextCompat
import android.support.v4.view.MenuItemCompat
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SearchView
import android.support.v7.widget.helper.ItemTouchHelper
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast

import com.github.clans.fab.FloatingActionButton
import com.mikepenz.fastadapter.adapters.FastItemAdapter
import com.mikepenz.fastadapter_extensions.swipe.SimpleSwipeCallback
import com.mikepenz.materialdrawer.holder.StringHolder
import com.myapp.okorsun.realtorapp.R
import com.myapp.okorsun.realtorapp.app.AndroidApplication
import com.myapp.okorsun.realtorapp.di.component.ApplicationComponent
import com.myapp.okorsun.realtorapp.di.component.DaggerEstateListActivityComponent
import com.myapp.okorsun.realtorapp.di.component.UiComponent
import com.myapp.okorsun.realtorapp.di.module.EstateManagerModule
import com.myapp.okorsun.realtorapp.domain.entity.estate.EstateAttributes
import com.myapp.okorsun.realtorapp.domain.entity.estate.LineOfWorkType
import com.myapp.okorsun.realtorapp.presentation.base.BaseDrawerActivity
import com.myapp.okorsun.realtorapp.presentation.base.Presenter
import com.myapp.okorsun.realtorapp.presentation.estatedetail.EditEstateRouter
import com.myapp.okorsun.realtorapp.presentation.estatelist.item.ApartmentSwipeItem
import com.myapp.okorsun.realtorapp.widget.FloatingActionButtonMenu
import com.myapp.okorsun.realtorapp.widget.bindView

import java.util.HashSet

import timber.log.Timber

class EstateListActivity : BaseDrawerActivity<EstateListPresenter, EstateListView>(),
    EstateListView, CreateByCodeDialog.OnSendCode {

    /**
     * This alias gives the presenter the activity as its own EstateListView.
     */
    override val view: EstateListView = this

    /**
     * The UI counts as enabled exactly when no progress dialog is showing. Setting it true
     * dismisses and drops the dialog. Setting it false keeps an existing dialog or creates a
     * horizontal, non-cancelable one that keeps the screen on.
     */
    override var isUiEnabled: Boolean
        get(): Boolean {
            // With no dialog the safe call yields null, and null != true, so a missing dialog
            // reads as enabled.
            return progressDialog?.isShowing != true
        }
        set(value) {
            progressDialog = if (value) {
                progressDialog?.dismiss()
                null
            } else if (progressDialog != null) {
                progressDialog
            } else {
                ProgressDialog(this).apply {
                    setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
                    window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                    setCancelable(false)
                    setTitle("Загрузка")
                    show()
                }
            }
        }

    /**
     * This and the other dialog setters below use safe calls, so they do nothing while no dialog
     * exists.
     */
    override fun setLoadingTitle(message: String) {
        progressDialog?.setTitle(message)
    }

    /**
     * Progress is drawn by the horizontal dialog built in the isUiEnabled setter. The dialog from
     * setProgressStyleRotation uses the default style instead.
     */
    override fun setLoadingProgress(progress: Int) {
        progressDialog?.setProgress(progress)
    }

    /**
     * Overwrites progressDialog with a new dialog in the default style without touching the old
     * reference. sendCode therefore dismisses the current dialog before calling this.
     */
    override fun setProgressStyleRotation() {
        progressDialog = ProgressDialog(this).apply {
            setMessage(getString(R.string.loading_photo))
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            setCancelable(false)
            show()
        }
    }

    override fun setMessage(message: String) {
        progressDialog?.setMessage(message)
    }

    var disableLoading: Boolean = false

    val apartmentRV: RecyclerView by bindView(R.id.rv_apartments)
    private lateinit var apartmentFastAdapter: FastItemAdapter<ApartmentSwipeItem>
    /**
     * Read from the intent on first use and defaulting to the not-archived value. It picks the
     * action bar title and is passed into EstateManagerModule in createComponent.
     */
    val isArchive: Int  by lazy {
        intent.getIntExtra(
            EstateListRouter.ESTATE_IS_ARCHIVE,
            EstateAttributes.ESTATE_NOT_ARCHIVE
        )
    }
    /**
     * Read lazily like isArchive, defaulting to not sent. It is used for the title and for the
     * EstateManagerModule.
     */
    val isSend: Int  by lazy {
        intent.getIntExtra(EstateListRouter.ESTATE_IS_SEND, EstateAttributes.ESTATE_NOT_SENT)
    }
    /**
     * When true, setUpActionBar shows the errors title in place of the archive or sent title.
     */
    override val isJustErrors: Boolean by lazy {
        intent.getBooleanExtra(EstateListRouter.ESTATE_ERRORS, false)
    }
    /**
     * Keys of estates whose sync should be disabled, stored as strings. They are compared with row
     * identifiers as longs in disableSyncItemsList and exposed unchanged through keysSync.
     */
    private var syncKeys = HashSet<String>()

    /**
     * Shared by every loading method in this class. A null value means no dialog is showing.
     */
    private var progressDialog: ProgressDialog? = null


    /**
     * The layout must be set before setUpFAB and setUpAdapter look up their views. The presenter
     * is used straight after super.onCreate, so it has to be ready by then. setUpFABMenu comes
     * after setUpFAB because fabMenu is still null before that call.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_screen)
        // This may be null when the extra is absent, and it is passed to the presenter as it is.
        val key = intent.getStringExtra(EstateListRouter.KEY_SYNC)
        syncKeys = presenter.initSyncKeys(key)
        setUpActionBar()
        setUpFAB()
        setUpAdapter(savedInstanceState)

        // When the screen is launched from recents, only that flag bit is cleared and the intent
        // is stored back. The message is shown once for this intent and is not repeated if the
        // same intent is checked again.
        if (intent.getFlags() and Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY != 0) {
            intent.setFlags(intent.getFlags() and Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY.inv())
            setIntent(intent)
            showMessage("From history")
        }

        setUpFABMenu()

    }

    /**
     * This is true only when an intent exists and carries the restarted-after-crash extra set to
     * true.
     */
    override fun isRestartedAfterCrash(): Boolean {
        return intent != null && intent.getBooleanExtra(AndroidApplication.RESTARTED_AFTER_CRASH,
                                                        false)
    }

    override fun showFatalErrorMessage() {
        com.myapp.okorsun.realtorapp.util.showFatalErrorMessage(this)
    }

    //<editor-fold desc="init">


    private var fabMenu: FloatingActionButtonMenu? = null

    private fun setUpFABMenu() {
        // Hides the menu content so the screen opens with the menu collapsed.
        fabMenu?.setContentVisibility(false)
    }

    /**
     * The when branch lets archive win over sent, and the errors flag then overrides both.
     * Example: archive set, sent set and errors false gives the archive title. If nothing matches,
     * the title is left as it was.
     */
    private fun setUpActionBar() {
        supportActionBar?.setDisplayHomeAsUpEnabled(false)
        when {
            isArchive == EstateAttributes.ESTATE_ARCHIVE -> supportActionBar?.setTitle(
                getString(
                    R.string.nav_archive
                )
            )
            //TODO йдентифицировать отправлено или нет
            isSend == EstateAttributes.ESTATE_SENT -> supportActionBar?.setTitle(getString(R.string.nav_get_data))
        }
        if (isJustErrors) {
            supportActionBar?.setTitle(getString(R.string.nav_errors))
        }
    }


    /**
     * Rebuilds the whole menu on every call: it empties the container, creates a new
     * FloatingActionButtonMenu, fills it from the user's lines of work and adds its view. fabMenu
     * always points to the newest menu.
     */
    private fun setUpFAB() {
        findViewById<FrameLayout>(R.id.fabmenu).apply {
            removeAllViews()
        }
        fabMenu = FloatingActionButtonMenu(this)
        fabMenu?.setUpWithLinesOfWork(presenter.getUserLineOfWork())
        findViewById<FrameLayout>(R.id.fabmenu).apply {
            addView(fabMenu?.view)
        }
    }

    /**
     * Goes through the full rebuild in setUpFAB. Unlike onCreate, it does not call setUpFABMenu
     * afterwards.
     */
    override fun updateFAB(){
        setUpFAB()
    }

    /**
     * Wires a FastItemAdapter into the RecyclerView and attaches a swipe helper for both
     * directions. It then restores adapter state saved by onSaveInstanceState.
     */
    private fun setUpAdapter(savedInstanceState: Bundle?) {
        //create our FastAdapter which will manage everything
        apartmentFastAdapter = FastItemAdapter()
        //configure our recyclerView
        apartmentRV.layoutManager = LinearLayoutManager(this)
        apartmentRV.itemAnimator = DefaultItemAnimator()
        apartmentRV.adapter = apartmentFastAdapter

        apartmentFastAdapter.hasStableIds()

        //swipe archives the item; deletion asks for confirmation first
        val swipedCallback = object : SimpleSwipeCallback.ItemSwipeCallback {
            // A swipe records the direction and toggles showContent on the row. It then hands the
            // row its archive action and delete confirmation, and rebinds it so the swipe content
            // is drawn.
            override fun itemSwiped(position: Int, direction: Int) {
                val item: ApartmentSwipeItem = apartmentFastAdapter.getItem(position)
                item.swipedDirection = direction
                item.showContent = !item.showContent

                // The position is looked up again because rows may have shifted since the swipe.
                // NO_POSITION means the row is already gone, so a second run removes nothing and
                // calls the presenter only once.
                val archiveApartmentRunnable =
                    Runnable {
                        // Clearing the delete callback first stops the row from offering delete
                        // after it has been archived.
                        item.setSwipedDelete(null)
                        val pos = apartmentFastAdapter.getAdapterPosition(item)
                        if (pos != RecyclerView.NO_POSITION) {
                            //remove the item from the adapter
                            apartmentFastAdapter.remove(pos)
                            presenter.moveObjectToOtherList(item.shortEstate.key)
                        }
                    }
                // Works like the archive runnable, but the presenter deletes by key instead of
                // moving the object to the other list.
                val deleteRunnable =
                    Runnable {
                        item.setSwipedDelete(null)
                        val pos = apartmentFastAdapter.getAdapterPosition(item)
                        if (pos != RecyclerView.NO_POSITION) {
                            //remove the item from the adapter
                            apartmentFastAdapter.remove(pos)

                            presenter.deleteObjectFromList(item.shortEstate.key)
                        }
                    }
                // Undoes the swipe. It drops any archive runnable posted on the RecyclerView,
                // resets the direction and showContent, and rebinds the row if it still exists.
                val cancelRunnable = Runnable {
                    apartmentRV.removeCallbacks(archiveApartmentRunnable)
                    //reset the swipe direction
                    item.swipedDirection = 0
                    item.showContent = false
                    //refresh the item (this will hide the background)
                    val pos = apartmentFastAdapter.getAdapterPosition(item)
                    if (pos != RecyclerView.NO_POSITION) {
                        apartmentFastAdapter.notifyItemChanged(pos)
                    }
                }
                // Delete asks for confirmation first. Yes without network only shows a message and
                // leaves the row in its swiped state. No runs cancelRunnable to restore the row.
                item.setSwipedDelete(ApartmentSwipeItem.OnDeleteCallback { context ->
                    AlertDialog.Builder(context)
                        .setTitle(R.string.main_screen_delete_question)
                        .setPositiveButton(R.string.yes) { _, _ ->
                            if (!isNetworkOn()) {
                                showMessage(getString(R.string.no_internet))
                                return@setPositiveButton
                            }
                            deleteRunnable.run()
                        }
                        .setNegativeButton(R.string.no) { _, _ -> cancelRunnable.run() }
                        .create()
                        .show()
                })
                // The row keeps this runnable and is the one that decides when to run it.
                item.setSwipedAction(archiveApartmentRunnable)
                // The swipe position is used as it arrived, since the row has not moved between
                // the swipe and this refresh.
                apartmentFastAdapter.notifyItemChanged(position)
            }

        }
        //TODO change icon
        val touchCallback = SimpleSwipeCallback(
            swipedCallback,
            ContextCompat.getDrawable(this, R.drawable.ic_delete),
            ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT,
            ContextCompat.getColor(this, R.color.colorPrimary)
        )

        //this is important! inject our extension so we get awesome animations
        val touchHelper = ItemTouchHelper(touchCallback)
        // Attaches the swipe callback, configured with the delete icon, the primary colour and
        // both LEFT and RIGHT directions.
        touchHelper.attachToRecyclerView(apartmentRV)

        //restore the saved instance state for our FastAdapter
        apartmentFastAdapter.withSavedInstanceState(savedInstanceState)
    }

    /**
     * update items
     */
    override fun swapData(data: List<ApartmentSwipeItem>) {
        // Every incoming row is tagged with the presenter's current archive state before it is
        // shown.
        data.forEach { item ->
            item.withEstateArchive(presenter.estateState.isArchive)
        }
        // The list is replaced wholesale: it is cleared, refilled and fully redrawn.
        apartmentFastAdapter.clear()
        apartmentFastAdapter.add(data)
        apartmentFastAdapter.notifyDataSetChanged()
        // New rows start with sync enabled, so the disabled state is applied again on every swap.
        disableSyncItemsList()
    }

    /**
     * The adapter writes its state into the same bundle, which then goes to super. setUpAdapter
     * reads it back through withSavedInstanceState.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        //add the values which need to be saved from the adapter to the bundle
        super.onSaveInstanceState(apartmentFastAdapter.saveInstanceState(outState))
    }

    /**
     * Does not call super, so no back handling in the base classes runs and the screen simply
     * finishes.
     */
    override fun onBackPressed() {
        finish()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        getMenuInflater().inflate(R.menu.main_screen, menu)
        val searchItem = menu.findItem(R.id.action_search)

        // Get the SearchView
        val searchView = MenuItemCompat.getActionView(searchItem) as SearchView
        // Integer.MAX_VALUE removes the width cap so the search field can fill the action bar.
        searchView.setMaxWidth(Integer.MAX_VALUE)

        // Searching happens on every text change. Submit is only consumed and starts no further
        // search.
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                return true
            }

            override fun onQueryTextChange(newText: String): Boolean {
                presenter.search(newText)
                return true
            }
        })

        // Both expanding and collapsing the search hide the floating menu content, and both return
        // true so the action view actually changes state.
        MenuItemCompat.setOnActionExpandListener(searchItem, object : MenuItemCompat.OnActionExpandListener {
            override fun onMenuItemActionExpand(item: MenuItem): Boolean {
                fabMenu?.setContentVisibility(false)
                return true  // Return true to expand action view
            }

            override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
                fabMenu?.setContentVisibility(false)
                return true  // Return true to collapse action view
            }
        })

        return true
    }

    /**
     * Cancels notification 1001 whenever the screen stops.
     */
    override fun onStop() {
        super.onStop()
        stopSyncNotification()
    }


    /**
     * Updates the badge on drawer item 3L. A count of 5 shows "5", while 0 or a negative count
     * shows an empty badge.
     */
    override fun updateBadItemsCounte(count: Int) {

        drawer.updateBadge(
            3L,
             StringHolder(
                 if(count>0)count.toString() else ""
                 )
        )
    }

    /**
     * Reads the lazy isArchive and isSend, so it needs the launching intent to be available. Those
     * two values configure EstateManagerModule.
     */
    override fun createComponent(applicationComponent: ApplicationComponent): UiComponent<EstateListPresenter, EstateListView> {
        return DaggerEstateListActivityComponent
            .builder()
            .applicationComponent(applicationComponent)
            .estateManagerModule(EstateManagerModule(isArchive, isSend))
            .build()
    }

    /**
     * Uses id 1001, the same id as startSyncNotification, so it removes that notification.
     */
    override fun stopSyncNotification() {
        val notifyManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        notifyManager.cancel(1001)
    }

    /**
     * Shows an ongoing-style notification with an indeterminate progress bar, since setProgress(0,
     * 0, true) has no maximum and no value. Posting again with id 1001 replaces it.
     */
    override fun startSyncNotification() {
        //get our notification manager
        val mNotifyManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        //create our notification builder
        val mBuilder = NotificationCompat.Builder(this)
        //set the title
        mBuilder.setContentTitle(getString(R.string.app_name))
            // set message text
            //TODO rename
            .setContentText(getString(R.string.loading_sync))
            // set icon
            .setSmallIcon(R.mipmap.ic_launcher)
            // init the progress bar (0, 0, indeterminate)
            .setProgress(0, 0, true)


        mNotifyManager.notify(1001, mBuilder.build())
    }

    /**
     * Returns the same set object held in syncKeys, not a copy.
     */
    override val keysSync: HashSet<String>
        get() = syncKeys

    /**
     * Compares every row with every key. Example: the key "42" disables sync on the row whose
     * identifier is 42. A key that is not a number makes toLong throw NumberFormatException. An
     * empty key set skips the loop entirely.
     */
    fun disableSyncItemsList() {
        if (syncKeys.isNotEmpty()) {
            apartmentFastAdapter.adapterItems.let { items ->
                items.forEach { item ->
                    syncKeys.forEach { key ->
                        if (item.identifier == key.toLong()) {
                            item.disableSync()
                        }
                    }
                }
            }
        }
    }

//</editor-fold>

    //<editor-fold desc="fab">
    private fun FloatingActionButtonMenu.setUpWithLinesOfWork(works: List<LineOfWorkType>?) {
        // A null or empty list adds no buttons, and the return leaves the whole extension
        // function. Otherwise the create-by-code button comes first, then one button per line of
        // work.
        works?.let {
            if (works.isEmpty()) {
                return
            }
            addButtonItem(
                formFABView(context, getString(R.string.main_screen_create_by_code), {
                    openCreateByCodeDialog(context)
                })
            )

            // Sorting by ordinal orders the buttons by the enum declaration, not by the order the
            // presenter returned them in.
            works.sortedBy { it.ordinal }.forEach { lineOfWork ->
                addButtonItem(
                        lineOfWork.formFABView(context,::onFABClick)
                    )
            }
        }
    }

    /**
     * Collapses the menu before asking the presenter to create an object of the chosen line of
     * work.
     */
    private fun onFABClick(lineOfWorkType: LineOfWorkType) {
        fabMenu?.setContentVisibility(false)
        presenter.createObject(lineOfWorkType)
    }
    //</editor-fold>

    //<editor-fold desc="FLOATING ACTION BUTTON">
    fun createFab(context: Context,title: String,onClick:  (EstateListActivity)->Unit): FloatingActionButton {
        // Builds a mini button with the add icon and primary colours. A click passes this activity
        // to the callback.
        return FloatingActionButton(context).apply {
            setButtonSize(FloatingActionButton.SIZE_MINI)
            setLabelText(title)
            setImageResource(R.drawable.ic_add_white)
            setColorNormalResId(R.color.colorPrimary)
            setColorPressedResId(R.color.colorPrimaryLight)
            setOnClickListener {
                onClick(this@EstateListActivity)
            }
        }
    }

    fun formFABView(context: Context,title: String,onClick: (EstateListActivity)->Unit): View {
        // Inflating with a null root leaves out the layout params of the XML root view. The menu
        // adds the view and decides how it is laid out.
        return LayoutInflater.from(context).inflate(R.layout.view_fabmenu_item,null,false).apply {
            findViewById<TextView>(R.id.title).text = title
            setOnClickListener{
                onClick(this@EstateListActivity)
            }
        }
    }



    //</editor-fold>

    //<editor-fold desc="createByCode">

    fun openCreateByCodeDialog(context: Context) {
        // Passing this as OnSendCode makes the entered code come back through sendCode.
        CreateByCodeDialog(context, this).show()
    }

    /**
     * Four calls run in sequence, each starting only after the previous one succeeds: look up the
     * code, add the result, load the estate at the returned position, then sync. A failed lookup,
     * add or load shows a message. Each one ends when the screen is destroyed.
     */
    override fun sendCode(code: String) {
        // Every stage of the chain is bound to the presenter's DESTROY event, so results arriving
        // after destruction are dropped.
        presenter.bindUntilEvent(presenter.estateSyncManager.createEstateByCode(code), Presenter.LifecycleEvent.DESTROY)
                .subscribe({ responce ->
                               presenter.bindUntilEvent(presenter.estateSyncManager.addEstateByCode(responce), Presenter.LifecycleEvent.DESTROY)
                                       .subscribe({ position ->
                                                      presenter.bindUntilEvent(presenter.estateSyncManager.getEstate(position), Presenter.LifecycleEvent.DESTROY)
                                                              .subscribe({ estate ->
                                                                             val mTitle = appContext.getString(estate.lineOfWork.textRes)
                                                                             // The old dialog is dismissed first because
                                                                             // setProgressStyleRotation overwrites the reference
                                                                             // without dismissing it.
                                                                             progressDialog?.dismiss()
                                                                             setProgressStyleRotation()
                                                                             setMessage(getString(R.string.loading_sync))
                                                                             Timber.e("open dialog sync server")
                                                                             // take(1) handles only the first sync result and
                                                                             // then ends that subscription.
                                                                             presenter.bindUntilEvent(presenter.estateSyncManager
                                                                                     .sync(presenter.estateState).take(1), Presenter.LifecycleEvent.DESTROY)
                                                                                     .subscribe({ list ->
                                                                                                    Timber.e("success sync. close dialog sync server")
                                                                                                    progressDialog?.dismiss()
                                                                                                    // The router is reused if one is registered.
                                                                                                    // Otherwise it is built by reflection, which needs a
                                                                                                    // no-argument constructor, and attached to the
                                                                                                    // current view if there is one.
                                                                                                    presenter.routers
                                                                                                            .getOrPut(
                                                                                                                 EditEstateRouter::class)
                                                                                                            {
                                                                                                                EditEstateRouter::class.java.newInstance()
                                                                                                                        .also { newRouter ->
                                                                                                                    presenter.createdView?.let {
                                                                                                                        presenter
                                                                                                                                .attachRouter(
                                                                                                                                        newRouter,
                                                                                                                                        it)
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                            .let { router ->
                                                                                                                (router as EditEstateRouter).let {
                                                                                                                    // With no live view, the openObject call is queued
                                                                                                                    // in postponedRouterCalls instead of being made now.
                                                                                                                    if (presenter.createdView != null) {
                                                                                                                        it.openObject(position,
                                                                                                                                      estate.isArchive,
                                                                                                                                      estate.isSent,
                                                                                                                                      mTitle,
                                                                                                                                      false,
                                                                                                                                      false)
                                                                                                                    } else {
                                                                                                                        Timber.w("user of rout when activity is destroyed")
                                                                                                                        presenter.postponedRouterCalls
                                                                                                                                .add {
                                                                                                                                   it.openObject(position,
                                                                                                                                                 estate.isArchive,
                                                                                                                                                 estate.isSent,
                                                                                                                                                 mTitle,
                                                                                                                                                 false,
                                                                                                                                                 false)
                                                                                                                                }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                },
                                                                                                {
                                                                                                    // A sync failure only logs and closes the dialog. No
                                                                                                    // message is shown and the object is not opened.
                                                                                                    Timber.e("success sync. close dialog sync server")
                                                                                                    progressDialog?.dismiss()
                                                                                                })
                                                                         },
                                                                       { showMessage(it.message.toString()) })
                                   },
                                 { showMessage(it.message.toString()) })
                           },
                           {
                               // Only a failed code lookup gets this fixed message with the code
                               // in it. Failures of the later add and load steps show the error's
                               // own text.
                               showMessage("Объект не найден по коду $code")
                           })
    }

//</editor-fold>

    override fun showAlertDialog(text: String, positiveText: String, negativeText: String) {
        // The positive button always calls onLogoutConfirmed, whatever texts are passed in. The
        // negative button only cancels the dialog.
        AlertDialog.Builder(this@EstateListActivity)
            .setMessage(text)
            .setPositiveButton(positiveText) { _, _ -> presenter.onLogoutConfirmed() }
            .setNegativeButton(negativeText) { dialog, _ -> dialog.cancel() }
                .show()
    }

    /**
     * Resolves the string resource and shows it as a short toast.
     */
    override fun showToast(textID: Int) {
        Toast.makeText(this@EstateListActivity, getString(textID), Toast.LENGTH_SHORT).show()
    }
}
