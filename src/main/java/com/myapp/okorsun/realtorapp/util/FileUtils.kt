/*
 * Names, copies and locates image files. New picture files are named from the current millisecond,
 * and copies stream a local file or a content URI into a destination path.
 */
package com.myapp.okorsun.realtorapp.util

import android.content.Context
import android.net.Uri
import android.os.Environment
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException

object FileUtils {

    fun getOutputMediaFileUri(baseDir: File): Uri {
        // Two calls in the same millisecond produce the same name and so point at the same file.
        return Uri.fromFile(
                File(baseDir, "realtor_pic_" + System.currentTimeMillis() + ".jpg"))
    }

    fun getOutputMediaFile(baseDir: File): File {
        return File(baseDir, "realtor_pic_" + System.currentTimeMillis() + ".jpg")
    }

    fun copyFile(file: File, destination: Uri): Uri {
        // destination.path is opened as a plain filesystem path, so the destination must be a file
        // URI; both streams are closed by use even on failure.
        FileInputStream(file).use { inputStream ->
            FileOutputStream(destination.path).use { outputStream ->
                inputStream.copyTo(outputStream)
                outputStream.flush()
            }
        }
        return destination
    }

    fun copyFile(context: Context, source: Uri, destination: Uri): Uri {
        // The source is read through the content resolver, so it may be any URI that the resolver
        // can open.
        context.contentResolver.openInputStream(source).use { inputStream ->
            FileOutputStream(destination.path).use { outputStream ->
                inputStream.copyTo(outputStream)
                outputStream.flush()
            }
        }
        return destination
    }

    fun getExternalPicturesDir(): File {
        // A null directory is turned into an IOException.
        return Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES) ?: throw IOException("No External Dir")
    }
}
