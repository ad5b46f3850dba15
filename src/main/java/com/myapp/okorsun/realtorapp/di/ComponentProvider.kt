/*
 * Stores arbitrary Dagger components in a HashMap keyed by name, so they can be added, fetched,
 * checked for and dropped.
 */
package com.myapp.okorsun.realtorapp.di

class ComponentProvider {

    private val componentMap: HashMap<String, Any> = HashMap()

    /**
     * Replaces any component already under that name and returns the previous one, or null.
     */
    fun putComponent(name: String, component: Any) = componentMap.put(name, component)

    @Suppress("UNCHECKED_CAST")
    fun <T> getComponent(name: String): T = componentMap[name] as T

    fun hasComponent(name: String) = componentMap.containsKey(name)

    fun removeComponent(name: String) = componentMap.remove(name)
}
