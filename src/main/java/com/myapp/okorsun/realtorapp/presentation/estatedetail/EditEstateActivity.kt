/*
 * Shows one real-estate object as editable property rows spread over up to three tabbed pages. It
 * adds a photo strip when editing an existing object, or a floating photo menu when creating one.
 * The presenter sends property items to showData, which splits them with fillListsCorrectly, marks
 * conditional sub-items as active and builds one RecyclerView page for each non-empty list. Pages
 * are appended in order to four parallel lists, so entries at one index belong together. Rows talk
 * back through the private interactor, which reads and writes values on the presenter's
 * estateModel and inserts or removes sub-property rows. Saving happens on pause and on back, and
 * the menu depends on creation, sent and archive state.
 */
package com.myapp.okorsun.realtorapp.presentation.estatedetail

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.support.design.widget.Snackbar
import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.github.clans.fab.FloatingActionButton
import com.github.clans.fab.FloatingActionMenu
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager
import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.IAdapter
import com.mikepenz.fastadapter.IExpandable
import com.mikepenz.fastadapter.IItem
import com.mikepenz.fastadapter.adapters.GenericItemAdapter
import com.mikepenz.fastadapter.utils.Function
import com.myapp.okorsun.realtorapp.R
import com.myapp.okorsun.realtorapp.di.component.ApplicationComponent
import com.myapp.okorsun.realtorapp.di.component.DaggerEditEstateActivityComponent
import com.myapp.okorsun.realtorapp.di.component.UiComponent
import com.myapp.okorsun.realtorapp.di.module.EditEstateModule
import com.myapp.okorsun.realtorapp.di.module.EstateManagerModule
import com.myapp.okorsun.realtorapp.domain.entity.Photo
import com.myapp.okorsun.realtorapp.domain.entity.estate.EstateAttributes
import com.myapp.okorsun.realtorapp.domain.entity.estate.EstateModel
import com.myapp.okorsun.realtorapp.domain.entity.properyitem.InputType
import com.myapp.okorsun.realtorapp.domain.entity.properyitem.PropertyItem
import com.myapp.okorsun.realtorapp.domain.entity.properyitem.PropertyItemType
import com.myapp.okorsun.realtorapp.domain.entity.properyitem.Subvalue
import com.myapp.okorsun.realtorapp.domain.location.LocationState
import com.myapp.okorsun.realtorapp.domain.location.LocationWithState
import com.myapp.okorsun.realtorapp.presentation.base.BaseActivity
import com.myapp.okorsun.realtorapp.presentation.estatedetail.item.PhotoRenderer
import com.myapp.okorsun.realtorapp.presentation.estatedetail.item.PropertyDatePickerItem
import com.myapp.okorsun.realtorapp.presentation.estatedetail.item.PropertyExpandableAutoComplete
import com.myapp.okorsun.realtorapp.presentation.estatedetail.item.PropertyExpandableEditTextItem
import com.myapp.okorsun.realtorapp.presentation.estatedetail.item.PropertyExpandableListItem
import com.myapp.okorsun.realtorapp.presentation.estatedetail.item.PropertyExpandablePhotosItem
import com.myapp.okorsun.realtorapp.presentation.estatedetail.item.PropertyGPSItem
import com.myapp.okorsun.realtorapp.presentation.estatedetail.item.PropertyGenericItem
import com.myapp.okorsun.realtorapp.presentation.estatedetail.item.PropertyNumberPickerItem
import com.myapp.okorsun.realtorapp.presentation.estatedetail.item.PropertyTextItem
import com.myapp.okorsun.realtorapp.presentation.estatedetail.item.PropertyTogleItem
import com.myapp.okorsun.realtorapp.presentation.estatedetail.paging.CustomPagerAdapter
import com.myapp.okorsun.realtorapp.presentation.estatedetail.paging.fillListsCorrectly
import com.myapp.okorsun.realtorapp.widget.bindView
import com.pedrogomez.renderers.ListAdapteeCollection
import com.pedrogomez.renderers.RVRendererAdapter
import com.pedrogomez.renderers.Renderer
import com.pedrogomez.renderers.RendererBuilder

import java.util.LinkedList

/**
 * Acts as its own EditEstateView, so presenter calls such as showData, updatePhotos and setGPS
 * arrive at the methods below.
 */
class EditEstateActivity : BaseActivity<EditEstatePresenter, EditEstateView>(), EditEstateView {

