/*
 * Shows an estate's photos in a swipeable pager where the user can change each photo's type,
 * delete it or share it, and tap a photo to toggle fullscreen mode. The presenter pushes the photo
 * list into showPhotos. Type changes and deletions go back to the presenter. The spinner and the
 * pager are kept in step: selecting a page sets the spinner to that photo's type, and a user's
 * choice in the spinner updates the type of the photo on the current page. The dependency graph is
 * built in createComponent from the intent extras.
 */
package com.myapp.okorsun.realtorapp.presentation.imageview

import android.content.Intent
import android.os.Bundle
import android.support.v4.view.ViewCompat
import android.support.v4.view.ViewPager
import android.support.v4.view.ViewPropertyAnimatorUpdateListener
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.Toast
import com.myapp.okorsun.realtorapp.R
import com.myapp.okorsun.realtorapp.di.component.ApplicationComponent
import com.myapp.okorsun.realtorapp.di.component.DaggerImageViewActivityComponent
import com.myapp.okorsun.realtorapp.di.component.UiComponent
import com.myapp.okorsun.realtorapp.di.module.EditEstateModule
import com.myapp.okorsun.realtorapp.di.module.EstateManagerModule
import com.myapp.okorsun.realtorapp.domain.entity.Photo
import com.myapp.okorsun.realtorapp.domain.entity.PhotoType
import com.myapp.okorsun.realtorapp.domain.entity.estate.EstateAttributes
import com.myapp.okorsun.realtorapp.presentation.base.BaseActivity
import com.myapp.okorsun.realtorapp.widget.bindView
import com.pedrogomez.renderers.ListAdapteeCollection
import com.pedrogomez.renderers.RendererBuilder
import com.pedrogomez.renderers.VPRendererAdapter
import java.util.Timer
import java.util.TimerTask

class ImageViewActivity : BaseActivity<ImageViewPresenter, ImagePresenterView>(), ImagePresenterView {

    /* UI.*/

    override val view: ImagePresenterView get() = this

    private val pager : ViewPager by bindView(R.id.photos)
    private val scrim : View by bindView(R.id.scrim)
    private val spinner : Spinner by bindView(R.id.spinner_nav)

    /**
     * Set in setUpAdapter, which onCreate runs before setUpSpinner, so the spinner and page
     * listeners can always read it.
     */
    private lateinit var adapter: VPRendererAdapter<Photo>
    private lateinit var spinnerAdapter: ArrayAdapter<String>

    /**
     * Starts false, so the changeMode call in onCreate fades the toolbar and scrim in and shows
     * the system bars.
     */
    private var isFullScreen = false
    /**
     * Marks the spinner's first selection callback after it gets its adapter, which is not a user
     * choice. That callback only moves the spinner to the current photo's type. onStop sets the
     * flag back to true.
     */
    private var isFirstTypeSelection = true
    /**
     * Gate for the delete menu item: a tap clears it, and it is set again by a 700 ms timer or in
     * onResume.
     */
    private var removeIsEnabled = true

