/*
 * Declares the app's Retrofit HTTP endpoints for the signed-in user's account and pets, and for
 * recommendations, consult summaries, medical records, reminders, journal trackers, rewards,
 * academy content, addresses, orders and prescriptions. Retrofit builds the implementation, maps
 * each call's arguments into a request through its path, query, body and multipart annotations,
 * and converts the response into the declared type. Every method returns an RxJava 2 Single or
 * Observable, so nothing is sent until it is subscribed, and each new subscription sends the
 * request again. Methods returning a bare model emit an error on a non-2xx status, while those
 * wrapping the model in Response emit for any status and leave the check to the caller. The
 * interface holds no state and imposes no call order.
 */
package io.miralix.core

import io.reactivex.Observable
import io.reactivex.Single
import io.miralix.academy.data.NetworkAcademyCategories
import io.miralix.academy.data.NetworkAcademyCourse
import io.miralix.academy.data.NetworkArticleCategories
import io.miralix.academy.data.NetworkFeaturedContent
import io.miralix.careplan.recommendation.data.NetworkRecommendation
import io.miralix.careplan.recommendation.data.NetworkRecommendationSkipRequest
import io.miralix.careplan.recommendation.data.NetworkRecommendationSubmitFeedbackRequest
import io.miralix.careplan.recommendation.data.NetworkRecommendationSubmitFeedbackResponse
import io.miralix.chat.data.NetworkJwtToken
import io.miralix.chat.data.NetworkModalOption
import io.miralix.chat.data.NetworkProductVariant
import io.miralix.chat.data.NetworkVetProfileUrl
import io.miralix.consultsummary.data.NetworkConsultSummary
import io.miralix.course.data.NetworkCourseDetail
import io.miralix.course.data.NetworkLessonDetail
import io.miralix.event.data.NetworkEventRequest
import io.miralix.everydaywellness.data.NetworkEverydayWellnessAcademy
import io.miralix.everydaywellness.data.NetworkEverydayWellnessDetail
import io.miralix.everydaywellness.data.NetworkEverydayWellnessProduct
import io.miralix.experiments.data.NetworkDashboardExperiment
import io.miralix.home.PetV2
import io.miralix.home.data.NetworkActionItem
import io.miralix.home.data.NetworkArticle
import io.miralix.home.data.NetworkCourse
import io.miralix.home.data.NetworkDialogData
import io.miralix.home.data.NetworkEverydayWellnessCategory
import io.miralix.home.data.NetworkPromotion
import io.miralix.home.data.NetworkWellnessVideo
import io.miralix.journal.data.NetworkBaseFormData
import io.miralix.journal.data.NetworkCreateJournalQuickEntryRequest
import io.miralix.journal.data.NetworkCreateJournalQuickEntryResult
import io.miralix.journal.data.NetworkCreateTrackerResult
import io.miralix.journal.data.NetworkJournalEntry
import io.miralix.journal.data.NetworkQuickEntry
import io.miralix.journal.data.NetworkTrackerOptions
import io.miralix.medicalrecords.data.NetworkMedicalDocument
import io.miralix.medicalrecords.data.NetworkVaccine
import io.miralix.medicalrecords.data.NetworkVeterinaryClinic
import io.miralix.medicalrecords.data.NetworkVeterinaryClinicExtraResponse
import io.miralix.medicalrecords.data.VetSearchRequest
import io.miralix.medicalrecords.ui.screens.ClinicRequest
import io.miralix.models.LoginResponse
import io.miralix.order.data.NetworkOrders
import io.miralix.pet.data.CreatePetRequest
import io.miralix.pharmacy.data.NetworkPrescribingStates
import io.miralix.pharmacy.data.NetworkPrescriptionResponse
import io.miralix.pharmacy.data.ParentPrescriptionRequest
import io.miralix.rating.data.NetworkRateChat
import io.miralix.rating.data.NetworkRateableChat
import io.miralix.rating.data.NetworkReasons
import io.miralix.rating.data.NetworkTagZendeskTicket
import io.miralix.rewards.data.NetworkClaimedReward
import io.miralix.rewards.data.NetworkCurrentRewards
import io.miralix.rewards.data.NetworkPointAction
import io.miralix.rewards.data.NetworkRewardProgressSummary
import io.miralix.rewards.data.NetworkStreaks
import io.miralix.rxmedication.data.NetworkMedicationCategory
import io.miralix.rxmedication.data.NetworkMedicationProduct
import io.miralix.rxmedication.data.NetworkMedicationSuggestion
import io.miralix.rxmedication.data.NetworkPetPrescription
import io.miralix.rxmedication.data.NetworkPrescriptionUpsells
import io.miralix.rxmedication.data.NetworkRecentRxOrder
import io.miralix.settings.data.AddressRequest
import io.miralix.settings.data.NetworkAddress
import io.miralix.settings.data.NetworkCreateReminder
import io.miralix.settings.data.NetworkReminder
import io.miralix.settings.data.NetworkReminderOptions
import io.miralix.settings.data.PatchUserRequest
import io.miralix.signin.data.NetworkUser
import io.miralix.signin.data.UserPushTokenRequest
import io.miralix.signup.data.ExternalSubscriptionResponse
import io.miralix.signup.data.NetworkExternalPremiumProductRequest
import io.miralix.tracker.data.NetworkOptInTrackerReminderRequest
import io.miralix.tracker.data.NetworkTracker
import io.miralix.tracker.data.NetworkTrackerNotificationRequest
import io.miralix.tracker.data.NetworkTrackerUpdateRequest
import io.miralix.video.data.NetworkVideoQueue

