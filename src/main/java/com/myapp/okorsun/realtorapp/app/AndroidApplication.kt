/*
 * Sets up process-wide state when the app starts. It publishes itself through a static instance
 * and installs a crash handler that relaunches the splash screen. It gives the application context
 * to several classes that keep it in a static field, and plants a logcat tree and a file tree for
 * Timber. The Dagger ApplicationComponent is built lazily from an ApplicationModule that wraps
 * this object. The crash handler reads instance, so it relies on onCreate having run.
 */
package com.myapp.okorsun.realtorapp.app

import android.app.AlarmManager
import android.app.PendingIntent
import android.app.Application
import android.content.Context
import android.content.Intent
import android.util.Log
import com.crashlytics.android.Crashlytics
import com.myapp.okorsun.realtorapp.di.ComponentProvider
import com.myapp.okorsun.realtorapp.di.component.ApplicationComponent
import com.myapp.okorsun.realtorapp.di.component.DaggerApplicationComponent
import com.myapp.okorsun.realtorapp.di.module.ApplicationModule
import com.myapp.okorsun.realtorapp.domain.DictionaryManager
import com.myapp.okorsun.realtorapp.domain.base_sharedprefs_storage.BaseSharedPrefsStorage
import com.myapp.okorsun.realtorapp.domain.db.DatabaseHelper
import com.myapp.okorsun.realtorapp.domain.managers.CustomConnectivityManager
import com.myapp.okorsun.realtorapp.log.LogbackTree
import com.myapp.okorsun.realtorapp.log.LogcatTree
import com.myapp.okorsun.realtorapp.presentation.settings.SettingsInteractorImpl
import com.myapp.okorsun.realtorapp.presentation.start.SplashActivity
import io.fabric.sdk.android.Fabric
import timber.log.Timber
import java.io.File

class AndroidApplication : Application() {

    companion object {
        /**
         * Null until onCreate assigns it; the crash handler reaches a context only through it.
         */
        var instance: AndroidApplication? = null
        /**
         * Extra key, set to true on the intent that relaunches SplashActivity after a crash.
         */
        val RESTARTED_AFTER_CRASH = "RESTARTED_AFTER_CRASH"
    }

    val componentProvider = ComponentProvider()
    /**
     * Built on first access rather than in onCreate; later accesses return the same component.
     */
    val applicationComponent: ApplicationComponent by lazy {
        DaggerApplicationComponent.builder()
                .applicationModule(ApplicationModule(this)).build()
    }

    /**
     * instance is assigned first so the crash handler and the context assignments
     * below can already read it.
     */
    override fun onCreate() {
        super.onCreate()
        instance = this
        setExceptionsCatcher()
        DictionaryManager.context = this
        DatabaseHelper.context = this
        SettingsInteractorImpl.context = this
        BaseSharedPrefsStorage.context = this
        CustomConnectivityManager.context = this
        // Both trees get Log.DEBUG; the file tree writes to filesDir/logs/app.log.
        Timber.plant(LogcatTree(Log.DEBUG), LogbackTree(Log.DEBUG, File(File(filesDir, "logs"), "app.log").path))
    }

    private fun setExceptionsCatcher() {
        // On any uncaught exception, schedule a restart through the splash screen and kill the process
        Thread.setDefaultUncaughtExceptionHandler { thread, ex ->
            Timber.e(ex, "Uncaught exception in ${thread.name}")
            val intent = Intent(AndroidApplication.instance, SplashActivity::class.java)
            // CLEAR_TASK with NEW_TASK drops the old activity stack, so the relaunch starts from
            // the splash screen alone.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtra(RESTARTED_AFTER_CRASH, true)
            // Request code 0 with FLAG_ONE_SHOT, so this pending intent can be sent only once.
            val pendingIntent = PendingIntent.getActivity(instance?.baseContext, 0, intent, PendingIntent.FLAG_ONE_SHOT)
            val mgr = instance?.baseContext?.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            // RTC uses wall-clock time and does not wake a sleeping device; the alarm is due 30 ms
            // from now, after the process has exited.
            mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 30, pendingIntent)
            // Exits with status 2; the alarm set above is what brings the app back.
            System.exit(2)
        }
    }

    private fun initCrashlytics() {
        Fabric.with(this, Crashlytics())
    }

}
