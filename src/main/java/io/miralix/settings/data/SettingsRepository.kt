/*
 * Implements the settings repository by passing each call unchanged to the authenticated API
 * services and returning the RxJava Single those services give back. It does no caching, mapping
 * to domain types or scheduling itself. Reminder calls are tied to a pet id, and calls that act on
 * an existing reminder also take the reminder id.
 */
package io.miralix.settings.data

import io.reactivex.Single
import io.miralix.core.AuthenticatedApiServices
import io.miralix.home.PetV2
import io.miralix.settings.domain.SettingsRepositoryInterface
import io.miralix.signin.data.NetworkUser
import io.miralix.tracker.data.NetworkTrackerNotificationRequest
import retrofit2.Response

class SettingsRepository(
    private val authServices: AuthenticatedApiServices
) : SettingsRepositoryInterface {
    /**
     * Unlike the other calls, this one keeps the Retrofit Response wrapper, so callers can see the
     * HTTP status as well as the body.
     */
    override fun fetchUser(): Single<Response<NetworkUser>> {
        return authServices.getUser()
    }

    override fun patchUser(patchUserRequest: PatchUserRequest): Single<NetworkUser> {
        return authServices.patchUser(patchUserRequest)
    }

    override fun getAddress(): Single<List<NetworkAddress>> {
        return authServices.getAddress()
    }

    override fun updateAddress(addressId: String, addressRequest: AddressRequest): Single<NetworkAddress> {
        return authServices.updateAddress(addressId, addressRequest)
    }

    override fun createAddress(addressRequest: AddressRequest): Single<NetworkAddress> {
        return authServices.createAddress(addressRequest)
    }

    override fun fetchReminders(petId: String): Single<List<NetworkReminder>> {
        return authServices.fetchReminders(petId)
    }

    /**
     * The result is typed Any, so callers can only react to success or failure and cannot rely on
     * a typed body.
     */
    override fun deleteReminder(petId: String, reminderId: String): Single<Any> {
        return authServices.deleteReminder(petId, reminderId)
    }

    override fun getReminder(petId: String, reminderId: String): Single<NetworkCreateReminder> {
        return authServices.getReminder(petId, reminderId)
    }

    override fun updateReminder(
        petId: String,
        reminderId: String,
        networkCreateReminder: NetworkCreateReminder
    ): Single<Any> {
        return authServices.updateReminder(petId, reminderId, networkCreateReminder)
    }

    override fun fetchPets(): Single<List<PetV2>> {
        return authServices.getPetsList()
    }

    override fun getReminderTypes(petId: String): Single<List<NetworkReminderOptions>> {
        return authServices.getReminderTypes(petId)
    }

    override fun createReminder(
        petId: String,
        networkCreateReminder: NetworkCreateReminder
    ): Single<NetworkReminder> {
        return authServices.createReminder(petId, networkCreateReminder)
    }

    /**
     * Pausing or resuming wraps the flag in a NetworkTrackerNotificationRequest and sends it to
     * the tracker notification endpoint, which returns the updated reminder.
     */
    override fun updateTrackerReminder(
        petId: String,
        reminderId: String,
        isPaused: Boolean
    ): Single<NetworkReminder> {
        return authServices.updateTrackerNotification(petId, reminderId, NetworkTrackerNotificationRequest(isPaused))
    }
}
