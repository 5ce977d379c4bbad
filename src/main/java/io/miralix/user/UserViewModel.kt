/*
 * Holds the loaded user and the state of address saves for the UI. getUser fetches the user off
 * the main thread and publishes it to user; the address and feature helpers read that value and
 * return defaults until it arrives. createAddress and updateAddress post loading, then success or
 * error, to addressUpdating, and cache saved shipping or billing addresses as JSON in
 * SharedPrefManager.
 */
package io.miralix.user

import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.miralix.common.SingleLiveEvent
import io.miralix.core.Outcome
import io.miralix.manager.SharedPrefManager
import io.miralix.settings.data.AddressRequest
import io.miralix.settings.domain.DomainAddress
import io.miralix.signin.domain.DomainUser
import io.miralix.signin.domain.PremiumFeature
import io.miralix.signin.ui.GetUserUseCase

class UserViewModel(
    private val getUserUseCase: GetUserUseCase,
    private val createAddressUseCase: CreateAddressUseCase,
    private val updateAddressUseCase: UpdateAddressUseCase,
) : ViewModel() {
    /**
     * Collects every request subscription so onCleared can cancel any that are still running when
     * the ViewModel is destroyed.
     */
    private val compositeDisposable = CompositeDisposable()
    val user = SingleLiveEvent<DomainUser>()
    val addressUpdating = SingleLiveEvent<Outcome<DomainAddress>>()

    fun getUser() {
        // Resubscribes up to two more times; if every attempt fails, user keeps its previous
        // value.
        compositeDisposable.add(
            getUserUseCase.execute()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retry(2)
                .subscribe({
                    user.value = it.user
                }, {
                    // load failures are ignored
                })
        )
    }

    fun updateAddress(addressRequest: AddressRequest, postOutcome: Boolean = true) {
        // Loading is posted even when postOutcome is false, so in that case observers see loading
        // but no later success or error.
        addressUpdating.value = Outcome.loading(data = null)
        compositeDisposable.add(
            updateAddressUseCase.execute(addressRequest.id.toString(), addressRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(

                    {
                        if (postOutcome) addressUpdating.value = Outcome.success(it)
                        // Only the types shipping and billing are cached; a billing address is
                        // stored with setHomeAddress, and an address of any other type is saved
                        // but not cached.
                        if (it.type == "shipping") SharedPrefManager.getDefault()
                            .setShippingAddress(Gson().toJson(it))
                        if (it.type == "billing") SharedPrefManager.getDefault()
                            .setHomeAddress(Gson().toJson(it))
                    },

                    {
                        if (postOutcome) addressUpdating.value =
                            Outcome.error(message = "Something went wrong", data = null)
                    }

                )
        )
    }

    fun createAddress(
        addressRequest: AddressRequest,
        postOutcome: Boolean = true,
    ) {
        addressUpdating.value = Outcome.loading(data = null)
        compositeDisposable.add(
            createAddressUseCase.execute(addressRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        if (postOutcome) addressUpdating.value = Outcome.success(it)
                        if (it.type == "shipping") SharedPrefManager.getDefault()
                            .setShippingAddress(Gson().toJson(it))
                        if (it.type == "billing") SharedPrefManager.getDefault()
                            .setHomeAddress(Gson().toJson(it))
                    },
                    {
                        if (postOutcome) addressUpdating.value =
                            Outcome.error(message = "Something went wrong", data = null)
                    }
                )
        )
    }

    /**
     * Reads only the cached user, so it is false until getUser has delivered a user with a billing
     * address.
     */
    fun userHasAddress(): Boolean {
        user.value?.let { safeUser ->
            return safeUser.billingAddress != null
        } ?: let {
            return false
        }
    }

    /**
     * Returns the billing address id, or an empty string when there is no user or no billing
     * address.
     */
    fun getAddressId(): String {
        user.value?.let { safeUser ->
            return safeUser.billingAddress?.id ?: ""
        } ?: let {
            return ""
        }
    }

    /**
     * Without a loaded user, every feature is treated as locked.
     */
    fun isPremiumFeatureUnlocked(feature: PremiumFeature): Boolean {
        user.value?.let {
            return it.canAccessFeature(feature)
        } ?: let {
            return false
        }
    }

    override fun onCleared() {
        super.onCleared()
        compositeDisposable.dispose()
    }
}
