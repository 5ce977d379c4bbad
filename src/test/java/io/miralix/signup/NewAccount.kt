package io.miralix.signup

import io.miralix.signin.domain.DomainUser
import io.miralix.signup.data.CreateUserNetworkRequest
import io.miralix.signup.data.PhoneLoginRequest
import io.miralix.signup.data.VerifyPhoneRequest
import io.miralix.signup.ui.usecases.CreateUserUseCase
import io.miralix.signup.ui.usecases.PhoneLoginUseCase
import io.miralix.signup.ui.usecases.VerifyCellPhoneNumberUseCase
import io.miralix.testing.AppTestRunner
import org.koin.core.KoinComponent
import org.koin.core.get

/** A phone number and e-mail that no account of this run holds yet. */
fun freshContact(): Pair<String, String> {
    val n = (System.nanoTime() / 1000 % 10_000_000).toString().padStart(7, '0')
    return "+1555$n" to "new.$n.${System.nanoTime()}@example.com"
}

/** Makes an account with the sign-up use cases and signs it in by its one-time code, as the sign-up screens do. */
fun KoinComponent.signUpNewAccount(): DomainUser {
    val (phone, email) = freshContact()
    val user = get<CreateUserUseCase>().createUser(CreateUserNetworkRequest("Robin", "Tester", email, phone)).blockingGet()
    get<PhoneLoginUseCase>().getLoginVerificationCode(PhoneLoginRequest(phone)).blockingGet()
    get<VerifyCellPhoneNumberUseCase>()
        .verifyCellPhoneNumber(VerifyPhoneRequest(phone, AppTestRunner.backend.lastCodeFor(phone)!!)).blockingGet()
    return user
}
