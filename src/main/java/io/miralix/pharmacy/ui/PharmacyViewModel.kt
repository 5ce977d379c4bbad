/*
 * Backs the pharmacy screens: it loads and edits pets, builds a prescription request draft from
 * user input, then publishes it, patches it and uploads its files. Every remote call runs on the
 * io scheduler, delivers on the main thread and is held in one CompositeDisposable that is cleared
 * in onCleared. Results reach the UI only through LiveData fields, mostly as Outcome values that
 * pass from loading to success or error. The draft lives in networkLongPrescriptionRequest and is
 * rebuilt with copy on each edit. A patch needs an earlier successful publish, because it reads
 * the prescription id from domainPrescriptionV2, and it needs a selected pharmacy pet.
 */
package io.miralix.pharmacy.ui

import android.util.Log

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.miralix.common.SingleLiveEvent
import io.miralix.core.Outcome
import io.miralix.core.Status
import io.miralix.home.PetV2
import io.miralix.home.ui.usecases.FetchPetsUseCase
import io.miralix.journal.ui.usecases.FetchMedicationSuggestionsUseCase
import io.miralix.medicalrecords.domain.DomainVeterinaryClinic
import io.miralix.medicalrecords.domain.DomainVeterinaryClinicPhoneNumber
import io.miralix.medicalrecords.ui.FetchPetUseCase
import io.miralix.medicalrecords.ui.SearchVetsUseCase
import io.miralix.pet.data.CreatePetRequest
import io.miralix.pet.ui.usecase.AddPetUseCase
import io.miralix.pet.ui.usecase.UpdatePetImageUseCase
import io.miralix.pet.ui.usecase.UpdatePetInfoUseCase
import io.miralix.pharmacy.data.NetworkLongPrescriptionRequest
import io.miralix.pharmacy.data.NetworkPrescriptionRequest
import io.miralix.pharmacy.data.ParentPrescriptionRequest
import io.miralix.pharmacy.domain.DomainPrescribingState
import io.miralix.pharmacy.domain.DomainPrescribingStates
import io.miralix.pharmacy.domain.DomainPrescriptionV2
import io.miralix.pharmacy.domain.Upload
import io.miralix.pharmacy.domain.toMultipartRequest
import io.miralix.pharmacy.domain.UploadType
import io.miralix.pharmacy.ui.screens.NEW_PRESCRIPTION_INTENT
import io.miralix.pharmacy.ui.usecases.FetchClinicExtraInfoUseCase
import io.miralix.pharmacy.ui.usecases.FetchPrescribingStatesUseCase
import io.miralix.pharmacy.ui.usecases.PatchPrescriptionRequestUseCase
import io.miralix.pharmacy.ui.usecases.PublishPrescriptionRequestUseCase
import io.miralix.pharmacy.ui.usecases.UploadPrescriptionFilesUseCase
import io.miralix.rxmedication.domain.DomainMedicationSuggestion
import io.miralix.utils.medicationExpirationDateFromToday

import java.io.File
import java.util.concurrent.TimeUnit

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

