/*
 * Hosts the journal screens in a navigation graph and starts at the form named by the tracker type
 * extra, after copying the tracker type, pet id and pet name extras into JournalViewModel. Other
 * code calls its public methods to return to MainActivity, confirm a deletion, or pick photos.
 * Photo picking runs in this order: createChooserDialog checks permissions and asks for any that
 * are missing. onRequestPermissionsResult reopens the chooser once all are granted, and
 * onActivityResult turns the returned Uri or File into a path added to the view model's image
 * list.
 */
package io.miralix.journal.ui.screens

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle

import androidx.navigation.fragment.NavHostFragment

import io.miralix.R
import io.miralix.activity.fuzzybase.FuzzyBaseActivity
import io.miralix.activity.main.MainActivity
import io.miralix.common.GALLERY_REQUEST
import io.miralix.common.captureChooser
import io.miralix.common.getImagePathFromInputStreamUri
import io.miralix.common.getImagePathFromUri
import io.miralix.common.isPermissionGranted
import io.miralix.common.requestCameraAndGalleryPermission
import io.miralix.common.photoFile
import io.miralix.journal.data.deeplinkToJournalDateFormat
import io.miralix.journal.domain.DomainJournalEntryType
import io.miralix.journal.segment.trackJournalConfirmDeletePopup
import io.miralix.journal.ui.JournalViewModel

import java.io.File

import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Intent extra key whose value both fills the view model and selects the start form.
 */
const val SELECTED_TRACKER_TYPE = "selected_tracker_type"

const val SELECTED_PET_ID = "selected_pet_id"

const val SELECTED_PET_NAME = "selected_pet_name"

/**
 * Extra key for the journal view's date string; it has the same text as
 * NAVIGATION_FORM_JOURNAL_DAY but is read as a key, not matched as a tracker type.
 */
const val SELECTED_JOURNAL_DATE = "journal_day"

// Nav options for starting
const val NAVIGATION_FORM_JOURNAL = "journal"
/**
 * Public, unlike the form types below, which are only compared inside this file.
 */
const val NAVIGATION_FORM_JOURNAL_DAY = "journal_day"
private const val NAVIGATION_FORM_NUTRITION_TYPE = "nutrition"
private const val NAVIGATION_FORM_WEIGHT_TYPE = "weight"
private const val NAVIGATION_FORM_PEE_TYPE = "pee"
private const val NAVIGATION_FORM_POO_TYPE = "poo"
private const val NAVIGATION_FORM_MEDICATION_TYPE = "medication"
private const val NAVIGATION_FORM_GROOMING_TYPE = "grooming"
private const val NAVIGATION_FORM_EXERCISE_TYPE = "exercise"

