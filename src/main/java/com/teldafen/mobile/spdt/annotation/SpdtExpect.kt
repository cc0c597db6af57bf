package com.teldafen.mobile.spdt.annotation

/**
 * Marks a type whose class is chosen by the build's flavor.
 */
@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.CLASS)
annotation class SpdtExpect