    /* Lifecycle.*/

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.image_view_layout)
        changeMode(isFullScreen)

        // The system UI flags let content draw under the status bar, so the toolbar is pushed down
        // by the status bar height. This cast requires the toolbar's parent to be a
        // RelativeLayout.
        val layoutParams = toolbar!!.layoutParams as RelativeLayout.LayoutParams
        layoutParams.setMargins(0, getStatusBarHeight(), 0, 0)

        setUpAdapter()
        setUpSpinner()
    }

    override fun onResume() {
        super.onResume()
        removeIsEnabled = true
    }

    private fun setUpSpinner() {
        // There is one label per PhotoType in declaration order, so a spinner position equals a
        // PhotoType ordinal. setSelection(ordinal) and values()[position] rely on this.
        val dataList = ArrayList<String>(PhotoType.values().size)

        PhotoType.values().forEach { type -> dataList.add(getString(type.resName)) }

        spinnerAdapter = ArrayAdapter(this, R.layout.spinner_item, dataList)
        spinner.adapter = spinnerAdapter
        spinnerAdapter.setDropDownViewResource(R.layout.spinner_list_item)
        spinner.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // If the first callback moves the spinner to a new position, Android calls this
                // listener again. That call takes the else branch and sends the photo's own type
                // to the presenter.
                if (isFirstTypeSelection) {
                    isFirstTypeSelection = !isFirstTypeSelection
                    spinner.setSelection(adapter.getItemAtPosition(pager.currentItem).photoType.ordinal)
                } else {
                    adapter.getItemAtPosition(pager.currentItem)
                    // Sends the photo on the current page and the type at the chosen position,
                    // e.g. position 2 maps to PhotoType.values()[2].
                    presenter.updatePhotoType(adapter.getItemAtPosition(pager.currentItem), PhotoType.values()[position])
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        })

        // For estates that are not editable, the type cannot be changed, and onCreateOptionsMenu
        // also hides delete.
        if (!presenter.estateState.isEditable()) {
            spinner.isEnabled = false
        }
    }

    private fun setUpAdapter() {
        // Each page is drawn by ExpandedPhotoRenderer, and a tap on it toggles fullscreen through
        // onPhotoClick.
        val builder = RendererBuilder<Photo>(ExpandedPhotoRenderer { onPhotoClick() })
        // The collection starts empty and is filled by showPhotos.
        adapter = VPRendererAdapter(this, builder, ListAdapteeCollection())
        pager.adapter = adapter
        pager.addOnPageChangeListener(onPageChangeListener)
    }

    private val onPageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {}

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

        override fun onPageSelected(position: Int) {
            // If this changes the spinner position, the spinner listener fires and sends that same
            // type to the presenter.
            spinner.setSelection(adapter.getItemAtPosition(position).photoType.ordinal)
        }
    }

    /* Menu.*/
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.image_view_menu, menu)

        if (!presenter.estateState.isEditable()) menu.findItem(R.id.action_delete).isVisible = false
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == R.id.action_delete) {
            // Ignore repeated delete taps for a short while
            if (removeIsEnabled) {
                removeIsEnabled = false
                // The TimerTask runs on a timer thread. With taps 300 ms apart, the second tap
                // returns true without deleting, and a tap after 700 ms deletes again.
                Timer().schedule(object : TimerTask() {
                    override fun run() {removeIsEnabled = true}}, 700)
            } else return true

            // Deletes whichever photo the pager is currently showing.
            deletePhoto(adapter.getItemAtPosition(pager.currentItem))
            return true
        }

        if (id == R.id.action_share) {
            sharePhoto(adapter.getItemAtPosition(pager.currentItem))
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    private fun sharePhoto(photo: Photo) {
        // Only a photo with a remote URI can be shared, and it is sent as plain text. A photo
        // without one gets a toast instead.
        if (photo.remoteUri != null) {
            val shareIntent = Intent(Intent.ACTION_SEND)
            shareIntent.type = "text/plain"
            shareIntent.putExtra(Intent.EXTRA_TEXT, photo.remoteUri)
            startActivity(shareIntent)
        } else Toast.makeText(this, R.string.photo_not_uploaded, Toast.LENGTH_SHORT).show()
    }

    private fun deletePhoto(photo: Photo) {
        presenter.deletePhoto(photo)
    }

    /* View.*/
    override fun showPhotos(data: List<Photo>) {
        // If the list arrives empty, for example after the last photo is deleted, the activity
        // closes.
        if (data.isEmpty()) this.finish();
        else {
            // Read on every call, so each new list moves the pager back to this position again.
            val startPosition = intent.getIntExtra(ImageViewRouter.PHOTO_POSITION, 0)
            // The adapter contents are replaced as a whole rather than diffed.
            adapter.clear()
            adapter.addAll(data)
            adapter.notifyDataSetChanged()

            // A start position past the list end is matched against photo keys
            if (startPosition > data.size - 1) {
                // Example: with 3 photos and startPosition 17, a photo at index 1 whose key is 17
                // makes page 1 current. If no key matches, currentItem is not set.
                data.forEachIndexed() { i, photo ->
                    if (photo.key == startPosition) {
                        pager.currentItem = Math.min(i, data.size - 1)
                    }
                }
            } else pager.currentItem = startPosition
        }
    }

    override fun onStop() {
        // Ensures that the spinner's next first callback is treated as initial again.
        isFirstTypeSelection = true
        super.onStop()
    }

    /* Fullscreen mode.*/
    fun onPhotoClick() {
        isFullScreen = !isFullScreen
        changeMode(isFullScreen)
    }

    private fun changeMode(isFullScreen: Boolean) {
        if (isFullScreen) {
            // Both views start fully opaque and fade to 0 over 250 ms. Each visibility change is
            // made from the animation's update listener, so it runs on every frame of the fade.
            toolbar!!.alpha = 1f
            scrim.alpha = 1f
            ViewCompat.animate(toolbar!!).setDuration(250).alpha(0f)
                    .setUpdateListener(object : ViewPropertyAnimatorUpdateListener {
                        override fun onAnimationUpdate(view: View) {
                            toolbar!!.visibility = View.GONE
                        }}).start()
            ViewCompat.animate(scrim).setDuration(250).alpha(0f)
                    .setUpdateListener(object : ViewPropertyAnimatorUpdateListener {
                        override fun onAnimationUpdate(view: View) {
                            scrim.visibility = View.GONE
                        }}).start()

            // The status and navigation bars are hidden. IMMERSIVE keeps them hidden until the
            // user swipes from an edge.
            hideSystemUI()
        } else {
            toolbar!!.alpha = 0f
            scrim.alpha = 0f
            ViewCompat.animate(toolbar!!).setDuration(250).alpha(1f)
                    .setUpdateListener(object : ViewPropertyAnimatorUpdateListener {
                        override fun onAnimationUpdate(view: View) {
                            toolbar!!.visibility = View.VISIBLE
                        }}).start()
            ViewCompat.animate(scrim).setDuration(250).alpha(1f)
                    .setUpdateListener(object : ViewPropertyAnimatorUpdateListener {
                        override fun onAnimationUpdate(view: View) {
                            scrim.visibility = View.VISIBLE
                        }}).start()

            // The reverse path: the views start transparent, fade to 1 and are made visible.
            showSystemUI()
        }
    }

    private fun hideSystemUI() {
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_FULLSCREEN
                or View.SYSTEM_UI_FLAG_IMMERSIVE)}

    private fun showSystemUI() {
        // The layout flags are kept the same as in hideSystemUI, so content stays laid out behind
        // the bars and toggling bars does not resize it. This is also why onCreate gives the
        // toolbar a status bar margin.
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)}

    fun getStatusBarHeight(): Int {
        var result = 0
        // Looks up the platform's dimension by name. If it is not found, the id is 0 and the
        // height stays 0.
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        if (resourceId > 0) result = resources.getDimensionPixelSize(resourceId)
        return result
    }

    override fun createComponent(applicationComponent: ApplicationComponent): UiComponent<ImageViewPresenter, ImagePresenterView> {
        // When an extra is missing, the key falls back to -1, and the flags to archived and not
        // sent.
        val estateKey = intent.getIntExtra(ImageViewRouter.ESTATE_KEY, -1)
        val isArchive = intent.getIntExtra(ImageViewRouter.ESTATE_IS_ARCHIVE, EstateAttributes.ESTATE_ARCHIVE)
        val isSend = intent.getIntExtra(ImageViewRouter.ESTATE_IS_SEND, EstateAttributes.ESTATE_NOT_SENT)
        // The graph built here supplies the presenter and its dependencies for this screen.
        return DaggerImageViewActivityComponent.builder()
                .editEstateModule(EditEstateModule(estateKey, false))
                .estateManagerModule(EstateManagerModule(isArchive, isSend))
                .applicationComponent(applicationComponent)
                .build()
    }

    companion object {
        val MAX_BITMAP_SIZE = 2048f
    }

}
