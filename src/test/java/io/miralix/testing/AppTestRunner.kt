package io.miralix.testing

import org.junit.runners.model.FrameworkMethod
import org.robolectric.RobolectricTestRunner
import org.robolectric.internal.bytecode.InstrumentationConfiguration
import standin.backend.BackendStandIn

/**
 * Runs a test under Robolectric with the backend stand-in on a free port of 127.0.0.1, and the app's base
 * URLs pointed at it before the Application starts. The stand-in and this class live outside Robolectric's
 * sandbox, so a test sees the same server as the app.
 */
class AppTestRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
    override fun createClassLoaderConfig(method: FrameworkMethod): InstrumentationConfiguration =
        InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
            .doNotAcquirePackage("standin.backend")
            .doNotAcquirePackage("io.miralix.testing")
            .build()

    companion object {
        val backend: BackendStandIn = BackendStandIn.start(0).also {
            System.setProperty("miralix.api.baseUrl", it.baseUrl)
            System.setProperty("miralix.signupApi.baseUrl", it.baseUrl)
        }
    }

    init {
        backend.port
    }
}
