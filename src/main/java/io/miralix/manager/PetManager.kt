/*
 * Keeps the app's pets in a Realm database and an in-memory list, turning login payloads into Pet
 * records with display strings derived from dates and category codes. Startup loads every stored
 * Pet into the list, and setPetData later rebuilds the list and writes it back to Realm.
 * reopenRealm swaps the shared realm field for a fresh default instance before some reads and
 * writes, while getPetById, getPetByUUID and getFirstPet query whichever instance is currently
 * held. A current pet is chosen by id and falls back to the first non-canceled pet; two URL
 * builders add a pet's fields and the session id as query parameters.
 */
package io.miralix.manager

import android.util.Log

import com.google.firebase.analytics.FirebaseAnalytics

import io.realm.ObjectChangeSet
import io.realm.Realm
import io.realm.RealmObjectChangeListener
import io.miralix.app.Fuzzy
import io.miralix.helper.LogHelper
import io.miralix.models.LoginData
import io.miralix.models.Pet
import io.miralix.utils.UrlUtils

import java.net.URLEncoder
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object PetManager {

    /**
     * reopenRealm opens the replacement before closing this instance, so once it returns the field
     * never holds a closed instance.
     */
    private var realm: Realm
    /**
     * Filled at startup and by setPetData, and scanned by getFirstPet. getPetsList reads Realm
     * instead.
     */
    private val pets: MutableList<Pet> = ArrayList()
    /**
     * Null means unset, and getCurrentPet then falls back to getFirstPet.
     */
    private var currentPet: Pet? = null
    val mFirebaseAnalytics: FirebaseAnalytics

    /**
     * Runs on first access to PetManager and passes Fuzzy.instance as the analytics context, so
     * Fuzzy.instance must be available before then.
     */
    init {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(Fuzzy.instance)

        realm = Realm.getDefaultInstance()
        pets.clear()
        // The pets added here are managed objects tied to this realm instance, not detached
        // copies.
        realm.executeTransaction { realmLocal ->
            val results = realmLocal.where(Pet::class.java).findAll()
            for (pet in results) {
                pets.add(pet)
            }
        }
        Log.d("Realm", "loaded " + pets.size + " pets")
    }

    /**
     * Logs either the deletion or each changed field name of the pet it watches. setCurrentPet
     * attaches it, and changeSet is asserted non-null.
     */
    val listener: RealmObjectChangeListener<Pet> = RealmObjectChangeListener<Pet> { `object`, changeSet ->
        if (changeSet!!.isDeleted) {
            Log.i("EXAMPLE", "The pet was deleted")
        } else {
            val fields = changeSet.changedFields
            for (i in fields.indices) {
                Log.i("EXAMPLE", "Field '" + fields[i] + "' changed.")
            }
        }
    }

    @Throws(ParseException::class)
    fun setPetData(data: LoginData?) {
        // Uses the same monitor as getPetsList, so the two never run at the same time.
        synchronized(this) {
            // The list is rebuilt from scratch, but the later insertOrUpdate writes only these
            // pets, so stored pets missing from data stay in Realm.
            pets.clear()
            // data must be non-null.
            for (petData in data!!.pets) {
                val pet = Pet(petData.id)
                pet.name = petData.name
                pet.species = petData.species

                pet.breed = petData.breed
                pet.sex = petData.sex
                pet.spayed = petData.spayed
                pet.birthdate = petData.birthdate
                pet.birthdateString = getBirthdayString(petData.birthdate)
                pet.microchip = petData.microchip

                pet.imageUrl = petData.imageUrl
                pet.uuid = petData.uuid
                pet.trackingNumber = petData.trackingNumber
                pet.nextShipmentAt = petData.nextShipmentAt
                pet.lastShippedAt = petData.lastShippedAt
                pet.nextShipmentAtString = getNextShipmentAtString(petData.nextShipmentAt)
                // True only when the last shipment parsed to at least 7 days ago and false when it
                // is blank. An unparseable value throws ParseException out of setPetData.
                pet.showNextShipmentAt = lastShippedAtMoreThanAWeek(petData.lastShippedAt)

                pet.subscriptionStatus = petData.subscriptionStatus
                pet.ageCategory = petData.ageCategory
                // Stores the long label, so "sm" becomes "Small", while the two descriptors below
                // still receive the raw code.
                pet.sizeCategory = sizeLong(petData.sizeCategory)
                pet.concerns = petData.concerns
                pet.medData = petData.medData
                pet.sizeDescriptor = sizeDescription(petData.sizeCategory, petData.species)
                pet.ageDescriptor = ageDescription(petData.ageCategory, petData.species)

                pets.add(pet)
            }

            realm.executeTransaction { realmInner ->
                realmInner.insertOrUpdate(pets)
            }
        }
    }

    /**
     * Turns a timestamp into an age label in years, months or days, and gives null when the input
     * is blank or cannot be parsed.
     */
    private fun getBirthdayString(birthDateString: String?): String? {
        if (birthDateString.isNullOrEmpty()) {
            return null
        }

        val formatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH)
        try {
            val date = formatter.parse(birthDateString)
            val birthday = Calendar.getInstance()
            birthday.time = date

            val today = Calendar.getInstance()

            // Year difference 1 and month difference 0 give 12. If today is the 10th and the
            // birthday is the 20th, that month is not complete, so the count drops to 11 and the
            // label is "11 months".
            var months = (today.get(Calendar.YEAR) - birthday.get(Calendar.YEAR)) * 12 +
                    today.get(Calendar.MONTH) - birthday.get(Calendar.MONTH)
            if (today.get(Calendar.DAY_OF_MONTH) < birthday.get(Calendar.DAY_OF_MONTH)) {
                months--
            }

            when {
                // Counts whole elapsed months. The year branch needs twelve of them, and the day
                // branch is reached only within the first month.
                months >= 12 -> {    // birthday in past years
                    val years = months / 12
                    return years.toString() + " year"
                }
                months > 0 -> {    // birthday in past months
                    return months.toString() + " months"
                }
                else -> {   // birthday is in past days
                    // Elapsed milliseconds divided by one day, truncated. A birthdate in the
                    // future gives negative months, reaches this branch and yields a negative
                    // count.
                    val days = (today.timeInMillis - birthday.timeInMillis) / (24 * 60 * 60 * 1000)
                    return days.toString() + " days"
                }
            }
        } catch (exception: Exception) {

        }

        return null
    }

    /**
     * Reformats the timestamp as full month name and two-digit day, such as "March 05". The output
     * formatter has no locale, so the device default applies.
     */
    private fun getNextShipmentAtString(nextShipmentAtString: String?): String? {
        if (nextShipmentAtString.isNullOrEmpty()) {
            return null
        }

        // The fraction of a second after the pattern is ignored. A parse failure gives null.
        val formatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH)
        try {
            val date = formatter.parse(nextShipmentAtString)
            return SimpleDateFormat("MMMM dd").format(date)
        } catch (exception: Exception) {

        }

        return null
    }

    /**
     * Unlike the other date helpers, it does not catch a malformed timestamp, so ParseException
     * reaches the caller.
     */
    @Throws(ParseException::class)
    private fun lastShippedAtMoreThanAWeek(lastShippedAtString: String?): Boolean? {
        if (lastShippedAtString.isNullOrEmpty()) {
            return false
        }

        LogHelper.i("Last shipped", lastShippedAtString.toString())

        val formatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH)
        val lastShippedAt = formatter.parse(lastShippedAtString)
        val current = Date()

        val diff = current.time - lastShippedAt.time
        // Whole days, truncated: 6 days and 23 hours count as 6 and give false.
        val days = diff / (24 * 60 * 60 * 1000)

        return days >= 7
    }

    /**
     * The new instance is opened before the old one is closed, so the field never refers to a
     * closed realm.
     */
    private fun reopenRealm() {
        val previous = realm
        realm = Realm.getDefaultInstance()
        previous.close()
    }

    fun getPetsList(): List<Pet> {
        synchronized(this) {
            val petsResults = ArrayList<Pet>()
            // Swaps in a fresh default instance before querying.
            reopenRealm()
            realm.executeTransaction {
                val results = realm.where(Pet::class.java).findAll()
                // copyFromRealm detaches the pets, so callers can keep them after a later
                // reopenRealm closes this instance.
                val petsUnManaged = realm.copyFromRealm(results)
                petsResults.addAll(petsUnManaged)
            }
            return petsResults
        }
    }

    /**
     * Both Realm and the in-memory list are emptied, and the current pet is unset.
     */
    fun clearPetList() {
        reopenRealm()
        pets.clear()
        currentPet = null

        // Deletes every stored Pet, not only those from the last setPetData.
        realm.executeTransaction {
            val results = realm.where(Pet::class.java).findAll()
            results.deleteAllFromRealm()
        }
    }

    /**
     * An unknown id sets a placeholder Pet(0) with no listener, so getCurrentPet returns that
     * placeholder instead of falling back to getFirstPet.
     */
    fun setCurrentPet(id: Int) {
        reopenRealm()
        realm.executeTransaction {
            currentPet = realm.where(Pet::class.java).equalTo("id", id).findFirst()

        }
        if (currentPet == null) {
            currentPet = Pet(0)
        } else {
            // Only a managed pet found in Realm gets the change listener.
            currentPet?.addChangeListener(listener)
        }
        LogHelper.w("PetManager", "Id " + id)
        LogHelper.w("PetManager", currentPet.toString())
    }

    fun resetCurrentPet() {
        currentPet = null;
    }

    /**
     * Returns null only when no pet is set and getFirstPet finds none.
     */
    fun getCurrentPet(): Pet? {
        if (currentPet == null) {
            return getFirstPet()
        }
        return currentPet
    }

    /**
     * Writes through a separate default instance, which the finally block closes even if the
     * transaction throws. With no current pet nothing is written and null is returned.
     */
    fun setCurrentPetImage(image: String): Pet? {
        val realmShared = Realm.getDefaultInstance()
        try {
            realmShared.executeTransaction { realmLocal ->
                if (currentPet != null) {
                    currentPet!!.image = image

                    realmLocal.insertOrUpdate(currentPet)
                }
            }
        } finally {
            realmShared.close()
        }
        return currentPet
    }

    /**
     * Queries the instance held since the last reopenRealm and returns a managed object, or null
     * when no row matches.
     */
    fun getPetById(id: Int): Pet? {
        return realm.where(Pet::class.java).equalTo("id", id).findFirst()
    }

    fun getPetByUUID(uuid: String): Pet? {
        return realm.where(Pet::class.java).equalTo("uuid", uuid).findFirst()
    }

    /**
     * Returns the first listed pet whose status is not exactly "canceled", so a null status
     * qualifies. Only when the list is empty or every pet is canceled does it return the first
     * stored Pet, which is always queried first.
     */
    fun getFirstPet(): Pet? {
        val fallbackPet = realm.where(Pet::class.java).findFirst()
        for (pet in pets) {
            if (pet.subscriptionStatus != "canceled") {
                return pet
            }
        }
        return fallbackPet;
    }

    /**
     * Unknown or null codes give an empty string.
     */
    fun sizeLong(size: String?): String {
        when (size) {
            "xs" -> return "Extra Small"
            "lg" -> return "Large"
            "med" -> return "Medium"
            "xl" -> return "Extra Large"
            "sm" -> return "Small"
        }
        return ""
    }

    /**
     * Any species other than "dog", null included, takes the second branch, where an unmatched
     * size falls back to "1.5+ lbs" instead of empty.
     */
    fun sizeDescription(size: String?, species: String?): String {
        if (species == "dog") {
            when (size) {
                "xs" -> return "4-14 lbs"
                "sm" -> return "5-22 lbs"
                "med" -> return "23-44 lbs"
                "lg" -> return "45-88 lbs"
                "xl" -> return "89-132 lbs"
            }
            return ""
        } else {
            when (size) {
                "lg" -> return "More than 9 lbs"
                "sm" -> return "2-9 lbs"
            }
            return "1.5+ lbs"
        }
    }

    /**
     * Other species use "kitten" and longer adult and senior ranges, and an unmatched age gives
     * empty.
     */
    fun ageDescription(age: String?, species: String?): String {
        if (species == "dog") {
            when (age) {
                "puppy" -> return "8 weeks to 2 years old"
                "adult" -> return "Between 2-8 years old"
                "senior" -> return "More than 8 years old"
            }
            return ""
        } else {
            when (age) {
                "kitten" -> return "8 weeks to 2 years old"
                "adult" -> return "Between 2-11 years old"
                "senior" -> return "More than 11 years old"
            }
            return ""
        }
    }

    /**
     * Starts from the subscription page plus tracking parameters, then adds the pet's name
     * (URL-encoded), species, age category and id when each is present, and finally session_uuid.
     * A null or unknown petId leaves only the base, tracking and session parts.
     */
    fun addShopifyProductUrl(petId: Int?): String {
        val pet: Pet? = if (petId != null) getPetById(petId) else null

        var url = UrlUtils.appendUrl("https://www.petbox.example/pages/subscription?", "&utm_source=in_app&utm_medium=android&utm_campaign=menu_tab");
        if (pet != null) {
            if (!pet.name.isNullOrEmpty()) {
                url = UrlUtils.appendUrl(url, "pets[0][name]=" + URLEncoder.encode(pet.name, "UTF-8") + "&")
            }

            if (!pet.species.isNullOrEmpty()) {
                url = UrlUtils.appendUrl(url, "pets[0][species]=" + pet.species + "&")
            }

            if (!pet.ageCategory.isNullOrEmpty()) {
                url = UrlUtils.appendUrl(url, "pets[0][age]=" + pet.ageCategory + "&")
            }

            if (pet.id != null) {
                url = UrlUtils.appendUrl(url, "pets[0][id]=" + pet.id)
            }
        }


        return UrlUtils.appendUrl(url, "session_uuid=${SharedPrefManager.getDefault().sessionUUID}").toString()
    }

    /**
     * Adds the same pet parameters as addShopifyProductUrl but concatenates them directly. Only
     * the name is URL-encoded.
     */
    fun storeUrl(petId: Int?): String {
        val urlBuilder: StringBuilder = StringBuilder()
        val pet: Pet? = if (petId != null) getPetById(petId) else null
        urlBuilder.append("https://petbox.example/collections/all?mobile_in_app_view=true&should_render_back_button=true&")

        if (pet != null) {
            if (!pet.name.isNullOrEmpty()) {
                urlBuilder.append("pets[0][name]=" + URLEncoder.encode(pet.name, "UTF-8") + "&")
            }

            if (!pet.species.isNullOrEmpty()) {
                urlBuilder.append("pets[0][species]=" + pet.species + "&")
            }

            if (!pet.ageCategory.isNullOrEmpty()) {
                urlBuilder.append("pets[0][age]=" + pet.ageCategory + "&")
            }

            if (pet.id != null) {
                urlBuilder.append("pets[0][id]=" + pet.id)
            }
        }

        // The leading "&" separates the session id from the pet id parameter, which has no
        // trailing separator.
        return urlBuilder.append("&session_uuid=${SharedPrefManager.getDefault().sessionUUID}").toString()
    }

}
