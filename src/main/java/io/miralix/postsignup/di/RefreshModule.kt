/*
 * Registers the post-sign-up refresh dependencies with Koin. The repository is built on the
 * authenticated API services, and the pet-fetching use case is built on that repository. The view
 * model pulls four use cases from the graph.
 */
package io.miralix.postsignup.di

import io.miralix.core.AuthenticatedApiServices
import io.miralix.home.ui.usecases.FetchPetsUseCase
import io.miralix.postsignup.data.PostSignUpRepository
import io.miralix.postsignup.domain.PostSignUpRepositoryInterface
import io.miralix.postsignup.ui.RefreshFlowViewModel
import io.miralix.signin.domain.UserRepositoryInterface
import io.miralix.signin.ui.GetPatchUserUseCase
import io.miralix.signin.ui.GetUserUseCase
import io.miralix.signin.ui.RegisterUserPushTokenUseCase
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val refreshModule = module {
    // Bound to the interface type, so get<PostSignUpRepositoryInterface>() in the next line
    // resolves to this one instance.
    single <PostSignUpRepositoryInterface> { PostSignUpRepository(get<AuthenticatedApiServices>()) }
    single { FetchPetsUseCase(get<PostSignUpRepositoryInterface>()) }
    single { GetPatchUserUseCase(get<UserRepositoryInterface>()) }
    viewModel { RefreshFlowViewModel(get<GetUserUseCase>(), get<GetPatchUserUseCase>(), get<RegisterUserPushTokenUseCase>(), get<FetchPetsUseCase>()) }
}