import java.util.HashMap

import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.PartMap
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Paths that start with "/" replace any path in the base URL and resolve from the host root, while
 * those without the slash, such as "v2/devices" or "member/query/route", are appended to the base
 * URL's path; with a base URL whose path is /api/, "/v2/user" goes to /v2/user and "v2/devices" to
 * /api/v2/devices.
 */
interface AuthenticatedApiServices {

    /**
     * A PATCH with no declared body, for which Retrofit sends an empty request body, carrying the
     * fixed query temporary_active_membership=true; setLoyaltyNumber uses the same URL and adds
     * one more query key.
     */
    @PATCH("/v2/user?temporary_active_membership=true")
    fun getPatchUser(): Single<NetworkUser>

    /**
     * Written without a leading slash, so it resolves under the base URL's path. The Response
     * wrapper lets the caller see the status of a failed registration instead of receiving an
     * HttpException.
     */
    @POST("v2/devices")
    fun registerUserPushToken(@Body networkUserPushToken: UserPushTokenRequest): Single<Response<Any>>

    /**
     * The token travels as a query parameter next to the JSON event body. The raw ResponseBody
     * skips conversion, and whoever reads it should close it so the connection is released.
     */
    @POST("/v2/events")
    fun sendAppEvent(@Query("token") legacyToken: String,
                     @Body appEventRequest: NetworkEventRequest): Single<ResponseBody>

    @GET("/v2/user/video_chat_queue")
    fun fetchVideoQueuePosition(): Single<NetworkVideoQueue>

    /**
     * Deletes the same video chat queue resource that fetchVideoQueuePosition reads, so leaving
     * the queue and polling it share one path.
     */
    @DELETE("/v2/user/video_chat_queue")
    fun switchToChat(): Single<Any>

    /**
     * Unlike getPatchUser, this wraps the user in Response, so a 401 or other failing status
     * arrives as a normal emission whose body() is null rather than as an error.
     */
    @GET("/v2/user")
    fun getUser(): Single<Response<NetworkUser>>

    /**
     * Reaches the recommendations collection scoped by a pet_id query rather than the per-pet path
     * used by fetchRecommendations; the id goes out as ?pet_id=<value>.
     */
    @GET("/v2/recommendations")
    fun fetchWellnessCategories(@Query("pet_id") petId: String): Single<List<NetworkEverydayWellnessCategory>>

    /**
     * All six parameters are non-null, so every key is always sent. Boolean and Int are written
     * with toString, so forAsyncRx true and limit 20 give for_async_rx=true&limit=20. productTypes
     * and categories are single strings, so several values must be joined by the caller before the
     * call.
     */
    @GET("/v3/products")
    fun fetchMedicationProduct(@Query("query") query: String,
                               @Query("for_async_rx") forAsyncRx: Boolean,
                               @Query("species") species: String,
                               @Query("limit") limit: Int,
                               @Query("product_types") productTypes: String,
                               @Query("categories") categories: String): Single<List<NetworkMedicationProduct>>

    /**
     * The category is percent-encoded into the path, so "dental care" is sent as dental%20care and
     * a "/" inside the value can't add a path segment.
     */
    @GET("/v2/recommendations/{category}")
    fun fetchWellnessDetail(@Path("category") category: String,
                            @Query("pet_id") petId: String): Single<NetworkEverydayWellnessDetail>

    /**
     * Shares its four required query keys with fetchWellnessProduct but reads the academy list
     * instead of the external products list.
     */
    @GET("/v2/academy")
    fun fetchWellnessAcademy(@Query("category") category: String,
                             @Query("age_group") ageGroup: String,
                             @Query("breed_group") breedGroup: String,
                             @Query("size_category") sizeCategory: String): Single<List<NetworkEverydayWellnessAcademy>>

