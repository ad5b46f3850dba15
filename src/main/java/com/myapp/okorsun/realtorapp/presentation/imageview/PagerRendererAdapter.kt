/*
 * Generic pager adapter that passes its context, renderer builder and collection straight to
 * VPRendererAdapter, adding nothing of its own.
 */
package com.myapp.okorsun.realtorapp.presentation.imageview

import android.content.Context

import com.pedrogomez.renderers.AdapteeCollection
import com.pedrogomez.renderers.RendererBuilder
import com.pedrogomez.renderers.VPRendererAdapter

class PagerRendererAdapter<T>(
        context: Context,
        rendererBuilder: RendererBuilder<T>,
        collection: AdapteeCollection<T>)
    : VPRendererAdapter<T>(context, rendererBuilder, collection)