class JournalActivity : FuzzyBaseActivity() {
    /**
     * Created lazily by Koin's viewModel delegate on first access in onCreate.
     */
    private val viewModel: JournalViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_journal)
        viewModel.selectedTrackerType.value = intent.extras?.getString(SELECTED_TRACKER_TYPE)
        viewModel.selectedPetId.value = intent.extras?.getString(SELECTED_PET_ID)
        viewModel.selectedPetName.value = intent.extras?.getString(SELECTED_PET_NAME)
        // Reads the extra again rather than the view model, so when it is absent the nutrition
        // form opens while selectedTrackerType stays null.
        val journalFormType = intent.extras?.getString(SELECTED_TRACKER_TYPE) ?: NAVIGATION_FORM_NUTRITION_TYPE
        setNavigationStart(journalFormType)
    }

    private fun setNavigationStart(startForm: String) {
        val navHostFragment =
            supportFragmentManager.findFragmentById(R.id.journal_nav_host_fragment) as NavHostFragment
        val navController = navHostFragment.navController
        val inflater = navController.navInflater
        val graph = inflater.inflate(R.navigation.journal_navigation_graph)
        // A string matching no branch changes nothing, so the graph keeps the start destination
        // declared in its XML.
        when (startForm) {
            NAVIGATION_FORM_NUTRITION_TYPE -> graph.setStartDestination(R.id.journalNutritionFragment)
            NAVIGATION_FORM_WEIGHT_TYPE -> graph.setStartDestination(R.id.journalWeightFragment)
            NAVIGATION_FORM_PEE_TYPE -> graph.setStartDestination(R.id.journalPeeFragment)
            NAVIGATION_FORM_POO_TYPE -> graph.setStartDestination(R.id.journalPoopFragment)
            NAVIGATION_FORM_JOURNAL -> {
                // With no date extra, setDateSelected selects today.
                val date =
                    intent.extras?.getString(SELECTED_JOURNAL_DATE)?.deeplinkToJournalDateFormat()
                viewModel.setDateSelected(date)
                graph.setStartDestination(R.id.journalViewFragment)
            }
            NAVIGATION_FORM_MEDICATION_TYPE -> graph.setStartDestination(R.id.journalMedicationFragment)
            NAVIGATION_FORM_GROOMING_TYPE -> graph.setStartDestination(R.id.journalGroomingFragment)
            NAVIGATION_FORM_EXERCISE_TYPE -> graph.setStartDestination(R.id.journalExerciseFragment)
            NAVIGATION_FORM_JOURNAL_DAY -> graph.setStartDestination(R.id.journalDayViewFragment)
        }
        // The start destination must be chosen before this call, because setGraph navigates to it
        // immediately.
        navController.setGraph(graph)
    }

    /**
     * Returns to MainActivity flagged to open a chat for the selected pet; POO and PEE add an
     * emergency chat type, and every other entry type sends only the flag and pet id. Unlike
     * navigateToPetProfile, this does not call finish().
     */
    fun navigateToChat(type: DomainJournalEntryType) {
        val back = Intent(this, MainActivity::class.java)
        back.putExtra("Post_Sign_Up_Chat_Arg", true)
        // May put a null pet id, since selectedPetId is passed without a check.
        back.putExtra("Pet_ID", viewModel.selectedPetId.value)
        when (type) {
            DomainJournalEntryType.POO -> {
                back.putExtra(
                    "Journal_Emergency_Arg",
                    "chat_type_dh_journal_poo_emergency"
                )
            }
            DomainJournalEntryType.PEE -> {
                back.putExtra(
                    "Journal_Emergency_Arg",
                    "chat_type_dh_journal_pee_emergency"
                )
            }

            else -> {
                // no-op
            }
        }
        startActivity(back)
    }

    /**
     * Requires a selected pet id: the !! throws NullPointerException when none came in the intent.
     * finish() closes this activity after MainActivity is started.
     */
    fun navigateToPetProfile() {
        val back = Intent(this, MainActivity::class.java)
        back.putExtra("To_Pet_Fragment_ARg", true)
        back.putExtra("Pet_ID", viewModel.selectedPetId.value!!)
        startActivity(back)
        finish()
    }

    /**
     * OK records a "yes" event and deletes by id and type; Cancel only records "no". Each event is
     * sent only when a pet id is selected, but the delete does not depend on it.
     */
    fun deleteDialog(id: String, type: String) {
        AlertDialog.Builder(this)
            .setTitle("Delete this entry?")
            .setPositiveButton(android.R.string.ok) { _, _ ->
                viewModel.selectedPetId.value?.let {
                    this.trackJournalConfirmDeletePopup(
                        it,
                        "yes"
                    )
                }
                viewModel.deleteJournalEntry(id, type)
            }
            .setNegativeButton(android.R.string.cancel) { _, _ ->
                viewModel.selectedPetId.value?.let {
                    this.trackJournalConfirmDeletePopup(
                        it,
                        "no"
                    )
                }
            }
            .create()
            .show()
    }

    /**
     * Opens the capture chooser only when all three permissions are held, otherwise requests them
     * and relies on onRequestPermissionsResult to call back here. Android 13 (TIRAMISU) and later
     * check media image and video permissions; older versions check external storage read and
     * write.
     */
    fun createChooserDialog() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (isPermissionGranted(this, Manifest.permission.READ_MEDIA_IMAGES) &&
                isPermissionGranted(this, Manifest.permission.CAMERA) &&
                isPermissionGranted(this, Manifest.permission.READ_MEDIA_VIDEO)
            ) {
                // GALLERY_REQUEST is also matched in onActivityResult to read the picked image.
                startActivityForResult(captureChooser(this), GALLERY_REQUEST)
            } else {
                requestCameraAndGalleryPermission(this)
            }
        } else {
            if (isPermissionGranted(this, Manifest.permission.READ_EXTERNAL_STORAGE) &&
                isPermissionGranted(this, Manifest.permission.CAMERA) &&
                isPermissionGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            ) {
                startActivityForResult(captureChooser(this), GALLERY_REQUEST)
            } else {
                requestCameraAndGalleryPermission(this)
            }
        }
    }

    /**
     * Reopens the chooser only for GALLERY_REQUEST results where every requested permission was
     * granted. An empty array, as from an interrupted request, or any single denial does nothing.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            GALLERY_REQUEST -> {
                if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
                    createChooserDialog()
                }
            }
            else -> {
                // no-op
            }
        }
    }

    /**
     * Ignores every result but RESULT_OK. The value comes from the returned Intent's data Uri, or
     * from photoFile when no Uri came back, and its runtime type picks the branch below. Any other
     * type, including null, adds nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                GALLERY_REQUEST -> {
                    val uri = if (data?.data != null) {
                        data.data
                    } else {
                        photoFile
                    }
                    when (uri) {
                        is Uri -> {
                            // Uris whose text contains this substring are read through an input
                            // stream instead of resolved as a path; the return keeps
                            // getImagePathFromUri from also running on the same Uri.
                            if (uri.toString().contains("com.google.android")) {
                                val path = getImagePathFromInputStreamUri(this, uri)
                                if (path != null) {
                                    viewModel.addToImageList(path)
                                }
                                return
                            }
                            val path = getImagePathFromUri(this, uri)
                            // A Uri that cannot be turned into a path is dropped without notice.
                            if (path != null) {
                                viewModel.addToImageList(path)
                            }
                        }
                        is File -> {
                            // A File result is added by its absolute path with no lookup or null
                            // check.
                            val path = uri.absolutePath
                            viewModel.addToImageList(path)
                        }
                    }
                }
                else -> {
                    // no-op
                }
            }
        }
    }
}
