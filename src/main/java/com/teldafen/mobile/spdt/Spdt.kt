package com.teldafen.mobile.spdt

import com.teldafen.mobile.spdt.annotation.SpdtFlavor
import kotlin.math.abs

/**
 * Finds the actual of an expected type through the factory generated for it:
 * com.teldafen.mobile.spdt.factory.Framework + abs(hash of the type's name) + SpdtFactory,
 * and the build's flavor through the factory beside SpdtFlavor.
 */
object Spdt {
    private const val FACTORY_PREFIX = "com.teldafen.mobile.spdt.factory.Framework"
    private const val FACTORY_SUFFIX = "SpdtFactory"

    private val flavor: SpdtFlavor by lazy {
        factoryOf<SpdtFlavor>(SpdtFlavor::class.java.name + "_" + FACTORY_SUFFIX)?.create()
            ?: throw IllegalStateException("No SpdtFlavor factory in this build")
    }

    @JvmStatic
    fun currentFlavor(): SpdtFlavor = flavor

    @JvmStatic
    fun <T> ofOrNull(cls: Class<T>): T? {
        return factoryOf<T>(FACTORY_PREFIX + abs(cls.name.hashCode()) + FACTORY_SUFFIX)?.create()
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T> factoryOf(factoryName: String): SpdtExpectToActualFactory<T>? {
        return try {
            Class.forName(factoryName).getDeclaredConstructor().newInstance() as SpdtExpectToActualFactory<T>
        } catch (e: ClassNotFoundException) {
            null
        }
    }
}
