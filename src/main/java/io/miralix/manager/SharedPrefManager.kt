/*
 * Keeps the app's session, profile, delivery, chat and UI-flag values in Android SharedPreferences
 * behind typed Kotlin properties, with one shared instance for the whole process. init must run
 * once with a Context before default is read. Construction opens three preference files; every
 * property getter reads its key straight from one of them, and every setter opens an editor and
 * applies a single put. Almost every value lives in the authorization file, and only selectedPetID
 * lives in the selected-pet file. clearData resets a chosen subset of keys to their defaults, and
 * the _2 functions expose the same properties under separate JVM names.
 */
package io.miralix.manager

import android.content.Context
import android.content.SharedPreferences

import java.util.concurrent.atomic.AtomicBoolean

/**
 * The constructor is private, so only the companion's init can build an instance, and every caller
 * shares the one stored there.
 */
class SharedPrefManager private constructor(context: Context) {
    /**
     * These strings name the preference files on disk. Changing one makes the app open a new,
     * empty file, and values written earlier then read back as defaults.
     */
    private val preferencesName = "io.miralix.preferences"
    private val preferencesAuthorizationName = "io.miralix.preferences.authorization"
    private val preferencesSelectedPetName = "io.miralix.preferences.selectedpet"
    /**
     * The string values, not the Kotlin names, are what gets stored, so
     * keyDebugQaStagingEnvironment persists as "debug_qa". Editing a value orphans data written
     * under the old one. Two properties that shared one value in the same file would overwrite
     * each other.
     */
    private val keyDebugQaStagingEnvironment = "debug_qa"
    private val keySessionUUID = "session_uuid"
    private val keyJwtToken = "jet_token"
    private val keyReferralCode = "referral_code"
    private val keyCode = "code"
    private val keyAccountID = "account_id"
    private val keyMembership = "membership"
    private val keyUserName = "user_name"
    private val keyName = "name"
    private val keyLastName = "last_name"
    private val keyPhoneNumber = "phone_number"
    private val keyEmail = "email"
    private val keyVisitsFlow = "visits_flow"
    private val keyAddress = "address"
    private val keyVisitsStart = "visits_start_at"
    private val keyHomeAddress = "home_address"
    private val keyShippingAddress = "shipping_address"
    private val keyDefaultCard = "default_card"
    private val keyAdvertisingId = "advertising_id"
    private val keyVisitId = "visit_id"
    private val keyNextInCycle = "next_in_cycle"
    private val keyLastPushAt = "last_push_at"
    private val keyPlan = "plan"
    private val keyTriage = "triage"
    private val keyPetTip = "pet_tip"
    private val keyDeliveredAt = "delivered_at"
    private val keyEstimatedDeliveryDate = "estimated_delivery_date"
    private val keyNextShipmentAt = "next_shipment_at"
    private val keyTrackingUrl = "tracking_url"
    private val keyMediaUrl = "media_url"
    private val keyShouldDisplayRateApp = "should_display_rate_app"
    private val keyShouldDisplayMemberManagement = "should_display_membership_management"
    private val keyApiToken = "api_token"
    private val keyFuzzyJwtToken = "fuzzy_jwt_token"
    private val keyUserID = "user_id"
    private val keySelectedPetID = "selected_pet_id"
    private val keyChatStartedAt = "chat_started_at"
    private val keyChatLastMessage = "chat_last_message"
    private val keyChatLastParticipant = "chat_last_participant"
    private val keyChatLastParticipantName = "chat_last_participant_name"
    private val keyChatLastSentAt = "chat_last_sent_at"
    private val keyLevel = "level"
    private val keyTag = "tag"
    private val keyChatLastDepartment = "chat_last_department"
    private val keyFlexibleUpdateCancel = "flexible_update_cancel"
    private val keyDeeplinkPetId = "deeplink_pet_id"
    private val keyLastAppReviewAskAt = "last_app_review_ask_at"
    private val keyDeeplinkCategory = "deeplink_category"
    private val keyLastRxChecklistShownAt = "last_rx_checklist_shown_at"
    private val keyHasSeenJournalQuickEntryExplanation = "has_seen_journal_quick_entry_explanation"
    private val keyShouldDisplayRecommendations = "should_display_recommendations"
    private val keyHasClickedStreaksIcon = "has_clicked_streaks_icon"
    private val keyIsStreaksEnabled = "is_streaks_enabled"
    private val keyIsChatWaitRoomEnabled = "is_chat_wait_room_enabled"
    private val keyLastStreak = "last_streak"
    private val keyHasSeenTrackerReminderSheet = "has_seen_tracker_reminder_sheet"

