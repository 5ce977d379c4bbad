/*
 * Signs the seeded user in through PhoneLoginUseCase and VerifyCellPhoneNumberUseCase, using the
 * one-time code the backend recorded for the phone. It then checks that the session is stored and
 * that GetUserUseCase returns that user. A wrong code must fail with HTTP 401 and leave no one
 * signed in.
 */
package io.miralix.signup

import io.miralix.AppTest
import io.miralix.manager.LoginManager
import io.miralix.manager.SharedPrefManager
import io.miralix.signin.ui.GetUserUseCase
import io.miralix.signup.data.PhoneLoginRequest
import io.miralix.signup.data.VerifyPhoneRequest
import io.miralix.signup.ui.usecases.PhoneLoginUseCase
import io.miralix.signup.ui.usecases.VerifyCellPhoneNumberUseCase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.get
import retrofit2.HttpException

/** Sign-in by phone and one-time code, through the use cases that the sign-up screens call. */
class SignInTest : AppTest() {
    /**
     * by lazy delays each Koin lookup until a test first uses it, rather than running it when the
     * test object is built.
     */
    private val phoneLogin: PhoneLoginUseCase by lazy { get<PhoneLoginUseCase>() }
    private val verify: VerifyCellPhoneNumberUseCase by lazy { get<VerifyCellPhoneNumberUseCase>() }
    private val getUser: GetUserUseCase by lazy { get<GetUserUseCase>() }

    @Test
    fun theCodeSignsInAndTheUserCanBeRead() {
        phoneLogin.getLoginVerificationCode(PhoneLoginRequest(SEED_PHONE)).blockingGet()
        val code = backend.lastCodeFor(SEED_PHONE)!!

        verify.verifyCellPhoneNumber(VerifyPhoneRequest(SEED_PHONE, code)).blockingGet()

        assertTrue(LoginManager.isUserLoggedIn())
        assertEquals(SEED_USER_ID, SharedPrefManager.default.userID)
        assertEquals("dana.rivera@example.com", getUser.execute().blockingGet().user.email)
    }

    @Test
    fun aWrongCodeLeavesTheUserSignedOut() {
        phoneLogin.getLoginVerificationCode(PhoneLoginRequest(SEED_PHONE)).blockingGet()
        // The test uses whichever of 0000 and 1111 differs from the code just issued, so the wrong
        // code can never match by chance.
        val wrong = if (backend.lastCodeFor(SEED_PHONE) == "0000") "1111" else "0000"

        // runCatching keeps the exception that blockingGet rethrows, so its HTTP status can be
        // checked.
        val error = runCatching { verify.verifyCellPhoneNumber(VerifyPhoneRequest(SEED_PHONE, wrong)).blockingGet() }
            .exceptionOrNull()

        assertEquals(401, (error as HttpException).code())
        assertFalse(LoginManager.isUserLoggedIn())
    }
}
