/*
 * Holds the state of the pet screens: fetching a pet, editing it, adding new pets (including a
 * pharmacy flow) and uploading profile pictures, each exposed through MutableLiveData that the UI
 * observes. Each network call goes through a use case, is subscribed on the io scheduler and is
 * tracked in one CompositeDisposable that onCleared clears. Adding a pet is a chain: fill
 * addPetRequest with the setters, call addPet or addPetSingleView, then addNewPetImage uploads any
 * chosen picture and refetches the pet. Editing changes a copy held in editPet, which is compared
 * with the fetched pet to drive hasDataChanged.
 */
package io.miralix.pet.ui

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.miralix.core.Outcome
import io.miralix.core.Status
import io.miralix.home.PetV2
import io.miralix.home.ui.usecases.CompleteActionItemUseCase
import io.miralix.manager.SharedPrefManager
import io.miralix.medicalrecords.ui.FetchPetUseCase
import io.miralix.pet.data.CreatePetRequest
import io.miralix.pet.data.NetworkPetBreed
import io.miralix.pet.domain.CatBreeds
import io.miralix.pet.domain.DogBreeds
import io.miralix.pet.domain.DomainPetBreeds
import io.miralix.pet.ui.usecase.AddPetUseCase
import io.miralix.pet.ui.usecase.FetchPetBreedsUseCase
import io.miralix.pet.ui.usecase.UpdatePetImageUseCase
import io.miralix.pet.ui.usecase.UpdatePetInfoUseCase
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.Random
import java.util.concurrent.TimeUnit
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody

/**
 * Number of seconds updatePetInfoSummary waits before it delivers a successful update.
 */
const val DELAY_TIME = 5L