    override val view: EditEstateView = this
    private val fab: FloatingActionMenu by bindView(R.id.fab)
    private val photosBtn: android.support.design.widget.FloatingActionButton by bindView(R.id.edit_photos)
    private val photosRVP: RecyclerViewPager by bindView(R.id.recycler_view_pager)
    private val noPhotoBack: ImageView by bindView(R.id.no_photo_background)
    private val viewPager: ViewPager by bindView(R.id.viewPager)
    private val tabLayout: TabLayout by bindView(R.id.tabLayout)
    private val progressbarLayout: View by bindView(R.id.progressbarLayout)

    /**
     * Filled in step by addPage, one entry per page in the order pages are added, so the same
     * index in each of the four lists refers to the same page.
     */
    private lateinit var recyclerViews: LinkedList<RecyclerView>
    private lateinit var gridLayoutManagers: LinkedList<GridLayoutManager>
    private lateinit var genericAdapters: LinkedList<GenericItemAdapter<PropertyItem, PropertyGenericItem>>
    private lateinit var propertyFastAdapters: LinkedList<FastAdapter<PropertyGenericItem>>
    private lateinit var photoAdapter: RVRendererAdapter<Photo>
    private lateinit var customPagerAdapter: CustomPagerAdapter

    /**
     * Built once in onCreate and shown by the delete menu action.
     */
    var alert: AlertDialog? = null
    private var progressDialog: ProgressDialog? = null
    /**
     * Kept from onCreate because the pages don't exist yet then; showReceivedData hands it to
     * every page's FastAdapter once pages are built. It is null on a fresh start.
     */
    private var bundle: Bundle? = null

    /**
     * Only onCreateOptionsMenu reads this, to choose between the edit, active and archive menus; a
     * missing extra counts as not archived.
     */
    val isArchive: Int by lazy {
        intent.getIntExtra(EditEstateRouter.ESTATE_IS_ARCHIVE, EstateAttributes.ESTATE_NOT_ARCHIVE)
    }
    val isSend: Int by lazy { intent.getIntExtra(EditEstateRouter.ESTATE_IS_SEND, EstateAttributes.ESTATE_NOT_SENT) }
    override val isJustErrors: Boolean by lazy { intent.getBooleanExtra(EditEstateRouter.IS_JUST_ERRORS, false) }
    /**
     * First read in onCreate after super.onCreate, so the presenter must be available by then;
     * being lazy, the value is fixed for the rest of the activity's life.
     */
    val isCreation: Boolean by lazy { presenter.isCreated }

    /**
     * The getter reports whether the progress dialog is showing. Setting true dismisses and drops
     * it; setting false shows an indeterminate, non-cancelable dialog with the sync message.
     */
    override var isUiEnabled: Boolean
        get() = progressDialog?.isShowing ?: false
        set(value) {
            progressDialog = if (value) {
                progressDialog?.dismiss()
                null
            } else {
                ProgressDialog
                        .show(this, "", appContext.getString(R.string.sync), true, false)
            }
        }


    /**
     * Set to false while the keyboard is shown for a focused field, and back to true when it is
     * hidden; the edit and active menus are only inflated while it is true.
     */
    private var isToolbarVisible = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be chosen before any bindView property is read, since they look their
        // views up in this content.
        setContentView(if (isCreation) R.layout.activity_create_object else R.layout.activity_edit_object)

        // Stays visible until the first showData call hides it.
        progressbarLayout.visibility = View.VISIBLE

        supportActionBar?.title = intent.getStringExtra(EditEstateRouter.TITLE)
        bundle = savedInstanceState
        setUpPager()

        // A new object gets FAB menu entries to choose or take a photo; an existing object gets
        // the horizontal photo strip and a gallery button instead.
        if (isCreation) {
            setUpFAB()
        } else {
            setUpPhotoRVP()
            photosBtn.setOnClickListener { presenter.openGallery() }
        }

