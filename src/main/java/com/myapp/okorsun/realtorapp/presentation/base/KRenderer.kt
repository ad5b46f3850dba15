package com.myapp.okorsun.realtorapp.presentation.base

import android.view.View
import com.pedrogomez.renderers.Renderer
import kotlin.properties.ReadOnlyProperty

/**
 * Renderers are cloned from their prototype, so bound views are looked up in the clone's own root
 * view on every access, never cached.
 */
abstract class KRenderer<T> : Renderer<T>() {

    protected fun <V : View> bindView(id: Int): ReadOnlyProperty<KRenderer<T>, V> =
            ReadOnlyProperty { renderer, property ->
                renderer.rootView.findViewById<V>(id)
                        ?: throw IllegalStateException("View ID $id for '${property.name}' not found.")
            }
}
