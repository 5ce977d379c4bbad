package io.miralix.retrofit

import io.miralix.AppTest
import io.miralix.manager.SharedPrefManager
import org.junit.Assert.assertEquals
import org.junit.Test

/** The legacy client sends the session in its "Token" header form; once the session is gone the backend refuses. */
class ApiClientTest : AppTest() {
    private fun orderHistoryStatus() =
        ApiClient.getClient().create(ApiInterface::class.java).orderHistory().blockingGet().code()

    @Test
    fun theSessionsTokenHeaderIsAcceptedUntilLogOutResetsIt() {
        signIn()
        assertEquals(200, orderHistoryStatus())

        SharedPrefManager.default.clearData()
        ApiClient.resetAuth()
        assertEquals(401, orderHistoryStatus())
    }
}
