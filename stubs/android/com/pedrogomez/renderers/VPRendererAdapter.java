/*
 * Stand-in for Renderers' VPRendererAdapter (no served version of Renderers has it), written from
 * this app's calls: a ViewPager adapter that shows each item of the collection through a
 * Renderer built by the RendererBuilder, as RendererAdapter does for lists.
 */
package com.pedrogomez.renderers;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collection;

public class VPRendererAdapter<T> extends PagerAdapter {

    private final RendererBuilder<T> rendererBuilder;
    private final AdapteeCollection<T> collection;

    public VPRendererAdapter(Context context, RendererBuilder<T> rendererBuilder, AdapteeCollection<T> collection) {
        this.rendererBuilder = rendererBuilder;
        this.collection = collection;
    }

    public T getItemAtPosition(int position) {
        return collection.get(position);
    }

    public void addAll(Collection<? extends T> items) {
        collection.addAll(items);
    }

    public void clear() {
        collection.clear();
    }

    @Override
    public int getCount() {
        return collection.size();
    }

    @Override
    public Object instantiateItem(ViewGroup parent, int position) {
        T content = getItemAtPosition(position);
        rendererBuilder.withContent(content);
        rendererBuilder.withConvertView(null);
        rendererBuilder.withParent(parent);
        rendererBuilder.withLayoutInflater(LayoutInflater.from(parent.getContext()));
        Renderer<T> renderer = rendererBuilder.build();
        renderer.render();
        View view = renderer.getRootView();
        parent.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup parent, int position, Object object) {
        parent.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /** Pages are built anew after notifyDataSetChanged, as the items may have changed. */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
