/*
 * Boots the app under Robolectric in a single run. It looks up the package's launcher activity,
 * takes it through its full setup, makes it visible, and drains the main looper so pending work is
 * done before drawing. The window's root view is then drawn into a bitmap and saved as a PNG, and
 * the texts of the visible TextViews are printed in view-tree order.
 */
package com.myapp.okorsun.realtorapp.run

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Not a test (surefire skips the name): started by Launcher. Boots the Application from the
 * manifest, starts the launcher activity, writes its screen as a PNG and prints its visible texts.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
class AppBoot {

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        // The activity class comes from the manifest's launch intent, so none is named here.
        // asSubclass throws ClassCastException if that class is not an Activity.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val activity = Robolectric.buildActivity(Class.forName(launch.component!!.className).asSubclass(Activity::class.java), launch)
                .setup().visible().get()
        shadowOf(Looper.getMainLooper()).idle()

        val root = activity.window.decorView
        // The bitmap takes the decor view's size, which follows the w360dp-h640dp mdpi qualifier,
        // where one dp is one pixel.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The path comes from the screenshot.path system property, else target/screenshot.png
        // relative to the working directory.
        val png = File(System.getProperty("screenshot.path", "target/screenshot.png"))
        // PNG is lossless, so the quality value of 100 has no effect on the output.
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("${activity.javaClass.simpleName}: screen written to $png")
        texts(root).forEach { println("  $it") }
    }

    /**
     * Walks the tree depth first. A view that is not VISIBLE hides its whole subtree, blank texts
     * are dropped, and leaf views that are not TextViews give nothing.
     */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