        // On confirmation the dialog checks the network first; only with a connection does it
        // delete by the model's key and leave through onBackPressed, which also saves through
        // saveDataWithFinish.
        alert = AlertDialog.Builder(this)
                .setTitle(R.string.main_screen_delete_question)
                .setPositiveButton(R.string.yes) { dialogInterface: DialogInterface, _: Int ->
                    if (!isNetworkOn()) {
                        showMessage(getString(R.string.no_internet))
                    } else {
                        presenter.deleteObjectFromList(estateModel.key)
                        dialogInterface.dismiss()
                        onBackPressed()
                    }
                }
                .setNegativeButton(R.string.no) { dialogInterface: DialogInterface, _: Int ->
                    dialogInterface.dismiss()
                }.create()
    }


    /**
     * Handles the configuration changes the activity keeps itself. It reattaches the presenter
     * and, when editing, rebuilds the photo strip while keeping the photo in view: the position is
     * read before the new adapter replaces the old one, the presenter refills it, then the strip
     * scrolls back.
     */
    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        presenter.attach(this)
        if (!isCreation) {

            val pickedPhotoPosition = photosRVP.currentPosition
            setUpPhotoRVP()
            presenter.onConfigChanged(pickedPhotoPosition)
            photosRVP.scrollToPosition(pickedPhotoPosition)
        }
    }


    /**
     * Each call makes a new, empty adapter; photos only appear once updatePhotos fills it. Tapping
     * a photo opens the gallery, as the button does.
     */
    private fun setUpPhotoRVP() {
        photosRVP.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        val photoRenderer = PhotoRenderer {
            presenter.openGallery()
        }
        photoAdapter = createRendererAdapter(photoRenderer)
        photosRVP.adapter = photoAdapter
    }

    /**
     * Both entries go through the addFAB extension below, which closes the menu before running the
     * action.
     */
    private fun setUpFAB() {
        fab.addFAB(R.string.edit_object_choose_photo) { presenter.choosePhoto() }
        fab.addFAB(R.string.edit_object_take_photo) { presenter.takePhoto() }
    }


    /**
     * Resets the per-page lists and sets an empty pager adapter; pages are appended later by
     * addPage. Linking the TabLayout makes the tabs follow the titles given to the pager adapter.
     */
    private fun setUpPager() {
        recyclerViews = LinkedList()
        propertyFastAdapters = LinkedList()
        genericAdapters = LinkedList()
        gridLayoutManagers = LinkedList()
        customPagerAdapter = CustomPagerAdapter(presenter)
        viewPager.adapter = customPagerAdapter
        tabLayout.setupWithViewPager(viewPager)
    }

    /**
     * Builds one page: a RecyclerView inflated without attaching (the pager adapter adds it), a
     * FastAdapter, a GenericItemAdapter that turns each PropertyItem into a row through
     * getGenericItem, and a grid with GRID_LAYOUT_SPAN_SIZE spans.
     */
    private fun addPage(title: String, pageCounter: Int) {
        recyclerViews.add(LayoutInflater.from(this).inflate(R.layout.activity_object_content_recyclerview, viewPager, false) as RecyclerView)
        propertyFastAdapters.add(FastAdapter())
        genericAdapters.add(GenericItemAdapter(Function { propertyItem -> getGenericItem(propertyItem) }))
        gridLayoutManagers.add(GridLayoutManager(this, GRID_LAYOUT_SPAN_SIZE))

        // Photo items take a single span, everything else fills the whole row
        gridLayoutManagers.last().spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                var spanSize: Int
                try {
                    // The adapter is looked up by pageCounter, the fixed number showData passes
                    // for this page (0, 1 or 2), not by how many pages came before it. With two
                    // spans, photo rows sit two to a row.
                    spanSize = when (propertyFastAdapters[pageCounter].getItemViewType(position)) {
                        R.layout.photo_list_list_item -> 1
                        else -> GRID_LAYOUT_SPAN_SIZE
                    }
                } catch (e: Exception) {
                    spanSize = GRID_LAYOUT_SPAN_SIZE
                }
                return spanSize
            }
        }

        recyclerViews.last().layoutManager = gridLayoutManagers.last()
        // wrap puts the item adapter in front of the FastAdapter, and the RecyclerView gets the
        // FastAdapter that results.
        recyclerViews.last().adapter = genericAdapters.last().wrap(propertyFastAdapters.last())
        customPagerAdapter.addItem(recyclerViews.last(), title)

    }

    /**
     * Pages are only built on the first call, while recyclerViews is empty; later calls just hide
     * the progress layout.
     */
    override fun showData(propertyItems: List<PropertyItem>) {
        progressbarLayout.visibility = View.GONE
        if (recyclerViews.size == 0) {
            val objectPropertyList = LinkedList<PropertyItem>()
            val buildingPropertyList = LinkedList<PropertyItem>()
            val contactsPropertyList = LinkedList<PropertyItem>()

            // All items start in the object list; fillListsCorrectly then gets the object's
            // lineOfWork and the two empty lists, and its result decides what each of the three
            // pages holds.
            objectPropertyList.addAll(propertyItems)

            fillListsCorrectly(estateModel.lineOfWork,
                    objectPropertyList, buildingPropertyList, contactsPropertyList)

            // The counters 0, 1 and 2 are fixed per page. An empty list adds no page, so later
            // pages then sit at a lower pager index than their counter.
            showReceivedData(objectPropertyList, R.string.`object`, 0)
            showReceivedData(buildingPropertyList, R.string.building, 1)
            showReceivedData(contactsPropertyList, R.string.contacts, 2)
        }
    }

    /**
     * Runs two activation passes over the page's items, keeps the active ones and adds the page.
     * It does nothing for an empty list, so no empty tab is created.
     */
    private fun showReceivedData(propertyItems: MutableList<PropertyItem>, titleID: Int,
                                 pageCounter: Int) {
        if (propertyItems.size != 0) {

            // Walks by index because it changes the flags of items after the current one, which
            // the filter below then reads.
            propertyItems.forEachIndexed { i, _ ->
                propertyItems[i].also { property ->

                    // A sub-property follows its parent and is shown when the parent has the enabling value
                    if (property.hasSubValue == 1 && areEqualNumbers(
                                    interactor.getPropertyValue(property.type),
                                    property.optionsBroadingPosition
                            )) {
                        // Example: the parent's stored value comes back as the Double 2.0 and
                        // optionsBroadingPosition is 2; areEqualNumbers turns 2.0 into 2, the two
                        // match, and the item right after the parent is activated.
                        propertyItems[i + 1].isActiviated = true
                    }

                    // A fully ready building activates every second one of the following items, four in all
                    if (property.type == PropertyItemType.READYPERCENT &&
                            (interactor.getPropertyValue(property.type) as String?) == "100") {
                        (0..3).forEach {
                            // Example: with the READYPERCENT item at index 10 and the value "100",
                            // it = 0..3 marks indexes 11, 13, 15 and 17; indexes 12, 14 and 16
                            // keep their own flags.
                            propertyItems[i + 2 * it + 1].isActiviated = true
                        }
                    }
                }
            }

            // Inactive items are dropped, and the photos row is kept only while creating, because
            // editing shows photos in the strip above.
            val filteredPropertyItems = LinkedList(propertyItems.filter { it.isActiviated })
                    .filter { isCreation || it.type != PropertyItemType.PHOTOS }

            // The page is added only after filtering, so getString(titleID) becomes the title of
            // the newest tab.
            addPage(getString(titleID), pageCounter)
            // Works on the adapter just made by addPage, which last() returns.
            genericAdapters.last().clear()
            genericAdapters.last().addModel(filteredPropertyItems)
            genericAdapters.last().notifyDataSetChanged()
            (0..propertyFastAdapters.size - 1).forEach {
                // Every page built so far restores from the saved bundle, not just the new one, so
                // earlier pages are restored again each time a page is added.
                propertyFastAdapters[it].withSavedInstanceState(bundle)
            }
        }
    }

    /**
     * A Double is truncated before comparing, so 2.7 matches 2; other values use equals, so the
     * Int 2 does not match the Long 2, and null matches null.
     */
    private fun areEqualNumbers(one: Any?, two: Any?): Boolean {
        return if (one is Double) one.toInt() == two else one == two
    }

    /**
     * Data is saved here only while the activity is not finishing. Back navigation and the save
     * action save through saveDataWithFinish instead.
     */
    override fun onPause() {
        if (!isFinishing) {
            presenter.saveData()
        }
        super.onPause()
    }

    /**
     * super is not called, so whether the screen closes depends on the presenter's
     * saveDataWithFinish.
     */
    override fun onBackPressed() {
        presenter.saveDataWithFinish()
    }

    /**
     * Cases are checked in order: creation; then unsent, toolbar visible and not archived; then
     * toolbar visible and archived; then sent. Example: for an unsent, unarchived object while a
     * field has the keyboard, isToolbarVisible is false, so no case matches and no app menu is
     * inflated.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {

        return when {
            isCreation -> {
                menuInflater.inflate(R.menu.create_object, menu)
                true
            }
            presenter.estateState.isSend != EstateAttributes.ESTATE_SENT && isToolbarVisible &&
                    isArchive == EstateAttributes.ESTATE_NOT_ARCHIVE -> {

                menuInflater.inflate(R.menu.edit_object, menu)
                true
            }
            isToolbarVisible && isArchive == EstateAttributes.ESTATE_ARCHIVE -> {
                menuInflater.inflate(R.menu.active_object, menu)
                true
            }
            presenter.estateState.isSend == EstateAttributes.ESTATE_SENT -> {
                menuInflater.inflate(R.menu.archive_object, menu)
                true
            }
            else -> super.onCreateOptionsMenu(menu)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {

            // Deletion goes through the confirmation dialog built in onCreate.
            R.id.action_delete -> {
                alert?.show()
                true
            }

            // Moves the object from the archive back and leaves the screen.
            R.id.action_active -> {
                if (estateModel != null) {
                    presenter.moveObjectToOtherList(estateModel.key)
                    onBackPressed()
                }
                true
            }

            // Moves the object to the other list but stays on the screen.
            R.id.action_archive -> {
                if (estateModel != null) {
                    presenter.moveObjectToOtherList(estateModel.key)
                }
                true
            }

            // Returns the base class result rather than true after asking the presenter to send.
            R.id.action_send -> {
                presenter.sendData()
                super.onOptionsItemSelected(item)
            }

            // Saving is the same as going back: saveDataWithFinish.
            R.id.action_save -> {
                onBackPressed()
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Each page's FastAdapter writes its state into the same bundle before the base class saves;
     * onCreate keeps that bundle for showReceivedData.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        (0..propertyFastAdapters.size - 1).forEach {
            propertyFastAdapters[it].saveInstanceState(outState)
        }
        super.onSaveInstanceState(outState)
    }

    override fun showMessage(message: String?) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * A GIVEN state stores the location as "latitude,longitude" in MYCOORD, so 50.45 and 30.52
     * give "50.45,30.52", and reports GIVEN. The location must be non-null in that case. Any other
     * state shows the state's message and reports NOTGIVEN.
     */
    override fun setGPS(locationWithState: LocationWithState, callback: (PropertyGPSItem.LocationStatus) -> Unit) {
        when (locationWithState.state) {
            LocationState.GIVEN -> {
                estateModel.setPropertyValue(PropertyItemType.MYCOORD,
                        "${locationWithState.location!!.latitude},${locationWithState.location!!.longitude}")
                callback(PropertyGPSItem.LocationStatus.GIVEN)
            }
            else -> {
                showMessage(getString(locationWithState.state.messageRes))
                callback(PropertyGPSItem.LocationStatus.NOTGIVEN)
            }
        }
    }

    /**
     * While creating, the photos row must be on page 0. It is collapsed, then every row after it
     * is removed from last to first, so the positions still to be removed don't shift; with the
     * photos row at 5 and 9 rows, 8, 7 and 6 go. updateSubValues then refreshes the row. While
     * editing, the strip's contents are replaced, and the placeholder image shows when there are
     * no photos.
     */
    override fun updatePhotos(photos: List<Photo>) {
        if (isCreation) {
            val photosItem = genericAdapters[0].adapterItems.find {
                it is PropertyExpandablePhotosItem
            } as PropertyExpandablePhotosItem
            val localPosition = genericAdapters[0].getAdapterPosition(photosItem)
            genericAdapters[0].fastAdapter.collapse(localPosition)
            (localPosition + 1..genericAdapters[0].itemCount - 1).reversed().forEach { genericAdapters[0].remove(it) }
            genericAdapters[0].notifyDataSetChanged()
            photosItem.updateSubValues()
        } else {
            photoAdapter.clear()

            if (photos.isEmpty()) {
                photosRVP.visibility = View.GONE
                noPhotoBack.visibility = View.VISIBLE
            } else {
                noPhotoBack.visibility = View.GONE
                photosRVP.visibility = View.VISIBLE
                photoAdapter.addAll(photos)
            }
            photoAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Each added button is a mini button with the add icon and the primary colours; a click closes
     * the menu with animation before running the given action.
     */
    fun FloatingActionMenu.addFAB(resLabelText: Int, onClick: () -> Unit) {
        val fabButton = FloatingActionButton(this@EditEstateActivity)
        fabButton.buttonSize = FloatingActionButton.SIZE_MINI
        fabButton.labelText = getString(resLabelText)
        fabButton.setImageResource(R.drawable.ic_add_white)
        fabButton.setColorNormalResId(R.color.colorPrimary)
        fabButton.setColorPressedResId(R.color.colorPrimaryLight)
        fabButton.setOnClickListener {
            fab.close(true)
            onClick()
        }
        this.addMenuButton(fabButton)
    }

    /**
     * One renderer serves every item, backed by a new, empty collection.
     */
    private fun <T> createRendererAdapter(renderer: Renderer<T>): RVRendererAdapter<T> {
        val rendererBuilder = RendererBuilder<T>(renderer)
        return RVRendererAdapter(rendererBuilder, ListAdapteeCollection())
    }

    /**
     * Passed to every row item, it is the rows' only route to the model, the presenter and the
     * pager; it also keeps the selected town and street ids.
     */
    private val interactor: ItemActivityInteractor = object : ItemActivityInteractor {

        // Stays 0 until selectTown runs; getAutoCompleteData passes it to the presenter to narrow
        // suggestions.
        var mSelectedTown: Int = 0
        var mSelectedStreet: Int = 0

        override var selectedTown: Int
            get() = mSelectedTown
            set(value) {
                mSelectedTown = value
            }


        override fun hideKeyboardIfNeeded(view: View?) {
            hideOrShowKeyboardIfNeeded(view)
        }

        // Asks the presenter again on each read, so rows see any change right away.
        override val isEditable: Boolean get() = presenter.isEditable()

        // Street and town are stored as ids (possibly as Double) and shown by name
        override fun getPropertyValue(type: PropertyItemType): Any? =
                when (type) {
                    // The stored id may be a Double or an Int, so 12.0 becomes 12. Any other type,
                    // or no value, gives "" without asking the dictionary. TOWN below works the
                    // same way.
                    PropertyItemType.STREET -> {
                        val streetId = estateModel.getPropertyValue(type).let {
                            when (it) {
                                is Double -> it.toInt()
                                is Int -> it
                                else -> null
                            }
                        }
                        if (streetId != null) presenter.dictionaryManager.getStreetById(streetId) else ""
                    }
                    PropertyItemType.TOWN -> {
                        val townId = estateModel.getPropertyValue(type).let {
                            when (it) {
                                is Double -> it.toInt()
                                is Int -> it
                                else -> null
                            }
                        }
                        if (townId != null) presenter.dictionaryManager.getTownById(townId) else ""
                    }
                    else -> estateModel.getPropertyValue(type)
                }


        override fun <T> setPropertyValue(type: PropertyItemType, value: T) {
            estateModel.setPropertyValue(type, value)
        }

        // The photos field also counts as filled while the presenter holds any photos, even if the
        // model alone would say it isn't.
        override fun isFieldSatisfied(propertyType: PropertyItem): Boolean {
            var isSatisfied = estateModel.isFieldSatisfied(propertyType)
            if (propertyType.type == PropertyItemType.PHOTOS) {
                isSatisfied = presenter.photos.isNotEmpty() || isSatisfied
            }
            return isSatisfied
        }


        // The child is the parent's index in the model plus hasSubValue, so a parent at 7 with
        // hasSubValue 1 gives the item at 8, the same neighbour that showReceivedData activates.
        override fun getSubPropertyItem(propertyType: PropertyItem): PropertyItem {
            val newPropertyItemPosition = estateModel.propertyItems.indexOf(propertyType) + propertyType.hasSubValue
            return estateModel.propertyItems[newPropertyItemPosition]
        }


        override val allSubProp: List<PropertyItem> get() = estateModel.propertyItems


        override fun getExpandableOptionsList(propertyType: PropertyItem): List<Subvalue> = presenter.getExpandableOptionsList(propertyType)


        override fun getIdByTown(town: String): Int = presenter.getIdByTown(town)


        // Stores the id, then finds every street row on the current page. Each one is enabled, its
        // name turns red, its shown and stored text is cleared, and it gets a new click listener.
        // Any exception during this pass is swallowed.
        override fun selectTown(id: Int) {
            selectedTown = id
            try {
                (genericAdapters[viewPager.currentItem].adapterItems as List<*>).forEachIndexed { index, propertyGenericItem ->
                    if (propertyGenericItem is PropertyGenericItem &&
                            propertyGenericItem.property.type == PropertyItemType.STREET) {
                        (propertyGenericItem as PropertyExpandableAutoComplete).enable(true)
                        // A row scrolled off screen has no view holder; it shows the cleared value
                        // when it is bound again.
                        (recyclerViews[viewPager.currentItem]
                                .findViewHolderForAdapterPosition(index)
                                ?.itemView?.findViewById<View>(R.id.property_name) as TextView?)
                                ?.setTextColor(resources.getColor(R.color.red_text))
                        (recyclerViews[viewPager.currentItem]
                                .findViewHolderForAdapterPosition(index)
                                ?.itemView?.findViewById<View>(R.id.property_value) as TextView?)?.text = ""
                        propertyGenericItem.currentValue = ""
                        propertyGenericItem.onClickListener = propertyGenericItem.initOnClickListener()

                    }
                }
            } catch (e: Exception) { }



        }


        // Only stores the id; nothing else on the page changes.
        override fun selectStreet(id: Int) {
            mSelectedStreet = id
        }


        // Gives 0 when the presenter finds no id for the name.
        override fun getIdByStreet(street: String): Int = presenter.getIdByStreet(street) ?: 0


        override fun getAutoCompleteData(propertyItem: PropertyItem, query: String?): List<Subvalue> =
                presenter.getAutoCompleteMap(propertyItem, query, selectedTown)


        // A row is inserted right after the parent when the chosen value equals
        // optionsBroadingPosition and the child is inactive. It is removed when the value differs
        // and the child is active. Other cases change nothing. Example with
        // optionsBroadingPosition 1: choosing 1 inserts, choosing 0 then removes, choosing 2 after
        // that does nothing.
        override fun manageSubProperty(adapter: IAdapter<PropertyGenericItem>, position: Int,
                                       currentValue: Int, property: PropertyItem) {
            val newPropertyItem = getSubPropertyItem(property)
            when {
                currentValue == property.optionsBroadingPosition &&
                        !newPropertyItem.isActiviated -> {
                    val newItem = createProperty(newPropertyItem)
                    newPropertyItem.isActiviated = true
                    adapter.adapterItems.add(position + 1, newItem)
                    adapter.fastAdapter.notifyAdapterItemInserted(position + 1)
                }
                currentValue != property.optionsBroadingPosition &&
                        newPropertyItem.isActiviated -> {
                    // The child is collapsed first, so any sub-rows it has expanded leave the
                    // adapter before the row at position + 1 is removed.
                    adapter.fastAdapter.collapse(position + 1)
                    adapter.adapterItems.removeAt(position + 1)
                    adapter.fastAdapter.notifyAdapterItemRemoved(position + 1)
                    newPropertyItem.isActiviated = false
                }
            }
        }

        // Handles fewer input types than getGenericItem: only EDITTEXT, SWITCHER and RADIOLIST,
        // and any other type throws NotImplementedError.
        override fun createProperty(newPropertyItem: PropertyItem): PropertyGenericItem {
            return when (newPropertyItem.inputType) {
                InputType.EDITTEXT -> PropertyExpandableEditTextItem(newPropertyItem, this)
                InputType.SWITCHER -> PropertyTogleItem(newPropertyItem, this)
                InputType.RADIOLIST -> PropertyExpandableListItem(newPropertyItem, this)
                        .withSubValues(getExpandableOptionsList(newPropertyItem))
                else -> throw NotImplementedError()
            }
        }

        // The match is by property type, and the last matching index on the current page wins;
        // with no match the position stays -1.
        override fun clickItem(item: PropertyGenericItem) {
            var itemPosition: Int = -1;
            (genericAdapters[viewPager.currentItem].adapterItems as List<*>).forEachIndexed { index, propertyGenericItem ->
                if (propertyGenericItem is PropertyGenericItem &&
                        propertyGenericItem.property.type == item.property.type) {
                    itemPosition = index
                }
            }
            // A row at or below the first fully visible position gets a real click. A row above it,
            // or one below the laid-out rows, is expanded through its model and scrolled to instead.
            if (gridLayoutManagers[viewPager.currentItem].findFirstCompletelyVisibleItemPosition() <= itemPosition &&
                    recyclerViews[viewPager.currentItem].findViewHolderForAdapterPosition(itemPosition) != null) {
                // Any exception from the click is swallowed.
                try {
                    recyclerViews[viewPager.currentItem]
                            .findViewHolderForAdapterPosition(itemPosition)
                            .itemView
                            .callOnClick()
                } catch (e: Exception) { }
            }else {
                (item as IExpandable<*, *>).withIsExpanded(true)
                // After the model is marked expanded, the change notice redraws the row and the
                // grid scrolls to it.
                propertyFastAdapters[viewPager.currentItem].notifyAdapterItemChanged(itemPosition)
                gridLayoutManagers[viewPager.currentItem].scrollToPosition(itemPosition)
            }
        }

        // Only the expert comment and building description rows get a letter counter.
        override fun hasLettersCounter(propertyItem: PropertyItem): Boolean {
            return when(propertyItem.type){
                PropertyItemType.EXPERTCOMMENT ,
                PropertyItemType.BUILDINGDESCRIPTION -> true
                else -> false
            }
        }

        // Opens or closes the FAB menu with animation.
        override fun toggleFabMenu() {
            fab.toggle(true)
        }

        override fun getPhotos(): List<Photo> {
            return presenter.photos
        }

    }

    /**
     * Reads the presenter's model on every access and asserts it is non-null, so it throws a
     * NullPointerException when the presenter has none.
     */
    val estateModel: EstateModel
        get() = presenter.estateModel!!

    /**
     * Hands out the same interactor instance the rows use.
     */
    fun getInteractor() = interactor

    /**
     * Every page adapter uses this to turn a PropertyItem into a row. The when has no else branch,
     * so it must cover every InputType, and a new InputType value needs a branch here before the
     * code compiles.
     */
    private fun getGenericItem(propertyItem: PropertyItem): PropertyGenericItem {
        return when (propertyItem.inputType) {
            InputType.EDITTEXT, InputType.EDITTEXTNOTDECIMALNUMB, InputType.EDITTEXTDECIMALNUMB
            -> PropertyExpandableEditTextItem(propertyItem, interactor)
            InputType.RADIOLIST -> PropertyExpandableListItem(propertyItem, interactor)
                .withSubValues(interactor.getExpandableOptionsList(propertyItem))
            InputType.SWITCHER -> PropertyTogleItem(propertyItem, interactor)
            InputType.BUTTON -> PropertyGPSItem(propertyItem, interactor)
            { callback -> presenter.getLocation(callback) }
            // Scrolling always targets recyclerViews[0], the first page added.
            InputType.PHOTO -> PropertyExpandablePhotosItem(propertyItem, interactor,
                { presenter.openPhoto(it) }) {
                recyclerViews[0].smoothScrollToPosition(it)
            }
            InputType.NUMBERPICKER -> PropertyNumberPickerItem(propertyItem, interactor)
            InputType.DATEPICKER -> PropertyDatePickerItem(propertyItem, interactor)
            InputType.EDITTEXTAUTOCOMPLIT -> PropertyExpandableAutoComplete(propertyItem, interactor)
            { name, property -> presenter.getIdByName(property, name) }
            InputType.TEXT -> PropertyTextItem(propertyItem, interactor)
        }
    }


    /**
     * Does nothing for a null view. If the focus is not an EditText, it hides the keyboard, shows
     * the FAB and the menus. If the given view is the focused EditText, it does the reverse. If
     * another EditText has focus, only the menu is rebuilt. Rebuilding makes onCreateOptionsMenu
     * read the new isToolbarVisible.
     */
    fun hideOrShowKeyboardIfNeeded(view: View?) {
        view?.let {
            if (currentFocus !is EditText) {
                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(it.windowToken, 0)
                showFAB()
                isToolbarVisible = true
            } else if (currentFocus == it) {
                hideFAB()
                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(it, InputMethodManager.SHOW_IMPLICIT)
                isToolbarVisible = false
            }
            supportInvalidateOptionsMenu()
        }
    }

    /**
     * The FAB menu is only set up while creating, so outside creation these calls do nothing.
     */
    private fun hideFAB() {
        if (isCreation) fab.hideMenu(true)
    }

    private fun showFAB() {
        if (isCreation) fab.showMenu(true)
    }


    /**
     * Rebuilding the menu lets it reflect presenter state that may have changed along with the
     * title.
     */
    override fun setMyTitle(title: String) {
        supportActionBar?.setDisplayShowTitleEnabled(true)
        supportActionBar?.title = title
        supportInvalidateOptionsMenu()
    }

    /**
     * The Snackbar action opens this app's details screen in system settings, using a package URI
     * built from packageName.
     */
    override fun onPermissionNotGiven() {
        Snackbar.make(findViewById(R.id.coordinator_layout),
                getString(R.string.permission_denied),
                Snackbar.LENGTH_LONG).setAction(getString(R.string.settings).toUpperCase()) {
            val intent = Intent()
            intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            val uri = Uri.fromParts("package", packageName, null)
            intent.data = uri
            startActivity(intent)
        }.show()
    }

    override fun createComponent(applicationComponent: ApplicationComponent): UiComponent<EditEstatePresenter, EditEstateView> {
        // Missing extras default to creation mode, archived and not sent. These defaults are
        // separate from those of the lazy properties above.
        val position = intent.getIntExtra(EditEstateRouter.LINE_OF_WORK, -1)
        val isArchive = intent.getIntExtra(EditEstateRouter.ESTATE_IS_ARCHIVE, EstateAttributes.ESTATE_ARCHIVE)
        val isSend = intent.getIntExtra(EditEstateRouter.ESTATE_IS_SEND, EstateAttributes.ESTATE_NOT_SENT)
        val isCreated = intent.getBooleanExtra(EditEstateRouter.IS_CREATION, true)
        return DaggerEditEstateActivityComponent.builder()
                .applicationComponent(applicationComponent)
                .editEstateModule(EditEstateModule(position, isCreated))
                .estateManagerModule(EstateManagerModule(isArchive, isSend))
                .build()
    }

    /**
     * Stores the dialog in the same field as isUiEnabled, so reading or clearing that property
     * also covers this one. It can't be cancelled and keeps the screen on while it shows.
     */
    override fun setProgressStyleRotation() {
        progressDialog = ProgressDialog(this).apply {
            setMessage(getString(R.string.loading_photo))
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            setCancelable(false)
            show()
        }
    }


    /**
     * Every page's grid uses this span count, and its span lookup returns it for full-width rows;
     * only this class can change it.
     */
    companion object {
        var GRID_LAYOUT_SPAN_SIZE = 2
            private set
    }

}