    @GET("/v2/external_products")
    fun fetchWellnessProduct(@Query("category") category: String,
                             @Query("age_group") ageGroup: String,
                             @Query("breed_group") breedGroup: String,
                             @Query("size_category") sizeCategory: String): Single<List<NetworkEverydayWellnessProduct>>

    /**
     * The URL is requested with its trailing slash exactly as written.
     */
    @GET("/v2/videos/")
    fun fetchWellnessVideos(@Query("species") species: String,
                            @Query("category") category: String): Single<List<NetworkWellnessVideo>>

    @GET("/v2/user/sunshine_jwt")
    fun fetchJwtToken(): Single<NetworkJwtToken>

    /**
     * Flags here are selected by a token passed in the query, while fetchUserFeatureFlags reads
     * the current user's flags without one. Both return flag names mapped to string values inside
     * Response, so the caller checks isSuccessful before trusting body().
     */
    @GET("/v2/feature_flags")
    fun fetchFeatureFlags(@Query("token") token: String): Single<Response<Map<String, String>>>

    @GET("/v2/user/feature_flags")
    fun fetchUserFeatureFlags(): Single<Response<Map<String, String>>>

    @GET("/v2/user/pets")
    fun getPetsList(): Single<List<PetV2>>

    /**
     * The pet id is percent-encoded as a single path segment.
     */
    @GET("/v2/user/pets/{pet_id}")
    fun fetchPet(@Path("pet_id") petId: String): Single<PetV2>

    @GET("/v2/user/pets/{pet_id}/action_items")
    fun getActionItems(@Path("pet_id") petId: String): Single<List<NetworkActionItem>>

    /**
     * Marks one action item done with a PATCH that has no declared body, so Retrofit sends an
     * empty one; the Response wrapper is how callers learn the status, since the body type is Any.
     */
    @PATCH("/v2/user/pets/{pet_id}/action_items/{action_item_id}")
    fun completeActionItem(@Path("pet_id") uuid: String,
        @Path("action_item_id") actionItemID: String): Single<Response<Any>>

    /**
     * List parameters repeat their key once per element, so categories ["a", "b"] becomes
     * category[]=a&category[]=b. An empty list adds no key. A null value leaves its key out, while an
     * empty string still produces "key=".
     */
    @GET("/v2/user/pets/{pet_id}/recommendations")
    fun fetchRecommendations(
        @Path("pet_id") petId: String,
        @Query("status[]") status: String?,
        @Query("category[]") categories: List<String>,
        @Query("consult_id") consultId: String?,
        @Query("due_on_start") dueOnStartDate: String?,
        @Query("due_on_end") dueOnEndDate: String?,
        @Query("order_by[]") orderBy: String?,
        @Query("items") itemCount: Int?,
        @Query("type[]") type: List<String>?,
        @Query("trackable_category[]") trackableCategories: List<String>
    ): Single<List<NetworkRecommendation>>

    /**
     * Returns one recommendation under the same pet scope as the list call.
     */
    @GET("/v2/user/pets/{pet_id}/recommendations/{recommendation_id}")
    fun fetchRecommendationDetails(
        @Path("pet_id") petId: String,
        @Path("recommendation_id") recommendationId: String
    ): Single<NetworkRecommendation>

    /**
     * A POST with no declared body, sent empty; the updated recommendation comes back as the
     * result.
     */
    @POST("/v2/user/pets/{pet_id}/recommendations/{recommendation_id}/complete")
    fun completeRecommendation(
        @Path("pet_id") petId: String,
        @Path("recommendation_id") recommendationId: String
    ): Single<NetworkRecommendation>

    /**
     * Like completeRecommendation, but the skip details travel in a JSON request body.
     */
    @POST("/v2/user/pets/{pet_id}/recommendations/{recommendation_id}/skip")
    fun skipRecommendation(
        @Path("pet_id") petId: String,
        @Path("recommendation_id") recommendationId: String,
        @Body request: NetworkRecommendationSkipRequest
    ): Single<NetworkRecommendation>

    /**
     * Feedback answers with its own response type rather than the recommendation itself.
     */
    @POST("/v2/user/pets/{pet_id}/recommendations/{recommendation_id}/feedback")
    fun submitRecommendationFeedback(
        @Path("pet_id") petId: String,
        @Path("recommendation_id") recommendationId: String,
        @Body request: NetworkRecommendationSubmitFeedbackRequest
    ): Single<NetworkRecommendationSubmitFeedbackResponse>

    @GET("/v2/user/pets/{pet_id}/consult_summaries")
    fun fetchConsultSummariesList(@Path("pet_id") uuid: String): Single<List<NetworkConsultSummary>>