    private val sharedPreferences: SharedPreferences =
        context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE)
    /**
     * Holds every key except selected_pet_id, so tokens, profile, address, delivery, chat and flag
     * values all share this one file.
     */
    private val sharedPreferencesAuthorization: SharedPreferences =
        context.getSharedPreferences(preferencesAuthorizationName, Context.MODE_PRIVATE)
    /**
     * Only selectedPetID reads and writes this file, so its value is stored apart from everything
     * else.
     */
    private val sharedPreferencesSelectedPet: SharedPreferences =
        context.getSharedPreferences(preferencesSelectedPetName, Context.MODE_PRIVATE)

    /**
     * Every String property follows this pattern. getString falls back to "" when the key was
     * never written, so the !! does not fail for a missing key. apply() updates the in-memory map
     * at once and writes to disk in the background, so a read right after a set already sees the
     * new value.
     */
    var jwtToken: String
        get() = sharedPreferencesAuthorization.getString(keyJwtToken, "")!!
        set(jwtToken) = sharedPreferencesAuthorization.edit().putString(keyJwtToken, jwtToken).apply()

    var sessionUUID: String
        get() = sharedPreferencesAuthorization.getString(keySessionUUID, "")!!
        set(sessionUUID) = sharedPreferencesAuthorization.edit().putString(keySessionUUID, sessionUUID).apply()

    /**
     * This value is stored as text with an empty default, and clearData does not reset it, so it
     * survives a clear.
     */
    var debugQaEnvironment: String
        get() = sharedPreferencesAuthorization.getString(keyDebugQaStagingEnvironment, "")!!
        set(isDebugQaEnvironment) = sharedPreferencesAuthorization.edit().putString(keyDebugQaStagingEnvironment, isDebugQaEnvironment).apply()

    var referralCode: String
        get() = sharedPreferencesAuthorization.getString(keyReferralCode, "")!!
        set(referralCode) = sharedPreferencesAuthorization.edit().putString(keyReferralCode, referralCode).apply()

    var codeKey: String
        get() = sharedPreferencesAuthorization.getString(keyCode, "")!!
        set(codeKey) = sharedPreferencesAuthorization.edit().putString(keyCode, codeKey).apply()

    /**
     * accountID is the only nullable String property: its getter has no !!. Under the
     * SharedPreferences contract, putString with null removes the key, after which the getter
     * returns "" again.
     */
    var accountID: String?
        get() = sharedPreferencesAuthorization.getString(keyAccountID, "")
        set(accountID) = sharedPreferencesAuthorization.edit().putString(keyAccountID, accountID).apply()

    var membership: String
        get() = sharedPreferencesAuthorization.getString(keyMembership, "")!!
        set(membership) = sharedPreferencesAuthorization.edit().putString(keyMembership, membership).apply()

    var userName: String
        get() = sharedPreferencesAuthorization.getString(keyUserName, "")!!
        set(userName) = sharedPreferencesAuthorization.edit().putString(keyUserName, userName).apply()

    var name: String
        get() = sharedPreferencesAuthorization.getString(keyName, "")!!
        set(name) = sharedPreferencesAuthorization.edit().putString(keyName, name).apply()

    var lastName: String
        get() = sharedPreferencesAuthorization.getString(keyLastName, "")!!
        set(lastName) = sharedPreferencesAuthorization.edit().putString(keyLastName, lastName).apply()

    var phoneNumber: String
        get() = sharedPreferencesAuthorization.getString(keyPhoneNumber, "")!!
        set(phoneNumber) = sharedPreferencesAuthorization.edit().putString(keyPhoneNumber, phoneNumber).apply()

    var email: String
        get() = sharedPreferencesAuthorization.getString(keyEmail, "")!!
        set(email) = sharedPreferencesAuthorization.edit().putString(keyEmail, email).apply()

    var visitsFlow: String
        get() = sharedPreferencesAuthorization.getString(keyVisitsFlow, "")!!
        set(visitsFlow) = sharedPreferencesAuthorization.edit().putString(keyVisitsFlow, visitsFlow).apply()

    var address: String
        get() = sharedPreferencesAuthorization.getString(keyAddress, "")!!
        set(address) = sharedPreferencesAuthorization.edit().putString(keyAddress, address).apply()

    var visitsStart: String
        get() = sharedPreferencesAuthorization.getString(keyVisitsStart, "")!!
        set(visitsStart) = sharedPreferencesAuthorization.edit().putString(keyVisitsStart, visitsStart).apply()

    var homeAddress: String
        get() = sharedPreferencesAuthorization.getString(keyHomeAddress, "")!!
        set(homeAddress) = sharedPreferencesAuthorization.edit().putString(keyHomeAddress, homeAddress).apply()

    var shippingAddress: String
        get() = sharedPreferencesAuthorization.getString(keyShippingAddress, "")!!
        set(shippingAddress) = sharedPreferencesAuthorization.edit().putString(keyShippingAddress, shippingAddress).apply()

    var defaultCard: String
        get() = sharedPreferencesAuthorization.getString(keyDefaultCard, "")!!
        set(defaultCard) = sharedPreferencesAuthorization.edit().putString(keyDefaultCard, defaultCard).apply()

    var advertisingId: String
        get() = sharedPreferencesAuthorization.getString(keyAdvertisingId, "")!!
        set(advertisingId) = sharedPreferencesAuthorization.edit().putString(keyAdvertisingId, advertisingId).apply()

    var visitId: String
        get() = sharedPreferencesAuthorization.getString(keyVisitId, "")!!
        set(visitId) = sharedPreferencesAuthorization.edit().putString(keyVisitId, visitId).apply()

    var nextInCycle: String
        get() = sharedPreferencesAuthorization.getString(keyNextInCycle, "")!!
        set(nextInCycle) = sharedPreferencesAuthorization.edit().putString(keyNextInCycle, nextInCycle).apply()

    /**
     * Time-like values such as this one are kept as plain text. Nothing here parses or validates
     * them, so their format is whatever the setter was given.
     */
    var lastPushAt: String
        get() = sharedPreferencesAuthorization.getString(keyLastPushAt, "")!!
        set(lastPushAt) = sharedPreferencesAuthorization.edit().putString(keyLastPushAt, lastPushAt).apply()

    var plan: String
        get() = sharedPreferencesAuthorization.getString(keyPlan, "")!!
        set(plan) = sharedPreferencesAuthorization.edit().putString(keyPlan, plan).apply()

    /**
     * triage stores the text "false" by default, not a Boolean. clearData writes the same "false",
     * so a cleared value reads the same as one that was never written.
     */
    var triage: String
        get() = sharedPreferencesAuthorization.getString(keyTriage, "false")!!
        set(triage) = sharedPreferencesAuthorization.edit().putString(keyTriage, triage).apply()

    var petTip: String
        get() = sharedPreferencesAuthorization.getString(keyPetTip, "")!!
        set(petTip) = sharedPreferencesAuthorization.edit().putString(keyPetTip, petTip).apply()

    var deliveredAt: String
        get() = sharedPreferencesAuthorization.getString(keyDeliveredAt, "")!!
        set(deliveredAt) = sharedPreferencesAuthorization.edit().putString(keyDeliveredAt, deliveredAt).apply()

    var estimatedDeliveryDate: String
        get() = sharedPreferencesAuthorization.getString(keyEstimatedDeliveryDate, "")!!
        set(estimatedDeliveryDate) = sharedPreferencesAuthorization.edit().putString(keyEstimatedDeliveryDate, estimatedDeliveryDate).apply()

    var nextShipmentAt: String
        get() = sharedPreferencesAuthorization.getString(keyNextShipmentAt, "")!!
        set(nextShipmentAt) = sharedPreferencesAuthorization.edit().putString(keyNextShipmentAt, nextShipmentAt).apply()

    var trackingUrl: String
        get() = sharedPreferencesAuthorization.getString(keyTrackingUrl, "")!!
        set(trackingUrl) = sharedPreferencesAuthorization.edit().putString(keyTrackingUrl, trackingUrl).apply()

    var mediaUrl: String
        get() = sharedPreferencesAuthorization.getString(keyMediaUrl, "")!!
        set(mediaUrl) = sharedPreferencesAuthorization.edit().putString(keyMediaUrl, mediaUrl).apply()

    /**
     * This flag and shouldDisplayMembershipManagement are Strings that default to "". The Boolean
     * flags further down default to false instead.
     */
    var shouldDisplayRateApp: String
        get() = sharedPreferencesAuthorization.getString(keyShouldDisplayRateApp, "")!!
        set(shouldDisplayRateApp) = sharedPreferencesAuthorization.edit().putString(keyShouldDisplayRateApp, shouldDisplayRateApp).apply()

    var shouldDisplayMembershipManagement: String
        get() = sharedPreferencesAuthorization.getString(keyShouldDisplayMemberManagement, "")!!
        set(shouldDisplayMembershipManagement) = sharedPreferencesAuthorization.edit().putString(keyShouldDisplayMemberManagement, shouldDisplayMembershipManagement).apply()

    /**
     * apiToken is a stored preference and has no link to the companion's token property, which
     * always returns a fixed string.
     */
    var apiToken: String
        get() = sharedPreferencesAuthorization.getString(keyApiToken, "")!!
        set(apiToken) = sharedPreferencesAuthorization.edit().putString(keyApiToken, apiToken).apply()

    /**
     * fuzzyJwtToken uses its own key, separate from jwtToken's "jet_token". clearData empties this
     * one but leaves jwtToken untouched.
     */
    var fuzzyJwtToken: String
        get() = sharedPreferencesAuthorization.getString(keyFuzzyJwtToken, "")!!
        set(fuzzyJwtToken) = sharedPreferencesAuthorization.edit().putString(keyFuzzyJwtToken, fuzzyJwtToken).apply()

    var userID: String
        get() = sharedPreferencesAuthorization.getString(keyUserID, "")!!
        set(userID) = sharedPreferencesAuthorization.edit().putString(keyUserID, userID).apply()

    /**
     * This is the only property backed by sharedPreferencesSelectedPet. A key with the same text
     * in the authorization file would be a separate value.
     */
    var selectedPetID: String
        get() = sharedPreferencesSelectedPet.getString(keySelectedPetID, "")!!
        set(selectedPetID) = sharedPreferencesSelectedPet.edit().putString(keySelectedPetID, selectedPetID).apply()

    var chatStartedAt: String
        get() = sharedPreferencesAuthorization.getString(keyChatStartedAt, "")!!
        set(chatStartedAt) = sharedPreferencesAuthorization.edit().putString(keyChatStartedAt, chatStartedAt).apply()

    var chatLastMessage: String
        get() = sharedPreferencesAuthorization.getString(keyChatLastMessage, "")!!
        set(chatLastMessage) = sharedPreferencesAuthorization.edit().putString(keyChatLastMessage, chatLastMessage).apply()

    var chatLastParticipant: String
        get() = sharedPreferencesAuthorization.getString(keyChatLastParticipant, "")!!
        set(chatLastParticipant) = sharedPreferencesAuthorization.edit().putString(keyChatLastParticipant, chatLastParticipant).apply()

    var chatLastParticipantName: String
        get() = sharedPreferencesAuthorization.getString(keyChatLastParticipantName, "")!!
        set(chatLastParticipantName) = sharedPreferencesAuthorization.edit().putString(keyChatLastParticipantName, chatLastParticipantName).apply()

    var chatLastSentAt: String
        get() = sharedPreferencesAuthorization.getString(keyChatLastSentAt, "")!!
        set(chatLastSentAt) = sharedPreferencesAuthorization.edit().putString(keyChatLastSentAt, chatLastSentAt).apply()

    var level: String
        get() = sharedPreferencesAuthorization.getString(keyLevel, "")!!
        set(level) = sharedPreferencesAuthorization.edit().putString(keyLevel, level).apply()

    var tag: String
        get() = sharedPreferencesAuthorization.getString(keyTag, "")!!
        set(tag) = sharedPreferencesAuthorization.edit().putString(keyTag, tag).apply()

    var chatLastDepartment: String
        get() = sharedPreferencesAuthorization.getString(keyChatLastDepartment, "")!!
        set(chatLastDepartment) = sharedPreferencesAuthorization.edit().putString(keyChatLastDepartment, chatLastDepartment).apply()

    /**
     * The setter's parameter name differs from the property's, but the stored key is still
     * flexible_update_cancel, in the authorization file.
     */
    var flexibleUpdateCancelTimeStamp: String
        get() = sharedPreferencesAuthorization.getString(keyFlexibleUpdateCancel, "")!!
        set(timeStamp) = sharedPreferencesAuthorization.edit().putString(keyFlexibleUpdateCancel, timeStamp).apply()

    var deeplinkPetId: String
        get() = sharedPreferencesAuthorization.getString(keyDeeplinkPetId, "")!!
        set(petId) = sharedPreferencesAuthorization.edit().putString(keyDeeplinkPetId, petId).apply()

    var lastAppReviewAskAt: String
        get() = sharedPreferencesAuthorization.getString(keyLastAppReviewAskAt, "")!!
        set(date) = sharedPreferencesAuthorization.edit().putString(keyLastAppReviewAskAt, date).apply()

    var deeplinkCategory: String
        get() = sharedPreferencesAuthorization.getString(keyDeeplinkCategory, "")!!
        set(deeplinkCategory) = sharedPreferencesAuthorization.edit().putString(keyDeeplinkCategory, deeplinkCategory).apply()

    var lastRxChecklistShownAt: String
        get() = sharedPreferencesAuthorization.getString(keyLastRxChecklistShownAt, "")!!
        set(date) = sharedPreferencesAuthorization.edit().putString(keyLastRxChecklistShownAt, date).apply()

    /**
     * Boolean properties use getBoolean and putBoolean with false as the default. Reading a key
     * that was once written as another type throws ClassCastException, so each key's type must
     * stay fixed.
     */
    var hasSeenJournalQuickEntryExplanation: Boolean
        get() = sharedPreferencesAuthorization.getBoolean(keyHasSeenJournalQuickEntryExplanation, false)
        set(value) = sharedPreferencesAuthorization.edit().putBoolean(keyHasSeenJournalQuickEntryExplanation, value).apply()

    var shouldDisplayRecommendations: Boolean
        get() = sharedPreferencesAuthorization.getBoolean(keyShouldDisplayRecommendations, false)
        set(value) = sharedPreferencesAuthorization.edit().putBoolean(keyShouldDisplayRecommendations, value).apply()

    var hasClickedStreaksIcon: Boolean
        get() = sharedPreferencesAuthorization.getBoolean(keyHasClickedStreaksIcon, false)
        set(value) = sharedPreferencesAuthorization.edit().putBoolean(keyHasClickedStreaksIcon, value).apply()

    var isStreaksEnabled: Boolean
        get() = sharedPreferencesAuthorization.getBoolean(keyIsStreaksEnabled, false)
        set(value) = sharedPreferencesAuthorization.edit().putBoolean(keyIsStreaksEnabled, value).apply()

    /**
     * clearData does not reset this flag or hasSeenTrackerReminderSheet, so both keep their values
     * across a clear.
     */
    var isChatWaitRoomEnabled: Boolean
        get() = sharedPreferencesAuthorization.getBoolean(keyIsChatWaitRoomEnabled, false)
        set(value) = sharedPreferencesAuthorization.edit().putBoolean(keyIsChatWaitRoomEnabled, value).apply()

    /**
     * lastStreak defaults to 1, not 0, when unset. clearData writes 1 back, so a cleared install
     * and a fresh install both read 1.
     */
    var lastStreak: Int
        get() = sharedPreferencesAuthorization.getInt(keyLastStreak, 1)
        set(value) = sharedPreferencesAuthorization.edit().putInt(keyLastStreak, value).apply()

    var hasSeenTrackerReminderSheet: Boolean
        get() = sharedPreferencesAuthorization.getBoolean(keyHasSeenTrackerReminderSheet, false)
        set(value) = sharedPreferencesAuthorization.edit().putBoolean(keyHasSeenTrackerReminderSheet, value).apply()

    /**
     * Each assignment runs through its property setter, so every key gets its own editor and
     * apply() rather than one batched commit. Cleared values are written as "", false or 1, not
     * removed, which makes the getters return the same as if the key were absent. Keys not
     * assigned here keep their values: jwtToken, debugQaEnvironment, email, advertisingId, plan,
     * deeplinkPetId, isChatWaitRoomEnabled and hasSeenTrackerReminderSheet.
     */
    fun clearData() {
        sessionUUID = ""
        referralCode = ""
        codeKey = ""
        // accountID receives "" rather than null, so the key stays present with an empty value.
        accountID = ""
        membership = ""
        userName = ""
        name = ""
        lastName = ""
        phoneNumber = ""
        visitsFlow = ""
        address = ""
        visitsStart = ""
        homeAddress = ""
        shippingAddress = ""
        defaultCard = ""
        visitId = ""
        nextInCycle = ""
        lastPushAt = ""
        // Writes "false" to match the triage getter's default, not an empty string.
        triage = "false"
        petTip = ""
        nextShipmentAt = ""
        deliveredAt = ""
        estimatedDeliveryDate = ""
        trackingUrl = ""
        mediaUrl = ""
        shouldDisplayRateApp = ""
        shouldDisplayMembershipManagement = ""
        apiToken = ""
        fuzzyJwtToken = ""
        userID = ""
        // This write goes to the selected-pet file, so clearData changes both of the files it
        // uses.
        selectedPetID = ""
        chatStartedAt = ""
        chatLastMessage = ""
        chatLastParticipant = ""
        chatLastParticipantName = ""
        chatLastSentAt = ""
        level = ""
        tag = ""
        chatLastDepartment = ""
        flexibleUpdateCancelTimeStamp = ""
        lastAppReviewAskAt = ""
        deeplinkCategory = ""
        lastRxChecklistShownAt = ""
        hasSeenJournalQuickEntryExplanation = false
        shouldDisplayRecommendations = false
        hasClickedStreaksIcon = false
        isStreaksEnabled = false
        // Writes 1 to match the lastStreak getter's default.
        lastStreak = 1
    }

    // The Java accessor forms that callers use, beside the Kotlin properties.
    @JvmName("getSessionUUID_2") fun getSessionUUID(): String = sessionUUID
    /**
     * The compiler already generates JVM getters and setters with these exact names and signatures
     * for the properties. The _2 JVM names keep these functions from clashing with them. Each
     * function only forwards to its property, so it reads and writes the same key in the same
     * file.
     */
    @JvmName("setSessionUUID_2") fun setSessionUUID(value: String) { sessionUUID = value }
    @JvmName("getUserName_2") fun getUserName(): String = userName
    @JvmName("setUserName_2") fun setUserName(value: String) { userName = value }
    @JvmName("getName_2") fun getName(): String = name
    @JvmName("setName_2") fun setName(value: String) { name = value }
    @JvmName("getLastName_2") fun getLastName(): String = lastName
    @JvmName("setLastName_2") fun setLastName(value: String) { lastName = value }
    @JvmName("getPhoneNumber_2") fun getPhoneNumber(): String = phoneNumber
    @JvmName("setPhoneNumber_2") fun setPhoneNumber(value: String) { phoneNumber = value }
    @JvmName("getEmail_2") fun getEmail(): String = email
    @JvmName("setEmail_2") fun setEmail(value: String) { email = value }
    /**
     * Most entries from here on forward only a setter; the matching reads go through the property
     * itself.
     */
    @JvmName("setHomeAddress_2") fun setHomeAddress(value: String) { homeAddress = value }
    @JvmName("setShippingAddress_2") fun setShippingAddress(value: String) { shippingAddress = value }
    @JvmName("setAdvertisingId_2") fun setAdvertisingId(value: String) { advertisingId = value }
    /**
     * getPlan is forwarded, but plan has no setter function here. clearData does not reset it
     * either.
     */
    @JvmName("getPlan_2") fun getPlan(): String = plan
    @JvmName("setApiToken_2") fun setApiToken(value: String) { apiToken = value }
    @JvmName("setFuzzyJwtToken_2") fun setFuzzyJwtToken(value: String) { fuzzyJwtToken = value }
    @JvmName("setUserID_2") fun setUserID(value: String) { userID = value }
    /**
     * These two forwarders reach the selected-pet file, not the authorization file.
     */
    @JvmName("getSelectedPetID_2") fun getSelectedPetID(): String = selectedPetID
    @JvmName("setSelectedPetID_2") fun setSelectedPetID(value: String) { selectedPetID = value }
    @JvmName("setFlexibleUpdateCancelTimeStamp_2") fun setFlexibleUpdateCancelTimeStamp(value: String) { flexibleUpdateCancelTimeStamp = value }
    @JvmName("setDeeplinkPetId_2") fun setDeeplinkPetId(value: String) { deeplinkPetId = value }
    @JvmName("setLastAppReviewAskAt_2") fun setLastAppReviewAskAt(value: String) { lastAppReviewAskAt = value }
    /**
     * This forwarder takes a Boolean and stores it through putBoolean, unlike the String
     * forwarders above.
     */
    @JvmName("setShouldDisplayRecommendations_2") fun setShouldDisplayRecommendations(value: Boolean) { shouldDisplayRecommendations = value }

    companion object {
        /**
         * getAndSet(true) is atomic. Across any number of init calls, even concurrent ones,
         * exactly one sees false and builds the instance.
         */
        private val initialized = AtomicBoolean()
        /**
         * Reading this before init has assigned it throws UninitializedPropertyAccessException,
         * because it is lateinit.
         */
        private lateinit var instance: SharedPrefManager

        /**
         * Returns whichever instance the first init built. Reading it earlier fails through the
         * lateinit field.
         */
        val default: SharedPrefManager
            get() = instance

        /**
         * Later calls are ignored whatever Context they pass. For example, after init(a) then
         * init(b), the flag is already true at the second call, so the three files stay the ones
         * opened through a.
         */
        fun init(context: Context) {
            if (!initialized.getAndSet(true)) {
                instance = SharedPrefManager(context)
            }
        }

        /**
         * The companion properties default and token already produce JVM getters named getDefault
         * and getToken. These functions take the _2 JVM names to avoid that clash and simply
         * return those properties.
         */
        @JvmName("getDefault_2") fun getDefault(): SharedPrefManager = default
        @JvmName("getToken_2") fun getToken(): String = token

        /**
         * Returns the same fixed string on every read. It is never read from or written to any
         * preference file, so setting apiToken has no effect on it.
         */
        val token: String
            get() = "YOUR_API_TOKEN"
    }
}

