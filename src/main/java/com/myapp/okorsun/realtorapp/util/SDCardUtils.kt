/*
 * Lists storage volume root directories by calling StorageManager's hidden volume-list method
 * through reflection, then adjusts the list so its last entry points at an app-specific directory.
 * getVolumes turns each volume's path into a File and passes the list to
 * getVolumesWithWritablePaths, which may replace or extend the last entry. If any reflective call
 * throws, the list built so far is returned, possibly empty, without that adjustment.
 */
package com.myapp.okorsun.realtorapp.util

import android.content.Context
import android.os.Build
import android.os.storage.StorageManager

import java.io.File
import java.lang.reflect.Method
import java.util.ArrayList

fun getVolumes(context: Context): ArrayList<File> {
    var volumes = arrayListOf<File>()
    val sm = context.getSystemService(Context.STORAGE_SERVICE) as StorageManager
    try {
        val getVolumeList = sm.javaClass.getMethod("getVolumeList")

        // Element type is unknown at compile time, so each volume is handled as Any and its
        // methods are called reflectively.
        val volumeList = getVolumeList.invoke(sm) as Array<Any>

        if (volumeList.isNotEmpty()) {
            // Methods are looked up once on the first element's class and reused for every volume,
            // so all volumes are assumed to share that class.
            val volumeClass = volumeList[0].javaClass
            val isRemovable = volumeClass.getMethod("isRemovable")
            val getPath = volumeClass.getMethod("getPath")
            var getDescription: Method? = null

            // A failed lookup leaves getDescription null, so descriptions are skipped rather than
            // aborting the whole scan.
            try {
                if (Build.VERSION.SDK_INT >= 16) {
                    getDescription = volumeClass.getMethod("getDescription",
                            Context::class.java)
                } else {
                    getDescription = volumeClass.getMethod("getDescription")
                }

                if (Build.VERSION.SDK_INT >= 17) {
                    volumeClass.getMethod("isPrimary")
                }
            } catch (e: Exception) {
            }

            for (n in volumeList.indices) {
                val volume = volumeList[n]

                // パスを取得
                val path = getPath.invoke(volume) as String

                // リムーバブル（外部SD）か否か
                val removable = isRemovable.invoke(volume) as Boolean

                // 説明文を取得
                var description: String
                if (getDescription != null) {
                    try {
                        if (Build.VERSION.SDK_INT >= 16) {
                            description = getDescription.invoke(volume, context) as String
                        } else {
                            description = getDescription.invoke(volume) as String
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                val sdCard = File(path)
                volumes.add(sdCard)
            }
        }
        // Runs only when the reflective scan finished without an exception.
        volumes = getVolumesWithWritablePaths(volumes, context)
    } catch (e: Exception) {
    }
    return volumes
}

fun getVolumesWithWritablePaths(list: ArrayList<File>, context: Context): ArrayList<File> {
    // On Android M and later, the last entry is dropped and replaced with the second external
    // files directory; if fewer than two exist, the list just shrinks by one.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        if (list.size >= 1) {
            list.removeAt(list.size - 1)
        }

        val extFiles = context.getExternalFilesDirs(null)
        if (extFiles.size >= 2) {
            list.add(extFiles[1])
        }
    }

    // If there are two or more entries and the last path lacks "data", this app's data subpath is
    // appended. For example, "/storage/sdcard1" becomes "/storage/sdcard1/Android/data/<package>/files".
    if (list.size >= 2) {
        val correctPath = correctPath(list[list.size - 1].absolutePath)
        if (!correctPath) {
            val changedPath = File("${list[list.size - 1].absolutePath}/Android/data/${context.packageName}/files")
            list.removeAt(list.size - 1)
            list.add(changedPath)
        }

    }
    return list
}

/**
 * Plain substring test, so any path containing "data" anywhere, for example "/mnt/metadata",
 * counts as already app-specific.
 */
private fun correctPath(path: String): Boolean {
    return path.contains("data")
}