    /**
     * view=extended is fixed in the path string and timeframe is appended after it; a null
     * timeframe leaves only view=extended, and timeframe "all" makes the request end in
     * ?view=extended&timeframe=all.
     */
    @GET("/v2/user/pets/{pet_id}/consult_summaries?view=extended")
    fun fetchConsultSummariesListWithRecommendations(
        @Path("pet_id") petId: String,
        @Query("timeframe") timeframe: String?
    ): Single<List<NetworkConsultSummary>>

    /**
     * Looks summaries up by conversation instead of by pet, returning the same model as the
     * per-pet lists.
     */
    @GET("/v2/chat_threads/{conversation_id}/consult_summaries")
    fun fetchChatThreadsConsultSummaries(@Path("conversation_id") conversationId: String): Single<List<NetworkConsultSummary>>

    /**
     * A single summary is addressed by pet id and soap_id together.
     */
    @GET("/v2/user/pets/{pet_id}/consult_summaries/{soap_id}")
    fun fetchConsultSummary(@Path("pet_id") petId: String,
                            @Path("soap_id") soapId: String): Single<NetworkConsultSummary>

    @GET("/v2/user/pets/{pet_id}/documents")
    fun fetchMedicalRecords(@Path("pet_id") uuid: String): Single<List<NetworkMedicalDocument>>

    @GET("/v2/user/pets/{pet_id}/vaccines")
    fun fetchVaccines(@Path("pet_id") uuid: String): Single<List<NetworkVaccine>>

    /**
     * Returns a separate response type from the NetworkVeterinaryClinic items that
     * searchVetPractices yields.
     */
    @GET("/v2/clinics/{id}")
    fun fetchClinicExtraInfo(@Path("id") clinicId: String): Single<NetworkVeterinaryClinicExtraResponse>

    /**
     * Returns an Observable rather than a Single; through Retrofit's RxJava adapter it emits the
     * one parsed list and then completes. The search criteria go in a JSON POST body.
     */
    @POST("/v2/clinics/search")
    fun searchVetPractices(@Body search: VetSearchRequest): Observable<List<NetworkVeterinaryClinic>>

    /**
     * Sends the chosen clinics as a JSON body and hands back the raw body unconverted, which the
     * caller should consume or close.
     */
    @POST("/v2/user/pets/{pet_id}/pawprint_records_request")
    fun requestMedicalRecords(@Path("pet_id") uuid: String, @Body ids: ClinicRequest): Single<ResponseBody>

    @GET("/v2/user/pets/{pet_id}/popups")
    fun fetchDialogs(@Path("pet_id") petId: String): Single<List<NetworkDialogData>>

    /**
     * The popup name is percent-encoded into the path, and the Response wrapper keeps a failing
     * status from becoming an error emission.
     */
    @DELETE("/v2/user/pets/{pet_id}/popups/{name}")
    fun stopDialog(@Path("pet_id") petId: String,
        @Path("name") name: String): Single<Response<Any>>

    @GET("/v2/user/pets/{pet_id}/dashboard_experiments")
    fun fetchAllDashboardExperiments(@Path("pet_id") uuid: String): Single<List<NetworkDashboardExperiment>>

    @GET("/v2/user/pets/{pet_id}/dashboard_experiments/{dashboard_experiment_id}")
    fun fetchDashboardExperiment(@Path("pet_id") uuid: String,
        @Path("dashboard_experiment_id") id: String): Single<NetworkDashboardExperiment>

    /**
     * Uses the same path as fetchDashboardExperiment with DELETE; the Response wrapper leaves
     * status checks to the caller.
     */
    @DELETE("/v2/user/pets/{pet_id}/dashboard_experiments/{dashboard_experiment_id}")
    fun deleteDashboardExperiment(@Path("pet_id") uuid: String,
        @Path("dashboard_experiment_id") id: String): Single<Response<Any>>

    @GET("/v2/user/pets/{pet_id}/trackable_types")
    fun getTrackableTypes(@Path("pet_id") petId:String) :Single<List<NetworkTrackerOptions>>

    /**
     * The trackable type is a path segment, so each type's form is a resource of its own under the
     * pet.
     */
    @GET("/v2/user/pets/{pet_id}/trackable_types/{trackable_type}")
    fun getTrackableFormByType(@Path("pet_id") petId:String, @Path("trackable_type") trackableType:String):Single<NetworkBaseFormData>

    @GET("/v2/user/pets/{pet_id}/reminder_types")
    fun getReminderTypes(@Path("pet_id")petId: String) : Single<List<NetworkReminderOptions>>

    @GET("/v2/user/pets/{pet_id}/reminders")
    fun fetchReminders(@Path("pet_id")petId: String) : Single<List<NetworkReminder>>

