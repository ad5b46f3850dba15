package com.myapp.okorsun.realtorapp.presentation.base

import rx.Observable
import rx.Subscription
import rx.subjects.BehaviorSubject
import rx.subjects.PublishSubject
import kotlin.reflect.KClass

/**
 * Outlives its view: the view is attached while its screen is started. Routers follow the view,
 * and router calls made while no view is attached run at the next attach.
 */
abstract class Presenter<V : PresenterView> {

    enum class LifecycleEvent { DETACH, DESTROY }

    private val lifecycle = PublishSubject.create<LifecycleEvent>()
    private val views = BehaviorSubject.create<V?>(null as V?)

    var createdView: V? = null
        private set

    val view: V
        get() = createdView ?: throw IllegalStateException("${javaClass.simpleName} has no view")

    val routers: MutableMap<KClass<*>, Router<*>> = mutableMapOf()
    val postponedRouterCalls: MutableList<() -> Unit> = mutableListOf()

    fun hasView() = createdView != null

    fun attach(view: V) {
        createdView = view
        routers.values.forEach { attachRouter(it, view) }
        val calls = postponedRouterCalls.toList()
        postponedRouterCalls.clear()
        calls.forEach { it() }
        views.onNext(view)
        onAttach()
    }

    open fun onAttach() {}

    fun detach() {
        lifecycle.onNext(LifecycleEvent.DETACH)
        createdView = null
        views.onNext(null)
        routers.values.forEach { it.detach() }
    }

    fun destroy() {
        lifecycle.onNext(LifecycleEvent.DESTROY)
    }

    @Suppress("UNCHECKED_CAST")
    fun attachRouter(router: Router<*>, view: V) {
        (router as Router<RouterView>).attach(view)
    }

    /**
     * Runs action on the router of type R, now if a view is attached, else at the next attach.
     */
    inline fun <reified R : Router<*>> route(noinline action: R.() -> Unit) {
        val router = routers.getOrPut(R::class) {
            R::class.java.newInstance().also { router -> createdView?.let { attachRouter(router, it) } }
        } as R
        if (createdView != null) router.action() else postponedRouterCalls.add { router.action() }
    }

    fun <T> bindUntilEvent(observable: Observable<T>, event: LifecycleEvent): Observable<T> =
            observable.takeUntil(lifecycle.filter { it == event })

    /**
     * Hands each item or error to the attached view, waiting for the next attach while there is
     * none; ends when the presenter is destroyed.
     */
    fun <T> subscribe(observable: Observable<T>, onNext: (V, T) -> Unit, onError: (V, Throwable) -> Unit = { _, _ -> }): Subscription =
            bindUntilEvent(observable.materialize()
                    .filter { !it.isOnCompleted }
                    .concatMap { notification -> views.filter { it != null }.take(1).map { it!! to notification } },
                    LifecycleEvent.DESTROY)
                    .subscribe { (view, notification) ->
                        if (notification.isOnNext) onNext(view, notification.value)
                        else onError(view, notification.throwable)
                    }

    /**
     * A request that answers once.
     */
    fun <T> Observable<T>.oneTime(): Observable<T> = take(1)

    /**
     * Asks the view for the permissions before subscribing; without them ends in
     * MissingPermissionException.
     */
    fun <T> Observable<T>.requirePermissions(vararg permissions: String): Observable<T> =
            Observable.defer { view.askPermissions(*permissions) }.take(1).concatMap { granted ->
                if (granted) this else Observable.error(MissingPermissionException(permissions.toList()))
            }
}
