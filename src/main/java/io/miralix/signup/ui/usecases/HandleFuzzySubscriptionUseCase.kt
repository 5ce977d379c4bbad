package io.miralix.signup.ui.usecases

import io.miralix.signup.domain.SignUpRepositoryInterface

/**
 * Registered in signUpModule; no screen calls it yet.
 */
class HandleFuzzySubscriptionUseCase(private val signUpRepository: SignUpRepositoryInterface)
