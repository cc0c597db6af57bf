package com.teldafen.mobile.spdt.annotation

/**
 * Names the expected type that a generated factory creates.
 */
@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.CLASS)
annotation class SpdtIndex(val clsName: String)