class PetViewModel(
    private val fetchPetUseCase: FetchPetUseCase,
    private val updatePetImageUseCase: UpdatePetImageUseCase,
    private val addPetUseCase: AddPetUseCase,
    private val updatePetInfoUseCase: UpdatePetInfoUseCase,
    private val completeActionItemUseCase: CompleteActionItemUseCase,
    private val fetchPetBreedsUseCase: FetchPetBreedsUseCase
) : ViewModel() {

    /**
     * Every subscription is added here so that onCleared can dispose of all of them at once.
     */
    private val compositeDisposable = CompositeDisposable()

    /**
     * When set, successful fetches and updates of a pet that is not complete also mark this action
     * item as done.
     */
    val actionItemId = MutableLiveData<String?>()
    val selectedPetId = MutableLiveData<String>()
    val selectedPet = MutableLiveData<PetV2>()
    /**
     * The last fetched pet, wrapped as loading, success or error; the edit setters compare editPet
     * against its data.
     */
    val pet = MutableLiveData<Outcome<PetV2>>()
    /**
     * Working copy for the edit screen. It is filled by getPet when isEdit is true and is changed
     * by the updateEditPet setters.
     */
    val editPet = MutableLiveData<PetV2>()
    val newImagePath = MutableLiveData<Outcome<String>>()
    val isNewPetImage = MutableLiveData<Boolean>()
    val addPetImagePath = MutableLiveData<Outcome<String>>()
    /**
     * Starts from the stub request and is rebuilt field by field through copy. Because the value
     * is never left null by this class, most setters use !!.
     */
    val addPetRequest = MutableLiveData<CreatePetRequest>(CreatePetRequest.stubCreatePetRequest())
    val addPetJourney = MutableLiveData<Outcome<String>>()
    val updatePetJourney = MutableLiveData<Outcome<String>>()
    /**
     * True while editPet differs from the fetched pet's data; it is reset to false after a summary
     * update is saved.
     */
    val hasDataChanged = MutableLiveData(false)
    val newImageURL = MutableLiveData<String>()
    val selectedPharmacyPet = MutableLiveData<PetV2>()
    /**
     * The pharmacy flow starts in an uninitialized state, whereas addPetJourney starts with no
     * value.
     */
    val addPharmacyPetJourney =
        MutableLiveData<Outcome<String>>(
            Outcome.unitialized("")
        )
    val petBreeds = MutableLiveData<Outcome<DomainPetBreeds>>()

    /**
     * petId overrides selectedPetId. If both are null, the !! throws before any request is made.
     * The first two flags change only what happens after a successful fetch.
     */
    fun getPet(fromPetImageupdate: Boolean = false, petId: String? = null, isEdit: Boolean = false) {

        // Loading is posted right away so the UI can react before the request returns.
        pet.value = Outcome.loading(null)
        compositeDisposable.add(
            fetchPetUseCase
                .execute(petId ?: selectedPetId.value!!)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ v ->
                    if (!v.isComplete() && fromPetImageupdate){
                        // An action item is completed only when the fetch follows an image upload,
                        // the pet is not complete and an action item id is set.
                        actionItemId.value?.let { completeActionItem(v.id, it) }                    }
                    pet.value = Outcome.success(v)
                    // Seeding editPet only on request keeps unsaved edits from being overwritten
                    // by unrelated refetches.
                    if (isEdit){
                        editPet.value = v
                    }
                }, { e ->
                    pet.value = Outcome.error(e.localizedMessage ?: "Fetch pet errors", null)
                })
        )
    }

    /**
     * Does nothing unless newImagePath holds a path. The file at that path is sent as a multipart
     * part named profile_picture_file.
     */
    fun updatePetImage() {

        newImagePath.value?.data?.let {
            val imageFile = File(it)
            val requestFile: RequestBody =
                imageFile.asRequestBody("image/*".toMediaTypeOrNull())
            val imageBody = MultipartBody.Part.createFormData("profile_picture_file", "file", requestFile)
            // Uses selectedPetId first and falls back to the fetched pet's id. If both are
            // missing, the !! on the next call throws.
            val petID = selectedPetId.value ?: pet.value?.data?.id
            compositeDisposable.add(
                updatePetImageUseCase
                    .execute(petID!!, imageBody)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ imageURL ->
                        newImageURL.value = imageURL.profile_picture_url
                        // Refetches with fromPetImageupdate set to true, so an incomplete pet can
                        // get its action item completed after the new picture is stored.
                        getPet(true, petID)
                    }, { error ->
                        Log.i("Pet Image Update Error", error.localizedMessage ?: "Fetch pets errors")
                    })
            )
        }
    }

    /**
     * Restores the blank request so that the next add flow starts empty.
     */
    private fun initializeNewPet() {
        addPetRequest.value = CreatePetRequest.stubCreatePetRequest()
    }

    fun updateNewPetName(petName: String) {
        addPetRequest.value = addPetRequest.value!!.copy(name = petName)
    }

    fun updateNewPetSpecies(species: String) {
        addPetRequest.value = addPetRequest.value!!.copy(species = species)
    }

    fun updatePetRequestBreed(breed: String) {
        addPetRequest.value = addPetRequest.value!!.copy(breed = breed)
    }

    fun updatePetRequestGender(gender: String) {
        addPetRequest.value = addPetRequest.value!!.copy(sex = gender)
    }

    /**
     * Maps the three answer strings to true, false or null ("not_sure"). Any other string leaves
     * the request unchanged.
     */
    fun updatePetRequestSpayedNeutered(spayedNeutered: String) {
        when (spayedNeutered) {
            "no" -> {
                addPetRequest.value = addPetRequest.value!!.copy(spayed_or_neutered = false)

            }
            "yes" -> {
                addPetRequest.value = addPetRequest.value!!.copy(spayed_or_neutered = true)

            }
            "not_sure" -> {
                addPetRequest.value = addPetRequest.value!!.copy(spayed_or_neutered = null)
            }
        }
    }

    /**
     * A null birthdate clears any birthdate already set on the request.
     */
    fun updatePetRequestBirthday(birthdate: String?) {
        addPetRequest.value = addPetRequest.value!!.copy(
            birthdate = birthdate,
        )
    }

    fun updatePetRequestWeight(weight: String) {
        addPetRequest.value = addPetRequest.value!!.copy(weight = weight)
    }

    fun updatePetRequestAdultSize(adultSize: String) {
        // Unlike the other setters, this one uses a safe call and silently does nothing if the
        // request is null.
        addPetRequest.value = addPetRequest.value?.copy(adult_size = adultSize)
    }

    /**
     * Sends addPetRequest with up to two resubscriptions, so the request is attempted up to three
     * times before the error callback runs.
     */
    fun addPet() {

        addPetRequest.value?.let {
            compositeDisposable.add(
                addPetUseCase.execute(it)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .retry(2
                    )
                    .subscribe({ result ->

                        selectedPet.value = result
                        selectedPetId.value = result.id
                        // The new pet also becomes the persisted selected pet, so it stays
                        // selected beyond this ViewModel.
                        SharedPrefManager.getDefault().setSelectedPetID(result.id)
                        // addPetJourney is not set to success here. addNewPetImage reports the
                        // outcome once any picture upload finishes or is skipped.
                        addNewPetImage(result.id)
                    }, { error ->
                        addPetJourney.value = Outcome.error(error.localizedMessage ?: "Add pets errors", null)
                        // After a failed add, the request is reset to the stub, so any fields the
                        // user entered are lost.
                        initializeNewPet()
                    })
            )
        } ?: kotlin.run {
            addPetJourney.value = Outcome.error("Couldnt add Pet", null)
        }
    }

    /**
     * Unlike updatePetInfoSummary, this sends the request it is given and does not refetch the pet
     * afterwards.
     */
    fun updatePetInfo(createPetRequest: CreatePetRequest, petId: String? = null) {

        updatePetJourney.value = Outcome.loading("")
        compositeDisposable.add(
            updatePetInfoUseCase.execute(petId ?: selectedPetId.value!!, createPetRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({result ->
                    if (!result.isComplete()){
                        // As in getPet, the action item is completed only for a pet that is not
                        // complete and only when an action item id is set.
                        actionItemId.value?.let { completeActionItem(result.id, it) }
                    }
                    updatePetJourney.value = Outcome.success("")
                }, { error ->
                    updatePetJourney.value = Outcome.error(error.localizedMessage ?: "Update pets error", null)
                })
        )
    }

    /**
     * Saves the current editPet. If nothing has been loaded into editPet, the !! throws.
     */
    fun updatePetInfoSummary() {

        updatePetJourney.value = Outcome.loading("")
        compositeDisposable.add(
            updatePetInfoUseCase.execute(editPet.value!!.id, editPet.value!!.toCreatePetRequest())
                .subscribeOn(Schedulers.io())
                .delay(DELAY_TIME, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    if (!result.isComplete()){
                        actionItemId.value?.let { completeActionItem(result.id, it)
                        }
                    }
                    updatePetJourney.value = Outcome.success("")
                    // After the save, editPet is taken as the new baseline, and the refetch with
                    // isEdit set to true makes pet and editPet match again.
                    hasDataChanged.value = false
                    getPet(false, result.id, true)
                }, { error ->
                    updatePetJourney.value = Outcome.error(error.localizedMessage ?: "Update pets error", null)
                })
        )
    }

    /**
     * Fire-and-forget: both callbacks are empty, so a failure to complete the action item is
     * swallowed and nothing is published.
     */
    private fun completeActionItem(petId: String, actionItemId: String) {
        compositeDisposable.add(
            completeActionItemUseCase.execute(petId, actionItemId)
                .subscribe({},{})
        )
    }

    /**
     * Takes the path from addPetImagePath rather than newImagePath. With a path, the file is
     * uploaded first; without one, the method goes straight to the success steps.
     */
    private fun addNewPetImage(petId: String) {
        addPetImagePath.value?.data?.let {
            val imageFile = File(it)
            val requestFile: RequestBody =
                imageFile.asRequestBody("image/*".toMediaTypeOrNull())
            val imageBody = MultipartBody.Part.createFormData("profile_picture_file", "file", requestFile)
            compositeDisposable.add(
                updatePetImageUseCase
                    .execute(petId, imageBody)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ _ ->
                        addPetJourney.value = Outcome.success("")
                        // The request is reset, and addPetImagePath is replaced with a loading
                        // outcome carrying null, before the new pet is fetched.
                        initializeNewPet()
                        addPetImagePath.value = Outcome.loading(null)
                        getPet(false, petId, false)
                    }, { error ->
                        Log.i("Pet Image Update Error", error.localizedMessage ?: "Fetch pets errors")
                        addPetJourney.value = Outcome.error(error.localizedMessage ?: "Add pet image error", null)
                        // The error is posted both to the add flow and to pet, so observers of
                        // either screen see the failed upload.
                        pet.value = Outcome.error(error.localizedMessage ?: "Add pet image error", null)
                    })
            )
        } ?: kotlin.run  {
            // With no picture to upload, the add still counts as a success and goes through the
            // same reset and refetch.
            addPetJourney.value = Outcome.success("")
            initializeNewPet()
            addPetImagePath.value = Outcome.loading(null)
            getPet(false, petId, false)
        }

    }

    /**
     * The UI always ends up with a success outcome: either the fetched breeds or the built-in
     * lists.
     */
    fun fetchPetBreeds() {

        petBreeds.value = Outcome.loading(null)

        compositeDisposable.add(
            fetchPetBreedsUseCase.execute()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    petBreeds.value = Outcome.success(it)
                }, {
                    // Fall back to the bundled breed lists when the request fails
                    petBreeds.value = Outcome.success(
                        DomainPetBreeds(
                            getDefaultDogsList(),
                            getDefaultCatsList()
                        )
                    )
                })
        )
    }

    /**
     * Each edit setter copies editPet with one changed field and then recomputes hasDataChanged by
     * equality with the fetched pet. Changing the name to "Rex" and back to the original name
     * turns the flag on and then off again.
     */
    fun updateEditPetName(petName: String) {
        editPet.value = editPet.value!!.copy(name = petName)
        hasDataChanged.value = pet.value!!.data != editPet.value
    }

    fun updateEditPetSpecies(species: String) {
        editPet.value = editPet.value!!.copy(species = species)
        hasDataChanged.value = pet.value!!.data != editPet.value
    }

    /**
     * If editPet is null, this setter does nothing, whereas the !! setters throw.
     */
    fun updateEditPetRequestBreed(breed: String) {

        editPet.value?.let {
            editPet.value = it.copy(breed = breed)
            hasDataChanged.value = pet.value?.data  != editPet.value
        }
    }

    fun updateEditPetRequestGender(gender: String) {

        editPet.value = editPet.value!!.copy(sex = gender)
        hasDataChanged.value = pet.value!!.data != editPet.value
    }

    fun updateEditPetRequestBirthday(birthdate: String) {

        editPet.value = editPet.value!!.copy(birthdate = birthdate)
        hasDataChanged.value = pet.value!!.data != editPet.value
    }

    /**
     * The adult size is lowercased before it is stored, so "Large" and "large" compare as the same
     * value.
     */
    fun updateEditPetRequestAdultSize(adult_size: String) {
        editPet.value = editPet.value?.copy(adult_size = adult_size.lowercase())
        hasDataChanged.value = pet.value?.data != editPet.value
    }

    fun updateEditPetRequestWeight(weight: String) {
        editPet.value = editPet.value!!.copy(weight = weight)
        hasDataChanged.value = pet.value!!.data != editPet.value

    }

    fun updateEditPetRequestSpayedNeutered(spayedNeutered: Boolean) {

        editPet.value =
                editPet.value?.copy(
                    spayed_or_neutered = spayedNeutered
                )
        hasDataChanged.value = pet.value?.data != editPet.value
    }

    /**
     * Each name in CatBreeds.list becomes a NetworkPetBreed with a random Int id and an empty
     * third field. The filter is used only for its side effect of adding to the list.
     */
    private fun getDefaultCatsList(): List<NetworkPetBreed> {
        val list = mutableListOf<NetworkPetBreed>()
        CatBreeds.list.filter {
            list.add(NetworkPetBreed(Random().nextInt(), it, ""))
        }
        return list
    }

    /**
     * Builds the dog list the same way as the cat list, from DogBreeds.list with random ids.
     */
    private fun getDefaultDogsList(): List<NetworkPetBreed> {
        val list = mutableListOf<NetworkPetBreed>()
        DogBreeds.list.map {

            list.add(NetworkPetBreed(Random().nextInt(), it, ""))
        }
        return list
    }

    /**
     * Takes the request as an argument instead of using addPetRequest, and unlike addPet it
     * neither updates selectedPetId nor the shared preferences.
     */
    fun addPetSingleView(addPetRequest: CreatePetRequest) {
        addPetJourney.value = Outcome.loading("")
        compositeDisposable.add(
            addPetUseCase.execute(addPetRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retry(2
                )
                .subscribe({ result ->

                    selectedPet.value = result
                    // The picture is uploaded only if newImagePath holds a SUCCESS outcome.
                    // Otherwise, the add reports success straight away.
                    newImagePath.value?.let {
                        if (it.status == Status.SUCCESS) {
                            // The path is copied into addPetImagePath because addNewPetImage reads
                            // it from there.
                            addPetImagePath.value = newImagePath.value
                            addNewPetImage(result.id)
                        } else {
                            addPetJourney.value = Outcome.success("")
                        }
                    } ?: kotlin.run  {
                        addPetJourney.value = Outcome.success("")
                    }

                }, { error ->
                    addPetJourney.value = Outcome.error(error.localizedMessage ?: "Add pets errors", null)
                    addPetJourney.value = Outcome.error("", null)
                })
        )
    }

    /**
     * Clearing the disposable stops pending requests, so their callbacks do not run after the
     * ViewModel is gone.
     */
    override fun onCleared() {
        super.onCleared()
        compositeDisposable.clear()
    }

    /**
     * Pharmacy variant of the add flow: results go to selectedPharmacyPet and
     * addPharmacyPetJourney instead of the main add-flow fields.
     */
    fun addPetProfile(addPetRequest: CreatePetRequest) {
        addPharmacyPetJourney.value = Outcome.loading("")
        compositeDisposable.add(
            addPetUseCase.execute(addPetRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retry(2
                )
                .subscribe({ result ->

                    selectedPharmacyPet.value = result
                    newImagePath.value?.let {
                        if (it.status == Status.SUCCESS) {
                            // Reads newImagePath directly, with no copy into addPetImagePath, and
                            // unlike addNewPetImage it does not refetch the pet.
                            addNewPharmacyPetImage(result.id)
                        } else {
                            addPharmacyPetJourney.value = Outcome.success("")
                        }
                    } ?: kotlin.run  {
                        addPharmacyPetJourney.value = Outcome.success("")
                    }

                }, { error ->
                    addPharmacyPetJourney.value = Outcome.error(error.localizedMessage ?: "Add pets errors", null)
                })
        )
    }

    private fun addNewPharmacyPetImage(petId: String) {

        newImagePath.value?.data?.let {
            val imageFile = File(it)
            val requestFile: RequestBody =
                imageFile.asRequestBody("image/*".toMediaTypeOrNull())
            val imageBody = MultipartBody.Part.createFormData("profile_picture_file", "file", requestFile)
            compositeDisposable.add(
                updatePetImageUseCase
                    .execute(petId, imageBody)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ _ ->
                        addPharmacyPetJourney.value = Outcome.success("")

                    }, { error ->
                        Log.i("Pet Image Update Error", error.localizedMessage ?: "Fetch pets errors")
                        addPharmacyPetJourney.value = Outcome.error(error.localizedMessage ?: "Add pet image error", null)
                    })
            )
        } ?: kotlin.run  {
            // With no picture the add still succeeds, and addPetImagePath is reset to a loading
            // outcome carrying null.
            addPharmacyPetJourney.value = Outcome.success("")
            addPetImagePath.value = Outcome.loading(null)
        }

    }
}
