/*
 * Declares the settings data operations as RxJava Singles. They cover the user profile, per-pet
 * reminders and reminder types, pets, and addresses, all returning network models.
 */
package io.miralix.settings.domain

import io.reactivex.Single
import io.miralix.home.PetV2
import io.miralix.settings.data.AddressRequest
import io.miralix.settings.data.NetworkAddress
import io.miralix.settings.data.NetworkCreateReminder
import io.miralix.settings.data.NetworkReminder
import io.miralix.settings.data.NetworkReminderOptions
import io.miralix.settings.data.PatchUserRequest
import io.miralix.signin.data.NetworkUser

import retrofit2.Response

interface SettingsRepositoryInterface {
    /**
     * Only fetchUser wraps its result in a Retrofit Response. Callers therefore inspect the HTTP
     * status and body themselves.
     */
    fun fetchUser(): Single<Response<NetworkUser>>
    fun patchUser(patchUserRequest: PatchUserRequest): Single<NetworkUser>
    fun fetchReminders(petId: String): Single<List<NetworkReminder>>
    fun createReminder(petId: String, networkCreateReminder: NetworkCreateReminder): Single<NetworkReminder>
    fun getReminderTypes(petId: String): Single<List<NetworkReminderOptions>>
    /**
     * Returns the same NetworkCreateReminder shape that createReminder and updateReminder accept,
     * so fetched data can be edited and sent back.
     */
    fun getReminder(petId: String, reminderId: String): Single<NetworkCreateReminder>
    /**
     * updateReminder and deleteReminder emit Any, so callers can rely only on success or error.
     */
    fun updateReminder(petId: String, reminderId: String, networkCreateReminder: NetworkCreateReminder): Single<Any>
    fun deleteReminder(petId: String, reminderId: String): Single<Any>
    fun fetchPets(): Single<List<PetV2>>
    fun getAddress(): Single<List<NetworkAddress>>
    fun createAddress(addressRequest: AddressRequest): Single<NetworkAddress>
    fun updateAddress(addressId: String, addressRequest: AddressRequest): Single<NetworkAddress>
    /**
     * Sets the paused state of one pet's reminder and emits the updated reminder.
     */
    fun updateTrackerReminder(
            petId: String,
            reminderId: String,
            isPaused: Boolean
    ): Single<NetworkReminder>
}
