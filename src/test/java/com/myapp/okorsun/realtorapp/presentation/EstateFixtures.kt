package com.myapp.okorsun.realtorapp.presentation

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import com.github.clans.fab.FloatingActionButton
import com.myapp.okorsun.realtorapp.AppTest
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/** The agent's data on the backend stand-in, as another device of the agent would leave it. */
object Server {
    private fun post(method: String, fields: Map<String, String>, photo: ByteArray? = null): String {
        val c = URL(System.getProperty("realtor.server.url") + method).openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty("Content-Type", if (photo == null) "application/x-www-form-urlencoded" else "multipart/form-data; boundary=B")
        c.outputStream.use { out ->
            if (photo == null) out.write(fields.entries.joinToString("&") { it.key + "=" + URLEncoder.encode(it.value, "UTF-8") }.toByteArray())
            else {
                fields.forEach { out.write("--B\r\nContent-Disposition: form-data; name=\"${it.key}\"\r\n\r\n${it.value}\r\n".toByteArray()) }
                out.write("--B\r\nContent-Disposition: form-data; name=\"filename\"; filename=\"p.jpg\"\r\n\r\n".toByteArray())
                out.write(photo)
                out.write("\r\n--B--\r\n".toByteArray())
            }
        }
        return c.inputStream.use { it.readBytes().toString(Charsets.UTF_8) }
    }

    private val token get() = Regex("\"userToken\":\"(\\w+)\"").find(post("login", mapOf("login" to "agent", "pass" to "agent123")))!!.groupValues[1]

    /** A flat for sale at "ул. Владимирская, Киев"; returns its ObjectID. */
    fun flat(vararg fields: Pair<String, String>): String = Regex("\"ObjectID\":(\\d+)").find(post("object", mapOf("token" to token,
            "ObjectID" to "0", "ObjectType" to "1", "Status" to "1", "isArchive" to "0", "PlanningSel" to "0",
            "TownID" to "1", "StreetID" to "3") + fields))!!.groupValues[1]

    fun photo(objectId: String, category: Int) {
        post("object_photo", mapOf("token" to token, "ObjectID" to objectId, "Category" to category.toString()), jpeg())
    }

    /** The get_object answer for a list (1 working, 2 sent, 3 archive). */
    fun objects(status: Int) = post("get_object", mapOf("token" to token, "Status" to status.toString()))
}

fun jpeg(): ByteArray = ByteArrayOutputStream().also {
    Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it)
}.toByteArray()

/**
 * The device's media store: lists the pictures in [files] (what CustomPhotoGalleryActivity shows)
 * and answers the scan the platform asks for when an app targeting SDK 23 hands a camera a file.
 */
class Media : ContentProvider() {
    override fun onCreate() = true
    override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) =
            MatrixCursor(arrayOf(MediaStore.Images.Media.DATA)).apply { files.forEach { addRow(arrayOf(it.path)) } }
    override fun call(method: String, arg: String?, extras: Bundle?) = // scan_file(path): the picture is where it was
            Bundle().apply { putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(File(arg!!))) }
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
    override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0

    companion object {
        val files = mutableListOf<File>()

        fun install(vararg pictures: String) {
            files.clear()
            val dir = File(RuntimeEnvironment.getApplication().cacheDir, "DCIM").apply { mkdirs() }
            pictures.forEach { files += File(dir, it).apply { writeBytes(jpeg()) } }
            Robolectric.setupContentProvider(Media::class.java, MediaStore.AUTHORITY)
        }
    }
}

/** Taps text once it shows (rows come in from the database or the server a moment later). */
fun AppTest.tap(text: String) {
    waitUntil(text) { texts(current.window.decorView).contains(text) }
    clickText(text)
}

/** Taps an action of the screen's floating action menu. */
fun AppTest.fabAction(label: Int) {
    find(current.window.decorView) { it is FloatingActionButton && it.labelText == string(label) }!!.performClick()
    settle()
}

/** Answers the camera intent the current screen started as a camera app would. */
fun AppTest.takePicture() {
    val request = shadowOf(current).nextStartedActivityForResult
    val output = request.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
    File(output.path!!).apply { parentFile!!.mkdirs() }.writeBytes(jpeg())
    shadowOf(current).receiveResult(request.intent, Activity.RESULT_OK, null)
    settle()
}
