package com.teldafen.mobile.spdt

import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * Property delegate giving the flavor's actual of an expected type, created on first use.
 */
class SpdtProxy<T>(private val cls: Class<T>) : ReadOnlyProperty<Any?, T> {
    private val actual: T by lazy {
        Spdt.ofOrNull(cls) ?: throw IllegalStateException(
            "No actual of ${cls.name} for flavor ${Spdt.currentFlavor().javaClass.simpleName}"
        )
    }

    override fun getValue(thisRef: Any?, property: KProperty<*>): T = actual
}