class PharmacyViewModel(
    private val fetchPetsUseCase: FetchPetsUseCase,
    private val fetchPetUseCase: FetchPetUseCase,
    private val addPetUseCase: AddPetUseCase,
    private val updatePetImageUseCase: UpdatePetImageUseCase,
    private val updatePetInfoUseCase: UpdatePetInfoUseCase,
    private val fetchPrescribingStates: FetchPrescribingStatesUseCase,
    private val fetchMedicationSuggestionsUseCase: FetchMedicationSuggestionsUseCase,
    private val searchVetsUseCase: SearchVetsUseCase,
    private val publishPrescriptionRequestUseCase: PublishPrescriptionRequestUseCase,
    private val patchPrescriptionRequestUseCase: PatchPrescriptionRequestUseCase,
    private val uploadPrescriptionFilesUseCase: UploadPrescriptionFilesUseCase,
    private val fetchClinicExtraInfoUseCase: FetchClinicExtraInfoUseCase
) : ViewModel() {

    /**
     * Holds every subscription this view model starts, so onCleared can dispose them all at once
     * when the view model is discarded.
     */
    private val compositeDisposable: CompositeDisposable = CompositeDisposable()

    /**
     * Outcome data with actual pet details
     */
    val petsList = MutableLiveData<Outcome<List<PetV2>>>()

    /**
     * Outcome for updating pet information
     */
    val updatePetJourney = MutableLiveData<Outcome<String>>()

    /**
     * Outcome data with actual pet details
     */
    val pet = MutableLiveData<Outcome<PetV2>>()

    /**
     * Fallback pet id for getPet when no id is passed; it must be set before such a call, or the
     * !! there throws.
     */
    val selectedPetId = MutableLiveData<String>()

    /**
     * This is the pet the user has selected for the pharmacy flow
     */
    val selectedPharmacyPet = MutableLiveData<PetV2>()

    /**
     * This is the edited version of the pet that the app user is modifying in the app at a given time
     */
    val editPet = MutableLiveData<PetV2>()


    /**
     * Any failure on uploading Pet Image/Add Pet
     */
    val addPharmacyPetJourney = MutableLiveData<Outcome<String>>(Outcome.unitialized(""))


    /**
     * Any failure on uploading Pet Image/Add Pet
     */
    val addPetJourney = MutableLiveData<Outcome<String>>()

    /**
     * True while editPet differs from selectedPharmacyPet under PetV2's equals. Each pharmacy edit
     * setter recomputes it, and a reload of the pet resets it to false.
     */
    val hasDataChanged = MutableLiveData<Boolean>(false)

    /**
     * User Selected image path of a newly selected PetImage
     */
    val newImagePath = MutableLiveData<Outcome<String>>()

    /**
     * Outcome for updating a pet's image path
     */
    val addPetImagePath = MutableLiveData<Outcome<String>>()


    /**
     * Receives the profile picture URL that the server returns after updatePharmacyPetImage.
     */
    val newImageURL = MutableLiveData<String>()

    val isNewPetImage = MutableLiveData<Boolean>()

    /**
     * Current step of the pharmacy flow. It starts at NEW_PRESCRIPTION_INTENT and is changed only
     * through setPharmacyJourney.
     */
    val pharmacyUserJourney = MutableLiveData<Int>(NEW_PRESCRIPTION_INTENT)

    /**
     * Files the user selected for the prescription upload
     */
    val prescriptionList = MutableLiveData<List<Upload>>(listOf())



    /**
     * Stays uninitialized until fetchPrescribingStates delivers a success or an error; no loading
     * state is ever set.
     */
    val prescribingState = MutableLiveData<Outcome<DomainPrescribingStates>>(Outcome.unitialized(null))

    /**
     * The state chosen by the user. initiateLongPrescriptionRequest and sendPrescriptionRequest
     * both dereference it with !!, so it must be set before either runs.
     */
    val selectedPrescribingState = MutableLiveData<DomainPrescribingState>(null)

    /**
     * Replaced wholesale by each suggestion search. A failed search writes an empty list, so stale
     * suggestions never linger after an error.
     */
    val medicationSuggestions: MutableLiveData<List<DomainMedicationSuggestion>> =
        MutableLiveData<List<DomainMedicationSuggestion>>(listOf())


    /**
     * Veterinary clinic suggestions based on searchVetsUseCase.execute
     */
    val clinicSuggestions: MutableLiveData<List<DomainVeterinaryClinic>> =
        MutableLiveData<List<DomainVeterinaryClinic>>(listOf())


    /**
     * Holds the notification opt in flag of the prescription request
     */
    val networkPrescriptionRequest = MutableLiveData<NetworkPrescriptionRequest>(
        NetworkPrescriptionRequest.emptyPrescriptionRequest()
    )


    /**
     * Result of publishing the draft; successful patches also write here. Its data id identifies
     * the prescription for every later patch and upload.
     */
    val domainPrescriptionV2 = SingleLiveEvent<Outcome<DomainPrescriptionV2>>()
    /**
     * Result of the patch and upload steps, kept apart from domainPrescriptionV2 so the screen can
     * tell a patch outcome from the first publish.
     */
    val patchedDomainPrescriptionV2 = SingleLiveEvent<Outcome<DomainPrescriptionV2>>()


    /**
     * The prescription draft that every update setter copies and replaces, and that publish and
     * patch send wrapped in ParentPrescriptionRequest.
     */
    val networkLongPrescriptionRequest = MutableLiveData<NetworkLongPrescriptionRequest>(
        NetworkLongPrescriptionRequest.emptyPrescriptionRequest()
    )

    /**
     * When set to true through toggleClinicUnknown, the selected clinic is cleared first.
     */
    val clinicUnknown = MutableLiveData<Boolean>(false)

    /**
     * The clinic picked from suggestions. sendPrescriptionRequest prefers its name and address and
     * takes the Google place id only from here.
     */
    val selectedClinic = MutableLiveData<DomainVeterinaryClinic>(null)

    /**
     * When set to true through toggleMedicationUnknown, the selected medication is cleared first.
     */
    val medicationUnknown = MutableLiveData<Boolean>(false)

    /**
     * The medication picked from suggestions. Its name and id override the typed name and the id
     * in the draft at send time.
     */
    val selectedMedication = MutableLiveData<DomainMedicationSuggestion>(null)

    /**
     * Filled by getClinicExtraInfo. sendPrescriptionRequest reads it, so a null here sends the
     * clinic phone number held in the request.
     */
    val clinicPhoneNumber = MutableLiveData<DomainVeterinaryClinicPhoneNumber>(null)


    fun initiateLongPrescriptionRequest() {
        // Stamps the draft with the chosen state name and a computed expiration date while keeping
        // every other field. It needs both the draft and selectedPrescribingState to be non-null.
        networkLongPrescriptionRequest.value = networkLongPrescriptionRequest.value!!.copy(
            shipping_state = selectedPrescribingState.value!!.name,
            expiration_date = medicationExpirationDateFromToday()
        )
    }


    fun getPets() {
        // The loading value is set synchronously, so observers see loading before the fetch
        // starts.
        petsList.value = Outcome.loading(null)
        compositeDisposable.add(
            fetchPetsUseCase.execute()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { receivedPets ->
                        petsList.value = Outcome.success(receivedPets)
                    },
                    { error ->
                        petsList.postValue(
                            Outcome.error(
                                error.localizedMessage
                                    ?: "Fetch pets errors",
                                null
                            )
                        )
                    }
                )
        )
    }

    /**
     * On failure prescribingState is set to an error outcome.
     */
    fun fetchPrescribingStates() {
        // Nothing is shown as loading here; observers keep the previous value until the result
        // replaces it.
        compositeDisposable.add(
            fetchPrescribingStates.execute()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { receivedPrescribingState ->
                        prescribingState.value =
                            Outcome.success(receivedPrescribingState)
                    },
                    { error ->
                        prescribingState.value = Outcome.error(
                            error.localizedMessage
                                ?: "Fetch prescribing states errors",
                            null
                        )
                    }
                )
        )
    }

    /**
     * Get Pet can be used to either fetch pet from active pet
     * or getting an updated pet details, that is if an edit was made
     */
    fun getPet(petId: String? = null, isEdit: Boolean = false) {
        pet.value = Outcome.loading(null)
        // An explicit id wins; without one the selected pet id is used, and it must not be null.
        val id = petId ?: selectedPetId.value!!
        compositeDisposable.add(
            fetchPetUseCase.execute(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { receivedPet ->
                        pet.value = Outcome.success(receivedPet)
                        // Only an edit refresh overwrites editPet, so a plain fetch leaves any
                        // in-progress edits untouched.
                        if (isEdit) {
                            editPet.value = receivedPet
                        }
                    },
                    { error ->
                        pet.value = Outcome.error(
                            error.localizedMessage
                                ?: "Fetch pet errors",
                            null
                        )
                    }
                )
        )
    }

    fun updatePetInfoSummary() {
        // Sends the whole edited pet, converted to a create request, under the id of that pet.
        updatePetJourney.value = Outcome.loading("")
        compositeDisposable.add(
            updatePetInfoUseCase.execute(
                editPet.value!!.id,
                editPet.value!!.toCreatePetRequest()
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { receivedPet ->
                        updatePetJourney.value = Outcome.success("")
                        // After the server accepts the edit, the flag is cleared and the pet is
                        // fetched again with isEdit set, so both pet and editPet take the server
                        // copy.
                        hasDataChanged.value = false
                        getPet(receivedPet.id, true)
                    },
                    { error ->
                        updatePetJourney.value = Outcome.error(
                            error.localizedMessage
                                ?: "Update pets error",
                            null
                        )
                    }
                )
        )
    }

    /**
     * Reloads a pet into the pharmacy slots. Both selectedPharmacyPet and editPet get the same
     * fetched object, so afterwards nothing counts as changed.
     */
    private fun getPharmacyPet(petId: String) {
        compositeDisposable.add(
            fetchPetUseCase.execute(petId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { receivedPet ->
                        selectedPharmacyPet.value = receivedPet
                        // editPet is overwritten with the server copy, so any unsaved edits are
                        // dropped after a reload.
                        editPet.value = receivedPet
                        hasDataChanged.value = false
                    },
                    { error ->
                    }
                )
        )
    }

    fun updatePharmacyPetImage() {
        // Does nothing unless a new image path was recorded; the Outcome data carries the local
        // file path.
        val path = newImagePath.value?.data
        if (path != null) {
            val file = File(path)
            val requestFile =
                file.asRequestBody(
                    "image/*".toMediaTypeOrNull()
                )
            val formData = MultipartBody.Part.createFormData("profile_picture_file", "file", requestFile)
            compositeDisposable.add(
                updatePetImageUseCase.execute(
                    selectedPharmacyPet.value!!.id, formData
                )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        { receivedPet ->
                            newImageURL.value = receivedPet.profile_picture_url
                            // Reloads the pet after the image upload so the pharmacy copies carry
                            // the new picture and hasDataChanged returns to false.
                            getPharmacyPet(receivedPet.id)
                        },
                        { error ->
                            Log.i("Pet Image Update Error", error.localizedMessage
                                ?: "Fetch pets errors")
                        }
                    )
            )
        }
    }


    fun updatePharmacyEditPetName(petName: String) {
        editPet.value = editPet.value!!.copy(name = petName)
        // Example: if the original name is "Rex", changing it to "Max" sets the flag to true, and
        // changing it back to "Rex" sets it to false again, as long as PetV2's equals compares
        // fields.
        hasDataChanged.value = selectedPharmacyPet.value != editPet.value!!
    }

    fun updatePharmacyEditPetSpecies(species: String) {
        editPet.value = editPet.value!!.copy(species = species)
        hasDataChanged.value = selectedPharmacyPet.value != editPet.value!!
    }

    fun updatePharmacyEditPetRequestBreed(breed: String) {
        // Unlike the name, species, gender, birthday and weight setters, this one does nothing
        // when no pet is being edited instead of throwing.
        editPet.value?.let {
            editPet.value = it.copy(breed = breed)
            hasDataChanged.value = selectedPharmacyPet.value != editPet.value!!
        }
    }


    fun updatePharmacyPetRequestAdultSize(adult_size: String) {
        // The size is stored lowercased, so "Large" and "large" make the same pet; with no edited
        // pet, editPet stays null.
        editPet.value = editPet.value?.copy(adult_size = adult_size.lowercase())
        hasDataChanged.value = selectedPharmacyPet.value != editPet.value
    }

    fun updatePharmacyEditPetRequestGender(gender: String) {
        editPet.value = editPet.value!!.copy(sex = gender)
        hasDataChanged.value = selectedPharmacyPet.value != editPet.value!!
    }


    fun updatePharmacyPetRequestBirthday(birthdate: String) {
        editPet.value = editPet.value!!.copy(birthdate = birthdate)
        hasDataChanged.value = selectedPharmacyPet.value != editPet.value!!
    }


    fun updatePharmacyEditPetRequestWeight(weight: String) {
        editPet.value = editPet.value!!.copy(weight = weight)
        hasDataChanged.value = selectedPharmacyPet.value != editPet.value!!
    }


    fun updatePharmacyPetRequestSpayedNeutered(
        spayedNeutered: Boolean
    ) {
        editPet.value = editPet.value?.copy(spayed_or_neutered = spayedNeutered)
        hasDataChanged.value = selectedPharmacyPet.value != editPet.value
    }

    fun addPharmacyPet(addPetRequest: CreatePetRequest) {
        addPharmacyPetJourney.value = Outcome.loading("")
        // retry(2) resubscribes up to two more times after an error, so the add is tried at most
        // three times before the error branch runs.
        compositeDisposable.add(
            addPetUseCase.execute(addPetRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retry(2)
                .subscribe(
                    { receivedPet ->
                        selectedPharmacyPet.value = receivedPet
                        // The journey finishes here only when there is no successful image
                        // selection; otherwise the image upload step reports it.
                        if (newImagePath.value != null) {
                            if (newImagePath.value!!.status == Status.SUCCESS) {
                                addNewPharmacyPetImage(receivedPet.id)
                            } else {
                                addPharmacyPetJourney.value = Outcome.success("")
                            }
                        } else {
                            addPharmacyPetJourney.value = Outcome.success("")
                        }
                    },
                    { error ->
                        addPetJourney.value = Outcome.error(
                            error.localizedMessage
                                ?: "Add pets errors",
                            null
                        )
                        // Failure is reported on both journeys; the pharmacy one carries an empty
                        // message.
                        addPharmacyPetJourney.value = Outcome.error(
                        "",
                        null
                    )
                    }
                )
        )
    }

    /**
     * Uploads the selected image for a newly added pet
     */
    private fun addNewPharmacyPetImage(petId: String) {
        // Same multipart shape as updatePharmacyPetImage, but aimed at the id of the pet that was
        // just created, and the result is reported on addPharmacyPetJourney.
        val path = newImagePath.value?.data
        if (path != null) {
            val file = File(path)
            val requestFile =
                file.asRequestBody(
                    "image/*".toMediaTypeOrNull()
                )
            val formData = MultipartBody.Part.createFormData("profile_picture_file", "file", requestFile)
            compositeDisposable.add(
                updatePetImageUseCase.execute(
                    petId, formData
                )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        { receivedPet ->
                            addPharmacyPetJourney.value = Outcome.success("")
                        },
                        { error ->
                            Log.i("Pet Image Update Error", error.localizedMessage
                                ?: "Fetch pets errors")
                            addPharmacyPetJourney.value = Outcome.error("", null)
                        }
                    )
            )
        } else {
            // Without a path the add still counts as a success, and the image path outcome is put
            // back to loading.
            addPharmacyPetJourney.value = Outcome.success("")
            addPetImagePath.value = Outcome.loading(null)
        }
    }

    /**
     * Adds a user selected file to the prescription list
     */
    fun addPrescriptionItem(path: String, request: Int, name: String? = null) {
        // Request codes 90 and 91 give PIC, and every other code gives PDF. The newest file goes
        // first: [B, A] plus C gives [C, B, A].
        prescriptionList.value =
            listOf(Upload(
                when (request) {
                    // Image requests; everything else is a PDF
                    PRESCRIPTION_CAMERA,
                    PRESCRIPTION_GALLERY -> UploadType.PIC
                    else -> UploadType.PDF
                }, path, name
            )) + prescriptionList.value!!
    }


    fun removePrescription(upload: Upload) {
        // List minus removes only the first element equal to the upload: [A, B, A] minus A gives
        // [B, A].
        prescriptionList.value = prescriptionList.value!!.toMutableList() - upload
    }

    fun getMedicationSuggestions(query: String) {
        // Plain search with no delay, no trimming and no cancelling of earlier searches, so
        // results may arrive out of order.
        compositeDisposable.add(
            fetchMedicationSuggestionsUseCase.execute(query)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { receivedSuggestedDrugs ->
                        updateMedicationList(
                            receivedSuggestedDrugs
                        )
                    },
                    { _ ->
                        updateMedicationList(listOf())
                    }
                )
        )
    }

    fun fetchMedicationSuggestions(query: String) {
        // CompositeDisposable.remove also disposes the earlier search, so only the newest query
        // can still deliver.
        medicationSuggestionsDisposable?.let { compositeDisposable.remove(it) }
        compositeDisposable.add(
            fetchMedicationSuggestionsUseCase.execute(query.trim().toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .delaySubscription(250, TimeUnit.MILLISECONDS)
                .subscribe(
                    { receivedSuggestedDrugs ->
                        updateMedicationList(receivedSuggestedDrugs)
                    },
                    { _ ->
                        updateMedicationList(listOf())
                    }
                )
                .also { medicationSuggestionsDisposable = it }
        )
    }

    /**
     * Handle of the newest debounced medication search, or null before the first one.
     */
    private var medicationSuggestionsDisposable: Disposable? = null

    /**
     * Handle of the newest debounced clinic search, or null before the first one.
     */
    private var clinicSuggestionsDisposable: Disposable? = null

    fun fetchClinicSuggestions(query: String) {
        // Same cancel and delay pattern as fetchMedicationSuggestions, with a 100 ms delay; errors
        // leave the old suggestions in place.
        clinicSuggestionsDisposable?.let { compositeDisposable.remove(it) }
        compositeDisposable.add(
            searchVetsUseCase.execute(query.trim().toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .delaySubscription(100, TimeUnit.MILLISECONDS)
                .subscribe(
                    { receivedVetClinics ->
                        clinicSuggestions.value = receivedVetClinics
                    },
                    {
                        // Errors are ignored
                    }
                )
                .also { clinicSuggestionsDisposable = it }
        )
    }

    /**
     * Fetch Clinic list of all the clinic variations with the given text search we have
     */
    fun getClinicSuggestions(query: String) {
        // Plain clinic search with no delay, no trimming and no cancellation, so a slow earlier
        // result can overwrite a newer one.
        compositeDisposable.add(
            searchVetsUseCase.execute(query)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { receivedVetClinics ->
                        clinicSuggestions.value = receivedVetClinics
                    },
                    { _ ->
                    }
                )
        )
    }




    fun setPharmacyJourney(pharmacyUserJourney: Int) {
        this.pharmacyUserJourney.value = pharmacyUserJourney
    }

    /**
     * Update medical suggestions in live data for further processing
     */
    private fun updateMedicationList(
        data: List<DomainMedicationSuggestion>
    ) {
        medicationSuggestions.value = data
    }

    fun selectPrescribingState(state: DomainPrescribingState) {
        selectedPrescribingState.value = state
    }

    fun clearPrescribingState() {
        selectedPrescribingState.value = null
    }


    fun toggleNotificationOptIn() {
        // Flips the opt-in flag on the short request; the draft that publish sends is a different
        // field.
        networkPrescriptionRequest.value = networkPrescriptionRequest.value!!
            .copy(notification_opt_in = !networkPrescriptionRequest.value!!.notification_opt_in)
    }

    fun toggleClinicUnknown(enabled: Boolean) {
        // Turning unknown on clears the selection, so the send step falls back to typed clinic
        // values; turning it off restores nothing.
        if (enabled) {
            updateSelectedClinicObject(null)
        }
        clinicUnknown.value = enabled
    }

    fun toggleMedicationUnknown(enabled: Boolean) {
        if (enabled) {
            updateSelectedMedicationObject(null)
        }
        medicationUnknown.value = enabled
    }


    fun sendPrescriptionRequest() {
        // Example: with no selected medication and other_medication set to "Amoxicillin", the name
        // stays "Amoxicillin"; with neither, it becomes "".
        val medicationName =
            selectedMedication.value?.medicationName ?: networkLongPrescriptionRequest.value?.other_medication
            ?: ""
        // Requires a selected prescribing state. Clinic name, address and phone fall back to the
        // typed values, but the Google id comes only from the selection, so it becomes "" when
        // nothing is selected. medicationId is 0 without a selection.
        networkLongPrescriptionRequest.value =
            networkLongPrescriptionRequest.value?.copy(
                shipping_state = selectedPrescribingState.value!!.name,
                other_medication = medicationName,
                clinic_name = selectedClinic.value?.name
                    ?: networkLongPrescriptionRequest.value?.clinic_name ?: "",
                clinic_address = selectedClinic.value?.formattedAddress
                    ?: networkLongPrescriptionRequest.value?.clinic_address ?: "",
                clinic_phone_number = clinicPhoneNumber.value?.phoneNumber
                    ?: networkLongPrescriptionRequest.value?.clinic_phone_number ?: "",
                clinic_google_place_id = selectedClinic.value?.id ?: "",
                medication_id = selectedMedication.value?.medicationId ?: 0
            )

        // Without a selected pharmacy pet nothing is sent, and the publish result goes straight to
        // error.
        val pet = selectedPharmacyPet.value
        if (pet != null) {
            domainPrescriptionV2.value = Outcome.loading(null)
            // The draft is read after the copy above, so the sent request already carries the
            // resolved clinic and medication fields.
            compositeDisposable.addAll(
                publishPrescriptionRequestUseCase.execute(
                    pet.id,
                    ParentPrescriptionRequest(networkLongPrescriptionRequest.value!!)
                )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        { prescription ->
                            domainPrescriptionV2.value = Outcome.success(
                                prescription
                            )
                        },
                        {
                            Log.e("ERROR", "PRESCRIPTION REQUEST")
                            domainPrescriptionV2.value = Outcome.error("ERROR PRESCRIPTION REQUEST", null)
                        }
                    )
            )
        } else {
            domainPrescriptionV2.value = Outcome.error("ERROR PRESCRIPTION REQUEST", null)
        }


    }


    fun patchPrescriptionRequest(
        phone: String? = null, email: String? = null
    ) {
        // If both phone and email are given, the email branch runs last, so contact_method ends as
        // "Email" and both contact values are kept.
        if (phone != null) {
            // Phone and email set the contact method with a capital letter here, unlike
            // updatePhoneNumber and updateEmail.
            networkLongPrescriptionRequest.value = networkLongPrescriptionRequest.value?.copy(
                contact_method = "Phone", phone_number = phone
            )
        }
        if (email != null) {
            networkLongPrescriptionRequest.value = networkLongPrescriptionRequest.value?.copy(
                contact_method = "Email", email = email
            )
        }

        val pet = selectedPharmacyPet.value
        if (pet != null) {
            patchedDomainPrescriptionV2.value = Outcome.loading(null)
            // Needs a successful earlier publish, because the prescription id comes from
            // domainPrescriptionV2; the id is reduced to its Int form before being sent as text.
            compositeDisposable.addAll(
                patchPrescriptionRequestUseCase.execute(
                    pet.id,
                    domainPrescriptionV2.value!!.data!!.id.toInt().toString(),
                    ParentPrescriptionRequest(networkLongPrescriptionRequest.value!!)
                )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        { prescription ->
                            domainPrescriptionV2.value = Outcome.success(
                                prescription
                            )
                            // A success updates both events, so the screen that showed the publish
                            // result also sees the patched prescription.
                            patchedDomainPrescriptionV2.value = Outcome.success(
                                prescription
                            )
                        },
                        {
                            Log.e("ERROR", "PRESCRIPTION REQUEST")
                            patchedDomainPrescriptionV2.value = Outcome.error(
                                "ERROR PRESCRIPTION REQUEST",
                                null
                            )
                        }
                    )
            )
        } else {
            patchedDomainPrescriptionV2.value = Outcome.error("ERROR PRESCRIPTION REQUEST", null)
        }


    }

    fun updateDosage(dosage: String) {
        networkLongPrescriptionRequest.value =
            networkLongPrescriptionRequest.value!!.copy(dosage_size = dosage)
    }

    fun updateUnit(unit: String) {
        networkLongPrescriptionRequest.value =
            networkLongPrescriptionRequest.value!!.copy(dosage_units = unit)
    }

    fun updateIssueDate(date: String) {
        networkLongPrescriptionRequest.value =
            networkLongPrescriptionRequest.value!!.copy(issue_date = date)
    }

    fun updateExpirationDate(date: String) {
        networkLongPrescriptionRequest.value =
            networkLongPrescriptionRequest.value!!.copy(expiration_date = date)
    }


    fun updateMedicationForm(form: String) {
        networkLongPrescriptionRequest.value =
            networkLongPrescriptionRequest.value!!.copy(dosage_form = form)
    }

    fun updateMedicationRefills(refill: Int) {
        networkLongPrescriptionRequest.value =
            networkLongPrescriptionRequest.value!!.copy(refills = refill)
    }

    fun updateSaveClinic() {
        networkLongPrescriptionRequest.value =
            networkLongPrescriptionRequest.value!!.copy(
                reuse_clinic_info_consent = !networkLongPrescriptionRequest.value!!
                    .reuse_clinic_info_consent
            )
    }


    fun updateContactClinic() {
        networkLongPrescriptionRequest.value =
            networkLongPrescriptionRequest.value!!.copy(
                contact_vet_consent = !networkLongPrescriptionRequest.value!!
                    .contact_vet_consent
            )
    }


    /**
     * postValue hands both values to the main thread, so the selection and the draft change only
     * after this call returns. With a selection, its name and id win; otherwise only the typed
     * name is stored and the medication id is left unchanged.
     */
    fun updateMedication(medicationName: String, selectedMedication: DomainMedicationSuggestion? = null) {
        if (selectedMedication != null) {
            this.selectedMedication.postValue(selectedMedication)
            networkLongPrescriptionRequest.postValue(
                networkLongPrescriptionRequest.value!!.copy(
                    other_medication = selectedMedication.medicationName,
                    medication_id = selectedMedication.medicationId ?: 0
                )
            )
        } else {
            networkLongPrescriptionRequest.postValue(
                networkLongPrescriptionRequest.value!!.copy(
                    other_medication = medicationName
                )
            )
        }
    }

    private fun updateSelectedClinicObject(clinic: DomainVeterinaryClinic?) {
        selectedClinic.postValue(clinic)
    }

    private fun updateSelectedMedicationObject(med: DomainMedicationSuggestion?) {
        selectedMedication.postValue(med)
    }

    fun updateClinic(clinicName: String, clinic: DomainVeterinaryClinic? = null) {
        if (clinic != null) {
            updateSelectedClinicObject(clinic)

            // Both branches pass the name as the first positional parameter of copy. A selected
            // clinic fills address, phone and place id, and a missing name becomes "Unknown".
            networkLongPrescriptionRequest.postValue(
                networkLongPrescriptionRequest.value!!.copy(
                    clinic.name ?: "Unknown",
                    clinic_address = clinic.formattedAddress,
                    clinic_phone_number = clinic.phoneNumber ?: "",
                    clinic_google_place_id = clinic.id
                )
            )
        } else {
            // A typed name clears the phone, address and place id, so the values of a clinic
            // chosen earlier cannot stay in the draft.
            networkLongPrescriptionRequest.postValue(
                networkLongPrescriptionRequest.value!!.copy(
                    clinicName,
                    clinic_phone_number = "",
                    clinic_address = "",
                    clinic_google_place_id = ""
                )
            )
        }
    }

    fun updateClinicAddress(address: String) {
        networkLongPrescriptionRequest.value = networkLongPrescriptionRequest.value!!.copy(
            clinic_address = address
        )
    }

    fun updateClinicPhoneNumber(phoneNumber: String?) {
        // A null number is stored as an empty string.
        networkLongPrescriptionRequest.value = networkLongPrescriptionRequest.value!!.copy(
            clinic_phone_number = phoneNumber ?: ""
        )
    }

    /**
     * Sets only the draft, not selectedClinic; sendPrescriptionRequest takes the place id only
     * from selectedClinic, so without that selection the id written here is replaced by "".
     */
    fun updateSelectedClinic(clinic: DomainVeterinaryClinic) {
        networkLongPrescriptionRequest.value = networkLongPrescriptionRequest.value!!.copy(
            clinic_google_place_id = clinic.id, clinic_name = clinic.name ?: ""
        )

    }


    /**
     * Writes contact_method in lowercase, while patchPrescriptionRequest writes "Phone" and "Email".
     */
    fun updatePhoneNumber(number: String) {
        networkLongPrescriptionRequest.value = networkLongPrescriptionRequest.value!!.copy(
            contact_method = "phone",
            phone_number = number
        )
    }

    fun updateEmail(email: String) {
        // Writes contact_method in lowercase, in the same way as updatePhoneNumber.
        networkLongPrescriptionRequest.value = networkLongPrescriptionRequest.value!!.copy(
            contact_method = "email",
            email = email
        )
    }

    /**
     * Sends the current draft as a patch. When files are queued, success is reported only after
     * the upload step finishes; otherwise it is reported at once.
     */
    fun patchLongPrescriptionRequest() {
        val pet = selectedPharmacyPet.value
        if (pet != null) {
            patchedDomainPrescriptionV2.value = Outcome.loading(null)
            compositeDisposable.addAll(
                patchPrescriptionRequestUseCase.execute(
                    pet.id,
                    domainPrescriptionV2.value!!.data!!.id.toInt().toString(),
                    ParentPrescriptionRequest(networkLongPrescriptionRequest.value!!)
                )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        { prescription ->
                            if (prescriptionList.value!!.isNotEmpty()) {
                                // The patched prescription is passed on so the upload targets its
                                // id and is reported as the final result.
                                patchLongPrescriptionUploads(prescription)
                            } else {
                                domainPrescriptionV2.value = Outcome.success(
                                    prescription
                                )
                                patchedDomainPrescriptionV2.value = Outcome.success(
                                    prescription
                                )
                            }
                        },
                        {
                            Log.e("ERROR", "PRESCRIPTION REQUEST")
                            patchedDomainPrescriptionV2.value = Outcome.error(
                                "ERROR PRESCRIPTION REQUEST",
                                null
                            )
                        }
                    )
            )
        } else {
            patchedDomainPrescriptionV2.value = Outcome.error("ERROR PRESCRIPTION REQUEST", null)
        }

    }

    /**
     * Uploads every queued file as one multipart request. It needs the pet to still be selected
     * when the patch returns, or the step fails with the upload message.
     */
    private fun patchLongPrescriptionUploads(prescription: DomainPrescriptionV2) {
        val pet = selectedPharmacyPet.value
        if (pet != null) {
            compositeDisposable.addAll(
                uploadPrescriptionFilesUseCase.execute(
                    pet.id,
                    prescription.id.toInt().toString(),
                    prescriptionList.value!!.toMultipartRequest()
                )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        {
                            // domainPrescriptionV2 is updated only after both the patch and the
                            // upload succeed.
                            domainPrescriptionV2.value = Outcome.success(
                                prescription
                            )
                            patchedDomainPrescriptionV2.value = Outcome.success(
                                prescription
                            )
                        },
                        {
                            // On an upload error only the patch event gets the error, so
                            // domainPrescriptionV2 keeps the result of the publish.
                            Log.e("ERROR", "PRESCRIPTION FILE UPLOAD")
                            patchedDomainPrescriptionV2.value = Outcome.error(
                                "ERROR PRESCRIPTION FILE UPLOAD",
                                null
                            )
                        }
                    )
            )
        } else {
            patchedDomainPrescriptionV2.value = Outcome.error("ERROR PRESCRIPTION FILE UPLOAD", null)
        }
    }


    /**
     * Looks up the phone number of a chosen clinic by its id and, on success, writes it both to
     * clinicPhoneNumber and into the draft.
     */
    fun getClinicExtraInfo(clinic: DomainVeterinaryClinic) {
        compositeDisposable.addAll(
            fetchClinicExtraInfoUseCase.execute(
                clinic.id
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { clinicPhoneNumber ->
                        this.clinicPhoneNumber.postValue(clinicPhoneNumber)
                        // The draft is read when the result arrives, so edits made while the
                        // lookup ran are kept and only the phone number is replaced.
                        val current = networkLongPrescriptionRequest.value!!
                        networkLongPrescriptionRequest.postValue(
                            current.copy(
                                clinic_phone_number = clinicPhoneNumber.phoneNumber ?: ""
                            )
                        )

                    }, {
                        // On failure the number is cleared, so the next send carries the clinic
                        // phone number held in the request.
                        this.clinicPhoneNumber.postValue(null)

                    }
                )
        )
    }


    /**
     * Clearing the number makes the next send use the phone number already held in the draft.
     */
    fun resetClinicExtra() {
        this.clinicPhoneNumber.postValue(null)
    }



    override fun onCleared() {
        super.onCleared()
        // clear disposes every pending subscription, so no callback writes to LiveData after the
        // view model is gone.
        compositeDisposable.clear()
    }
}
