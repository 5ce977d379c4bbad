/*
 * Singleton that keeps the user's action items both in memory and in the default Realm. On first
 * access it loads every persisted ActionItem into the actionItems list. setActionItemsData
 * replaces that list from login data and writes it back, and clearActionItems deletes the stored
 * rows. The in-memory list and the long-lived realm field are shared by all callers, and only the
 * writes take a lock on the object.
 */
package io.miralix.manager

import com.google.firebase.analytics.FirebaseAnalytics

import io.realm.Realm
import io.miralix.app.Fuzzy
import io.miralix.models.ActionItem
import io.miralix.models.LoginData

object ActionItemManager {

    val mFirebaseAnalytics: FirebaseAnalytics = FirebaseAnalytics.getInstance(Fuzzy.instance)

    const val COLLECT_RECORDS = "Collect_Records"

    const val COMPLETE_PET_PROFILE = "Complete_Pet_Profile"

    const val CONNECT_TO_WELLNESS = "Connect_To_Wellness"

    const val WELLNESS_SURVEY = "Wellness_Survey"

    const val UPDATE_CREDIT_CARD = "Credit_Card"

    const val INITIAL_VISIT = "Initial_Visit"

    const val IN_CYCLE_VISIT = "In_Cycle_Visit"

    const val IN_CYCLE_BOOSTER_VISIT = "In_Cycle_Booster_Visit"

    const val FOLLOW_UP_VISIT = "Follow_Up_Visit"

    const val WEB_VIEW = "Web_View"

    const val APP_UPDATE = "App_Update"

    const val CONTENT_NUDGE = "Content"

    var realm = Realm.getDefaultInstance()

    /**
     * The set of types that isActionItemValid accepts; a type string matches only if it equals one
     * of these constants exactly, case included.
     */
    private val actionItemTypes = listOf(COLLECT_RECORDS, COMPLETE_PET_PROFILE, CONNECT_TO_WELLNESS, WELLNESS_SURVEY,
            UPDATE_CREDIT_CARD, INITIAL_VISIT, IN_CYCLE_VISIT, IN_CYCLE_BOOSTER_VISIT, FOLLOW_UP_VISIT, WEB_VIEW,
            APP_UPDATE, CONTENT_NUDGE)

    val actionItems = ArrayList<ActionItem>()



    var activeActionItem: ActionItem? = null
        private set

    init {
        // Load the persisted action items into memory
        val realm = Realm.getDefaultInstance()
        // Loading uses a separate short-lived instance that is closed right after, not the realm
        // field.
        realm.executeTransaction { transactionRealm ->
            val actionItemResult = transactionRealm.where(ActionItem::class.java).findAll()
            actionItemResult.forEach { actionItems.add(it) }
        }
        realm.close()
    }

    @JvmName("getActionItems_2")
    fun getActionItems(): List<ActionItem> {
        return actionItems
    }

    fun isActionItemValid(value: String): Boolean {
        return if (actionItemTypes.contains(value)) {
            true
        } else {
            false
        }
    }

    fun setActionItemsData(data: LoginData?) {
        actionItems.clear()

        synchronized(this) {
            // A null data or null item list leaves the list empty, so nothing is written and the
            // stored rows stay as they were.
            data?.actionItems?.let { actionItems.addAll(it) }

            if (actionItems.isNotEmpty()) {
                realm.executeTransaction { realm ->
                    realm.insertOrUpdate(actionItems)
                }
            }
        }
    }

    fun clearActionItems() {
        synchronized(this) {
            // Skips deletion when the shared realm has been closed; the call then does nothing.
            if (!realm.isClosed) {
                realm.executeTransaction { realm ->
                    val actionItemRealmResults = realm.where(ActionItem::class.java).findAll()
                    actionItemRealmResults.deleteAllFromRealm()
                }
            }
        }
    }

    fun hasSurveyActionItem(): Boolean {
        for (actionItem in actionItems) {
            if (actionItem.type == WELLNESS_SURVEY) {
                return true
            }
        }
        return false
    }

}
