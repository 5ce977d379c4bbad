/*
 * Keeps one shared, in-memory booking state for a video consult: the chosen time in epoch
 * milliseconds, the dates on offer, the selected pets and the selected consult topics. Screens add
 * or remove pets and topics through the select and unselect methods, which skip a pet whose id or
 * a topic whose title is already present. Later calls read the same state back as display text or
 * as Gson JSON for a request. clear resets the time, pets, topics and step but keeps
 * availableDates and the loaded consult topics, which have their own setters or
 * clearAvailableDates.
 */
package io.miralix.manager

import com.google.gson.Gson
import io.miralix.models.ConsultTopic
import io.miralix.models.SelectedConsultTopic
import io.miralix.models.SelectedPet
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat

object ScheduleVideoManager {
    /**
     * Epoch milliseconds read by every display and format method; 0 after clear, which those
     * methods would render as the epoch instant.
     */
    private var date: Long = 0
    /**
     * Public and mutable, so callers can change it without going through addDate's duplicate
     * check.
     */
    var availableDates = ArrayList<Date>()
    private var currentStep: String? = null
    private var selectedPets = ArrayList<SelectedPet>()
    private var topics: Array<ConsultTopic> = arrayOf()
    private var duration: String = ""
    private var selectedConsultTopics = ArrayList<SelectedConsultTopic>()

    fun clear() {
        date = 0
        currentStep = null
        clearSelectedPets()
        clearSelectedTopics()
        clearCurrentStep()
    }

    fun clearAvailableDates() {
        availableDates.clear()
    }

    // Separate JVM name so it does not clash with the property getter
    @JvmName("getAvailableDates1")
    fun getAvailableDates(): ArrayList<Date> = availableDates

    /**
     * Date equality compares the millisecond value, so two Date objects for the same instant count
     * as one entry.
     */
    fun addDate(item: Date) {
        if (!inDateArray(item)) {
            availableDates.add(item)
        }
    }

    fun inDateArray(date: Date): Boolean {
        return availableDates.any {
            availableDate -> availableDate == date
        }
    }

    fun setDate(date: Long) {
        this.date = date
    }

    /**
     * A pet is skipped when its id is already selected, even if its other fields differ.
     */
    fun petSelected(item: SelectedPet) {
        if (!isPetSelected(item.id)) {
            selectedPets.add(item)
        }
    }

    /**
     * Removal uses SelectedPet's equals, not the id check used when adding.
     */
    fun petUnselected(item: SelectedPet) {
        selectedPets.remove(item)
    }

    fun isPetSelected(id: Int): Boolean {
        return selectedPets.any {
            pet -> pet.id == id
        }
    }

    fun selectedPetsCount(): Int = selectedPets.size

    fun clearSelectedPets() {
        selectedPets.clear()
    }

    fun clearCurrentStep() {
        currentStep = null
    }

    fun setConsultTopics(consultTopics: Array<ConsultTopic>) {
        topics = consultTopics
    }

    fun getConsultTopics(): Array<ConsultTopic> {
        // An empty array gives a new empty array; otherwise the stored array itself is returned.
        return topics.ifEmpty { arrayOf() }
    }

    /**
     * Needs at least one selected topic, since last() throws NoSuchElementException on an empty
     * list; only the most recently added topic keeps a description.
     */
    fun setTopicDetail(detail: String) {
        // Set all topic details to null first, then load only the selected one into the last topic
        selectedConsultTopics.forEach { topic ->
            topic.description = null
        }

        val selectedTopic = selectedConsultTopics.last()
        selectedTopic.description = detail
    }

    /**
     * Prints the full English weekday, the full month name and a two-digit day, in the device's
     * default time zone.
     */
    fun displayDate(): String {
        val dateTime = DateTime(date)
        val formatter = SimpleDateFormat("EEEE, MMMM dd", Locale.US)
        formatter.timeZone = TimeZone.getDefault()
        return formatter.format(dateTime.toDate())
    }

    /**
     * The end time is always 15 minutes after the start, so a start of 9:50 AM prints "9:50 AM -
     * 10:05 AM".
     */
    fun displayTime(): String {
        val selectedDate = Date(date)
        val calendar = Calendar.getInstance()
        calendar.time = selectedDate
        calendar.add(Calendar.MINUTE, 15)

        val formatter = SimpleDateFormat("h:mm a", Locale.US)
        formatter.timeZone = TimeZone.getDefault()
        return "${formatter.format(selectedDate)} - ${formatter.format(calendar.time)}"
    }

    fun displaySelectedTopics(): String {
        val titles = ArrayList<String>()

        selectedConsultTopics.forEach {
            titles.add(it.title)
        }

        return titles.joinToString(", ")
    }

    /**
     * A ", " is added after every pet except the last, so two pets give "A, B" and no pets give an
     * empty string.
     */
    fun getSelectedPetNames(): String {
        val builder = StringBuilder()
        val numPets = selectedPets.size
        selectedPets.forEachIndexed { i, pet ->
            if (i < numPets - 1) {
                builder.append(pet.name + ", ")
            } else {
                builder.append(pet.name)
            }
        }

        return builder.toString()
    }

    fun getTopicTitles(): ArrayList<String> {
        val topicTitles = ArrayList<String>()

        selectedConsultTopics.forEach {
            topicTitles.add(it.title)
        }

        return topicTitles
    }

    /**
     * A topic is skipped when its title is already selected; the title is also the key that
     * isTopicSelected checks.
     */
    fun topicSelected(item: SelectedConsultTopic) {
        if (!isTopicSelected(item.title)) {
            selectedConsultTopics.add(item)
        }
    }

    fun topicUnselected(item: SelectedConsultTopic) {
        selectedConsultTopics.remove(item)
    }

    fun isTopicSelected(item: String): Boolean {
        return selectedConsultTopics.any {
            topic -> topic.title == item
        }
    }

    fun selectedConsultTopicsCount(): Int {
        return selectedConsultTopics.size
    }

    fun clearSelectedTopics() {
        selectedConsultTopics.clear()
    }

    fun formatSelectedPetIds(): String {
        val petIds = ArrayList<Int>()

        selectedPets.forEach {
            pet -> petIds.add(pet.id)
        }

        return Gson().toJson(petIds)
    }

    /**
     * Each title has its spaces replaced by underscores and is lowercased, so "Skin Issue" becomes
     * "skin_issue"; a null description becomes the text "null" through toString.
     */
    fun formatSelectedTopics(): String {
        val topics = ArrayList<HashMap<String, String>>()

        selectedConsultTopics.forEach {
            topics.add(
                hashMapOf(
                    "topic" to it.title.replace(" ", "_", false).lowercase(Locale.ROOT),
                    "description" to it.description.toString()
                )
            )
        }

        return Gson().toJson(topics)
    }

    /**
     * Seconds always end in ".000". The time is printed in UTC, which the 'Z' suffix names.
     */
    fun formatSelectedTime(): String {
        val dateTime = DateTime(date)
        // withZoneUTC turns the instant into UTC before printing, unlike displayDate and
        // displayTime, which use the device zone.
        val pattern = DateTimeFormat.forPattern("YYYY-MM-dd'T'HH:mm:ss.000'Z'").withZoneUTC()
        return pattern.print(dateTime)
    }

    @JvmStatic
    fun hasAvailableDate(date: Date): Boolean {
        return availableDates.any {
            availableDate -> availableDate == date
        }
    }
}