    /**
     * Reads a single reminder as the same NetworkCreateReminder model that createReminder and
     * updateReminder take, so the result can be edited and passed straight back to updateReminder.
     */
    @GET("/v2/user/pets/{pet_id}/reminders/{reminder_id}")
    fun getReminder(@Path("pet_id")petId: String, @Path("reminder_id")entryId: String) : Single<NetworkCreateReminder>

    /**
     * PATCHes the same path as updateTrackerNotification but with the full NetworkCreateReminder
     * body, and declares Any as its result.
     */
    @PATCH("/v2/user/pets/{pet_id}/reminders/{reminder_id}")
    fun updateReminder(@Path("pet_id")petId: String, @Path("reminder_id")entryId: String,
                       @Body networkCreateReminder: NetworkCreateReminder): Single<Any>

    /**
     * Creation returns NetworkReminder, the type fetchReminders lists, not the request model that
     * was sent.
     */
    @POST("/v2/user/pets/{pet_id}/reminders")
    fun createReminder(@Path("pet_id")petId: String,
                       @Body networkCreateReminder: NetworkCreateReminder): Single<NetworkReminder>

    @DELETE("/v2/user/pets/{pet_id}/reminders/{reminder_id}")
    fun deleteReminder(@Path("pet_id") petId: String, @Path("reminder_id") entryId: String): Single<Any>

    /* Rewards */

    @GET("v2/activity_categories")
    fun fetchPointsAction(@Query("type") type: String): Single<List<NetworkPointAction>>

    @GET("/v2/user/streaks/overview")
    fun fetchStreaks(): Single<NetworkStreaks>

    /**
     * The rewards paths here have no leading slash and resolve under the base URL's path, unlike
     * /v2/user/streaks/overview just above.
     */
    @GET("v2/rewards/redemptions")
    fun fetchClaimedRewards(): Single<List<NetworkClaimedReward>>

    @GET("v2/rewards")
    fun fetchCurrentRewards(): Single<List<NetworkCurrentRewards>>

    @GET("v2/rewards/summary")
    fun fetchRewardProgressSummary(): Single<NetworkRewardProgressSummary>

    /**
     * Redeems a reward with a POST that has no declared body, sent empty; the Int id is written in
     * decimal, so rewardId 42 targets v2/rewards/42/redemptions, and the created redemption is
     * returned.
     */
    @POST("v2/rewards/{reward_id}/redemptions")
    fun updateReward(@Path("reward_id") rewardId: Int): Single<NetworkClaimedReward>

    /* Rewards */

    @POST("/v2/user/pets/{pet_id}/trackers")
    fun updateTracker(@Path("pet_id") petId: String,
                      @Body updateTrackerRequest: NetworkTrackerUpdateRequest): Single<NetworkTracker>

    /**
     * Hits the same PATCH path as updateReminder but sends only a notification change and expects
     * a NetworkReminder back.
     */
    @PATCH("/v2/user/pets/{pet_id}/reminders/{reminder_id}")
    fun updateTrackerNotification(@Path("pet_id") petId: String,
                                  @Path("reminder_id") reminderId: String,
                                  @Body updateNotificationRequest: NetworkTrackerNotificationRequest): Single<NetworkReminder>

    /**
     * A plain PATCH /v2/user with the opt-in body, without the temporary_active_membership query
     * that getPatchUser adds.
     */
    @PATCH("/v2/user")
    fun optInTrackerReminder(@Body optInTrackerReminderRequest: NetworkOptInTrackerReminderRequest): Single<NetworkUser>

    @GET("/v2/chat_ratings")
    fun getLatestRateableChat() : Single<NetworkRateableChat>

    @GET("/v2/chat_ratings/satisfaction_reasons")
    fun getSatisfactionReasons() : Single<NetworkReasons>

    /**
     * Rating is a PATCH on the conversation's rating resource; the Response wrapper leaves status
     * checks to the caller.
     */
    @PATCH("/v2/chat_ratings/{conversation_id}")
    fun createRateChat(
        @Path("conversation_id") conversationId: String,
        @Body networkRateChat: NetworkRateChat
    ) : Single<Response<Any>>

    /**
     * Sends tags for the conversation as JSON and wraps the result in Response like
     * createRateChat, so both are checked the same way.
     */
    @PATCH("/v2/user/zendesk_tickets/{conversation_id}")
    fun tagChatZendeskConversation(
        @Path("conversation_id") conversationId: String,
        @Body networkRateChat: NetworkTagZendeskTicket
    ): Single<Response<Any>>

