/*
 * Shows an estate's photos in a grid and, when the estate can be edited, a floating menu to choose
 * or take more. The presenter pushes photo lists through showPhotos, which refills a renderer
 * adapter. Tapping a tile or a menu button calls back into the presenter. createComponent reads
 * the estate position and its archive and send flags from the launching intent, then builds the
 * Dagger component that supplies the presenter.
 */
package com.myapp.okorsun.realtorapp.presentation.imageview

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.GridView
import android.widget.TextView
import com.github.clans.fab.FloatingActionButton
import com.github.clans.fab.FloatingActionMenu
import com.myapp.okorsun.realtorapp.R
import com.myapp.okorsun.realtorapp.di.component.ApplicationComponent
import com.myapp.okorsun.realtorapp.di.component.DaggerGalleryActivityComponent
import com.myapp.okorsun.realtorapp.di.component.UiComponent
import com.myapp.okorsun.realtorapp.di.module.EditEstateModule
import com.myapp.okorsun.realtorapp.di.module.EstateManagerModule
import com.myapp.okorsun.realtorapp.domain.entity.Photo
import com.myapp.okorsun.realtorapp.domain.entity.estate.EstateAttributes
import com.myapp.okorsun.realtorapp.presentation.base.BaseActivity
import com.myapp.okorsun.realtorapp.widget.bindView
import com.pedrogomez.renderers.ListAdapteeCollection
import com.pedrogomez.renderers.RendererAdapter
import com.pedrogomez.renderers.RendererBuilder

class GalleryActivity : BaseActivity<GalleryPresenter, GalleryView>(), GalleryView {

    override val view: GalleryView = this
    private val gridView: GridView by bindView( R.id.photo_grid_view)
    private val emptyView : TextView by bindView( R.id.photo_empty_view)
    private val fab : FloatingActionMenu by bindView( R.id.fab)

    /**
     * Created on first use, in onCreate. Each photo gets a GalleryRenderer, since
     * getPrototypeClass returns that class for every item, and a tap on a tile passes its Photo to
     * presenter.openPhoto.
     */
    private val adapter: RendererAdapter<Photo> by lazy {
        object : RendererBuilder<Photo>(GalleryRenderer { presenter.openPhoto(it) }) {
            override fun getPrototypeClass(content: Photo): Class<*> {
                return GalleryRenderer::class.java
            }
        }.let {
            RendererAdapter(it, ListAdapteeCollection(emptyList()))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gallery)
        // Read-only estates get no way to add photos, so the whole menu is hidden.
        if (presenter.estateState.isEditable()) {
            fab.addFAB(R.string.edit_object_choose_photo) { presenter.choosePhoto() }
            fab.addFAB(R.string.edit_object_take_photo) { presenter.takePhoto() }
        } else {
            fab.visibility = View.GONE
        }
        gridView.adapter = adapter
        // The grid shows the empty view whenever the adapter has no items, for example before the
        // first showPhotos.
        gridView.emptyView = emptyView
    }

    fun FloatingActionMenu.addFAB(resLabelText: Int, onClick: () -> Unit) {
        val fab = FloatingActionButton(this@GalleryActivity)
        fab.buttonSize = FloatingActionButton.SIZE_MINI
        fab.labelText = getString(resLabelText)
        fab.setImageResource(R.drawable.ic_add_white)
        fab.setColorNormalResId(R.color.colorPrimary)
        fab.setColorPressedResId(R.color.colorPrimaryLight)
        fab.setOnClickListener {
            this@GalleryActivity.fab.close(true)
            onClick()
        }
        addMenuButton(fab)
         // Label colours are set once the button has been added to the menu. Normal and ripple use
         // the primary colour, and pressed uses the light one.
         fab.setLabelColors(ContextCompat.getColor(this@GalleryActivity, R.color.colorPrimary),
                 ContextCompat.getColor(this@GalleryActivity, R.color.colorPrimaryLight),
                 ContextCompat.getColor(this@GalleryActivity, R.color.colorPrimary))
    }

    /**
     * Replaces the whole list rather than merging, and an empty list leaves the empty view
     * showing.
     */
    override fun showPhotos(photos: List<Photo>) {
        adapter.clear()
        adapter.addAll(photos)
        adapter.notifyDataSetChanged()
    }

    override fun createComponent(applicationComponent: ApplicationComponent): UiComponent<GalleryPresenter, GalleryView> {
        // Missing extras give position -1, archived and not sent.
        val position = intent.getIntExtra(GalleryActivityRouter.ESTATE_KEY, -1)
        val isArchive = intent.getIntExtra(GalleryActivityRouter.ESTATE_IS_ARCHIVE, EstateAttributes.ESTATE_ARCHIVE)
        val isSend = intent.getIntExtra(GalleryActivityRouter.ESTATE_IS_SEND, EstateAttributes.ESTATE_NOT_SENT)
        // The position goes to EditEstateModule together with false, and the two flags go to
        // EstateManagerModule.
        return DaggerGalleryActivityComponent.builder()
                .applicationComponent(applicationComponent)
                .editEstateModule(EditEstateModule(position, false))
                .estateManagerModule(EstateManagerModule(isArchive, isSend))
                .build()
    }
}
