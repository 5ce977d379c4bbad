/*
 * Holds the screen state for pet prescription medication flows: catalog categories and products, a
 * pet's orders and prescriptions, one prescription's details, upsells, how-it-works steps and
 * prescribing states. Each fetch method runs a use case's Single on the IO scheduler, switches
 * back to the main thread, and writes an Outcome into its LiveData for the UI to observe.
 * Selection setters store the chosen pet, prescription, category, product, quiz URL and order
 * action, and the matching getters read them back with empty or false defaults.
 * getPrescriptionInfo depends on those selections, so the pet and prescription ids must be set
 * before it is called. Every subscription is kept in one CompositeDisposable, which is cleared
 * when the ViewModel is destroyed.
 */
package io.miralix.rxmedication.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.miralix.common.SingleLiveEvent
import io.miralix.core.Outcome
import io.miralix.rxmedication.data.RequestMedicationParams
import io.miralix.rxmedication.domain.DomainHowItWorksStep
import io.miralix.rxmedication.domain.DomainMedicationCategory
import io.miralix.rxmedication.domain.DomainMedicationProduct
import io.miralix.rxmedication.domain.DomainPetMedicationHeaderSection
import io.miralix.rxmedication.domain.DomainPetPrescription
import io.miralix.rxmedication.domain.DomainPrescribingStates
import io.miralix.rxmedication.domain.DomainPrescriptionUpsell
import io.miralix.rxmedication.domain.DomainRecentRxOrder
import io.miralix.rxmedication.domain.OrderMedicationAction
import io.miralix.rxmedication.domain.PetMedicationEntity
import io.miralix.rxmedication.domain.PetPrescriptionListEntity
import io.miralix.rxmedication.domain.RecentRxOrderListEntity
import io.miralix.rxmedication.ui.usecase.FetchHowItWorksStepsUseCase
import io.miralix.rxmedication.ui.usecase.FetchMedicationCategoriesUseCase
import io.miralix.rxmedication.ui.usecase.FetchMedicationProductsUseCase
import io.miralix.rxmedication.ui.usecase.FetchPetPrescriptionUseCase
import io.miralix.rxmedication.ui.usecase.FetchPetPrescriptionsUseCase
import io.miralix.rxmedication.ui.usecase.FetchPrescribingStatesUseCase
import io.miralix.rxmedication.ui.usecase.FetchPrescriptionUpsells
import io.miralix.rxmedication.ui.usecase.FetchRecentRxOrdersUseCase

/**
 * Section names passed into the header entities that getPrescriptionData builds, one for recent
 * orders and one for prescriptions.
 */
const val PET_ORDERS_HEADER_SECTION = "orders"
const val PET_PRESCRIPTIONS_HEADER_SECTION = "prescriptions"