    @Multipart
    @POST("/v2/user/pets/{pet_id}/trackable_events/{trackable_type}")
    fun createTrackerByType(@Path("pet_id")petId: String,
                            @Path("trackable_type")trackableType: String,
                            @PartMap event: HashMap<String, RequestBody>,
                            @Part("event[food_types][]") foodTypes: List<@JvmSuppressWildcards RequestBody>,
                            @Part("event[activities][]") activities: List<@JvmSuppressWildcards RequestBody>,
                            @Part journalPhotos: List<MultipartBody.Part>): Single<NetworkCreateTrackerResult>

    /**
     * The day is bounded by two timestamp strings passed through as given, so their format is
     * whatever the caller builds.
     */
    @GET("/v2/user/pets/{pet_id}/trackable_events/search")
    fun fetchDayJournalEntries(@Path("pet_id")petId: String,
                               @Query("tracked_at_start")trackedAtStart: String,
                               @Query("tracked_at_end")trackedAtEnd: String): Single<List<NetworkJournalEntry>>

    /**
     * Quick entries come from trackable_templates, the same resource createJournalQuickEntry posts
     * to and deleteJournalQuickEntry removes from.
     */
    @GET("/v2/user/pets/{pet_id}/trackable_templates")
    fun fetchJournalQuickEntries(@Path("pet_id")petId: String): Single<List<NetworkQuickEntry>>

    /**
     * Logs an event from a quick entry on the same path as createTrackerByType, but not as
     * multipart: the template id goes in the query and the POST body is sent empty.
     */
    @POST("/v2/user/pets/{pet_id}/trackable_events/{trackable_type}")
    fun createQuickTracker(@Path("pet_id")petId: String,
                           @Path("trackable_type")trackableType: String,
                           @Query("trackable_template_id") quickEntryId: Int): Single<NetworkCreateTrackerResult>

    @DELETE("/v2/user/pets/{pet_id}/trackable_templates/{quick_entry_id}")
    fun deleteJournalQuickEntry(@Path("pet_id")petId: String,
        @Path("quick_entry_id")quickEntryId: Int): Single<Any>

    /**
     * Removal needs the tracker type as well as the entry id, because events are addressed under
     * their type's path.
     */
    @DELETE("/v2/user/pets/{pet_id}/trackable_events/{tracker_type}/{entry_id}")
    fun deleteJournalEntry(@Path("pet_id")petId: String,
                           @Path("tracker_type")trackerType: String,
                           @Path("entry_id")entryId: String): Single<Any>

    @POST("/v2/user/pets/{pet_id}/trackable_templates")
    fun createJournalQuickEntry(@Path("pet_id")petId: String, @Body journalQuickEntryRequest: NetworkCreateJournalQuickEntryRequest): Single<NetworkCreateJournalQuickEntryResult>

    /**
     * Has no leading slash, so it resolves under the base URL's path rather than from the root
     * like the /v2 calls; the Response wrapper exposes status and headers along with the
     * LoginResponse.
     */
    @GET("member/query/route")
    fun refreshFlowRequest(
        @Query("session_uuid") session_uuid: String,
        @Query("flow") flow: String
    ): Single<Response<LoginResponse>>

    /**
     * The Int article id is written in decimal in the path.
     */
    @GET("/v2/academy_articles/{article_id}")
    fun getAcademyArticle(@Path("article_id") articleId: Int): Single<NetworkArticle>

    /**
     * Five methods read GET /v2/academy_articles, and the query keys each sends decide the filter:
     * limit alone, species with category and page, pet_type with limit, or url.
     */
    @GET("/v2/academy_articles")
    fun getAcademyArticles(@Query("limit") limit: Int): Single<List<NetworkArticle>>

    /**
     * Overloads the limit-only getAcademyArticles and is chosen by its argument list. Wrapping the
     * list in Response gives the caller each page's status and headers.
     */
    @GET("/v2/academy_articles")
    fun getAcademyArticles(@Query("species") species: String,
                           @Query("category") categories: String,
                           @Query("page") page: Int): Single<Response<List<NetworkArticle>>>

    @GET("/v2/user/pets/{pet_id}/academy_courses")
    fun getAllHomeCourses(@Path("pet_id") petId: String): Single<List<NetworkCourse>>

    @GET("/v2/shopify/promotions")
    fun getAllPromoCards(): Single<List<NetworkPromotion>>

    /**
     * Filters with the pet_type key, not the species key used by getAcademyArticles.
     */
    @GET("/v2/academy_articles")
    fun getPetHomeArticles(@Query("pet_type") species:String,
                           @Query("limit") limit : Int): Single<List<NetworkArticle>>

    /**
     * Sends the same request as the limit-only getAcademyArticles.
     */
    @GET("/v2/academy_articles")
    fun getGenericHomeArticles(@Query("limit") limit: Int): Single<List<NetworkArticle>>

    /**
     * Returns a single categories object, while getArticleCategoriesBySpecie returns a list and
     * resolves under the base URL's path.
     */
    @GET("/v2/academy_categories")
    fun getArticleCategories():Single<NetworkAcademyCategories>

