package com.myapp.okorsun.realtorapp.presentation

import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowContextImpl
import java.io.File

/** A device with an SD card: a second external files folder beside Robolectric's one. */
@Implements(className = "android.app.ContextImpl")
class ShadowSdCard : ShadowContextImpl() {

    @Implementation
    override fun getExternalFilesDirs(type: String?): Array<File> =
            arrayOf(getExternalFilesDir(type), File(getExternalFilesDir(type).parentFile, "sdcard1/Android/data/files").apply { mkdirs() })
}
