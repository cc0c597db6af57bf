package com.teldafen.mobile.spdt.annotation

/**
 * Keeps a class that is only found by its name.
 */
@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.CLASS)
annotation class SpdtKeep