    @GET("v2/academy/article_categories")
    fun getArticleCategoriesBySpecie(@Query("species") species: String):Single<List<NetworkArticleCategories>>

    /**
     * An article is looked up by its url query, yet the result is still a list, so the caller
     * picks the element.
     */
    @GET("/v2/academy_articles")
    fun getAcademyArticleByUrl(@Query("url") articleUrl:String) :Single<List<NetworkArticle>>

    @POST("/v2/external_purchases")
    fun createExternalSubscription(
        @Body networkExternalPremiumProductRequest: NetworkExternalPremiumProductRequest
    ): Single<ExternalSubscriptionResponse>


    /**
     * The address calls resolve under the base URL's path; createAddress and updateAddress send
     * the same AddressRequest model.
     */
    @POST("v2/user/addresses")
    fun createAddress(@Body addressRequest: AddressRequest): Single<NetworkAddress>

    @GET("v2/user/addresses")
    fun getAddress(): Single<List<NetworkAddress>>

    /**
     * Update names the address by id in the path and returns the stored address.
     */
    @PATCH("v2/user/addresses/{address_id}")
    fun updateAddress(
        @Path("address_id") id: String,
        @Body addressRequest: AddressRequest
    ): Single<NetworkAddress>

    /**
     * The token response is read as a flat string map, with whatever keys the server sends.
     */
    @GET("/v2/shopify/multipass")
    fun fetchShopifyMultiPassToken(): Single<Map<String, String>>

    /**
     * status=any is fixed in the path string, so every call sends it.
     */
    @GET("/v2/orders?status=any")
    fun fetchOrders(): Single<NetworkOrders>

    @GET("/v2/us_state_prescription_availability")
    fun fetchPrescribingStates(): Single<NetworkPrescribingStates>

    @GET("/v2/user/pets/{pet_id}/pet_prescriptions")
    fun fetchPetPrescriptions(@Path("pet_id") petId: String): Single<List<NetworkPetPrescription>>

    /**
     * One prescription is addressed by pet id and prescription id together.
     */
    @GET("/v2/user/pets/{pet_id}/pet_prescriptions/{prescription_id}")
    fun getPetPrescriptionById(
        @Path("pet_id") petId: String,
        @Path("prescription_id") prescription: String
    ): Single<NetworkPetPrescription>

    /**
     * A multipart PATCH in which each MultipartBody.Part carries its own name and content; the
     * request id in the path selects which prescription request receives the files.
     */
    @Multipart
    @PATCH("/v2/user/pets/{pet_id}/pet_prescription_requests/{id}/upload_attachments")
    fun patchPetPrescriptionsWithFiles(
        @Path("pet_id") petId: String,
        @Path("id") prescriptionId: String,
        @Part pet_prescriptions: List<MultipartBody.Part>
    ): Single<Any>

    /**
     * A new prescription request for the pet, sent as {"prescription_request": {...}}.
     */
    @POST("/v2/user/pets/{pet_id}/pet_prescription_requests")
    fun uploadPrescriptionRequest(
        @Path("pet_id") petId: String,
        @Body request: ParentPrescriptionRequest
    ): Single<NetworkPrescriptionResponse>

    /**
     * Updates an existing request with the same wrapped body that uploadPrescriptionRequest sends.
     */
    @PATCH("/v2/user/pets/{pet_id}/pet_prescription_requests/{id}")
    fun patchPrescriptionRequest(
        @Path("pet_id") petId: String,
        @Path("id") prescriptionId: String,
        @Body request: ParentPrescriptionRequest
    ): Single<NetworkPrescriptionResponse>

    /**
     * The user's prescription requests for all pets; each carries its pet_id and pet_name.
     */
    @GET("/v2/user/pet_prescription_requests")
    fun fetchPrescriptionRequests(): Single<List<NetworkPrescriptionResponse>>

    /**
     * Reads one request by pet and id, where fetchPrescriptionRequests lists them across all pets.
     */
    @GET("/v2/user/pets/{pet_id}/pet_prescription_requests/{id}")
    fun fetchPrescriptionRequest(
        @Path("pet_id") petId: String,
        @Path("id") prescriptionId: String
    ): Single<NetworkPrescriptionResponse>

    /**
     * A multipart POST of prescription files for the pet, sent apart from any prescription
     * request, unlike patchPetPrescriptionsWithFiles.
     */
    @Multipart
    @POST("/v2/user/pets/{pet_id}/pet_prescription_uploads")
    fun uploadPetPrescriptions(
        @Path("pet_id") uuid: String,
        @Part pet_prescriptions: List<MultipartBody.Part>
    ): Single<Any>

