package com.teldafen.mobile.spdt.annotation

import kotlin.reflect.KClass

/**
 * Marks the actual class of an expected type for the given flavors; with none, for every other flavor.
 */
@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.CLASS)
annotation class SpdtActual(vararg val value: KClass<out SpdtFlavor>)
