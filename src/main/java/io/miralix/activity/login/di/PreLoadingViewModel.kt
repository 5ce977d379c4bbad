/*
 * Loads the user and the minimum supported app build through use cases on the io scheduler and
 * publishes the results as LiveData on the main thread. On success, minBuildSupported is set
 * before user, so an observer of user can already read the build; a failure is reported only
 * through user. Push token registration runs the same way but ignores its result. All
 * subscriptions share one CompositeDisposable that is cleared in onCleared.
 */
package io.miralix.activity.login.di

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.miralix.core.Outcome
import io.miralix.signin.data.UserPushTokenRequest
import io.miralix.signin.domain.DomainUser
import io.miralix.signin.ui.GetUserUseCase
import io.miralix.signin.ui.RegisterUserPushTokenUseCase

class PreLoadingViewModel(private val getUserUseCase: GetUserUseCase, private val registerUserPushTokenUseCase: RegisterUserPushTokenUseCase) :
    ViewModel() {

    private val compositeDisposable = CompositeDisposable()
    val user: MutableLiveData<Outcome<DomainUser>> = MutableLiveData()
    val signUpJourney: MutableLiveData<Int> = MutableLiveData()
    val minBuildSupported: MutableLiveData<Outcome<Int>> = MutableLiveData()

    fun getUser() {
        compositeDisposable.add(getUserUseCase.execute()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    // A null response or null headers yields a success that carries a null build.
                    val minBuild = it?.headers?.minAppBuild
                    minBuildSupported.value = Outcome.success(minBuild)
                    user.value = Outcome.success(it?.user)
                },
                {
                    // If the error has no message, toString turns it into the text "null".
                    user.value = Outcome.error(it.message.toString(), null)
                }
            )
        )
    }

    fun registerUserPushToken(userPushTokenRequest: UserPushTokenRequest) {
        compositeDisposable.add(registerUserPushTokenUseCase.execute(userPushTokenRequest)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {},
                {}
            )
        )
    }

    override fun onCleared() {
        super.onCleared()
        compositeDisposable.clear()
    }
}
