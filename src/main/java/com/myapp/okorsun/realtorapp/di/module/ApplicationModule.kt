/*
 * Wires the app-wide Dagger graph: the application context, system services, three Retrofit REST
 * clients and bindings from interfaces to their implementations. Every client passes through
 * constsInterceptor, which tags each request with the app version, the platform and a language
 * header. RestApi alone adds TokenAndAgencyInterceptor, fed by a lambda over SharedPrefStorage,
 * and wraps calls in error transformers. Providers marked @AppScope yield one instance per scoped
 * component, while unscoped ones such as the photo and sign-in clients build a fresh OkHttpClient
 * and Retrofit on each injection.
 */
package com.myapp.okorsun.realtorapp.di.module

import android.content.Context
import android.location.LocationManager
import android.net.ConnectivityManager

import com.google.gson.Gson
import com.myapp.okorsun.realtorapp.R
import com.myapp.okorsun.realtorapp.api.GetPhotoRestApi
import com.myapp.okorsun.realtorapp.api.RestApi
import com.myapp.okorsun.realtorapp.api.SignInRestApi
import com.myapp.okorsun.realtorapp.api.SERVER_URL
import com.myapp.okorsun.realtorapp.api.TokenAndAgencyInterceptor
import com.myapp.okorsun.realtorapp.api.TransformerCallAdapterFactory
import com.myapp.okorsun.realtorapp.api.convertException
import com.myapp.okorsun.realtorapp.api.processErrorCode
import com.myapp.okorsun.realtorapp.app.AndroidApplication
import com.myapp.okorsun.realtorapp.di.AppScope
import com.myapp.okorsun.realtorapp.domain.DictionaryManager
import com.myapp.okorsun.realtorapp.domain.db.DatabaseHelper
import com.myapp.okorsun.realtorapp.domain.db.EstateDao
import com.myapp.okorsun.realtorapp.domain.db.EstateDaoImpl
import com.myapp.okorsun.realtorapp.domain.managers.EstateSyncManager
import com.myapp.okorsun.realtorapp.domain.managers.EstateSyncManagerImpl
import com.myapp.okorsun.realtorapp.domain.managers.PhotoManager
import com.myapp.okorsun.realtorapp.domain.managers.PhotoManagerImpl
import com.myapp.okorsun.realtorapp.domain.storage.SharedPrefStorage
import com.myapp.okorsun.realtorapp.domain.storage.Storage
import com.myapp.okorsun.realtorapp.domain.user.UserManager
import com.myapp.okorsun.realtorapp.domain.user.UserManagerImpl

import dagger.Module
import dagger.Provides

import java.util.concurrent.TimeUnit

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

import rx.subjects.PublishSubject

import timber.log.Timber

import tk.dormenex.hepic.domain.RxSchedulers
import tk.dormenex.hepic.domain.RxSchedulersImpl

@Module
class ApplicationModule(private val androidApplication: AndroidApplication) {

