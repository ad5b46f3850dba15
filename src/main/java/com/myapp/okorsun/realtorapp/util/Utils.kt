/*
 * Stateless helpers: loose numeric comparison with an Int, a fatal-error dialog, SQL IN-clause
 * placeholders, internal and removable external storage paths, a stream file copy and a tablet
 * check.
 */
package com.myapp.okorsun.realtorapp.util

import android.content.Context
import android.content.DialogInterface
import android.content.res.Configuration
import android.os.Build
import android.support.v7.app.AlertDialog

import com.myapp.okorsun.realtorapp.R

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

/**
 * Matches by runtime type; a String is parsed with toInt, which throws for non-numeric text, while
 * null or other types give false. Example: "5", 5.0 and 5f all equal 5.
 */
fun isEqualInt(first: Any?, second: Int): Boolean {
    return (first is Double && first == second.toDouble()) ||
            (first is Int && first == second) ||
            (first is Float && first == second.toFloat()) ||
            (first is String && first.toInt() == second)
}

/**
 * Both functions compile to a static isEqualInt(Object, int), so a distinct JVM name avoids the
 * signature clash.
 */
@JvmName("isEqualIntTo")
fun Any?.isEqualInt(second: Int): Boolean = isEqualInt(this, second)

fun showFatalErrorMessage(context: Context) {
    val alertDialogBuilder: AlertDialog.Builder = AlertDialog.Builder(context)
            .setTitle(context.getString(R.string.uncautch_error_title))
            .setMessage(context.getString(R.string.uncautch_error_subtitle))
            .setNeutralButton("ok",
                    object : DialogInterface.OnClickListener {
                        override fun onClick(dialog: DialogInterface?, which: Int) {
                            dialog?.dismiss()
                        }
                    })

    alertDialogBuilder.show()
}

/**
 * Example: count 3 gives " IN (?,?,?) ", with surrounding spaces so it can be concatenated
 * directly.
 */
fun createSqlInStatement(count: Int) : String {
    if (count < 1) {
        throw IllegalArgumentException("No placeholders")
    }
    val sb = StringBuilder(count * 2 - 1)
    sb.append(" IN (")
    sb.append('?')
    for (i in 1..count - 1) {
        sb.append(",?")
    }
    sb.append(") ")
    return sb.toString()
}

/**
 * Throws NullPointerException when context is null.
 */
fun getInternalPath(context: Context?): String {
    return context!!.filesDir.absolutePath
}

fun getExternalPath(context: Context?): String? {
    // Below KitKat no external path is ever returned.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        val extFiles = context?.getExternalFilesDirs(null)

        return if (extFiles == null) {
            null
        } else {
            if (extFiles.size >= 2) {
                try {
                    // The last entry is taken as removable storage; the result is null if it is
                    // not writable or anything throws.
                    val fixedPath = fixExternalPath(extFiles[extFiles.size - 1].absolutePath) // getting removable path
                    if (File(fixedPath).canWrite()) fixedPath else null
                } catch (e: Exception) {
                    null
                }
            } else null
        }
    } else {
        return null
    }
}

private fun fixExternalPath(path: String): String {
    return if (!path.contains("data")) "$path/Android/data/ua.parklane.homeworld/files" else path
}

/**
 * Copies in 1 KB chunks until read returns -1; use closes both streams even on failure, and an
 * existing destination is overwritten.
 */
fun copyFile(destination: String, source: String) {
    FileInputStream(source).use { input ->
        FileOutputStream(destination).use { output ->
            val buf = ByteArray(1024)
            var len = input.read(buf)
            while (len > 0) {
                output.write(buf, 0, len)
                len = input.read(buf)
            }
        }
    }
}

/**
 * Only size bits are compared, so both large and xlarge screens count as tablets.
 */
fun isTablet(context: Context): Boolean {
    return (context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE
}
