/*
 * Stores consult summaries in Realm and keeps an in-memory list that is filled from storage the
 * first time the object is touched. Incoming ConsultSummaryItem data is copied into new
 * ConsultSummary objects and written in a background Realm transaction. Success is posted on
 * EventBus, and a failure is reported to Firebase Analytics and Segment as a RealmError event. The
 * shared realm field is opened once in init, and Realm instances are thread-bound, so calls that
 * use it belong on that thread; getConsultSummaries opens and closes its own instance.
 */
package io.miralix.manager

import android.os.Bundle
import android.util.Log
import com.google.firebase.analytics.FirebaseAnalytics
import com.segment.analytics.Analytics
import com.segment.analytics.Properties
import io.realm.Realm
import io.miralix.app.Fuzzy
import io.miralix.event.GetConsultSummaryEvent
import io.miralix.event.GetConsultSummaryListEvent
import io.miralix.models.ConsultSummary
import io.miralix.models.ConsultSummaryItem
import org.greenrobot.eventbus.EventBus

object ConsultSummaryManager {

    /**
     * Created on first access of the object and shared by the three error callbacks below.
     */
    val mFirebaseAnalytics = FirebaseAnalytics.getInstance(Fuzzy.instance)

    /**
     * Holds managed rows after init and unmanaged copies after setConsultSumaryData;
     * updateConsultSummary never changes it.
     */
    private val consultSummaries = ArrayList<ConsultSummary>()
    private var realm: Realm
    init {
        realm = Realm.getDefaultInstance()
        consultSummaries.clear()
        // Runs synchronously, so the list is full before any method of the object can run.
        realm.executeTransaction {
            val storedSummaries = realm.where(ConsultSummary::class.java).findAll()
            for (consultSummary in storedSummaries) {
                consultSummaries.add(consultSummary)
            }
        }
        Log.d("Realm", "loaded ${consultSummaries.size} consult summaries")

    }

    fun updateConsultSummary(data: ConsultSummaryItem) {
        // A fresh object is built from the item each time, so any field not copied here is written
        // with its model default.
        val consultSummary = ConsultSummary(data.id)
        consultSummary.apply {
            consultDate = data.consultDate
            consultStartAt = data.consultStartAt
            agentName = data.agentName
            agentProfilePicture = data.agentProfilePicture
            consultSummaryTitle = data.consultSummaryTitle
            petId = data.petId
            agentRole = data.agentRole
            nextSteps = data.nextSteps
            recommendedProducts = data.recommendedProducts
            chatTranscript = data.chatTranscript
        }
        // The write runs on a background thread, and the success and error callbacks come back on
        // the calling thread; the in-memory list is not updated either way.
        realm.executeTransactionAsync(
            { realm -> realm.insertOrUpdate(consultSummary) },
            { EventBus.getDefault().post(GetConsultSummaryEvent(consultSummary)) },
            {
                //Firebase
                val bundle = Bundle()
                bundle.putString("ConsultSummaryManagerUpdateItem", it.message)
                mFirebaseAnalytics.logEvent("RealmError", bundle)
            //Segment
            val prop = Properties().putValue("ConsultSummaryManagerUpdateItem", it.message)
                Analytics.with(Fuzzy.instance).track("RealmError", prop);
        })
    }


    fun setConsultSumaryData(data: ArrayList<ConsultSummaryItem>) {
        // The in-memory list is replaced at once, before the write, so it reflects data even if
        // the write later fails or the realm is closed.
        consultSummaries.clear()
        for (item in data) {
            var consultSummary = ConsultSummary(item.id)
            consultSummary.consultDate = item.consultDate
            consultSummary.consultStartAt = item.consultStartAt
            consultSummary.agentName = item.agentName
            consultSummary.agentProfilePicture = item.agentProfilePicture
            consultSummary.consultSummaryTitle = item.consultSummaryTitle
            consultSummary.petId = item.petId
            consultSummary.agentRole = item.agentRole
            consultSummary.nextSteps = item.nextSteps
            consultSummary.recommendedProducts = item.recommendedProducts
            consultSummary.chatTranscript = item.chatTranscript
            consultSummaries?.add(consultSummary)
        }
        if (!realm.isClosed) {
            // The background transaction gets a snapshot, so later changes to the shared list do
            // not change what is written. Rows already stored but absent from data stay in Realm.
            val summariesToStore = ArrayList(consultSummaries)
            realm.executeTransactionAsync({ realm -> realm.insertOrUpdate(summariesToStore) }, {
                EventBus.getDefault()?.post(GetConsultSummaryListEvent(consultSummaries))
            },
                {
                    //Firebase
                    val bundle = Bundle()
                    bundle.putString("ConsultSummaryManagerSetData", it.message)
                    mFirebaseAnalytics.logEvent("RealmError", bundle)
                        //Segment
                        val prop = Properties().putValue("ConsultSummaryManagerSetData", it.message)
                        Analytics.with(Fuzzy.instance).track("RealmError", prop);
                })
        }
    }

    fun clearConsultSummaryList() {
        // The in-memory list is cleared only in the success callback, so after a failed delete
        // both storage and the list keep their entries.
        realm.executeTransactionAsync({ realm ->
            val result = realm.where(ConsultSummary::class.java).findAll()
            result.deleteAllFromRealm()
        }, { consultSummaries.clear() },
            {
                //Firebase
                val bundle = Bundle()
                bundle.putString("ConsultSummaryManagerClearList", it.message)
                mFirebaseAnalytics.logEvent("RealmError", bundle)
                    //Segment
                    val prop = Properties().putValue("ConsultSummaryManagerClearList", it.message)
                    Analytics.with(Fuzzy.instance).track("RealmError", prop);
            }
        )
    }

    fun getConsultSummaryById(id: Int): ConsultSummary? {
        // Returns a managed object tied to the shared realm, or null when no row has this id.
        return realm.where(ConsultSummary::class.java).equalTo("id", id).findFirst()
    }

    fun getConsultSummaries(): List<ConsultSummary> {
        val consultSummaries = ArrayList<ConsultSummary>()
        // A separate instance is opened and then closed in finally, and copyFromRealm detaches the
        // results, so the returned list stays usable after close; it reflects storage, not the
        // in-memory list.
        val localRealm = Realm.getDefaultInstance()
        try {
            val storedSummaries = localRealm.where(ConsultSummary::class.java).findAll()
            val detachedSummaries = localRealm.copyFromRealm(storedSummaries)
            consultSummaries.addAll(detachedSummaries)
        } finally {
            localRealm.close()
        }
        return consultSummaries
    }

}
