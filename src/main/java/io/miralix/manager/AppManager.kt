/*
 * Decides whether and how to prompt for an app update from the Play Store. checkForAppUpdate asks
 * Play Core for update info, then fetchRemoteConfigAndCheck reads a JSON policy from Firebase
 * Remote Config and finds the highest priority among entries whose version is above 798.
 * performNecessaryUpdate uses that priority to start an immediate flow, a flexible flow, or
 * nothing. A flexible prompt is skipped when the same version was cancelled within
 * flexibleUpdateInterval minutes. appUpdateManager is shared by every step, so checkForAppUpdate
 * must run first.
 */
package io.miralix.manager

import android.app.Activity
import android.util.Log
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.android.play.core.tasks.Task
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings
import io.miralix.R
import io.miralix.app.Fuzzy
import io.miralix.listeners.DialogConfirmActionListener
import io.miralix.utils.CustomErrorDialog
import io.miralix.utils.DialogUtils
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object AppManager {

    /**
     * Both the immediate and flexible flows pass this same request code, so a result handler
     * cannot tell the two flows apart by code alone.
     */
    private const val UPDATE_REQUEST_CODE = 2021

    /**
     * Assigned only in checkForAppUpdate, so calling performNecessaryUpdate or confirming the
     * restart dialog before that throws UninitializedPropertyAccessException.
     */
    lateinit var appUpdateManager: AppUpdateManager

    /**
     * Assigned only when a flexible flow starts; the listener reads this field to unregister
     * itself once the download finishes.
     */
    lateinit var downloadListener: InstallStateUpdatedListener

    /**
     * Stays 0 until a flexible flow starts in this process.
     */
    var latestKnownVersionNumber: Int = 0

    /**
     * Minutes between repeat flexible-update prompts for the same version: 7 * 24 * 60 = 10080.
     * Each successful remote fetch with a non-blank policy that carries the interval replaces it.
     */
    var flexibleUpdateInterval: Int = 7 * 24 * 60 // default to 7 days (could be different determined by backend!)



    /**
     * Starts the asynchronous chain; everything after the Play Core query runs in callbacks, so
     * this returns before any decision is made.
     */
    fun checkForAppUpdate(activity: Activity) {

        // Creates instance of the manager.
        appUpdateManager = AppUpdateManagerFactory.create(activity);
        // Requests info about an available update.
        var appUpdateInfoTask: Task<AppUpdateInfo> =  appUpdateManager.getAppUpdateInfo();

        // The config fetch happens only on success; a failed query is just logged, and the
        // complete listener logs after either outcome.
        appUpdateInfoTask.addOnSuccessListener { appUpdateInfo: AppUpdateInfo ->
            fetchRemoteConfigAndCheck( activity, appUpdateInfo )
        }.addOnFailureListener{
            Log.d("In-App-Update", "Update Failure: ${it.message}")
        }.addOnCompleteListener {
            Log.d("In-App-Update", "Update Completion")
        }


    }

    /**
     * Runs on every successful query, even when no update is available; availability is only
     * tested later in performNecessaryUpdate.
     */
    private fun fetchRemoteConfigAndCheck(activity: Activity, appUpdateInfo: AppUpdateInfo){
        val remoteConfig = Firebase.remoteConfig
        val configSettings = remoteConfigSettings {
            // Fetches within 60 seconds of the previous one reuse cached values instead of hitting
            // the backend.
            minimumFetchIntervalInSeconds = 60
        }

        // Neither of these two tasks is awaited before fetchAndActivate is called.
        remoteConfig.setConfigSettingsAsync(configSettings)
        remoteConfig.setDefaultsAsync(R.xml.default_remote_config)

        // A failed fetch ends the check silently, with no prompt of any kind.
        remoteConfig.fetchAndActivate()
            .addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    // Expected shape, for example
                    // {"flexible_update_minutes_interval":1440,"updates":[{"version":805,"updatePriority":4}]}.
                    var priorityStr = remoteConfig.getString("InAppUpdatePriority")

                    // A blank policy skips performNecessaryUpdate entirely.
                    if ( priorityStr.isNullOrBlank() == false ){
                        val policy = try {
                            JSONObject(priorityStr)
                        } catch (e: JSONException) {
                            Log.d("In-App-Update", "Error at parsing json exception ${e.message}")
                            // Malformed JSON aborts the whole check, including the update
                            // decision.
                            return@addOnCompleteListener
                        }
                        // With no "updates" array, the loop does nothing and priority 0 leads to
                        // "No update is needed".
                        var predefinedUpdates: JSONArray = policy.optJSONArray("updates") ?: JSONArray()
                        // A missing key keeps the current value, which may come from an earlier
                        // fetch.
                        flexibleUpdateInterval = policy.optInt("flexible_update_minutes_interval", flexibleUpdateInterval)
                        Log.d("In-App-Update", "Flexibile interval is ${flexibleUpdateInterval}")
                        // Starting at 0 means entries with zero or negative priority can never
                        // raise the result.
                        var highestUpdatePriorityForCount: Int = 0

                        for (i in 0 until predefinedUpdates.length()) {
                            try {
                                val jsonObj = predefinedUpdates.getJSONObject(i)
                                // Pull items from object

                                Log.d("In-App-Update", "Testing version change of 798 against ${jsonObj.getInt("version")}")



                                // Trace: the entries {799,2}, {805,4} and {790,5} give 4, because
                                // 790 is skipped even though its priority is 5.
                                if (798 < jsonObj.getInt("version") ){

                                    Log.d("In-App-Update", "Seen higher version ${jsonObj.getInt("version")} with ${jsonObj.getInt("updatePriority")}")
                                    var currentUpdatePriority = jsonObj!!.getInt("updatePriority")

                                    if ( currentUpdatePriority > highestUpdatePriorityForCount ) {
                                        highestUpdatePriorityForCount= currentUpdatePriority
                                    }

                                }else{
                                    Log.d("In-App-Update", " 798 is higher than ${jsonObj.getInt("version")}")
                                }


                            } catch (e: JSONException) {
                                // An entry missing "version" or "updatePriority" throws here and
                                // is skipped, while the other entries still count.
                                Log.d("In-App-Update", "Error at parsing json exception ${e.message}")
                            }
                        }


                        performNecessaryUpdate(activity, appUpdateInfo, highestUpdatePriorityForCount)

                    }
                }
            }
    }

    /**
     * A priority of 5 or more asks for an immediate update, 3 or 4 asks for a flexible one, and
     * anything lower does nothing. Both paths need UPDATE_AVAILABLE and Play's permission for that
     * update type. At priority 5 or more with immediate updates disallowed, the flexible test is
     * tried next.
     */
    private fun performNecessaryUpdate(activity: Activity, appUpdateInfo: AppUpdateInfo, updatePriority: Int){

        Log.d("In-App-Update", "Highest update version is ${updatePriority}")

        if ( appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && updatePriority >= 5
            && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
            // Play's own updatePriority is only logged; the decision uses the Remote Config value.
            Log.d("In-App-Update", "update needed? and updatePriority is " + appUpdateInfo.updatePriority() + " version Code is " + appUpdateInfo.availableVersionCode())

            //Request immediate update
            appUpdateManager.startUpdateFlowForResult(
                appUpdateInfo,
                AppUpdateType.IMMEDIATE,
                // The current activity making the update request.
                activity,
                UPDATE_REQUEST_CODE)

        }else if ( appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && updatePriority >= 3
            && shouldPopForFlexibleUpdateAgain( appUpdateInfo.availableVersionCode()) &&
            appUpdateInfo.isUpdateTypeAllowed( AppUpdateType.FLEXIBLE)){

            Log.d("In-App-Update", "update needed? and updatePriority is " + appUpdateInfo.updatePriority() + " version Code is " + appUpdateInfo.availableVersionCode())


            // A new listener is built for each flexible start. It logs progress while downloading
            // and, once downloaded, unregisters itself and asks the user to restart.
            downloadListener = InstallStateUpdatedListener { state ->
                if (state.installStatus() == InstallStatus.DOWNLOADING) {
                    Log.d("In-App-Update", "Download status: ${state.bytesDownloaded()} / ${state.totalBytesToDownload()}")
                } else if (state.installStatus() == InstallStatus.DOWNLOADED) {
                    // After the update is downloaded, show a notification
                    // and request user confirmation to restart the app.
                    Log.d("In-App-Update", "Flexible download completed")
                    appUpdateManager.unregisterListener(downloadListener)
                    popupForCompleteUpdate( activity )
                }
            }


            // It is registered before the flow starts, so install states reported after the start
            // reach it.
            appUpdateManager.registerListener(downloadListener)

            // This is the only place the field is written.
            latestKnownVersionNumber = appUpdateInfo!!.availableVersionCode()

            //Request flexible update if no immediate update was requested
            appUpdateManager.startUpdateFlowForResult(
                appUpdateInfo,
                AppUpdateType.FLEXIBLE,
                // The current activity making the update request.
                activity,
                UPDATE_REQUEST_CODE)
        }
        else{
            Log.d("In-App-Update", "No update is needed")
        }

    }

    /**
     * Returns 0 unless a flexible flow has started.
     */
    fun getCurrentKnownLastestVersion(): Int{
        return latestKnownVersionNumber
    }

    /**
     * The dialog needs Fuzzy.currentActivity. Without one, nothing is shown and
     * completeUpdate is not called. The activity parameter only supplies the message text.
     */
    fun popupForCompleteUpdate(activity: Activity){
        // After the update is downloaded, show a notification
        // and request user confirmation to restart the app.
        var currentActivity = Fuzzy.currentActivity
        var updateDialog: CustomErrorDialog? = null;

        if ( currentActivity != null ){
            var msgContent = activity.resources.getString(R.string.update_complete_restart_app)
            updateDialog = DialogUtils.getErrorDialog(currentActivity, msgContent,
                object: DialogConfirmActionListener {
                    override fun onConfirmationButtonClicked() {
                        // This installs the downloaded flexible update, which restarts the app.
                        appUpdateManager.completeUpdate()
                    }

                })
        }


        updateDialog?.show()
    }

    /**
     * Returns true when there is no cancel record, when the record names a different version, or
     * when the interval has elapsed. The record is "versionCode,epochMillis". For example, with
     * the record "805,1000000" and an interval of 10080, version 805 is prompted again only once
     * now exceeds 1000000 + 604800000.
     */
    fun shouldPopForFlexibleUpdateAgain(updateAvailableVersionCode: Int): Boolean{


        val cancelRecord = SharedPrefManager.default.flexibleUpdateCancelTimeStamp

        if ( cancelRecord == null || cancelRecord.isNullOrBlank() == true ){
            return true
        }

        var lastVersion = cancelRecord!!.split(",")[0].toInt()
        var lastUpdateTime = cancelRecord!!.split(",")[1].toLong()

        // have a differernt version or time is over!
        if ( lastVersion != updateAvailableVersionCode ){
            return true
        }else{
            // The 60L makes the product a Long, so a large minute count does not overflow Int.
            if ( System.currentTimeMillis() > ( lastUpdateTime +  ( flexibleUpdateInterval * 60L * 1000 ) ) ){
                return true
            }
        }

        // The same version cancelled within the interval suppresses the prompt.
        return false
    }



}
