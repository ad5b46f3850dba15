/*
 * Produces a PhotoDownloader from an Android Context, a GetPhotoRestApi and RxSchedulers, reading
 * all three providers each time get is called, so every downloader is newly built from their
 * current results.
 */
package com.myapp.okorsun.realtorapp.domain.managers;

import android.content.Context;

import com.myapp.okorsun.realtorapp.api.GetPhotoRestApi;

import dagger.internal.Factory;

import javax.inject.Provider;

import tk.dormenex.hepic.domain.RxSchedulers;

public final class PhotoDownloader_Factory implements Factory<PhotoDownloader> {
  private final Provider<Context> contextProvider;

  private final Provider<GetPhotoRestApi> getPhotoRestApiProvider;

  private final Provider<RxSchedulers> rxSchedulersProvider;

  public PhotoDownloader_Factory(
      Provider<Context> contextProvider,
      Provider<GetPhotoRestApi> getPhotoRestApiProvider,
      Provider<RxSchedulers> rxSchedulersProvider) {
    // Asserts guard the providers only when assertions are enabled; otherwise a null shows up as a
    // NullPointerException when get calls it.
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert getPhotoRestApiProvider != null;
    this.getPhotoRestApiProvider = getPhotoRestApiProvider;
    assert rxSchedulersProvider != null;
    this.rxSchedulersProvider = rxSchedulersProvider;
  }

  @Override
  public PhotoDownloader get() {
    return new PhotoDownloader(
        contextProvider.get(), getPhotoRestApiProvider.get(), rxSchedulersProvider.get());
  }

  public static Factory<PhotoDownloader> create(
      Provider<Context> contextProvider,
      Provider<GetPhotoRestApi> getPhotoRestApiProvider,
      Provider<RxSchedulers> rxSchedulersProvider) {
    // Forwards the three providers in the same order the constructor declares them.
    return new PhotoDownloader_Factory(
        contextProvider, getPhotoRestApiProvider, rxSchedulersProvider);
  }
}