class RxMedicationViewModel(
    private val fetchMedicationCategoriesUseCase: FetchMedicationCategoriesUseCase,
    private val fetchMedicationProductsUseCase: FetchMedicationProductsUseCase,
    private val fetchPetPrescriptionsUseCase: FetchPetPrescriptionsUseCase,
    private val fetchPetPrescriptionUseCase: FetchPetPrescriptionUseCase,
    private val fetchRecentRxOrdersUseCase: FetchRecentRxOrdersUseCase,
    private val fetchHowItWorksStepsUseCase: FetchHowItWorksStepsUseCase,
    private val fetchPrescriptionUpsellsUseCase: FetchPrescriptionUpsells,
    private val fetchPrescribingStates: FetchPrescribingStatesUseCase
) : ViewModel() {

    /**
     * Every fetch subscription is added here so that onCleared can dispose any request still
     * running, and no callback writes LiveData after the ViewModel is gone.
     */
    private val compositeDisposable = CompositeDisposable()

    /**
     * Backed by SingleLiveEvent and seeded with false, so an observer sees the starting value
     * before any change.
     */
    val showConcernPicker: MutableLiveData<Boolean> = SingleLiveEvent<Boolean>().apply { value = false }
    val onCategorySelected = MutableLiveData<String>()

    val medicationCategories = MutableLiveData<Outcome<List<DomainMedicationCategory>>>()
    private val categoryFilterSelected = MutableLiveData<String>()
    private val categoryNameSelected = MutableLiveData<String>()
    private val productNameSelected = MutableLiveData<String>()
    val medicationProducts = MutableLiveData<Outcome<List<DomainMedicationProduct>>>()
    private val orderMedicationAction = MutableLiveData<OrderMedicationAction>()
    val petPrescriptionData = MutableLiveData<Outcome<List<PetMedicationEntity>>>()
    val howItWorksData = MutableLiveData<Outcome<List<DomainHowItWorksStep>>>()
    /**
     * Also a SingleLiveEvent, but isFromTriage reads its value directly instead of observing it.
     */
    private val fromTriage: MutableLiveData<Boolean> = SingleLiveEvent()
    private val medicationQuizUrl = MutableLiveData<String>()
    val selectedPetName = MutableLiveData<String>()

    /**
     * Starts as an uninitialized Outcome with null data, so observers have a state before
     * fetchPrescribingStates returns.
     */
    val prescribingState: MutableLiveData<Outcome<DomainPrescribingStates>> = MutableLiveData(
        Outcome.unitialized(null)
        )

    /**
     * Both ids start as empty strings, so getPrescriptionInfo sends "" for any id that has not
     * been set yet.
     */
    val selectedPetId: MutableLiveData<String> = MutableLiveData<String>()
        .apply { value = "" }
    val selectedPrescriptionId: MutableLiveData<String> = MutableLiveData<String>()
        .apply { value = "" }

    val prescriptionInfo: MutableLiveData<Outcome<DomainPetPrescription>> =
        MutableLiveData()
    val prescriptionUpsells: MutableLiveData<Outcome<List<DomainPrescriptionUpsell>>> =
        MutableLiveData()

    /**
     * Posts loading first, then requests the prescription identified by the currently selected pet
     * id and prescription id, so setSelectedPetId and setSelectedPrescriptionId must be called
     * beforehand.
     */
    fun getPrescriptionInfo(){
        prescriptionInfo.value = Outcome.loading(null)
        compositeDisposable.add(
            fetchPetPrescriptionUseCase.execute(
                getPetIdSelected(),
                getPrescriptionIdSelected())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    prescriptionInfo.value = Outcome.success(it)

                }, {
                    // Uses the localized message when there is one, otherwise message.toString(),
                    // which gives the text "null" when the throwable carries no message.
                    prescriptionInfo.value = Outcome.error(it.localizedMessage ?: it.message.toString(), null)

                })
        )
    }

    /**
     * Builds the pet's medication list from two requests run in parallel and posts a single
     * combined Outcome, with loading posted first.
     */
    fun getPrescriptionData(petId: String) {
        petPrescriptionData.value = Outcome.loading(null)

        // A failure in either source becomes an empty list, so one failing request cannot fail the
        // zip; the error branch is reached only if the combining function itself throws.
        val recentRxOrdersSingle =
            fetchRecentRxOrdersUseCase.execute(petId).onErrorReturn { arrayListOf() }

        val prescriptionsSingle =
            fetchPetPrescriptionsUseCase.execute(petId).onErrorReturn { arrayListOf() }


        // The order of this list fixes the indexes read in the zip function: index 0 holds orders
        // and index 1 holds prescriptions.
        val singles = listOf(recentRxOrdersSingle, prescriptionsSingle)
        compositeDisposable.add(
            Single.zip(singles) { list ->
                val recentRxOrders = list[0] as List<DomainRecentRxOrder>
                val prescriptions = list[1] as List<DomainPetPrescription>
                val medicationEntities = ArrayList<PetMedicationEntity>()
                // The emptiness check uses the unfiltered list, so the orders section appears
                // whenever the source returned any orders, including orders that are then filtered
                // out for unknown status.
                if (recentRxOrders.isNotEmpty()) {
                    // The orders header has a text link but no quantity.
                    medicationEntities.add(getPetMedicationHeaderSection(selectedPetName.value.toString(), PET_ORDERS_HEADER_SECTION , textLink = true))
                    val filteredRxOrders = recentRxOrders.filter { !it.isUnknownStatus() }
                    medicationEntities.add(RecentRxOrderListEntity(filteredRxOrders))
                }
                // For example, with 2 orders and 3 prescriptions the result is four entries in
                // this order: orders header, orders list, prescriptions header with quantity "3",
                // prescriptions list. When both sources are empty, an empty list is posted as
                // success.
                if (prescriptions.isNotEmpty()) {
                    medicationEntities.add(
                        getPetMedicationHeaderSection(selectedPetName.value.toString(),
                            PET_PRESCRIPTIONS_HEADER_SECTION,
                            prescriptions.size.toString())
                    )
                    medicationEntities.add(PetPrescriptionListEntity(prescriptions))
                }
                return@zip medicationEntities
            }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    petPrescriptionData.value = Outcome.success(it)
                }, {
                    petPrescriptionData.value = Outcome.error(it.localizedMessage ?: it.message.toString(), null)
                })
        )
    }

    /**
     * The defaults give an empty quantity and no text link, so each caller overrides only the
     * field its section needs.
     */
    private fun getPetMedicationHeaderSection(
        petName: String,
        sectionName: String,
        quantity: String = "",
        textLink: Boolean = false
    ): DomainPetMedicationHeaderSection =
        DomainPetMedicationHeaderSection(petName, sectionName, quantity, textLink)

    /**
     * Errors are posted as an error outcome, and no loading state is posted. prescribingState keeps
     * its previous value until a result arrives, starting from uninitialized. The same holds for the
     * other fetch methods below, except getPrescriptionUpsells, which ignores errors.
     */
    fun fetchPrescribingStates() {
        compositeDisposable.add(fetchPrescribingStates
            .execute()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                prescribingState.value = Outcome.success(it)
            }, {
                prescribingState.value = Outcome.error(it.localizedMessage ?: it.message.toString(), null)
            }
            ))
    }

    fun fetchMedicationCategories() {

        compositeDisposable.add(
            fetchMedicationCategoriesUseCase.execute()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    medicationCategories.value = Outcome.success(it)
                }, {
                    medicationCategories.value = Outcome.error(it.localizedMessage ?: it.message.toString(), null)
                })
        )
    }

    /**
     * Posts only on success. On failure nothing is written, so observers keep whatever value was
     * there before, or none.
     */
    fun getPrescriptionUpsells() {

        compositeDisposable.add(
            fetchPrescriptionUpsellsUseCase.execute()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    prescriptionUpsells.value = Outcome.success(it)
                }, {})
        )
    }

    /**
     * The request parameters are passed through unchanged to the use case. Each call adds a new
     * subscription, so results of overlapping calls land in the order they finish.
     */
    fun fetchMedicationProducts(requestParams: RequestMedicationParams) {
        compositeDisposable.add(
            fetchMedicationProductsUseCase.execute(requestParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    medicationProducts.value = Outcome.success(it)
                }, {
                    medicationProducts.value = Outcome.error(it.localizedMessage ?: it.message.toString(), null)
                })
        )
    }

    fun fetchHowItWorksData() {
        compositeDisposable.add(fetchHowItWorksStepsUseCase.execute()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    howItWorksData.value = Outcome.success(it)
                },
                {
                    howItWorksData.value = Outcome.error(it.localizedMessage ?: it.message.toString(), null)
                })
        )
    }

    /**
     * LiveData setValue must run on the main thread, which applies to every setter here.
     */
    fun setOrderMedicationAction(orderMedicationAction: OrderMedicationAction) {
        this.orderMedicationAction.value = orderMedicationAction
    }

    /**
     * Throws NullPointerException if called before setOrderMedicationAction has stored an action.
     */
    fun getOrderMedicationAction(): OrderMedicationAction = orderMedicationAction.value!!

    fun setMedicationQuizUrlSelected(quizUrl: String) {
        this.medicationQuizUrl.value = quizUrl
    }

    /**
     * Getters return "" when no value has been set, so callers never receive null.
     */
    fun getMedicationQuizUrlSelected() = this.medicationQuizUrl.value ?: ""

    fun getCategoryFilterSelected() = this.categoryFilterSelected.value ?: ""

    fun getCategoryNameSelected() = this.categoryNameSelected.value ?: ""

    fun getRxProductNameSelected() = this.productNameSelected.value ?: ""

    fun getPetIdSelected() = this.selectedPetId.value ?: ""
    fun getPrescriptionIdSelected() = this.selectedPrescriptionId.value ?: ""

    /**
     * Returns false until setIsFromTriage has been called.
     */
    fun isFromTriage(): Boolean = fromTriage.value ?: false

    fun setIsFromTriage(isTriage: Boolean) {
        this.fromTriage.value = isTriage
    }

    fun setRxProductNameSelected(rxProductName: String) {
        this.productNameSelected.value = rxProductName
    }

    fun setSelectedPet(petName: String) {
        this.selectedPetName.value = petName
    }

    fun setSelectedPrescriptionId(prescriptionId: String) {
        selectedPrescriptionId.value = prescriptionId
    }

    fun setSelectedPetId(petId: String) {
        this.selectedPetId.value = petId
    }

    fun setCategoryFilterSelected(categoryFilter: String) {
        this.categoryFilterSelected.value = categoryFilter
    }

    fun setCategoryNameSelected(categoryName: String) {
        this.categoryNameSelected.value = categoryName
    }

    /**
     * clear disposes every pending subscription but leaves the container usable.
     */
    override fun onCleared() {
        super.onCleared()
        compositeDisposable.clear()
    }
}
