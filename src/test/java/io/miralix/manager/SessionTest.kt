/*
 * Seeds a phone number and a session token through both the getX()/setX() form and the property
 * form of SharedPrefManager's default instance. It then checks that each form reads what the other
 * wrote, and that clearData logs the user out.
 */
package io.miralix.manager

import io.miralix.AppTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** Callers reach the stored session both as Kotlin properties and in the getX()/setX() form. */
class SessionTest : AppTest() {
    @Test
    fun bothCallFormsKeepOneSessionUntilItIsCleared() {
        SharedPrefManager.getDefault().setPhoneNumber(SEED_PHONE)
        SharedPrefManager.default.sessionUUID = SEED_TOKEN

        assertEquals(SEED_PHONE, SharedPrefManager.default.phoneNumber)
        assertEquals(SEED_TOKEN, SharedPrefManager.getDefault().getSessionUUID())
        assertTrue(LoginManager.isUserLoggedIn())

        SharedPrefManager.default.clearData()
        assertFalse(LoginManager.isUserLoggedIn())
        // After clearData, the phone number reads back as an empty string rather than null.
        assertEquals("", SharedPrefManager.getDefault().getPhoneNumber())
    }
}
