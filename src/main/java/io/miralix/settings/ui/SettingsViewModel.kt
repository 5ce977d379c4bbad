/*
 * Backs the settings screens: loads and edits the user profile, the shipping and billing
 * addresses, the pets and their reminders, prescribing states, and a pet added from the reminders
 * flow. Every operation delegates to a use case, runs it on the IO scheduler, observes on the main
 * thread and publishes an Outcome (loading, success or error) to a LiveData that the UI observes.
 * All subscriptions are held in one CompositeDisposable, which is cleared in onCleared. State is
 * shared across calls: getPets fills userPetsId, which getReminders and addRemindersPet read, and
 * newImagePath decides whether addRemindersPet also uploads a picture.
 */
package io.miralix.settings.ui

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import io.miralix.common.SingleLiveEvent
import io.miralix.core.Outcome
import io.miralix.core.Status
import io.miralix.home.PetV2
import io.miralix.manager.SharedPrefManager
import io.miralix.pet.data.CreatePetRequest
import io.miralix.pet.ui.usecase.AddPetUseCase
import io.miralix.pet.ui.usecase.UpdatePetImageUseCase
import io.miralix.rxmedication.domain.DomainPrescribingState
import io.miralix.rxmedication.domain.DomainPrescribingStates
import io.miralix.rxmedication.ui.usecase.FetchPrescribingStatesUseCase
import io.miralix.settings.data.AddressRequest
import io.miralix.settings.data.PatchUserRequest
import io.miralix.settings.domain.DomainAddress
import io.miralix.settings.domain.DomainReminder
import io.miralix.settings.ui.screens.CreateAddressUseCase
import io.miralix.signin.domain.DomainUser
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

/**
 * Address type strings; getAddress, updateAddress and createAddress compare address.type against
 * the same literals.
 */
const val SHIPPING = "shipping"
const val BILLING = "billing"

class SettingsViewModel constructor(private val fetchUserUseCase: FetchUserUseCase, private val patchUserUseCase: PatchUserUseCase, private val getAddressUseCase: GetAddressUseCase, private val updateAddressUseCase: UpdateAddressUseCase, private val createAddressUseCase: CreateAddressUseCase, private val fetchRemindersUseCase: FetchRemindersUseCase, private val fetchRemindersPetsUseCase: FetchRemindersPetsUseCase, private val fetchPrescribingStates: FetchPrescribingStatesUseCase, private val addPetUseCase: AddPetUseCase, private val updatePetImageUseCase: UpdatePetImageUseCase, private val completeActionItemUseCase: CompleteActionItemUseCase, private val updateTrackerReminderUseCase: UpdateTrackerReminderUseCase) : ViewModel() {
    /**
     * Holds every subscription made here; onCleared clears it so no result is delivered after the
     * view model is gone.
     */
    private val compositeDisposable = CompositeDisposable()
    /**
     * Shared by fetchUser and patchUser, so observers see the same loading, success and error
     * sequence from either call.
     */
    val user = MutableLiveData<Outcome<DomainUser>>()
    val remindersData = SingleLiveEvent<Outcome<List<DomainReminder>>>()
    val shippingAddress = SingleLiveEvent<Outcome<DomainAddress?>>()
    val billingAddress = SingleLiveEvent<Outcome<DomainAddress?>>()
    val addressUpdating = MutableLiveData<Outcome<DomainAddress?>>()
    val addressType = MutableLiveData<String>()
    /**
     * Pet ids from getPets, extended by addRemindersPet; getReminders fetches one list per id
     * here, so it returns an empty result until getPets has succeeded.
     */
    val userPetsId = MutableLiveData<Outcome<List<String>>>()
    val selectedPet = MutableLiveData<PetV2>()
    val petsList = MutableLiveData<Outcome<List<PetV2>>>()
    val isNewPetImage = MutableLiveData<Boolean>()
    val addRemindersPetJourney = MutableLiveData<Outcome<String>>(Outcome.unitialized(""))
    /**
     * Only read here: addRemindersPet uploads the picture at its path only when its status is
     * SUCCESS.
     */
    val newImagePath = MutableLiveData<Outcome<String>>()
    val selectedRemindersPet = MutableLiveData<PetV2>()
    private val addPetJourney = MutableLiveData<Outcome<String>>()
    private val addPetImagePath = MutableLiveData<Outcome<String>>()
    /**
     * Read by completeActionItem and set back to null once the item is completed.
     */
    val actionItemId = MutableLiveData<String>()
    /**
     * Starts uninitialized and changes only when fetchPrescribingStates succeeds.
     */
    val prescribingState = MutableLiveData<Outcome<DomainPrescribingStates?>>(Outcome.unitialized(null))
    val selectedPrescribingState: MutableLiveData<DomainPrescribingState?> = MutableLiveData(null)
    val trackerReminder = SingleLiveEvent<Outcome<DomainReminder>>()

