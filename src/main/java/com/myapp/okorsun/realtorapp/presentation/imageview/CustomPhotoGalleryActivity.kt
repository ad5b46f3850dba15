/*
 * Reads every image path from MediaStore, newest first, keeps the ones that exist as files, and
 * shows them in a grid with a check box on each. Tapping a cell toggles its path in an
 * insertion-ordered set and redraws the grid. The select button returns the set, in tap order, and
 * closes the screen.
 */
package com.myapp.okorsun.realtorapp.presentation.imageview

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.provider.MediaStore
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Button
import android.widget.CheckBox
import android.widget.GridView
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.myapp.okorsun.realtorapp.R
import com.myapp.okorsun.realtorapp.widget.bindView
import java.io.File

/**
 * Shows the device's pictures and lets several be chosen; the result's "data" extra holds the
 * chosen file paths joined by "|".
 */
class CustomPhotoGalleryActivity : AppCompatActivity() {

    private val grid: GridView by bindView(R.id.grid_gallery)
    private val btnSelect: Button by bindView(R.id.btn_select)

    private val paths = mutableListOf<String>()
    private val chosen = linkedSetOf<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_custom_photo_gallery)

        contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                arrayOf(MediaStore.Images.Media.DATA), null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC")?.use { cursor ->
            while (cursor.moveToNext()) {
                // Rows with a null path, or a path that is no longer a file, are skipped, so grid
                // positions index paths rather than cursor rows.
                cursor.getString(0)?.let { path -> if (File(path).isFile) paths.add(path) }
            }
        }

        grid.adapter = adapter
        grid.setOnItemClickListener { _, _, position, _ ->
            val path = paths[position]
            // remove returns false when the path was not chosen, so one tap adds it and the next
            // removes it; tapping b and then a returns "b|a".
            if (!chosen.remove(path)) chosen.add(path)
            adapter.notifyDataSetChanged()
        }
        btnSelect.setOnClickListener {
            // When nothing is chosen, the result is still RESULT_OK, with an empty string.
            setResult(Activity.RESULT_OK, Intent().putExtra("data", chosen.joinToString("|")))
            finish()
        }
    }

    /**
     * This is a property initializer, so it runs at construction, before onCreate assigns it to
     * the grid.
     */
    private val adapter = object : BaseAdapter() {
        override fun getCount() = paths.size

        override fun getItem(position: Int) = paths[position]

        override fun getItemId(position: Int) = position.toLong()

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            // A recycled cell is reused as it is, and both its image and its check box are reset
            // for this position.
            val view = convertView ?: layoutInflater.inflate(R.layout.custom_gallery_item, parent, false)
            Glide.with(this@CustomPhotoGalleryActivity).load(File(paths[position])).centerCrop()
                    .into(view.findViewById<ImageView>(R.id.image))
            view.findViewById<CheckBox>(R.id.check).isChecked = paths[position] in chosen
            return view
        }
    }
}
