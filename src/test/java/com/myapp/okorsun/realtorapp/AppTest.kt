package com.myapp.okorsun.realtorapp

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.myapp.okorsun.realtorapp.app.AndroidApplication
import com.myapp.okorsun.realtorapp.domain.db.DatabaseHelper
import com.myapp.stubs.BackendServer
import org.junit.After
import org.junit.Assert.fail
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import rx.Observable
import timber.log.Timber
import java.time.Duration

/**
 * Runs the app as a user would: from its launcher activity, against the backend stand-in (fresh for
 * every test), with started and finished activities followed like the system does.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {

    companion object {
        private var backend: BackendServer? = null

        /** One port for the whole run: the app reads its server URL once. */
        private fun startBackend(): BackendServer {
            val port = backend?.port() ?: 0
            backend?.stop()
            return BackendServer.start(port, BackendServer.defaultDataDir()).also {
                backend = it
                System.setProperty("realtor.server.url", it.baseUrl())
            }
        }
    }

    private val stack = mutableListOf<ActivityController<out Activity>>()
    private val callers = mutableMapOf<Activity, Pair<Activity, Intent>>()

    val app get() = RuntimeEnvironment.getApplication()
    val current: Activity get() = stack.last().get()

    private val crashes = mutableListOf<Throwable>()

    @Before
    fun freshBackend() {
        startBackend()
        // Each test starts a new app in this process; a real process builds the helper once.
        DatabaseHelper.initedOnce = false
        // The app's own handler restarts the app and exits the process; here a crash fails the test.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> synchronized(crashes) { crashes += e } }
    }

    private fun idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        Thread.sleep(20)
        synchronized(crashes) { crashes.firstOrNull()?.let { throw AssertionError("the app crashed", it) } }
    }

    @After
    fun tearDown() {
        stack.reversed().forEach { it.pause().stop().destroy() }
        Timber.uprootAll()
    }

    /** Starts the app from its launcher icon. */
    fun launch(extras: Intent.() -> Unit = {}): Activity =
            open(app.packageManager.getLaunchIntentForPackage(app.packageName)!!.apply(extras))

    @Suppress("UNCHECKED_CAST")
    fun open(intent: Intent): Activity {
        stack.lastOrNull()?.pause()?.stop()
        stack += Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup()
        settle()
        return current
    }

    /** Turns the phone: the system destroys the top activity and makes it again. */
    fun rotate() {
        stack.last().recreate()
    }

    /**
     * Lets the app work until nothing changes: the main looper and the background threads, the
     * activities it starts and the ones it finishes.
     */
    fun settle(millis: Long = 600) {
        var quiet = 0L
        while (quiet < millis) {
            idle()
            quiet = if (followActivities()) 0 else quiet + 20
        }
    }

    /** Settles until condition holds. */
    fun waitUntil(what: String, timeoutMillis: Long = 20000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMillis
        while (!condition()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for $what")
            idle()
            followActivities()
        }
    }

    private fun followActivities(): Boolean {
        var changed = false
        val started = shadowOf(app).nextStartedActivity
        if (started?.component?.packageName == app.packageName) {
            val caller = current
            stack.last().pause().stop()
            @Suppress("UNCHECKED_CAST")
            stack += Robolectric.buildActivity(Class.forName(started.component!!.className) as Class<Activity>, started).setup()
            callers[current] = caller to started
            changed = true
        }
        stack.filter { it.get().isFinishing }.forEach { controller ->
            val wasTop = controller === stack.last()
            controller.pause().stop().destroy()
            stack.remove(controller)
            // As the system does: the caller is started again, gets the result, then is resumed.
            if (wasTop && stack.isNotEmpty()) stack.last().restart()
            callers.remove(controller.get())?.let { (caller, intent) ->
                val result = shadowOf(controller.get())
                if (stack.any { it.get() === caller } && shadowOf(caller).nextStartedActivityForResult != null)
                    shadowOf(caller).receiveResult(intent, result.resultCode, result.resultIntent)
            }
            if (wasTop && stack.isNotEmpty()) stack.last().resume()
            changed = true
        }
        return changed
    }

    /** The first item of this, waiting for it while the app works; null if it completes empty. */
    fun <T> Observable<T>.await(): T? {
        var item: T? = null
        var error: Throwable? = null
        var done = false
        take(1).subscribe({ item = it }, { error = it; done = true }, { done = true })
        waitUntil("a result") { done }
        error?.let { throw it }
        return item
    }

    val component get() = (app as AndroidApplication).applicationComponent

    fun <V : View> view(id: Int): V = current.findViewById<V>(id) ?: throw AssertionError("no view $id on ${current.javaClass.simpleName}")

    fun click(id: Int) {
        view<View>(id).performClick()
        settle()
    }

    /** Clicks the visible view showing text (or its clickable parent), in the dialog if one shows. */
    fun clickText(text: String) {
        val root = dialog?.window?.decorView ?: current.window.decorView
        var found = find(root) { it is TextView && it.text.toString() == text && it.isShown }
                ?: throw AssertionError("no \"$text\" among ${texts(root)}")
        while (!found.isClickable && found.parent is View) found = found.parent as View
        found.performClick()
        settle()
    }

    fun find(view: View, matches: (View) -> Boolean): View? = when {
        matches(view) -> view
        view is ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { find(view.getChildAt(it), matches) }.firstOrNull()
        else -> null
    }

    fun type(id: Int, text: String) {
        view<TextView>(id).text = text
    }

    fun string(id: Int, vararg args: Any): String = app.getString(id, *args)

    val latestToast: String? get() = ShadowToast.getTextOfLatestToast()

    val dialog: Dialog? get() = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    /** The visible texts of the showing dialog, empty without one. */
    val dialogTexts: List<String> get() = dialog?.window?.decorView?.let { texts(it) } ?: emptyList()

    fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Signs in through the sign-in screen and waits for the estate list. */
    fun signIn(login: String = "agent", password: String = "agent123"): Activity {
        launch()
        click(R.id.btn_enter)
        type(R.id.edit_login, login)
        type(R.id.edit_password, password)
        click(R.id.btn_enter)
        waitUntil("the estate list") { current.javaClass.simpleName == "EstateListActivity" && dialog == null }
        return current
    }
}
