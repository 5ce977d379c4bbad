/*
 * Drives the home, academy and everyday-wellness screens. Each public method starts an RxJava
 * request on the io scheduler, switches back to the main thread, and writes the result into one of
 * the LiveData fields, mostly wrapped as an Outcome in a loading, success or error state. The
 * selected pet is the state most calls share: getPets and selectPet set it, save its id through
 * SharedPrefManager and rebuild the home list through getHomeScreenData, which then asks for the
 * reward summary. Screens built from several sources zip requests whose errors are each replaced
 * by an empty list, so one failed source only drops its own section. Every subscription goes into
 * one CompositeDisposable, and onCleared clears it.
 */
package io.miralix.home.ui

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.miralix.academy.domain.AcademyArticlesLoading
import io.miralix.academy.domain.AcademyCoursesLoading
import io.miralix.academy.domain.DomainAcademyCourse
import io.miralix.academy.domain.DomainAcademyHeaderSection
import io.miralix.academy.domain.DomainAcademyHeaderTitle
import io.miralix.academy.domain.DomainAcademyHeaderTitleType
import io.miralix.academy.domain.DomainArticleCategories
import io.miralix.academy.domain.DomainCategories
import io.miralix.academy.domain.DomainFeaturedContent
import io.miralix.academy.domain.DomainHeadersPagination
import io.miralix.academy.domain.FeaturedContentLoading
import io.miralix.academy.ui.AcademyEntity
import io.miralix.academy.ui.GetArticleCategoriesUseCase
import io.miralix.academy.ui.content.FetchAcademyArticlesUseCase
import io.miralix.academy.ui.content.FetchAcademyCoursesCategoriesUseCase
import io.miralix.academy.ui.main.AcademyArticleCategoryEntity
import io.miralix.academy.ui.main.AcademyCoursesListEntity
import io.miralix.academy.ui.main.FetchAcademyCoursesUseCase
import io.miralix.academy.ui.main.FetchArticleCategoriesUseCase
import io.miralix.academy.ui.main.FetchFeaturedContentUseCase
import io.miralix.careplan.recommendation.domain.RecommendationTrackableCategory
import io.miralix.common.SingleLiveEvent
import io.miralix.constants.Species
import io.miralix.consultsummary.ui.FetchConsultSummariesListUseCase
import io.miralix.core.Outcome
import io.miralix.everydaywellness.domain.DomainEverydayWellnessAcademy
import io.miralix.everydaywellness.domain.DomainEverydayWellnessProduct
import io.miralix.everydaywellness.domain.DomainWellnessAcademy
import io.miralix.everydaywellness.domain.DomainWellnessDetail
import io.miralix.everydaywellness.domain.DomainWellnessProduct
import io.miralix.everydaywellness.ui.EverydayWellnessEntity
import io.miralix.everydaywellness.ui.usecases.FetchEverydayWellnessAcademyUseCase
import io.miralix.everydaywellness.ui.usecases.FetchEverydayWellnessDetailUseCase
import io.miralix.everydaywellness.ui.usecases.FetchEverydayWellnessProductUseCase
import io.miralix.helper.LogHelper
import io.miralix.home.DomainArticle
import io.miralix.home.PetV2
import io.miralix.home.domain.ActionItem
import io.miralix.home.domain.DomainDashboardExperiment
import io.miralix.home.domain.DomainDashboardExperiments
import io.miralix.home.domain.DomainDialogData
import io.miralix.home.domain.DomainHeaderSection
import io.miralix.home.domain.DomainRecommendationTrackers
import io.miralix.home.domain.DomainWellnessVideo
import io.miralix.home.domain.WellnessPlanInformation
import io.miralix.home.ui.usecases.AddActionItemUseCase
import io.miralix.home.ui.usecases.CompleteActionItemUseCase
import io.miralix.home.ui.usecases.DeleteDashboardExperimentUseCase
import io.miralix.home.ui.usecases.DeleteDialogUseCase
import io.miralix.home.ui.usecases.FetchAcademyArticleUseCase
import io.miralix.home.ui.usecases.FetchAllDashboardExperimentsUseCase
import io.miralix.home.ui.usecases.FetchDashboardExperimentUseCase
import io.miralix.home.ui.usecases.FetchDialogsUseCase
import io.miralix.home.ui.usecases.FetchFeatureFlagsUseCase
import io.miralix.home.ui.usecases.FetchHomeArticlesUseCase
import io.miralix.home.ui.usecases.FetchPetsUseCase
import io.miralix.home.ui.usecases.FetchWellnessCategoryVideosUseCase
import io.miralix.home.ui.usecases.GetPetsActionItemsUseCase
import io.miralix.manager.SharedPrefManager
import io.miralix.medicalrecords.ui.FetchPetUseCase
import io.miralix.pet.ui.usecase.UpdatePetImageUseCase
import io.miralix.rewards.domain.RewardProgressSummary
import io.miralix.rewards.ui.usecase.FetchRewardProgressSummaryUseCase
import io.miralix.rewards.ui.usecase.FetchStreaksUseCase
import io.miralix.signin.ui.GetUserUseCase
import io.miralix.tracker.domain.DomainTracker
import io.miralix.tracker.ui.usecase.FetchTrackersUseCase
import io.miralix.tracker.ui.usecase.OptInTrackerReminderUseCase
import io.miralix.tracker.ui.usecase.UpdateTrackerUseCase
import io.miralix.utils.RewardSnackBar
import io.miralix.everydaywellness.domain.DomainEverydayWellnessDetail
import io.miralix.home.domain.DomainActionItem
import io.miralix.consultsummary.data.NetworkConsultSummary
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import retrofit2.Response
import java.io.File
import java.util.Locale

/**
 * Receives every use case it calls as a constructor argument; apart from these, it reaches only
 * the static SharedPrefManager and the logging helpers.
 */
