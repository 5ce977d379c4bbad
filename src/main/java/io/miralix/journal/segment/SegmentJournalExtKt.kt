/*
 * Records journal-related analytics events as extension functions on Context, so any Android
 * component with a Context can report a user action in one call. Most functions build a typed
 * ButtonClicked or JournalEntryAdded payload with the Segment Typewriter builders and send it
 * through TypewriterAnalytics.with(this), while the two screen trackers go through the plain
 * Analytics client instead. Every payload carries funnel "journal" and, where a pet is known, the
 * pet id in petId1. Fixed strings such as screen titles and destinations are set here, and callers
 * supply only the dynamic parts. Optional detail fields are added only when the caller's value is
 * non-empty, so blank form fields are left out of the event.
 */
@file:JvmName("SegmentJournalExtKt")

package io.miralix.journal.segment

import android.content.Context
import com.segment.analytics.Analytics
import com.segment.analytics.Properties
import com.segment.generated.ButtonClicked
import com.segment.generated.DetailAmount
import com.segment.generated.JournalEntryAdded
import com.segment.generated.TypewriterAnalytics

/**
 * Fired by the floating add-entry button; the caller passes the title of the screen hosting it,
 * since the button's location and destination are fixed.
 */
fun Context.trackAddEntryButton(petId: String, screenTitle: String) {
    TypewriterAnalytics.with(this).buttonClicked(ButtonClicked.Builder()
            .location("floating")
            .screenTitle(screenTitle)
            .destination("start journal entry")
            .petId1(petId)
            .text("add entry")
            .type("button")
            .funnel("journal")
            .build())
}

/**
 * trackerType becomes the button text, so the tracker the user picked in the pop up is recorded as
 * a label rather than as a separate property.
 */
fun Context.trackJournalTrackerSelection(petId: String, trackerType: String) {
    TypewriterAnalytics.with(this).buttonClicked(ButtonClicked.Builder()
            .location("tracker pop up")
            .screenTitle("start journal entry")
            .destination("journal entry")
            .petId1(petId)
            .text(trackerType)
            .type("button")
            .funnel("journal")
            .build())
}

fun Context.trackJournalNutritionFinishEntry(
  petId: String,
  detailType: List<String>,
  amount: String?,
  detailUnit: String?,
  detailId: String?
) {
  // Inside apply the chained setter calls are made on the builder receiver; their returned value
  // is discarded, and the later conditional calls add optional fields to the same builder.
  val builder = JournalEntryAdded.Builder().apply {
    screenTitle("food tracker")
        .destination("journal entry confirmation")
        .petId1(petId)
        .text("finish entry")
        .type("button")
        .funnel("journal")
        .detailType(detailType)

    // The amount is only reported together with its unit
    if (!amount.isNullOrEmpty()) {
      // If amount is given but detailUnit is blank, neither is sent; for example amount "2.5" with
      // unit "cups" yields numeric 2.5 and unit "cups", but "2.5" with a null unit yields neither.
      if (!detailUnit.isNullOrEmpty()) {
        val numericAmount = DetailAmount.Builder()
            .numeric(amount.toDouble())
            .build()
        detailAmount(numericAmount)

        detailUnit(detailUnit)
      }
    }

    if (!detailId.isNullOrEmpty()) {
      detailId(detailId)
    }
  }

  TypewriterAnalytics.with(this).journalEntryAdded(builder.build())
}

fun Context.trackJournalExerciseFinishEntry(
    petId: String,
    detailType: List<String>,
    detailDuration: String,
    detailIntensity: String,
    detailId: String?
) {

  val builder = JournalEntryAdded.Builder().apply {
    screenTitle("exercise tracker")
        .destination("journal entry confirmation")
        .petId1(petId)
        .text("finish entry")
        .type("button")
        .funnel("journal")
        .detailType(detailType)

    // Duration and intensity are non-null Strings, so an empty string is the caller's way to omit
    // them.
    if (detailDuration.isNotEmpty()) {
      detailDuration(detailDuration)
    }

    if (detailIntensity.isNotEmpty()) {
      detailIntensity(detailIntensity)
    }

    if (!detailId.isNullOrEmpty()) {
      detailId(detailId)
    }
  }

  TypewriterAnalytics.with(this).journalEntryAdded(builder.build())
}

fun Context.trackJournalWeightFinishEntry(
    petId: String,
    petWeight: String,
    detailId: String?
) {
  // petWeight is set unconditionally, so an empty weight string is still reported as given.
  val builder = JournalEntryAdded.Builder().apply {
    screenTitle("weight tracker")
        .destination("journal entry confirmation")
        .petId1(petId)
        .text("finish entry")
        .type("button")
        .funnel("journal")
        .petWeight(petWeight)

    if (!detailId.isNullOrEmpty()) {
      detailId(detailId)
    }
  }

  TypewriterAnalytics.with(this).journalEntryAdded(builder.build())
}

