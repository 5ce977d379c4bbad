/*
 * Helpers for the network layer turn error bodies into Error values, copy a login response into
 * SharedPrefManager.default and refill the pet, survey, document, action item and consult managers
 * from it. updateUserInfo needs a response whose body, sessionUuid and accountId are non-null. The
 * request code, as in StoreInterface, calls the Error builders and processError after a Retrofit
 * Single reports its result.
 */
package io.miralix.retrofit

import com.google.gson.Gson
import io.miralix.event.FailureEvent
import io.miralix.manager.ActionItemManager
import io.miralix.manager.ConsultManager
import io.miralix.manager.DocumentManager
import io.miralix.manager.PetManager
import io.miralix.manager.PetSurveyManager
import io.miralix.manager.SharedPrefManager
import io.miralix.models.Error
import io.miralix.models.LoginResponse
import okhttp3.ResponseBody
import org.greenrobot.eventbus.EventBus
import retrofit2.Response
import java.text.ParseException
import java.util.Locale

object BaseInterface {
    /**
     * Reply type for createOrder, which posts its ok value; ok defaults to null.
     */
    data class OkResponse(val ok: String? = null)

    /**
     * Code is always 0. The message holds the body's content; a null body gives
     * "Unknown error: null".
     */
    fun errorFromResponse(errorBody: ResponseBody?): Error {
        /**
         * string() reads the whole body, and an OkHttp body can be read only once, so a body
         * passed here cannot be read again afterwards.
         */
        val error = Error(0, "Unknown error: ${errorBody?.string()}")

        return error
    }

    /**
     * Uses the same code 0 for text that was already read; for example "timeout" gives the message
     * "Error: timeout".
     */
    fun errorFromResponseBody(errorBody: String): Error {
        val error = Error(0, "Error: $errorBody")
        return error
    }

    @Throws(ParseException::class)
    fun updateUserInfo(response: Response<LoginResponse>) {
        // The body, sessionUuid and accountId are forced with !!, so a null among them throws
        // NullPointerException, while referralCode and membership fall back to an empty string.
        SharedPrefManager.default.referralCode = response.body()!!.referralCode ?: ""
        SharedPrefManager.default.sessionUUID = response.body()!!.sessionUuid!!
        SharedPrefManager.default.membership = response.body()!!.membership ?: ""
        SharedPrefManager.default.accountID = response.body()!!.accountId!!
        // toString() turns null into the text "null", so each toString() below stores "null" for
        // a missing value.
        SharedPrefManager.default.userName = (response.body()?.firstName ?: "") + " " + ((response.body()?.lastName) ?: "")
        SharedPrefManager.default.name = response.body()?.firstName.toString()
        SharedPrefManager.default.lastName = response.body()?.lastName.toString()
        SharedPrefManager.default.email = response.body()?.email.toString()
        // A missing visitsFlow becomes "null" and then "NULL"; uppercase follows the device's
        // default locale.
        SharedPrefManager.default.visitsFlow = response.body()?.visitsFlow.toString().uppercase(Locale.getDefault())
        // An absent address or card is stored as "".
        SharedPrefManager.default.address = response.body()?.address?.let { Gson().toJson(it) } ?: ""
        SharedPrefManager.default.homeAddress = response.body()?.homeAddress?.let { Gson().toJson(it) } ?: ""
        SharedPrefManager.default.shippingAddress = response.body()?.shippingAddress?.let { Gson().toJson(it) } ?: ""
        SharedPrefManager.default.defaultCard = response.body()?.defaultCard?.let { Gson().toJson(it) } ?: ""
        // These fields store an empty string when absent, unlike the toString() fields.
        SharedPrefManager.default.visitsStart = response.body()?.visitStartAt ?: ""
        SharedPrefManager.default.visitId = response.body()?.visitId ?: ""
        SharedPrefManager.default.nextInCycle = response.body()?.nextInCycle ?: ""
        SharedPrefManager.default.lastPushAt = response.body()?.lastPushAt ?: ""
        SharedPrefManager.default.plan = response.body()?.plan ?: ""
        // Reset to "false" on every call, whatever the response holds.
        SharedPrefManager.default.triage = "false"
        SharedPrefManager.default.petTip = response.body()?.petTip.toString()
        SharedPrefManager.default.deliveredAt = response.body()?.medsPlanShipmentInfo?.deliveredAt.toString()
        SharedPrefManager.default.estimatedDeliveryDate = response.body()?.medsPlanShipmentInfo?.estimatedDeliveryDate.toString()
        SharedPrefManager.default.nextShipmentAt = response.body()?.medsPlanShipmentInfo?.nextShipmentAt.toString()
        SharedPrefManager.default.trackingUrl = response.body()?.medsPlanShipmentInfo?.trackingUrl.toString()
        SharedPrefManager.default.shouldDisplayRateApp = response.body()?.shouldDisplayRateApp.toString()
        SharedPrefManager.default.shouldDisplayMembershipManagement = response.body()?.subscriptionManagement.toString()
        SharedPrefManager.default.tag = response.body()?.tag.toString()

        // Replaced only by a non-blank value, so an empty or missing token or userID keeps the
        // stored one.
        response.body()?.apiToken?.let { if (it.isNotBlank()) SharedPrefManager.default.apiToken = it }
        response.body()?.userID?.let { if (it.isNotBlank()) SharedPrefManager.default.userID = it }

        // PetMgr
        PetManager.clearPetList()
        // Each manager is cleared and then handed the new data; the same data field feeds four
        // managers, while consult gets videoConsult.
        PetManager.setPetData(response.body()?.data)

        // PetSurveyMgr
        PetSurveyManager.clearPetsSurveyList()
        PetSurveyManager.setSurveyPetsData(response.body()?.data)

        // Documents
        DocumentManager.clearDocumentsList()
        DocumentManager.setDocumentsData(response.body()?.data)

        // ActionItem
        ActionItemManager.clearActionItems()
        ActionItemManager.setActionItemsData(response.body()?.data)

        // Consult
        ConsultManager.clearConsult()
        ConsultManager.setConsultData(response.body()?.videoConsult)
    }


    /**
     * The request code calls this when a Single fails, for example on a network exception;
     * subscribers receive a FailureEvent.
     */
    fun processError(error: Throwable) {
        EventBus.getDefault().post(FailureEvent(error))
    }
}