    // Appends the app version and platform to every request
    var constsInterceptor: Interceptor = object : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            val original = chain.request()
            val originalHttpUrl = original.url()
            // The language comes from a string resource, so it follows whichever resource variant
            // the device locale selects; provideContext is called directly here, not through
            // Dagger.
            val locale = provideContext().getString(R.string.current_language)
            // The version name is looked up through PackageManager on every request rather than
            // cached.
            val url = originalHttpUrl.newBuilder()
                    .addQueryParameter("v", provideContext().packageManager.getPackageInfo(provideContext().packageName, 0).versionName)
                    .addQueryParameter("os", "android")
                    .build()
            val requestBuilder = original.newBuilder()
                    .url(url)
                    .header("HTTP_ACCEPT_LANGUAGE", locale)
            val request = requestBuilder.build()
            return chain.proceed(request)
        }
    }


    @Provides
    fun provideContext(): Context = androidApplication.applicationContext

    /**
     * Unscoped, so the system service is looked up again on each injection, whereas
     * provideConnectivityManager below is scoped.
     */
    @Provides
    fun provideLocationManager(context : Context) : LocationManager = 
            context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

    /**
     * Unscoped, so each injection builds its own client; with no converter factory registered,
     * GetPhotoRestApi methods are limited to body types Retrofit handles on its own, and no token
     * or logging interceptor is added.
     */
    @Provides
    fun provideGetPhotoRestApi(): GetPhotoRestApi {

        val okHttpClient = OkHttpClient.Builder()
                .readTimeout(2, TimeUnit.MINUTES)
                .connectTimeout(2, TimeUnit.MINUTES)
                .addInterceptor(constsInterceptor)
                .build()
        return Retrofit.Builder()
                .baseUrl(SERVER_URL)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(okHttpClient)
                .build()
                .create(GetPhotoRestApi::class.java)
    }


    /**
     * App-wide single instance; the token is read from storage for every request.
     */
    @AppScope
    @Provides
    fun provideRestApi(storage: SharedPrefStorage): RestApi {


        val logging = HttpLoggingInterceptor { message: String? -> Timber.d(message) }
        logging.level = HttpLoggingInterceptor.Level.BASIC


        // The token is read on each request, so a new sign-in takes effect at once.
        val token = { storage.readString(UserManagerImpl.TOKEN) }

        val tokenAndAgencyInterceptor = TokenAndAgencyInterceptor(token)

        // Both error transformers are attached only to RestApi, and this factory is the only call
        // adapter registered besides Retrofit's built-in ones.
        val errorTransformer = TransformerCallAdapterFactory(
                transformers = listOf(convertException(), processErrorCode()))

        // Application interceptors run in the order added: token, then logging, then
        // constsInterceptor, so the BASIC log line shows the URL before the v and os parameters
        // are appended.
        val okHttpClient = OkHttpClient.Builder()
                .addInterceptor(tokenAndAgencyInterceptor)
                .addInterceptor(logging)
                .readTimeout(2, TimeUnit.MINUTES)
                .connectTimeout(2, TimeUnit.MINUTES)
                .addInterceptor(constsInterceptor)
                .build()
        val retrofit = Retrofit.Builder()
                .baseUrl(SERVER_URL)
                .addCallAdapterFactory(errorTransformer)
                .addConverterFactory(GsonConverterFactory.create(Gson()))
                .client(okHttpClient)
                .build()
        return retrofit.create(RestApi::class.java)
    }


    @Provides
    fun provideSignInRestApi(): SignInRestApi {

        val logging = HttpLoggingInterceptor { message: String? -> Timber.d(message) }
        logging.level = HttpLoggingInterceptor.Level.BASIC

        // The same factory with an empty list leaves sign-in responses without the
        // convertException and processErrorCode handling that RestApi gets.
        val errorTransformer = TransformerCallAdapterFactory(transformers = emptyList())

        // Unlike RestApi, no TokenAndAgencyInterceptor is added, so sign-in requests carry nothing
        // derived from the stored token.
        val okHttpClient = OkHttpClient.Builder()
                .addInterceptor(logging)
                .readTimeout(2, TimeUnit.MINUTES)
                .connectTimeout(2, TimeUnit.MINUTES)
                .addInterceptor(constsInterceptor)
                .build()

        val retrofit = Retrofit.Builder()
                .baseUrl(SERVER_URL)
                .addCallAdapterFactory(errorTransformer)
                .addConverterFactory(GsonConverterFactory.create(Gson()))
                .client(okHttpClient)
                .build()
        return retrofit.create(SignInRestApi::class.java)
    }



    /**
     * Callers asking for Storage get the SharedPrefStorage instance; provideRestApi and
     * provideDictionaryManager inject SharedPrefStorage directly instead of the interface.
     */
    @AppScope
    @Provides
    fun provideStorage(storage: SharedPrefStorage): Storage = storage

    @AppScope
    @Provides
    fun provideSchedulers(schedulers: RxSchedulersImpl): RxSchedulers = schedulers

    @AppScope
    @Provides
    fun provideUserManager(userManager: UserManagerImpl): UserManager = userManager

    @AppScope
    @Provides
    fun provideDictionaryManager(dbHelper : DatabaseHelper, storage : SharedPrefStorage): DictionaryManager = DictionaryManager(dbHelper, storage)

    @AppScope
    @Provides
    fun provideEstateSyncManager(estateSyncManager: EstateSyncManagerImpl): EstateSyncManager = estateSyncManager

    @AppScope
    @Provides
    fun provideEstateDao(estateDao: EstateDaoImpl): EstateDao = estateDao

    @AppScope
    @Provides
    fun providePhotoManager(photoManager: PhotoManagerImpl): PhotoManager = photoManager

    @AppScope
    @Provides
    fun provideConnectivityManager(context: Context) : ConnectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    /**
     * One PublishSubject shared across the scope: subscribers receive only the Int values emitted
     * after they subscribe, nothing earlier.
     */
    @AppScope
    @Provides
    fun photoLoadingSubject(): PublishSubject<Int> = PublishSubject.create()

}
