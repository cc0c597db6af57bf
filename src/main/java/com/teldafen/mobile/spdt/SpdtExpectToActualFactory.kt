package com.teldafen.mobile.spdt

/**
 * Creates the actual class of an expected type for the build's flavor.
 */
interface SpdtExpectToActualFactory<T> {
    fun create(): T?
}