    fun fetchUser() {
        // Loading is posted before subscribing, so observers see it even if the request fails at
        // once.
        user.value = Outcome.loading(null)
        compositeDisposable.add(fetchUserUseCase.execute()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                SharedPrefManager.default.setUserName("${response?.user?.firstName} ${response?.user?.lastName}")
                SharedPrefManager.default.setEmail("${response?.user?.email}")
                this.user.value = Outcome.success(response?.user)
            }, {
                this.user.value = Outcome.error("Something went wrong")
            }))

    }

    fun addRemindersPet(addPetRequest: CreatePetRequest) {
        addRemindersPetJourney.value = Outcome.loading("")

        compositeDisposable.add(
            addPetUseCase.execute(addPetRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retry(2)
                .subscribe({
                    selectedRemindersPet.value = it
                    // A copy of the current ids plus the new one; if userPetsId holds no data yet,
                    // petIds is null and userPetsId becomes success(null).
                    val petIds = userPetsId.value?.data?.toMutableList()
                    petIds?.add(it.id)
                    userPetsId.value = Outcome.success(petIds)
                    // The journey is marked successful here only when there is no picture to
                    // upload; otherwise addNewRemindersPetImage marks it after the upload.
                    if (newImagePath.value != null && newImagePath.value?.status == Status.SUCCESS) {
                        addNewRemindersPetImage(it.id)
                    } else {
                        addRemindersPetJourney.value = Outcome.success("")
                    }
                }, {
                    addPetJourney.value =
                        Outcome.error(it.localizedMessage ?: "Add pets errors")
                    addRemindersPetJourney.value =
                        Outcome.error("")
                }))
    }

    private fun addNewRemindersPetImage(petId: String) {
        newImagePath.value?.data?.let { path ->
            val file = File(path)
            val reqFile = file.asRequestBody("image/*".toMediaTypeOrNull())
            val body =
                MultipartBody.Part.createFormData("profile_picture_file", "file", reqFile)

            compositeDisposable.add(
                updatePetImageUseCase.execute(petId,body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        addRemindersPetJourney.value = Outcome.success("")
                    }, {
                        Log.i("Pet Image Update Error",it.localizedMessage ?: "Fetch pets errors")
                    })
            )
        } ?: let {
            addRemindersPetJourney.value = Outcome.success("")
            addPetImagePath.value = Outcome.loading(null)
        }
    }

    /**
     * On success it also derives userPetsId from the same list; on failure userPetsId keeps its
     * previous value.
     */
    fun getPets() {
        petsList.value = Outcome.loading(null)
        compositeDisposable.add(fetchRemindersPetsUseCase.execute()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                petsList.value = Outcome.success(it)
                userPetsId.value = Outcome.success(it.map { petV2 ->
                    petV2.id
                })
            }, {
                petsList.postValue(Outcome.error(it.localizedMessage ?: "Fetch pets errors"))
            })
        )
    }

    fun patchUser(patchUserRequest: PatchUserRequest) {
        user.value = Outcome.loading(null)
        compositeDisposable.add(
            patchUserUseCase.execute(patchUserRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    SharedPrefManager.default.setUserName("${it?.firstName} ${it?.lastName}")
                    SharedPrefManager.default.setEmail("${it?.email}")
                    this.user.value = Outcome.success(it)
                }, {
                    this.user.value = Outcome.error("Something went wrong")
                })
        )
    }

    /**
     * No loading state is posted and errors are ignored, so prescribingState keeps its prior
     * value, initially uninitialized.
     */
    fun fetchPrescribingStates() {
        compositeDisposable.add(
            fetchPrescribingStates.execute()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ user ->
                    prescribingState.value = Outcome.success(user)
                }, {
                    //here the api call result will not change anything
                })
        )
    }

    /**
     * An empty list sets both addresses to success(null). Otherwise each address whose type
     * matches is posted and saved to prefs as JSON, shipping through setShippingAddress and
     * billing through setHomeAddress. A later address of the same type overwrites an earlier one,
     * and a type missing from a non-empty list leaves its LiveData untouched. Example: a list
     * holding only a billing address posts billingAddress and leaves shippingAddress as it was.
     */
    fun getAddress() {
        compositeDisposable.add(
            getAddressUseCase.execute()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (it.isEmpty()) {
                        shippingAddress.value = Outcome.success(null)
                        billingAddress.value = Outcome.success(null)
                    }
                    it.forEach { address ->
                        if (address.type == "shipping") {
                            shippingAddress.value = Outcome.success(address)
                            SharedPrefManager.default.setShippingAddress(Gson().toJson(address))
                        }
                        if (address.type == "billing") {
                            billingAddress.value = Outcome.success(address)
                            SharedPrefManager.default.setHomeAddress(Gson().toJson(address))
                        }
                    }
                }, {
                    shippingAddress.value = Outcome.error("Something went wrong")
                    billingAddress.value = Outcome.error("Something went wrong")
                })
        )
    }

    /**
     * Records which address type is being edited and the address to prefill, or null for a new
     * one.
     */
    fun setAddressUpdating(type: String, domainAddress: DomainAddress? = null) {
        addressType.value = type
        addressUpdating.value = Outcome.success(domainAddress)
    }

    /**
     * On success the returned address is posted and saved to prefs under its type, as in
     * getAddress.
     */
    fun updateAddress(addressRequest: AddressRequest) {
        addressUpdating.value = Outcome.loading(null)
        compositeDisposable.add(
            updateAddressUseCase.execute(addressRequest.id.toString(), addressRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    addressUpdating.value = Outcome.success(it)
                    if (it.type == "shipping") {
                        SharedPrefManager.default.setShippingAddress(Gson().toJson(it))
                    }
                    if (it.type == "billing") {
                        SharedPrefManager.default.setHomeAddress(Gson().toJson(it))
                    }
                }, {
                    addressUpdating.value = Outcome.error("Something went wrong")
                })
        )

    }

    /**
     * With postOutcome false, loading and error are still posted to addressUpdating but success is
     * not, so an observer sees loading without a following success; the prefs are updated either
     * way.
     */
    fun createAddress(addressRequest: AddressRequest, postOutcome: Boolean = true) {
        addressUpdating.value = Outcome.loading(null)
        compositeDisposable.add(
            createAddressUseCase.execute(addressRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (postOutcome)
                        addressUpdating.value = Outcome.success(it)
                    if (it.type == "shipping") {
                        SharedPrefManager.default.setShippingAddress(Gson().toJson(it))
                    }
                    if (it.type == "billing") {
                        SharedPrefManager.default.setHomeAddress(Gson().toJson(it))
                    }
                }, {
                    addressUpdating.value = Outcome.error("Something went wrong")
                })
        )
    }

    /**
     * Fetches every pet's reminders and merges them into one list. Example: for ids [a, b, c]
     * where b's request fails, the result holds a's reminders followed by c's, because zip passes
     * results in source order.
     */
    fun getReminders() {
        remindersData.value = Outcome.loading(null)
        val apiCallList = ArrayList<Single<List<DomainReminder>>>()

        userPetsId.value?.data?.forEach {
            apiCallList.add(fetchRemindersUseCase.execute(it))
        }
        //A failed request contributes an empty list instead of failing the whole zip
        val errorFreeList = ArrayList<Single<List<DomainReminder>>>()
        for (single in apiCallList) {
            errorFreeList.add(single.onErrorReturn { listOf() })
        }
        // zip over no sources fails, so a user with no pets gets one empty list instead
        if (errorFreeList.isEmpty()) errorFreeList.add(Single.just(listOf()))
        val result = ArrayList<DomainReminder>()

        compositeDisposable.add(
            Single.zip(errorFreeList
            ) { array ->
                array.forEach {
                    // zip hands the combiner an Array<Any>, so each element is cast back to the
                    // list type.
                    result.addAll(it as List<DomainReminder>)
                }
                return@zip result
            }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    remindersData.value = Outcome.success(it)
                }, {
                    remindersData.value = Outcome.error(
                        it.localizedMessage ?: "Get Reminders list Errors"
                    )
                })
        )
    }


    /**
     * Has no subscribeOn or observeOn, so the request and the reset of actionItemId run on
     * whatever thread the use case's Single uses. A missing pet or item id is passed as an empty
     * string, and errors are ignored, leaving actionItemId unchanged.
     */
    fun completeActionItem() {
        compositeDisposable.add(
            completeActionItemUseCase.execute(selectedPet.value?.id ?: "", actionItemId.value ?: "")
                .subscribe({
                    actionItemId.value = null
                }, {

                })
        )
    }

    /**
     * Posts the reminder returned by the use case, not the one passed in, so observers get the
     * updated pause state.
     */
    fun updateTrackerReminder(reminder: DomainReminder, isPaused: Boolean) {
        compositeDisposable.add(
            updateTrackerReminderUseCase.execute(reminder, isPaused)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    trackerReminder.value = Outcome.success(it)
                }, {
                    trackerReminder.value = Outcome.error(
                        it.localizedMessage ?: "Update tracker reminder notification error"
                    )
                })
        )
    }

    fun selectPrescribingState(state: DomainPrescribingState) {
        selectedPrescribingState.value = state
    }

    /**
     * clear disposes every subscription, so their callbacks no longer write to the LiveData
     * fields.
     */
    override fun onCleared() {
        super.onCleared()
        compositeDisposable.clear()
    }
}