fun Context.trackJournalPeeFinishEntry(
    petId: String,
    detailType: List<String>,
    detailAmount: String,
    detailId: String?
) {
  // Pee amounts are descriptive text rather than numbers, and they are sent only when non-empty.
  val builder = JournalEntryAdded.Builder().apply {
    screenTitle("pee tracker")
        .destination("journal entry confirmation")
        .petId1(petId)
        .text("finish entry")
        .type("button")
        .funnel("journal")
        .detailType(detailType)

    if (detailAmount.isNotEmpty()) {
      val amount = DetailAmount.Builder()
          .descriptive(detailAmount)
          .build()
      detailAmount(amount)
    }

    if (!detailId.isNullOrEmpty()) {
      detailId(detailId)
    }
  }

  TypewriterAnalytics.with(this).journalEntryAdded(builder.build())
}

fun Context.trackJournalPoopFinishEntry(
    petId: String,
    detailType: List<String>,
    detailAmount: String,
    detailId: String?
) {
  // Unlike the pee tracker, the descriptive amount is always attached here, even when detailAmount
  // is an empty string.
  val builder = JournalEntryAdded.Builder().apply {
    screenTitle("poop tracker")
        .destination("journal entry confirmation")
        .petId1(petId)
        .text("finish entry")
        .type("button")
        .funnel("journal")
        .detailType(detailType)
        .detailAmount(DetailAmount.Builder().descriptive(detailAmount).build())

    if (!detailId.isNullOrEmpty()) {
      detailId(detailId)
    }
  }

  TypewriterAnalytics.with(this).journalEntryAdded(builder.build())
}

fun Context.trackJournalGroomingFinishEntry(
    petId: String,
    detailType: List<String>,
    detailId: String?
) {
  // Grooming sends only the selected types and optional id, with no amount or unit.
  val builder = JournalEntryAdded.Builder().apply {
    screenTitle("grooming tracker")
        .destination("journal entry confirmation")
        .petId1(petId)
        .text("finish entry")
        .type("button")
        .funnel("journal")
        .detailType(detailType)

    if (!detailId.isNullOrEmpty()) {
      detailId(detailId)
    }
  }

  TypewriterAnalytics.with(this).journalEntryAdded(builder.build())
}

fun Context.trackJournalMedicationFinishEntry(
    petId: String,
    journalEntryType: String,
    detailType: List<String>,
    detailAmount: String?,
    detailUnit: String?,
    detailId: String?,
    detailForm: String?
) {
  // journalEntryType is reported as category, keeping the medication kind separate from the
  // detailType list.
  val builder = JournalEntryAdded.Builder().apply {
    screenTitle("medication tracker")
        .destination("journal entry confirmation")
        .text("finish entry")
        .type("button")
        .funnel("journal")
        .petId1(petId)
        .category(journalEntryType)
        .detailType(detailType)

    if (!detailAmount.isNullOrEmpty()) {
      detailAmount(DetailAmount.Builder().numeric(detailAmount.toDouble()).build())
    }

    if (!detailUnit.isNullOrEmpty()) {
      detailUnit(detailUnit)
    }

    if (!detailId.isNullOrEmpty()) {
      detailId(detailId)
    }

    if (!detailForm.isNullOrEmpty()) {
      detailForm(detailForm)
    }
  }

  TypewriterAnalytics.with(this).journalEntryAdded(builder.build())
}

/**
 * The tracker type is used as the screen title, so one function covers closing any tracker form.
 */
fun Context.trackCloseTrackerForm(petId: String, trackerType: String) {
  TypewriterAnalytics.with(this).buttonClicked(ButtonClicked.Builder()
      .screenTitle(trackerType)
      .destination("dashboard")
      .location("close")
      .petId1(petId)
      .text("x")
      .type("navigation")
      .funnel("journal")
      .build())
}

/**
 * The button text combines the pet name with "'s journal", so the reported text follows whatever
 * name the caller passes.
 */
fun Context.trackAccessJournalDayView(petId: String, petName: String) {
  TypewriterAnalytics.with(this).buttonClicked(ButtonClicked.Builder()
      .location("journal ingress")
      .screenTitle("Pet Profile")
      .destination("journal day view")
      .petId1(petId)
      .text("$petName's journal")
      .type("button")
      .funnel("journal")
      .build())
}