    /**
     * Same URL as getPatchUser with the number appended as a second query key, so 12345 gives
     * ?temporary_active_membership=true&partner_customer_id=12345, and the body is still sent
     * empty.
     */
    @PATCH("/v2/user?temporary_active_membership=true")
    fun setLoyaltyNumber(@Query("partner_customer_id") number: String): Single<NetworkUser>

    /**
     * A multipart PATCH on the pet resource with the picture as its only part; updatePetInfo uses
     * the same path with a JSON body.
     */
    @Multipart
    @PATCH("/v2/user/pets/{pet_id}")
    fun updatePetImage(@Path("pet_id")uuid: String, @Part profile_picture_file: MultipartBody.Part): Single<PetV2>

    @PATCH("/v2/user/pets/{pet_id}")
    fun updatePetInfo(@Path("pet_id") uuid: String, @Body createPetRequest: CreatePetRequest): Single<PetV2>

    /**
     * addPet and updatePetInfo share CreatePetRequest, and both return the pet as the server
     * answers it.
     */
    @POST("/v2/user/pets")
    fun addPet(@Body petRequest: CreatePetRequest): Single<PetV2>

    @GET("/v2/vet_profiles/{external_agent_id}")
    fun fetchVetUrl(@Path("external_agent_id") vetId: String): Single<NetworkVetProfileUrl>

    /**
     * The product title is percent-encoded into the path, so "Dog Food" is sent as Dog%20Food.
     */
    @GET("/v2/external_product_variants/{product_title}")
    fun getProductVariants(@Path("product_title") productTitle: String): Single<List<NetworkProductVariant>>

    /**
     * A plain PATCH /v2/user with a JSON body and no fixed query.
     */
    @PATCH("/v2/user")
    fun patchUser(@Body patchUserRequest: PatchUserRequest): Single<NetworkUser>

    @GET("/v2/rx_medication_categories")
    fun fetchMedicationCategories(): Single<List<NetworkMedicationCategory>>

    /**
     * Returns an Observable that emits the one list and completes; the path keeps its trailing
     * slash.
     */
    @GET("/v2/medications/suggestions/")
    fun getMedicationSuggestions(@Query("query") query :String,
    ): Observable<List<NetworkMedicationSuggestion>>

    /**
     * Resolves under the base URL's path, and the type segment picks which option list is
     * returned.
     */
    @GET("v2/options/{type}")
    fun fetchOptions(@Path("type") type: String): Single<List<NetworkModalOption>>

    @GET("/v2/user/pets/{pet_id}/recent_rx_orders")
    fun fetchRecentRxOrders(@Path("pet_id") petId: String): Single<List<NetworkRecentRxOrder>>

    @GET("/v2/prescription_upsells")
    fun fetchPrescriptionUpsells(): Single<NetworkPrescriptionUpsells>

    @GET("/v2/academy/featured_content")
    fun getFeaturedContent(@Query("species") species: String): Single<List<NetworkFeaturedContent>>

    /**
     * The categories come back as bare strings.
     */
    @GET("/v2/academy/course_categories")
    fun getAcademyCoursesCategoriesBySpecie(@Query("species") species: String): Single<List<String>>

    /**
     * Every parameter is a required string, so species, filters and categories are always sent;
     * getAcademyCoursesByFilter makes the same call without categories.
     */
    @GET("/v2/academy/courses")
    fun getAcademyCourses(@Query("species") species: String,
                          @Query("filters") filters: String,
                          @Query("categories") category: String): Single<List<NetworkAcademyCourse>>

    @GET("/v2/academy/courses")
    fun getAcademyCoursesByFilter(@Query("species") species: String,
                          @Query("filters") filters: String): Single<List<NetworkAcademyCourse>>

    /**
     * The Int course id is written in decimal in the path.
     */
    @GET("/v2/academy/courses/{course_id}")
    fun fetchCourseDetail(
        @Path("course_id") courseId: Int
    ): Single<NetworkCourseDetail>

    /**
     * A lesson is addressed under its course, so both ids are needed.
     */
    @GET("/v2/academy/courses/{course_id}/lessons/{lesson_id}")
    fun fetchLessonDetail(
        @Path("course_id") courseId: Int,
        @Path("lesson_id") lessonId: Int
    ): Single<NetworkLessonDetail>

    /**
     * Marks the lesson finished with a PATCH that has no declared body, sent empty, on the same
     * path fetchLessonDetail reads; the raw body returned should be consumed or closed.
     */
    @PATCH("/v2/academy/courses/{course_id}/lessons/{lesson_id}")
    fun finishLesson(
        @Path("course_id") courseId: Int,
        @Path("lesson_id") lessonId: Int
    ): Single<ResponseBody>

}
