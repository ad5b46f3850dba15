package com.myapp.okorsun.realtorapp.run

import com.myapp.stubs.BackendServer
import org.junit.runner.JUnitCore
import kotlin.system.exitProcess

/**
 * The app's start: the backend stand-in on a free port, then the app under Robolectric (AppBoot).
 */
object Launcher {
    @JvmStatic
    fun main(args: Array<String>) {
        val backend = BackendServer.start(0, BackendServer.defaultDataDir())
        System.setProperty("realtor.server.url", backend.baseUrl())
        val result = JUnitCore.runClasses(AppBoot::class.java)
        result.failures.forEach { System.err.println(it.trace) }
        backend.stop()
        exitProcess(if (result.wasSuccessful()) 0 else 1)
    }
}