class MainViewModel(
    private val fetchPetsUseCase: FetchPetsUseCase,
    private val fetchPetUseCase: FetchPetUseCase,
    private val updatePetImageUseCase: UpdatePetImageUseCase,
    private val getPetsActionItemsUseCase: GetPetsActionItemsUseCase,
    private val fetchHomeArticlesUseCase: FetchHomeArticlesUseCase,
    private val getArticleCategoriesUseCase: GetArticleCategoriesUseCase,
    private val getConsultSummariesListUseCase: FetchConsultSummariesListUseCase,
    private val fetchFeatureFlagsUseCase: FetchFeatureFlagsUseCase,
    private val fetchAcademyArticleUseCase: FetchAcademyArticleUseCase,
    private val fetchFeaturedContentUseCase: FetchFeaturedContentUseCase,
    private val fetchAcademyCoursesUseCase: FetchAcademyCoursesUseCase,
    private val fetchArticleCategoriesUseCase: FetchArticleCategoriesUseCase,
    private val addActionItemUseCase: AddActionItemUseCase,
    private val completeActionItemUseCase: CompleteActionItemUseCase,
    private val fetchAllDashboardExperimentsUseCase: FetchAllDashboardExperimentsUseCase,
    private val fetchDashboardExperimentUseCase: FetchDashboardExperimentUseCase,
    private val deleteDashboardExperimentUseCase: DeleteDashboardExperimentUseCase,
    private val fetchAcademyArticlesUseCase: FetchAcademyArticlesUseCase,
    private val fetchAcademyCoursesCategoriesUseCase: FetchAcademyCoursesCategoriesUseCase,
    private val fetchEverydayWellnessDetailUseCase: FetchEverydayWellnessDetailUseCase,
    private val fetchEverydayWellnessAcademyUseCase: FetchEverydayWellnessAcademyUseCase,
    private val fetchEverydayWellnessProductUseCase: FetchEverydayWellnessProductUseCase,
    private val fetchDialogUseCase: FetchDialogsUseCase,
    private val deleteDialogUseCase: DeleteDialogUseCase,
    private val fetchWellnessCategoryVideosUseCase: FetchWellnessCategoryVideosUseCase,
    private val getUserUseCase: GetUserUseCase,
    private val fetchStreaksUseCase: FetchStreaksUseCase,
    private val fetchTrackersUseCase: FetchTrackersUseCase,
    private val updateTrackerUseCase: UpdateTrackerUseCase,
    private val optInTrackerReminderUseCase: OptInTrackerReminderUseCase,
    private val fetchRewardProgressSummaryUseCase: FetchRewardProgressSummaryUseCase
) : ViewModel() {

    // Holds every subscription started below; onCleared clears it, so pending requests stop
    // writing into these fields once the view model is gone.
    private val compositeDisposable = CompositeDisposable()
    // The pet whose id and profile the home, academy and wellness requests use; it is null when
    // the user has no pets or when loading them failed.
    val selectedPet = MutableLiveData<PetV2>()
    // Outcome of the last pet-list load; on success the data is the full list, or null when the
    // server returned no pets. checkForDeepLinkPet and getHomeScreenData read it.
    val petsList: MutableLiveData<Outcome<List<PetV2>>> = MutableLiveData()
    // Set after each home load to the first ActionItem in the home list, or to an error with an
    // empty message when the list holds none.
    val actionItem = MutableLiveData<Outcome<ActionItem>>()
    // Ordered card list for the home screen, rebuilt by getHomeScreenData on every pet change,
    // completed action item or dismissed experiment.
    val homeData = MutableLiveData<Outcome<ArrayList<HomeEntity>>>()
    val academyData = MutableLiveData<Outcome<List<AcademyEntity>>>()
    val selectedArticle = MutableLiveData<Outcome<DomainArticle>>()

    // Written only by getAcademyArticles(Species?), together with filteredArticles; nothing in
    // this class reads it back.
    private val academyArticles = MutableLiveData<Outcome<List<DomainArticle>>>()
    val filteredArticles = MutableLiveData<Outcome<List<DomainArticle>>>()
    val academyPet = MutableLiveData<Species>()
    // Filled by getAcademyCategories; resetSelectedCategories reads it, so until that request has
    // finished a species change leaves speciesCategories untouched.
    private val academyCategories = MutableLiveData<DomainCategories>()
    val speciesCategories = MutableLiveData<List<String>>()
    val selectedCategories = MutableLiveData<List<String>>()
    val loadPreviousChat = MutableLiveData<Boolean>()
    // Starts true and changes only when the feature-flag map contains user_initiated_video_chat.
    val userInitiatedVideoEnabled = MutableLiveData(true)
    // updatePetImage uploads the file at this Outcome's data path and does nothing while that data
    // is null.
    val newImagePath: MutableLiveData<Outcome<String>> = MutableLiveData()
    val isWinBack = MutableLiveData<Boolean>()
    val fuzzyJwtToken = MutableLiveData<Outcome<String>>()
    val dashboardExperiment = MutableLiveData<Outcome<DomainDashboardExperiment>>()
    val academyCoursesCategoriesData = MutableLiveData<Outcome<List<String>>>()
    val academyArticlesCategoriesData = MutableLiveData<Outcome<List<String>>>()
    val academyCoursesData = MutableLiveData<Outcome<List<DomainAcademyCourse>>>()
    val academyArticleData = MutableLiveData<Outcome<List<DomainArticle>>>()
    val dialogsData = SingleLiveEvent<Outcome<List<DomainDialogData>>>()
    val displayDialogData = MutableLiveData<Boolean>(true)
    val articlesHeadersPagination = MutableLiveData<Outcome<DomainHeadersPagination>>()
    // Page number the next getAcademyArticles request asks for. It starts at 1, each success
    // replaces it with the headers' nextPage(), and a null value is sent as page 1.
    val articlesPaginationNextPage = MutableLiveData<Int?>(1)
    val academyCategorySelected = MutableLiveData<String>()
    val shouldAskForAppReview = MutableLiveData<Boolean>(false)
    val everydayWellnessDetailData =
        MutableLiveData<Outcome<ArrayList<EverydayWellnessEntity>>>()
    val everydayWellnessCategory = MutableLiveData<String>()
    val carePlanCategoryHasDetails = MutableLiveData<Boolean>(false)
    // True from creation until the first home load finishes or fails; completeActionItem and
    // dismissExperiment set it back to true before they reload.
    val showLoading = MutableLiveData(true)
    val displayJournalDate = MutableLiveData<String>()
    // Declared as a MutableLiveData but built as a SingleLiveEvent; only the session_recording
    // feature flag sets it.
    val isSessionRecorded: MutableLiveData<Boolean> = SingleLiveEvent()
    // This field and medicationQuizUrl start as empty strings rather than null, so observers get a
    // value straight away.
    val concernCategoryName = MutableLiveData<String>().apply { value = "" }
    val medicationQuizUrl = MutableLiveData<String>().apply { value = "" }
    val displayRemindersList = MutableLiveData<Boolean>()
    val updatedTracker = SingleLiveEvent<Outcome<DomainTracker>>()
    val optInReminders = SingleLiveEvent<Outcome<Boolean>>()

    // fetchRewardProgressSummary writes the same Outcome into this field and
    // rewardProgressSummary.
    val rewardToolbarContent = SingleLiveEvent<Outcome<RewardProgressSummary>>()
    val rewardProgressSummary = MutableLiveData<Outcome<RewardProgressSummary?>>()
    val rewardSnackBarSummary = MutableLiveData<RewardSnackBar?>()

    // Fetches one pet by id and hands it to selectPet, which stores it, saves its id and reloads
    // the home list. An empty petId means the selected pet's id, so the default call requires a
    // selected pet. Failures are only logged.
    fun getPet(petId: String = "") {
        compositeDisposable.add(
            fetchPetUseCase.execute(petId.ifEmpty { selectedPet.value!!.id })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    selectPet(it)
                }, {
                    Log.i("Pet Fetch Error", it.localizedMessage ?: "Fetch pet errors")
                })
        )
    }

    // Loads all pets and picks the one to select: the pet whose id matches the id saved in
    // SharedPrefManager, else the first pet. For example, pets with ids 1 and 2 and a saved id of
    // 2 select pet 2, while a saved id of 9 selects pet 1 and overwrites the saved id with 1.
    fun getPets() {

        petsList.postValue(Outcome.loading(null))

        compositeDisposable.add(
            fetchPetsUseCase.execute()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (it.isNotEmpty()) {
                        val selectedPetId = SharedPrefManager.getDefault().selectedPetID
                        val currentPet =
                            it.find { petItem -> petItem.id == selectedPetId } ?: it.first()

                        selectedPet.value = currentPet
                        SharedPrefManager.getDefault().selectedPetID = currentPet.id

                        // getHomeScreenData receives only the id and reads the rest of the pet
                        // from selectedPet when its results arrive.
                        getHomeScreenData(currentPet.id)
                        petsList.value = Outcome.success(it)
                    } else {
                        // With no pets, the home list gets only the pet-less
                        // WellnessPlanInformation card, and petsList carries a success with null
                        // data rather than an empty list.
                        getHomeScreenData(null)
                        selectedPet.value = null
                        petsList.value = Outcome.success(null)
                    }
                }, {
                    // A failed load is handled like having no pets: the home list falls back to
                    // the pet-less card and no pet is selected.
                    petsList.postValue(
                        Outcome.error(
                            it.localizedMessage ?: "Fetch pets errors",
                            null
                        )
                    )
                    getHomeScreenData(null)
                    selectedPet.value = null
                })
        )
    }

    // Uploads the picture whose path newImagePath holds as the selected pet's profile image, and
    // requires a selected pet once a path is present.
    fun updatePetImage() {

        newImagePath.value?.data?.let {
            val fileToUpload = File(it)
            val requestBody = fileToUpload.asRequestBody("image/*".toMediaTypeOrNull())
            val filePart =
                MultipartBody.Part.createFormData(
                    "profile_picture_file",
                    "file",
                    requestBody
                )

            compositeDisposable.add(
                updatePetImageUseCase.execute(selectedPet.value!!.id, filePart)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        // getPet with no argument refetches the selected pet, so the new image
                        // comes back through selectPet and the home list is rebuilt.
                        getPet()
                    }, {
                        Log.i("Pet Image Update Error", it.localizedMessage ?: "Fetch pets errors")
                    })
            )
        }
    }

    // Species text for academy requests. A species chosen through setAcademySpecies wins and is
    // turned into lowercase text with the default locale; otherwise the selected pet's species is
    // used. Returns null when neither is set, and each caller supplies its own fallback.
    private fun petSpecies(): String? {
        return if (academyPet.value != null) {
            academyPet.value.toString().lowercase(Locale.getDefault())
        } else {
            selectedPet.value?.species
        }
    }

    // Builds the academy list from four parallel requests: featured content, in-progress courses,
    // article categories and popular courses. For example, featured [F1, F2], one in-progress
    // course C1, no categories and popular [P1, P2] give F1, the In progress courses header, C1,
    // the popular title, and then one list entity holding P1 and P2.
    fun getAcademyData() {
        academyData.value = Outcome.loading(null)

        val featuredCourses =
            fetchFeaturedContentUseCase.execute(petSpecies() ?: "dog")
        val inProgressCourses =
            fetchAcademyCoursesUseCase.execute(
                petSpecies() ?: "",
                "in_progress",
                " "
            )
        val categories = fetchArticleCategoriesUseCase.execute(petSpecies() ?: "")
        val popularCourses =
            fetchAcademyCoursesUseCase.execute(petSpecies() ?: "", "popular", " ")

        // Each source emits an empty list on failure, so the zip still waits for all four, a
        // failed request drops only its own section, and the error branch is left for failures
        // while the list is being combined.
        compositeDisposable.add(
            Single.zip(
                mutableListOf(
                    featuredCourses.onErrorReturn { arrayListOf() },
                    inProgressCourses.onErrorReturn { arrayListOf() },
                    categories.onErrorReturn { arrayListOf() },
                    popularCourses.onErrorReturn { arrayListOf() }
                ),
                { args ->
                    val featuredCoursesData = args[0] as List<DomainFeaturedContent>
                    val inProgressCoursesData = args[1] as List<DomainAcademyCourse>
                    val categoriesData = args[2] as List<DomainArticleCategories>
                    val popularCoursesData = args[3] as List<DomainAcademyCourse>

                    val combinedList = arrayListOf<AcademyEntity>()

                    if (featuredCoursesData.isNotEmpty()) {
                        // Only the first featured item is shown, even when several come back.
                        combinedList.add(featuredCoursesData[0])
                    }
                    if (inProgressCoursesData.isNotEmpty()) {
                        combinedList.add(
                            getAcademyHeaderSection(
                                selectedPet.value?.name ?: "",
                                "In progress courses"
                            )
                        )

                        // Two or more courses are grouped into one AcademyCoursesListEntity; a
                        // single course is added as its own entity.
                        if (inProgressCoursesData.size > 1) {
                            combinedList.add(
                                AcademyCoursesListEntity(
                                    inProgressCoursesData
                                )
                            )
                        } else {
                            combinedList.add(inProgressCoursesData.first())
                        }
                    }
                    if (categoriesData.isNotEmpty()) {
                        // Categories are added as a title followed by one entity that holds the
                        // whole category list.
                        combinedList.add(getAcademyExploreArticlesHeaderTitle())
                        combinedList.add(AcademyArticleCategoryEntity(categoriesData))
                    }
                    if (popularCoursesData.isNotEmpty()) {
                        combinedList.add(getAcademyPopularCourseHeaderTitle())
                        if (popularCoursesData.size > 1) {
                            combinedList.add(
                                AcademyCoursesListEntity(
                                    popularCoursesData
                                )
                            )
                        } else {
                            combinedList.add(popularCoursesData.first())
                        }
                    }

                    combinedList
                }
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ combinedList ->
                    academyData.value = Outcome.success(combinedList)
                }, { error ->
                    academyData.value = Outcome.error(
                        error.localizedMessage ?: "Get Academy Data Errors",
                        null
                    )
                })
        )
    }

    // These three functions each return a one-element list holding only a loading entity of the
    // matching type, and they make no request.
    fun getAcademyLoadingList() = listOf(FeaturedContentLoading())

    fun getAcademyArticlesLoadingList() = listOf(AcademyArticlesLoading())

    fun getAcademyCoursesLoadingList() = listOf(AcademyCoursesLoading())

    // Publishes only the category names, in the order returned, for the selected pet's species or
    // dog when no pet is selected; unlike getAcademyData, it ignores academyPet.
    fun getAcademyArticlesCategories() {
        academyArticlesCategoriesData.postValue(Outcome.loading(null))
        compositeDisposable.add(
            fetchArticleCategoriesUseCase.execute(
                selectedPet.value?.species ?: "dog"
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    academyArticlesCategoriesData.value =
                        Outcome.success(it.map { x -> x.name }.toList())
                }, {

                    academyArticlesCategoriesData.postValue(
                        Outcome.error(
                            it.localizedMessage
                                ?: "Fetch academy courses categories errors",
                            null
                        )
                    )
                })
        )
    }

    // Publishes course category names as returned, using the same species fallback of dog when no
    // pet is selected.
    fun getAcademyCoursesCategories() {
        academyCoursesCategoriesData.postValue(Outcome.loading(null))
        compositeDisposable.add(
            fetchAcademyCoursesCategoriesUseCase.execute(
                selectedPet.value?.species ?: "dog"
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    academyCoursesCategoriesData.value =
                        Outcome.success(it)
                }, {

                    academyCoursesCategoriesData.postValue(
                        Outcome.error(
                            it.localizedMessage
                                ?: "Fetch academy courses categories errors",
                            null
                        )
                    )
                })
        )
    }
    // Loads one page of articles for a category and either replaces or extends academyArticleData;
    // the loading Outcome keeps the articles already shown. The page number comes from
    // articlesPaginationNextPage whatever the category, so a category change needs resetPagination
    // first.
    fun getAcademyArticles(categoryName: String) {

        academyCategorySelected.value = categoryName
        academyArticleData.postValue(Outcome.loading(academyArticleData.value?.data))
        compositeDisposable.add(
            fetchAcademyArticlesUseCase.execute(
                petSpecies() ?: "",
                categoryName,
                articlesPaginationNextPage.value ?: 1
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    articlesHeadersPagination.value = Outcome.success(it?.headers)
                    // The next page is stored before the articles are merged; when nextPage()
                    // gives null, the following call asks for page 1, whose response then replaces
                    // the list.
                    articlesPaginationNextPage.value =
                        articlesHeadersPagination.value!!.data?.nextPage()
                    // The page number reported in the headers, not the one requested, decides
                    // between replacing and appending. For example, page 1 with articles A and B
                    // followed by page 2 with C gives A, B, C, and a later currentPage of 1 resets
                    // the list to that page's articles.
                    val isFirstPage = it?.headers?.currentPage == 1

                    if (isFirstPage) {
                        academyArticleData.value =
                            Outcome.success(it!!.articles)
                    } else {
                        // When no earlier list is held, plus is never called and the result is a
                        // success with null data; a null articles list leaves academyArticleData
                        // unchanged.
                        it?.articles?.let{  nextPageArticles ->
                            academyArticleData.value =
                                Outcome.success(
                                    academyArticleData.value?.data?.plus(nextPageArticles)
                                )
                        }
                    }
                }, {

                    // The articles already loaded are kept, so a retried page is appended to
                    // them instead of replacing the list with nothing.
                    academyArticleData.value =
                        Outcome.error(
                            it.localizedMessage ?: "Fetch academy articles error",
                            academyArticleData.value?.data
                        )
                })
        )
    }

    // Sends the next request back to page 1 and clears the shown articles by posting a loading
    // Outcome without data.
    fun resetPagination() {
        articlesPaginationNextPage.value = 1
        academyArticleData.postValue(Outcome.loading(null))
    }

    fun setCategorySelected(categoryName: String) {
        academyCategorySelected.value = categoryName
    }
    // Passes a single space as the second argument and the category as the third, the reverse of
    // the positions used by the in_progress and popular calls in getAcademyData.
    fun getAcademyCourses(categoryName: String) {

        academyCoursesData.postValue(Outcome.loading(null))
        compositeDisposable.add(
            fetchAcademyCoursesUseCase.execute(
                petSpecies() ?: "",
                " ",
                categoryName
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    academyCoursesData.value = Outcome.success(it)
                }, {

                    academyCoursesData.postValue(
                        Outcome.error(
                            it.localizedMessage ?: "Fetch academy courses error",
                            null
                        )
                    )
                })
        )
    }

    // Builds the ordered home card list for one pet. A null or blank id skips every request and
    // shows just a WellnessPlanInformation card with no pet. Otherwise action items, recent
    // consult summaries, dashboard experiments and recommended trackers are requested in parallel
    // through a zip, each falling back to an empty list on error.
    private fun getHomeScreenData(petId: String?) {
        homeData.value = Outcome.loading(null)

        if (petId.isNullOrBlank()) {
            val data = arrayListOf<HomeEntity>()
            data.add(WellnessPlanInformation(null, null, false))
            homeData.value = Outcome.success(data)
            showLoading.value = false
            return
        }

        val actionItemsOutcome = getPetsActionItemsUseCase.execute(petId)
        val consultSummariesList =
            getConsultSummariesListUseCase.fetchConsultSummaries(petId, true, "2 weeks")
        val dashboardExperiments = fetchAllDashboardExperimentsUseCase.execute(petId)
        val recommendations = fetchTrackersUseCase.executeByRecommendations(
            petId,
            listOf(RecommendationTrackableCategory.ALL)
        )

        compositeDisposable.add(
            Single.zip(
                mutableListOf(
                    actionItemsOutcome.onErrorReturn { arrayListOf() },
                    consultSummariesList.onErrorReturn { emptyList() },
                    dashboardExperiments.onErrorReturn { arrayListOf() },
                    recommendations.onErrorReturn { emptyList() }
                )
            )
            {
                // Indices follow the order of the sources list above: action items, consult
                // summaries, experiments, then trackers.
                val actionItems = it[0] as ArrayList<DomainActionItem>
                val consultSummariesListUpdated = it[1] as List<NetworkConsultSummary>
                val dashboardExperimentsList = it[2] as List<DomainDashboardExperiment>
                val recommendationsList = it[3] as List<DomainTracker>

                val homeEntityList = arrayListOf<HomeEntity>()
                // The PetProfile card always comes first and uses selectedPet as it is when the
                // results arrive, not when the request started.
                homeEntityList.add(PetProfile(selectedPet.value, false))

                // The add-pet card replaces action items, consults, the wellness plan card and
                // trackers only when petsList holds an empty list; a null list does not count as
                // empty here, so it takes the else branch.
                if (petsList.value?.data?.isEmpty() == true) {
                    homeEntityList.add(addActionItemUseCase.getAddPetActionItem())
                } else {
                    // For example, two action items, one consult, one tracker and no experiments
                    // give PetProfile, both action items, the Vet consults header, that consult's
                    // preview, WellnessPlanInformation and the trackers card.
                    homeEntityList.addAll(actionItems)
                    if (consultSummariesListUpdated.isNotEmpty()) {
                        homeEntityList.add(
                            DomainHeaderSection(
                                null,
                                "Vet consults"
                            )
                        )
                        consultSummariesListUpdated.forEach { summary ->
                            homeEntityList.add(summary.toDomainPreview())
                        }
                    }

                    homeEntityList.add(
                        WellnessPlanInformation(
                            petId = selectedPet.value?.id,
                            petName = selectedPet.value?.name,
                            completedPetProfile = selectedPet.value?.completeLifestageData()
                        )
                    )
                    if (recommendationsList.isNotEmpty()) {
                        homeEntityList.add(
                            DomainRecommendationTrackers(
                                petName = selectedPet.value?.name,
                                petId = selectedPet.value?.id,
                                trackers = recommendationsList
                            )
                        )
                    }
                }

                // Experiments are added after either branch, so they also appear next to the
                // add-pet card.
                if (dashboardExperimentsList.isNotEmpty()) {
                    homeEntityList.add(DomainDashboardExperiments(dashboardExperimentsList))
                }

                homeEntityList
            }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ entityList ->

                val firstActionItem = entityList.firstOrNull { it is ActionItem }
                // The first entity that is an ActionItem becomes actionItem; the error with an
                // empty message tells observers that the list holds none.
                if (firstActionItem != null) {
                    actionItem.value = Outcome.success((firstActionItem as ActionItem))
                } else {
                    actionItem.value = Outcome.error("", null)
                }
                homeData.value = Outcome.success(entityList)
                // Reward progress is requested only after a successful home load, for whichever
                // pet is selected at that moment.
                fetchRewardProgressSummary()
                showLoading.value = false
            }, {
                // Each source already falls back to an empty list, so this branch handles failures
                // while the list is combined; the loading flag is still cleared.
                showLoading.value = false
                homeData.value = Outcome.error(
                    it.localizedMessage ?: "Get Action Items Errors",
                    null
                )
                Log.d("MainViewModel", "Error loading home data: ${it.message}")
            })
        )
    }
    private fun getAcademyPopularCourseHeaderTitle() =
        DomainAcademyHeaderTitle(DomainAcademyHeaderTitleType.POPULAR_COURSES_TITLE)

    private fun getAcademyExploreArticlesHeaderTitle() =
        DomainAcademyHeaderTitle(DomainAcademyHeaderTitleType.EXPLORE_ARTICLES_TITLE)

    private fun getAcademyHeaderSection(petName: String, sectionName: String) =
        DomainAcademyHeaderSection(
            petName, sectionName
        )

    // Stores the chosen species, which petSpecies then prefers over the selected pet's species in
    // later academy requests, and reloads the filtered article list for it.
    fun setAcademySpecies(species: Species) {
        filteredArticles.postValue(Outcome.loading(null))
        academyPet.value = species
        getAcademyArticles(species)
    }

    fun getAcademyArticle(articleId: String) {
        selectedArticle.postValue(Outcome.loading(null))

        // The id arrives as text and is parsed with toInt before any request exists, so a
        // non-numeric id throws NumberFormatException here rather than reaching the error branch.
        val disposable =
            fetchAcademyArticleUseCase.fetchArticle(articleId.toInt())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        selectedArticle.value = Outcome.success(it)
                    },
                    {
                        selectedArticle.postValue(
                            Outcome.error(
                                it.localizedMessage ?: "Fetch all articles error",
                                null
                            )
                        )
                    }
                )
        compositeDisposable.add(disposable)
    }

    // Species.Cat maps to cat and every other species to dog, and a null species loads dog
    // articles and resets the categories as for Dog. On both success and error, academyArticles,
    // filteredArticles and the category selection are all updated.
    private fun getAcademyArticles(species: Species?) {
        filteredArticles.postValue(Outcome.loading(null))
        if (species != null) {
            val petSpecies = if (species == Species.Cat) "cat" else "dog"
            // Both branches pass the same fixed count of 25 to the use case and differ only in the
            // species text and the Species used to reset categories.
            val dis = fetchHomeArticlesUseCase.execute(petSpecies, 25)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    academyArticles.postValue(Outcome.success(it))
                    filteredArticles.postValue(Outcome.success(it))
                    resetSelectedCategories(species)
                }, {
                    academyArticles.postValue(
                        Outcome.error(
                            it.localizedMessage ?: "Fetch pets errors",
                            null
                        )
                    )
                    filteredArticles.postValue(
                        Outcome.error(
                            it.localizedMessage ?: "Fetch pets errors",
                            null
                        )
                    )
                    resetSelectedCategories(species)
                })

            compositeDisposable.add(dis)
        } else {
            val dis = fetchHomeArticlesUseCase.execute("dog", 25)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    academyArticles.postValue(Outcome.success(it))
                    filteredArticles.postValue(Outcome.success(it))
                    resetSelectedCategories(Species.Dog)
                }, {
                    academyArticles.postValue(
                        Outcome.error(
                            it.localizedMessage ?: "Fetch pets errors",
                            null
                        )
                    )
                    filteredArticles.postValue(
                        Outcome.error(
                            it.localizedMessage ?: "Fetch pets errors",
                            null
                        )
                    )
                    resetSelectedCategories(Species.Dog)
                })

            compositeDisposable.add(dis)
        }
    }

    // A failure stores two empty lists, so a later species change publishes an empty category list
    // instead of leaving the earlier one.
    fun getAcademyCategories() {
        val dis = getArticleCategoriesUseCase.execute()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                academyCategories.postValue(it)
            }, {
                academyCategories.postValue(DomainCategories(emptyList(), emptyList()))
                Log.e("Fetch Categories", it.localizedMessage ?: "Fetch pets errors")
            })

        compositeDisposable.add(dis)
    }

    // A null pet clears the saved id to an empty string and leads to the pet-less home card,
    // because getHomeScreenData treats a null id as blank.
    fun selectPet(pet: PetV2?) {
        selectedPet.value = pet
        val prefManager = SharedPrefManager.getDefault()
        prefManager.selectedPetID = pet?.id ?: ""

        getHomeScreenData(pet?.id)
    }

    // Shows an article already held in memory as a success without fetching it.
    fun selectArticle(selectedArticle: DomainArticle) {
        this.selectedArticle.value = Outcome.success(selectedArticle)
    }

    override fun onCleared() {
        super.onCleared()
        // clear() disposes every pending subscription, so no callback writes to these fields
        // afterwards.
        compositeDisposable.clear()
    }

    // Clears the chosen categories and publishes the category list for the species: Dog gets
    // dogArticleCategory and any other species gets catArticleCategory. The species list stays
    // unchanged until academyCategories has a value.
    private fun resetSelectedCategories(species: Species) {

        selectedCategories.postValue(emptyList())

        academyCategories.value?.let { categories ->
            if (species == Species.Dog) {
                speciesCategories.postValue(categories.dogArticleCategory)
            } else {
                speciesCategories.postValue(categories.catArticleCategory)
            }
        }
    }

    // Sends the request to stop showing one popup for the selected pet, or for an empty pet id
    // when none is selected. Both outcomes are ignored, and the returned Boolean is
    // CompositeDisposable.add's result, which is false only once the composite itself is disposed.
    fun stopDisplayingDialog(popupName: String): Boolean {
        return compositeDisposable.add(
            deleteDialogUseCase.execute(selectedPet.value?.id ?: "", popupName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                }, {
                })
        )
    }

    // Publishes the dialogs for the selected pet on success; an error is ignored, so dialogsData
    // keeps whatever it last held.
    fun getInfoDialogs(): Boolean {
        return compositeDisposable.add(
            fetchDialogUseCase.execute(selectedPet.value?.id ?: "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ dialogsList ->
                    dialogsData.value = Outcome.success(dialogsList)
                }, {
                })
        )
    }

    // Reads the feature-flag map and copies the known keys into LiveData fields or
    // SharedPrefManager, each only when that key is present. For example, a map with
    // load_current_chat set to TRUE and no user_initiated_video_chat sets loadPreviousChat to true
    // and leaves userInitiatedVideoEnabled at its previous value.
    fun fetchFeatureFlags() {
        compositeDisposable.add(
            fetchFeatureFlagsUseCase.fetchFeatureFlags()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ flags: Response<Map<String, String>> ->
                    val data = flags.body()
                    // Retrofit returns a null body for a non-successful response, and that counts
                    // as empty here: loadPreviousChat becomes false and every other value keeps
                    // what it had.
                    val areFlagsEmpty = data.isNullOrEmpty()

                    if (!areFlagsEmpty && data!!.containsKey("load_current_chat")) {
                        // toBoolean gives true only for the text true in any letter case, so yes
                        // or 1 give false.
                        loadPreviousChat.postValue(data["load_current_chat"]?.toBoolean())
                    } else {
                        loadPreviousChat.postValue(false)
                    }

                    if (!areFlagsEmpty && data!!.containsKey("user_initiated_video_chat")) {
                        userInitiatedVideoEnabled.value =
                            data["user_initiated_video_chat"]?.toBoolean()
                    }

                    if (!areFlagsEmpty && data!!.containsKey("post_consult_summary_2")) {
                        // The value is stored in SharedPrefManager instead of a LiveData field, so
                        // it affects later reads of that preference rather than current observers.
                        SharedPrefManager.getDefault().setShouldDisplayRecommendations(
                            data["post_consult_summary_2"].toBoolean()
                        )
                    }

                    if (!areFlagsEmpty && data!!.containsKey("post_consult_summary_2")) {
                        SharedPrefManager.getDefault().setShouldDisplayRecommendations(
                            data["post_consult_summary_2"].toBoolean()
                        )
                    }
                    if (!areFlagsEmpty && data!!.containsKey("is_streaks_enabled")) {
                        SharedPrefManager.getDefault()
                            .isStreaksEnabled = data["is_streaks_enabled"].toBoolean()
                    }
                    // Streak and chat wait-room flags are saved to SharedPrefManager, like the
                    // consult-summary flag above.
                    if (!areFlagsEmpty && data!!.containsKey("chat_wait_room")) {
                        SharedPrefManager.getDefault()
                            .isChatWaitRoomEnabled = data["chat_wait_room"].toBoolean()
                    }
                    if (!areFlagsEmpty && data!!.containsKey("session_recording")) {
                        isSessionRecorded.value = data["session_recording"].toBoolean()
                    }
                }, {
                    // On failure no field changes, so loadPreviousChat stays without a value and
                    // userInitiatedVideoEnabled stays true unless an earlier call set it.
                    LogHelper.e("Feature Flag", "Error on getting feature flags")
                })
        )
    }

    // Searches the already loaded petsList for the pet named by a deep link and selects it when
    // found. The saved deep-link id is cleared whether or not a pet matched, so a link to an
    // unknown pet is dropped.
    fun checkForDeepLinkPet() {
        if (SharedPrefManager.getDefault().deeplinkPetId.isNotEmpty()) {
            val selectedPetFromDeepLink =
                petsList.value?.data?.find { x ->
                    x.id == SharedPrefManager.getDefault().deeplinkPetId
                }

            if (selectedPetFromDeepLink != null) {
                selectPet(selectedPetFromDeepLink)
            }
            SharedPrefManager.getDefault().deeplinkPetId = ""
        }
    }

    // Does nothing without a selected pet. On success, the loading flag is raised and the home
    // list is rebuilt for the same pet; errors are ignored.
    fun completeActionItem(actionItemId: String) {
        selectedPet.value.also { pet ->
            if (pet != null) {
                compositeDisposable.add(
                    completeActionItemUseCase.execute(pet.id, actionItemId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            showLoading.value = true
                            getHomeScreenData(pet.id)
                        }, {
                        })
                )
            }
        }
    }

    // Loads one dashboard experiment for the selected pet, sending an empty pet id when none is
    // selected.
    fun selectExperiment(experimentId: String) {
        dashboardExperiment.postValue(Outcome.loading(null))

        compositeDisposable.add(
            fetchDashboardExperimentUseCase.execute(
                selectedPet.value?.id ?: "",
                experimentId
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    dashboardExperiment.value = Outcome.success(it)
                }, {
                    dashboardExperiment.postValue(
                        Outcome.error(
                            it.localizedMessage ?: "Fetch experiment error",
                            null
                        )
                    )
                })
        )
    }

    fun resetShouldAskForAppReview() {
        val prefManager = SharedPrefManager.getDefault()
        // Joda's DateTime.toString gives an ISO 8601 timestamp with the local offset, and that
        // text is what gets stored.
        val today = org.joda.time.DateTime.now().toString()
        prefManager.setLastAppReviewAskAt(today)

        shouldAskForAppReview.value = false
    }

    // On success, the home list is reloaded and its experiments card is rebuilt, while
    // dashboardExperiment keeps the loading value posted at the start; only a failure replaces
    // that value.
    fun dismissExperiment(experimentId: String) {
        dashboardExperiment.postValue(Outcome.loading(null))

        val petId = selectedPet.value?.id ?: ""

        compositeDisposable.add(
            deleteDashboardExperimentUseCase.execute(
                petId,
                experimentId
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    showLoading.value = true
                    getHomeScreenData(petId)
                }, {
                    dashboardExperiment.postValue(
                        Outcome.error(
                            it.localizedMessage ?: "Delete experiment error",
                            null
                        )
                    )
                })
        )
    }

    // Builds the wellness detail list for the category in everydayWellnessCategory from four
    // parallel requests: details, academy items, products and category videos. Age group, breed
    // group and size category come from the selected pet, with empty strings, and dog for the
    // species, when no pet is selected.
    fun getEveryDayWellnessData() {
        everydayWellnessDetailData.value = Outcome.loading(null)

        val details = fetchEverydayWellnessDetailUseCase
            .execute(everydayWellnessCategory.value ?: "", selectedPet.value?.id ?: "")
        val academy = fetchEverydayWellnessAcademyUseCase
            .execute(
                everydayWellnessCategory.value ?: "",
                selectedPet.value?.age_group ?: "",
                selectedPet.value?.breed_group ?: "",
                selectedPet.value?.size_category ?: ""
            )
        val products = fetchEverydayWellnessProductUseCase
            .execute(
                everydayWellnessCategory.value ?: "",
                selectedPet.value?.age_group ?: "",
                selectedPet.value?.breed_group ?: "",
                selectedPet.value?.size_category ?: ""
            )

        val categoryInformation = fetchWellnessCategoryVideosUseCase
            .execute(selectedPet.value?.species ?: "dog", everydayWellnessCategory.value ?: "")

        compositeDisposable.add(
            Single.zip(
                mutableListOf(
                    details.onErrorReturn { arrayListOf() },
                    academy.onErrorReturn { arrayListOf() },
                    products.onErrorReturn { arrayListOf() },
                    categoryInformation.onErrorReturn { arrayListOf<DomainWellnessVideo>().toList() }
                )
            ) {
                // Indices follow the sources list: details, academy items, products, then videos.
                val detailsList = it[0] as List<DomainEverydayWellnessDetail>
                val academyList = it[1] as ArrayList<DomainEverydayWellnessAcademy>
                val productList = it[2] as ArrayList<DomainEverydayWellnessProduct>
                val categoryInformationUpdated = it[3] as List<DomainWellnessVideo>

                val entityList = arrayListOf<EverydayWellnessEntity>()

                // For example, three details, no academy items, two products and two videos give
                // the detail block with the pet's breed data, the products block and only the
                // first video.
                if (detailsList.isNotEmpty()) {
                    entityList.add(
                        DomainWellnessDetail(
                            breedGroup = selectedPet.value?.breed_group,
                            breed = selectedPet.value?.breed,
                            wellnessDetails = detailsList
                        )
                    )
                }

                if (academyList.isNotEmpty()) {
                    entityList.add(DomainWellnessAcademy(academyList))
                }

                if (productList.isNotEmpty()) {
                    entityList.add(DomainWellnessProduct(productList))
                }

                if (categoryInformationUpdated.isNotEmpty()) {
                    entityList.add(categoryInformationUpdated.first())
                }
                entityList
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ entityList: ArrayList<EverydayWellnessEntity>? ->
                    everydayWellnessDetailData.value = Outcome.success(entityList)
                }, {
                    everydayWellnessDetailData.value = Outcome.error(
                        it.localizedMessage ?: "Error getting wellness data",
                        null
                    )
                })
        )
    }

    // getEveryDayWellnessData and getCarePlanCategoryDetails both read this value and send an
    // empty category while it is unset.
    fun setEverydayWellnessCategory(categoryName: String) {
        everydayWellnessCategory.value = categoryName
    }

    // When a deep-link category is saved, this checks the category currently held in
    // everydayWellnessCategory and then clears the saved deep-link value; the saved value itself
    // is never copied into everydayWellnessCategory.
    fun checkForDeepLinkCategory() {
        if (SharedPrefManager.getDefault().deeplinkCategory.isNotEmpty()) {
            getCarePlanCategoryDetails()
            SharedPrefManager.getDefault().deeplinkCategory = ""
        }
    }
    // A success only sets carePlanCategoryHasDetails to whether any details came back, and
    // everydayWellnessDetailData keeps the loading value set first; only a failure replaces it
    // with an error.
    fun getCarePlanCategoryDetails() {
        everydayWellnessDetailData.value = Outcome.loading(null)

        val plan = fetchEverydayWellnessDetailUseCase
            .execute(everydayWellnessCategory.value ?: "", selectedPet.value?.id ?: "")

        compositeDisposable.add(
            plan
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    carePlanCategoryHasDetails.value = it.isNotEmpty()
                }, {
                    everydayWellnessDetailData.postValue(
                        Outcome.error(
                            it.localizedMessage ?: "Error fetching care plan category",
                            null
                        )
                    )
                })
        )
    }

    // Publishes the current user's fuzzyAccessToken; any failure yields the same fixed error text,
    // whatever the cause.
    fun fetchFuzzyJwtToken() {
        compositeDisposable.add(
            getUserUseCase.execute()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    fuzzyJwtToken.value = Outcome.success(it.user.fuzzyAccessToken)
                }, {
                    fuzzyJwtToken.value =
                        Outcome.error("Token refresh error", null)
                })
        )
    }

    // Does nothing without a selected pet. It passes the whole pet, not its id, and sends the same
    // Outcome to both the summary field and the toolbar event.
    fun fetchRewardProgressSummary() {
        selectedPet.value ?: return

        selectedPet.value!!.let {
            compositeDisposable.add(
                fetchRewardProgressSummaryUseCase.execute(it)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ rewardProgress ->
                        rewardProgressSummary.value = Outcome.success(rewardProgress)
                        rewardToolbarContent.value = Outcome.success(rewardProgress)
                    }, {
                        rewardProgressSummary.value =
                            Outcome.error("Error fetching reward progress", null)
                        rewardToolbarContent.value =
                            Outcome.error("Error fetching reward progress", null)
                    })
            )
        }
    }

    // Publishes loading before checking the pet, so with no selected pet or a blank id the method
    // returns and updatedTracker stays at loading. Only the tracker's recommendationId is sent,
    // and because let is inline, the return inside it leaves updateTracker itself.
    fun updateTracker(tracker: DomainTracker) {
        updatedTracker.value = Outcome.loading(null)
        selectedPet.value?.id?.let {
            if (it.isBlank()) return
            compositeDisposable.add(
                updateTrackerUseCase.execute(it, tracker.recommendationId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ trackers ->
                        updatedTracker.value = Outcome.success(trackers)
                    }, {
                        updatedTracker.value = Outcome.error("Error updating tracker", null)
                    })
            )
        }
    }

    // A success echoes the requested opt-in value rather than anything the use case returns; a
    // failure publishes a fixed error text.
    fun toggleTrackerReminderUseCase(optInValue: Boolean) {
        compositeDisposable.add(
            optInTrackerReminderUseCase.execute(optInValue)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    optInReminders.value = Outcome.success(optInValue)
                }, {
                    optInReminders.value = Outcome.error("Error updating reminder", null)
                })
        )
    }
}
