/*
 * Loads the signed-in user for the post-signup screens, and only publishes that user after a pets
 * request has finished. That way, observers of user can read petsList as soon as user turns
 * SUCCESS. getUser and getPatchUser both hand their user to getPets, and getUser also publishes
 * the minimum supported app build from the response headers. Every request runs on the io
 * scheduler, delivers on the main thread, and is kept in one CompositeDisposable that onCleared
 * disposes. setLoyaltyNumber reads phoneNumber, which must already hold a value, and reports
 * loading, success or error through loyalty.
 */
package io.miralix.postsignup.ui

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.miralix.core.Outcome
import io.miralix.home.PetV2
import io.miralix.home.ui.usecases.FetchPetsUseCase
import io.miralix.signin.data.UserPushTokenRequest
import io.miralix.signin.domain.DomainUser
import io.miralix.signin.ui.GetPatchUserUseCase
import io.miralix.signin.ui.GetUserUseCase
import io.miralix.signin.ui.RegisterUserPushTokenUseCase
import io.miralix.signup.domain.DomainPartnershipContent

class RefreshFlowViewModel(
    private val getUserUseCase: GetUserUseCase,
    private val getPatchUserUseCase: GetPatchUserUseCase,
    private val registerUserPushTokenUseCase: RegisterUserPushTokenUseCase,
    private val fetchPetsUseCase: FetchPetsUseCase
) : ViewModel() {

    /**
     * Read and then set to true by the welcome screen in onResume, so it is true once that screen
     * has resumed at least once.
     */
    val chatStared: MutableLiveData<Boolean> = MutableLiveData()
    val user: MutableLiveData<Outcome<DomainUser>> = MutableLiveData()
    val signUpJourney: MutableLiveData<Int> = MutableLiveData()
    val partnerId: MutableLiveData<String> = MutableLiveData()
    val phoneNumber = MutableLiveData<String>()
    val petsList = MutableLiveData<List<PetV2>>()
    val minBuildSupported = MutableLiveData<Outcome<Int>>()
    val loyalty = MutableLiveData<Outcome<DomainUser>>()

    val partnershipContent: MutableLiveData<DomainPartnershipContent> = MutableLiveData()

    private val compositeDisposable = CompositeDisposable()

    fun getPatchUser() {
        compositeDisposable.add(
            getPatchUserUseCase.execute()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // The user LiveData is not touched here; it only changes once getPets
                    // finishes.
                    getPets(it)
                }, {
                    // If the throwable has no message, toString turns the null into the text
                    // "null"; petsList keeps its old value.
                    user.value = Outcome.error(it.message.toString(), null)
                })
        )
    }

    // The JVM name differs from the getter of `user`, which has the same signature
    @JvmName("loadUser")
    fun getUser() {
        compositeDisposable.add(
            getUserUseCase.execute()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        // Missing headers still produce a success, just with null data.
                        val minAppBuild = it?.headers?.minAppBuild
                        minBuildSupported.value = Outcome.success(minAppBuild)
                        getPets(it?.user!!)
                    },
                    { throwable ->
                        user.value = Outcome.error(throwable.message.toString(), null)
                    }
                )
        )
    }

    /**
     * Both outcomes of the pets request publish the user as SUCCESS, so user never reports an
     * error from this step.
     */
    private fun getPets(domainUser: DomainUser) {
        compositeDisposable.add(
            fetchPetsUseCase.execute()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { response ->
                        petsList.value = response
                        // Set after petsList, so observers reacting to this SUCCESS already see
                        // the new list.
                        user.value = Outcome.success(domainUser)
                    },
                    {
                        // Getting the user matters most, so a failed
                        // pets request still reports the user as loaded
                        user.value = Outcome.success(domainUser)
                    }
                )
        )
    }

    /**
     * Both results are ignored; the subscription is only held so onCleared can dispose it.
     */
    fun registerUserPushToken(userPushTokenRequest: UserPushTokenRequest) {
        compositeDisposable.add(
            registerUserPushTokenUseCase.execute(userPushTokenRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { },
                    { }
                )
        )
    }

    fun setLoyaltyNumber() {
        // Emitted before subscribing, so observers see the loading state while the request runs.
        loyalty.value = Outcome.loading(null)
        // phoneNumber must be set before this call, or the non-null assertion throws.
        compositeDisposable.add(
            getPatchUserUseCase.storeLoyaltyNumber(phoneNumber.value!!)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        loyalty.value = Outcome.success(it)
                    },
                    {
                        loyalty.value = Outcome.error("Coulnt store loyalty number", null)
                    }
                )
        )
    }

    override fun onCleared() {
        super.onCleared()
        // Disposing stops pending callbacks from writing to LiveData after the ViewModel is gone.
        compositeDisposable.dispose()
    }
}
