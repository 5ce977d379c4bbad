/*
 * Holds the screen state for a pet's medical records flow in LiveData fields and fills them from
 * use cases run with RxJava. Each fetch first posts a loading Outcome, runs the use case on the io
 * scheduler, and posts success or error on the main thread; fetchPet chains into
 * fetchMedicalRecords using the fetched pet's id. The clinic selection list is built up by
 * onSelectedMedicalCenter and trimmed by removeSelected, and both mutate and re-post the same
 * list. Every subscription goes into one CompositeDisposable, which is cleared in onCleared.
 */
package io.miralix.medicalrecords.ui

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.miralix.core.Outcome
import io.miralix.home.PetV2
import io.miralix.home.ui.usecases.CompleteActionItemUseCase
import io.miralix.manager.ClinicsManager
import io.miralix.medicalrecords.domain.DomainMedicalDocument
import io.miralix.medicalrecords.domain.DomainVaccine
import io.miralix.medicalrecords.domain.DomainVeterinaryClinic
import io.miralix.medicalrecords.ui.screens.ClinicRequest
import io.miralix.medicalrecords.ui.screens.MedicalRecord
import okhttp3.ResponseBody

class MedicalRecordsViewModel(
    private val fetchMedicalRecordsForPetUseCase: FetchMedicalRecordsForPetUseCase,
    private val fetchVaccineForPetUseCase: FetchVaccineForPetUseCase,
    private val fetchPetUseCase: FetchPetUseCase,
    private val requestMedicalRecordsUseCase: RequestMedicalRecordsUseCase,
    private val searchVetsUseCase: SearchVetsUseCase,
    private val completeActionItemUseCase: CompleteActionItemUseCase
        ): ViewModel() {

    /**
     * Collects every subscription made here so that onCleared can drop them all; a late result
     * then never writes into the LiveData of a cleared ViewModel.
     */
    private val compositeDisposable = CompositeDisposable()

    val requestMedicalRecordsResponse = MutableLiveData<Outcome<ResponseBody>>()

    val petUuid = MutableLiveData<String>()
    val pet = MutableLiveData<Outcome<PetV2>>()
    /**
     * Optional; when it is set before requestMedicalRecords succeeds, the matching action item is
     * marked complete for the pet.
     */
    val actionItemId = MutableLiveData<String>()

    val documents = MutableLiveData<Outcome<List<DomainMedicalDocument>>>()
    val vaccines = MutableLiveData<Outcome<List<DomainVaccine>>>()

    val selectedMedicalRecord = MutableLiveData<MedicalRecord>()

    /**
     * Wrapped in Outcome, but the code here only ever posts success to it, never loading or error.
     */
    val selectedMedicalCenters = MutableLiveData<Outcome<ArrayList<DomainVeterinaryClinic>>>()
    val queriedVeterinaryClinics = MutableLiveData<List<DomainVeterinaryClinic>>()

    fun fetchPet(uuid: String) {
        pet.value = Outcome.loading()
        compositeDisposable.add(
            fetchPetUseCase.execute(uuid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    pet.value = Outcome.success(it)
                    // Medical records are loaded with the id of the fetched pet, not the uuid
                    // passed in, and only after the pet arrives; a failed pet fetch leaves
                    // documents untouched.
                    fetchMedicalRecords(it.id)
                },{
                    // localizedMessage may be null, so a fixed fallback text keeps the error
                    // Outcome from carrying an empty message.
                    pet.value = Outcome.error(it.localizedMessage ?: "Fetch Pet Error")
                }
        ))
    }

    fun fetchVaccines(uuid: String) {
        vaccines.value = Outcome.loading()
        compositeDisposable.add(
            fetchVaccineForPetUseCase.execute(uuid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    vaccines.value = Outcome.success(it)
                }, {
                    vaccines.value = Outcome.error(it.localizedMessage ?: "Fetch Pet Error")
                })
        )
    }

    fun fetchMedicalRecords(uuid: String) {
        documents.value = Outcome.loading()
        compositeDisposable.add(
            fetchMedicalRecordsForPetUseCase.execute(uuid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    documents.value = Outcome.success(it)
                }, {
                    documents.value = Outcome.error(it.localizedMessage ?: "Fetch Pet Error")
                })
        )
    }

    fun requestMedicalRecords(petUuid: String, request: ClinicRequest) {
        requestMedicalRecordsResponse.value = Outcome.loading()
        compositeDisposable.add(
            requestMedicalRecordsUseCase.execute(petUuid, request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Runs only when an action item id was set; apply binds the id as this, so it
                    // is passed as the second argument.
                    actionItemId.value?.apply {
                        completeActionItem(petUuid, this)
                    }

                    // The clinic selection in ClinicsManager is cleared before success is posted,
                    // so observers reacting to success run after the clear.
                    ClinicsManager.clearSelectedClinics()
                    requestMedicalRecordsResponse.value = Outcome.success(it)
                }, {
                    requestMedicalRecordsResponse.value = Outcome.error(it.localizedMessage ?: "failed to make medical records request")
                })
        )
    }

    /**
     * Fire-and-forget: no schedulers are applied here and both callbacks are empty, so a failure
     * is ignored and never reaches any LiveData.
     */
    private fun completeActionItem(petId: String, actionItemId: String, ) {
        compositeDisposable.add(
            completeActionItemUseCase.execute(petId, actionItemId)
                .subscribe({}, {})
        )
    }

    fun onSelectedMedicalCenter(domainClinic: DomainVeterinaryClinic) {
        // Reuses the current list when it has items; otherwise it starts a new empty one, for
        // example when nothing has been selected yet or the value is null.
        val list = if(selectedMedicalCenters.value?.data.isNullOrEmpty()) {
            arrayListOf()
        } else  {
             selectedMedicalCenters.value?.data
        }

        // Toggle an already selected clinic, otherwise add it as checked
        val foundClinic = list?.find { domainClinic.id ==  it.id}
        if (foundClinic != null) {
            // Flips the flag on the stored object, so a deselected clinic stays in the list;
            // selecting A twice leaves [A] with checked false.
            foundClinic.checked = !foundClinic.checked
        } else {
            // also sets checked on the passed-in object itself before it is stored.
            list?.add(domainClinic.also { it.checked = true })
        }

        // Clears the search results once a clinic is picked.
        queriedVeterinaryClinics.value = listOf()

        // The same list instance is re-posted; setting value still notifies observers.
        selectedMedicalCenters.value = Outcome.success(list)
    }

    fun selectMedicalRecord(medicalRecord: MedicalRecord) {
        selectedMedicalRecord.value = medicalRecord
    }

    override fun onCleared() {
        super.onCleared()
        // clear disposes all subscriptions but leaves the container usable.
        compositeDisposable.clear()
    }

    /**
     * Posts no loading state; on error only a log line is written, and the previous results stay
     * visible.
     */
    fun fetchQueriedClinic(match: String) {
        compositeDisposable.add(searchVetsUseCase.execute(match)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ queriedClinics ->
                queriedVeterinaryClinics.value = queriedClinics
            }, {
                Log.e("Searching VET PRACTICES", "ERROR")
            })
        )
    }

    fun removeSelected(name: String) {
        // Requires selection data to be present; with no value or with null data, the !! throws a
        // NullPointerException.
        val selectedClinics = selectedMedicalCenters.value.run { this?.data }!!
        // Matches by name rather than by id and removes only the first clinic with that name; an
        // unknown name leaves the list unchanged but still re-posts it.
        val selectedClinic = selectedClinics.find { it.name == name }
        selectedClinic?.let { selectedClinics.remove(it) }
        selectedMedicalCenters.value = Outcome.success(selectedClinics)
    }
}
