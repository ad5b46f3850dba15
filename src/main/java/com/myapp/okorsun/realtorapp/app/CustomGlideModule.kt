/*
 * Configures Glide to keep its disk cache in the app's external cache directory, capped at about
 * 1000 MiB, and registers no extra components.
 */
package com.myapp.okorsun.realtorapp.app

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.load.engine.cache.ExternalCacheDiskCacheFactory
import com.bumptech.glide.module.GlideModule

class CustomGlideModule : GlideModule {
    override fun applyOptions(context: Context, builder: GlideBuilder) {
        // 1024 * 1024 * 1000 = 1,048,576,000 bytes, which still fits in an Int.
        val cache1000MB = 1024 * 1024 * 1000

        builder.setDiskCache(ExternalCacheDiskCacheFactory(context, cache1000MB))
    }

    override fun registerComponents(context: Context?, glide: Glide?) {
    }


}