/**
 * No location or destination is set, so the event only says an entry's x was pressed on the day
 * view; the follow-up choice is reported by trackJournalConfirmDeletePopup.
 */
fun Context.trackDeleteEntryJournalDayView(petId: String) {
  TypewriterAnalytics.with(this).buttonClicked(ButtonClicked.Builder()
      .screenTitle("journal day view")
      .petId1(petId)
      .text("x")
      .type("button")
      .funnel("journal")
      .build())
}

/**
 * direction is sent as the button text, so callers choose the labels that tell forward and back
 * apart.
 */
fun Context.trackJournalDateNavigation(petId: String, direction: String) {
  TypewriterAnalytics.with(this).buttonClicked(ButtonClicked.Builder()
      .location("date navigation")
      .screenTitle("journal day view")
      .petId1(petId)
      .text(direction)
      .type("navigation")
      .funnel("journal")
      .build())
}

/**
 * option is the text of the pop-up button pressed, which is how confirm and cancel are told apart
 * in the data.
 */
fun Context.trackJournalConfirmDeletePopup(petId: String, option: String) {
  TypewriterAnalytics.with(this).buttonClicked(ButtonClicked.Builder()
      .location("confirm delete pop up")
      .screenTitle("journal day view")
      .petId1(petId)
      .text(option)
      .type("button")
      .funnel("journal")
      .build())
}

/**
 * Type is "text" rather than "button", matching a text link on the confirmation screen.
 */
fun Context.trackNavigateToJournalView(petId: String) {
  TypewriterAnalytics.with(this).buttonClicked(ButtonClicked.Builder()
      .screenTitle("journal entry confirmation")
      .destination("journal day view")
      .petId1(petId)
      .text("view journal")
      .type("text")
      .funnel("journal")
      .build())
}

/**
 * Location "close x" separates this exit from the tracker form close in trackCloseTrackerForm,
 * which uses location "close".
 */
fun Context.trackCloseJournalView(petId: String) {
  TypewriterAnalytics.with(this).buttonClicked(ButtonClicked.Builder()
      .location("close x")
      .screenTitle("journal entry confirmation")
      .destination("dashboard")
      .petId1(petId)
      .text("x")
      .type("navigation")
      .funnel("journal")
      .build())
}

/**
 * Uses a Segment screen call instead of a Typewriter event; the screen name is fixed and the only
 * property is category "journal".
 */
fun Context.trackJournalQuickEntryScreen() {
  Analytics.with(this).screen("quick entry", Properties().putValue("category", "journal"))
}

fun Context.trackJournalNewEntryScreen() {
  Analytics.with(this).screen("new entry", Properties().putValue("category", "journal"))
}

/**
 * The three save-as-quick-entry functions report successive steps, and their screen titles and
 * destinations trace the route from the day view through the explainer and naming screens back to
 * the day view.
 */
fun Context.trackSaveAsQuickEntry(petId: String) {
  TypewriterAnalytics.with(this).buttonClicked(ButtonClicked.Builder()
      .location("journal entry component")
      .screenTitle("journal day view")
      .destination("name quick entry")
      .petId1(petId)
      .text("save as quick entry")
      .type("button")
      .funnel("journal")
      .build())
}

fun Context.trackSaveAsQuickEntryNext(petId: String) {
  TypewriterAnalytics.with(this).buttonClicked(ButtonClicked.Builder()
      .location("quick entry creation flow")
      .screenTitle("quick entry explainer")
      .destination("name quick entry")
      .petId1(petId)
      .text("next")
      .type("button")
      .funnel("journal")
      .build())
}

fun Context.trackSaveAsQuickEntrySave(petId: String) {
  TypewriterAnalytics.with(this).buttonClicked(ButtonClicked.Builder()
      .location("quick entry creation flow")
      .screenTitle("name quick entry")
      .destination("journal day view")
      .petId1(petId)
      .text("save")
      .type("button")
      .funnel("journal")
      .build())
}

/**
 * Reported as JournalEntryAdded rather than as a button click, because choosing a quick entry adds
 * a journal entry; the quick entry's name is the text and its type is the category, with a
 * location but no destination.
 */
fun Context.trackJournalAddQuickEntry(
    petId: String,
    quickEntryName: String,
    journalEntryType: String
) {
  val builder = JournalEntryAdded.Builder().apply {
    screenTitle("start journal entry")
        .location("quick entries list")
        .petId1(petId)
        .text(quickEntryName)
        .type("button")
        .funnel("journal")
        .category(journalEntryType)
  }
  TypewriterAnalytics.with(this).journalEntryAdded(builder.build())
}
