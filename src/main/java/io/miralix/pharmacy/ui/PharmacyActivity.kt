/*
 * Hosts the pharmacy screens: a navigation host plus four bottom sheets for picking a pet, adding
 * a pet, the prescription checklist and prescribing-state info, all hidden at start. Its public
 * methods open those sheets, the media chooser, chat, email and phone. Media picks return through
 * onActivityResult, which turns each result into a file path and hands it to PharmacyViewModel, as
 * newImagePath for the pet image codes or through addPrescriptionItem for the three prescription
 * codes. photoFile is set when a camera intent starts and read when its result arrives, and
 * optionSelected is set by showRxChecklist and read when the checklist sheet closes.
 */
package io.miralix.pharmacy.ui

import android.Manifest.permission.CALL_PHONE
import android.Manifest.permission.CAMERA
import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.READ_MEDIA_IMAGES
import android.Manifest.permission.READ_MEDIA_VIDEO
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.documentfile.provider.DocumentFile
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import io.miralix.R
import io.miralix.activity.fuzzybase.FuzzyBaseActivity
import io.miralix.activity.main.MX_CHAT_PHARMACY_CODE
import io.miralix.common.CAMERA_REQUEST
import io.miralix.common.GALLERY_REQUEST
import io.miralix.common.getImagePathFromInputStreamUri
import io.miralix.common.getImagePathFromUri
import io.miralix.common.getPhotoFile
import io.miralix.common.sizeInMb
import io.miralix.common.gone
import io.miralix.common.isPermissionGranted
import io.miralix.common.requestCameraAndGalleryPermission
import io.miralix.common.startCameraIntent
import io.miralix.common.startDocumentIntent
import io.miralix.common.startGalleryIntent
import io.miralix.common.visible
import io.miralix.core.Outcome
import io.miralix.manager.SharedPrefManager
import io.miralix.pet.ui.PetViewModel
import io.miralix.pharmacy.ui.screens.NEW_PRESCRIPTION_INTENT
import io.miralix.user.UserViewModel
import io.miralix.utils.DateUtils
import io.miralix.utils.SnackBarUtils
import java.io.File
import org.joda.time.DateTime
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * These three intent keys are also written as literal strings in onCreate and finishToChat, so a
 * change must be made in both places.
 */
const val PREMIUM_SUCCESS_BANNER_KEY = "premium_success_banner_key"

const val PRESCRIBING_STATE_KEY = "prescribing_state_key"

const val SELECTED_RX_PET_ID = "selected_rx_pet_id"

/**
 * Request codes for the prescription camera, gallery and document pickers, matched in
 * onActivityResult; they must differ from CAMERA_REQUEST, GALLERY_REQUEST and CALL_REQUEST.
 */
const val PRESCRIPTION_CAMERA = 90

const val PRESCRIPTION_GALLERY = 91

const val PRESCRIPTION_PDF = 92

const val PHONE_INTENT_URL = "tel:5555550100"

const val EMAIL_INTENT_URL = "mailto:records@pharmacy.example?subject=Prescription Question"

/**
 * Request code shared by the CALL_PHONE permission request and its result handler.
 */
const val CALL_REQUEST = 80

/**
 * onActivityResult refuses a new prescription item when the list size equals this, and
 * showTooManyFilesToast repeats the number in its text.
 */
const val UPLOAD_LIMIT = 10

class PharmacyActivity : FuzzyBaseActivity() {

    private val viewModel: PharmacyViewModel by viewModel()
    private val petViewModel: PetViewModel by viewModel()
    private val userViewModel: UserViewModel by viewModel()
    private lateinit var petBottomSheetBehavior: BottomSheetBehavior<ConstraintLayout>
    private lateinit var rxChecklistBottomSheetBehavior: BottomSheetBehavior<ConstraintLayout>
    private lateinit var bottomSheetPrescribingStateInfoBehavior: BottomSheetBehavior<ConstraintLayout>
    private lateinit var addPetBottomSheetBehavior: BottomSheetBehavior<ConstraintLayout>
    private lateinit var layoutBottomSheetRxChecklist: ConstraintLayout
    private lateinit var bottomSheetPrescribingStateInfo: ConstraintLayout
    private lateinit var buttonChecklistOk: Button
    private lateinit var buttonInfoCTA: Button
    /**
     * Backdrop made visible when the checklist opens and gone when it closes; its click listener
     * is replaced by whichever sheet last reached EXPANDED.
     */
    private lateinit var vBackground: View
    /**
     * Camera target returned by startCameraIntent; onActivityResult reads it for CAMERA_REQUEST
     * and PRESCRIPTION_CAMERA results.
     */
    var photoFile: File? = null
    /**
     * Picks the dialog reopened after a gallery permission grant: true for the upload chooser,
     * false for the pet image chooser.
     */
    var isUpload = false
    /**
     * Option remembered by showRxChecklist so the checklist sheet's close callback can continue to
     * it.
     */
    var optionSelected: PRESCRIPTION = PRESCRIPTION.HELP
    /**
     * Read once from the launch intent; while true, every onResume shows the premium success
     * snackbar.
     */
    var showSuccessBanner = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pharmacy)
        petViewModel.fetchPetBreeds()

        // Clearing the translucent flag lets the solid status bar colour set next take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.statusBarColor = ContextCompat.getColor(this, R.color.accent_forest)
        vBackground = findViewById(R.id.view12)
        buttonInfoCTA = findViewById(R.id.buttonNewMessages)

        // Missing extras and a missing key both fall back to NEW_PRESCRIPTION_INTENT.
        viewModel.setPharmacyJourney(intent.extras?.getInt("prescription_journey_key", NEW_PRESCRIPTION_INTENT) ?: NEW_PRESCRIPTION_INTENT)
        showSuccessBanner = intent.extras?.getBoolean("premium_success_banner_key") ?: false
        // These views must be found before initBottomSheets and setListeners use them; reading a
        // lateinit field first throws UninitializedPropertyAccessException.
        layoutBottomSheetRxChecklist = findViewById(R.id.legacyBanner)
        bottomSheetPrescribingStateInfo = findViewById(R.id.bottom_navigation_small_item_icon)
        buttonChecklistOk = layoutBottomSheetRxChecklist.findViewById(R.id.buttonRefresh)
        viewModel.getPets()
        viewModel.fetchPrescribingStates()
        initBottomSheets()
        setListeners()
    }

    override fun onResume() {
        super.onResume()
        userViewModel.getUser()
        // Shown on every resume, not only the first, while showSuccessBanner stays true.
        if (showSuccessBanner) {
            SnackBarUtils.showPremiumSuccessSnackBar(this, vBackground)
        }
    }

    override fun onBackPressed() {
        val navController =
            (supportFragmentManager.findFragmentById(R.id.noMedicalRecordsFragment) as NavHostFragment).navController
        val currentDestination = navController.currentDestination
        // On the destination R.id.googleMaterial2, back closes the activity instead of letting
        // navigation handle it.
        if (currentDestination?.id == R.id.googleMaterial2) {
            finish()
        } else {
            super.onBackPressed()
        }
    }

    private fun setListeners() {
        // Hiding the checklist fires its sheet callback, which continues to the remembered option.
        buttonChecklistOk.setOnClickListener {
            rxChecklistBottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
        }
    }

    /**
     * The option is stored first because the checklist's close callback reads it. Example: with no
     * checklist time stored, REQUEST_CHAT shows the checklist and finishToChat runs once it is
     * hidden or collapsed; an immediate second REQUEST_CHAT skips the checklist and calls
     * finishToChat at once.
     */
    fun showRxChecklist(option: PRESCRIPTION) {
        this.optionSelected = option
        if (isToShowChecklist(option)) {
            toggleRxChecklistBottomSheet()
        } else {
            goToPrescriptionSelected(this.optionSelected)
        }
    }

    /**
     * HELP does nothing here, so after the checklist closes for HELP the user stays on the current
     * screen. REQUEST_CHAT falls back to an empty pet id when no pet is selected.
     */
    private fun goToPrescriptionSelected(optionSelected: PRESCRIPTION) {
        when (optionSelected) {
            PRESCRIPTION.REQUEST_CHAT -> {
                finishToChat(viewModel.selectedPharmacyPet.value?.id ?: "")
            }
            PRESCRIPTION.UPLOAD -> {
                // Only resolves the nav controller; no navigation is triggered here
                (supportFragmentManager.findFragmentById(R.id.noMedicalRecordsFragment) as NavHostFragment).navController
            }
            else -> {}
        }
    }

    private fun initBottomSheets() {
        // BottomSheetBehavior.from throws IllegalArgumentException unless each view sits in a
        // CoordinatorLayout with a BottomSheetBehavior set.
        petBottomSheetBehavior = BottomSheetBehavior.from(findViewById(R.id.bottomSheetPet))
        addPetBottomSheetBehavior = BottomSheetBehavior.from(findViewById(R.id.bottomAddSheetPet))
        rxChecklistBottomSheetBehavior =
            BottomSheetBehavior.from(findViewById(R.id.bottomRxChecklist))
        // Collapsing or hiding the checklist removes the backdrop and continues to optionSelected;
        // expanding makes a backdrop tap hide the sheet.
        rxChecklistBottomSheetBehavior.addBottomSheetCallback(object :
            BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                when (newState) {
                    BottomSheetBehavior.STATE_COLLAPSED,
                    BottomSheetBehavior.STATE_HIDDEN -> {
                        gone(vBackground)
                        goToPrescriptionSelected(optionSelected)
                    }
                    BottomSheetBehavior.STATE_DRAGGING -> {
                    }
                    BottomSheetBehavior.STATE_EXPANDED -> {
                        vBackground.setOnClickListener {
                            rxChecklistBottomSheetBehavior.state =
                                BottomSheetBehavior.STATE_HIDDEN
                        }
                    }
                    BottomSheetBehavior.STATE_HALF_EXPANDED -> {
                    }
                    BottomSheetBehavior.STATE_SETTLING -> {
                    }
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {}
        })

        bottomSheetPrescribingStateInfoBehavior =
            BottomSheetBehavior.from(bottomSheetPrescribingStateInfo)
        // The info sheet reacts only to EXPANDED, wiring both the backdrop and the CTA button to
        // collapse it; it never changes the backdrop's visibility.
        bottomSheetPrescribingStateInfoBehavior.addBottomSheetCallback(object :
            BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                when (newState) {
                    BottomSheetBehavior.STATE_COLLAPSED -> {
                    }
                    BottomSheetBehavior.STATE_DRAGGING -> {
                    }
                    BottomSheetBehavior.STATE_EXPANDED -> {
                        vBackground.setOnClickListener {
                            hideInfoBottomSheet()
                        }
                        buttonInfoCTA.setOnClickListener {
                            hideInfoBottomSheet()
                        }
                    }
                    BottomSheetBehavior.STATE_HALF_EXPANDED -> {
                    }
                    BottomSheetBehavior.STATE_HIDDEN -> {
                    }
                    BottomSheetBehavior.STATE_SETTLING -> {
                    }
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {}
        })
        // All four sheets start hidden. If this hide fires the checklist callback, optionSelected
        // is still HELP, so goToPrescriptionSelected does nothing.
        bottomSheetPrescribingStateInfoBehavior.state = BottomSheetBehavior.STATE_HIDDEN
        petBottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
        addPetBottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
        rxChecklistBottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
    }

    fun showInfoBottomSheet() {
        bottomSheetPrescribingStateInfoBehavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    private fun hideInfoBottomSheet() {
        bottomSheetPrescribingStateInfoBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
    }

    fun togglePetBottomSheet() {
        if (petBottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED) {
            // Resets updatePetJourney to an uninitialized Outcome before the pet sheet hides.
            viewModel.updatePetJourney.value = Outcome.unitialized("")
            petBottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
        } else {
            petBottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    fun toggleAddPetBottomSheet() {
        if (addPetBottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED) {
            addPetBottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
        } else {
            addPetBottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }


    private fun toggleRxChecklistBottomSheet() {
        if (rxChecklistBottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED) {
            rxChecklistBottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
        } else {
            // The backdrop is shown before expanding; the sheet callback hides it again on
            // collapse or hide.
            visible(vBackground)
            rxChecklistBottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    /**
     * Stores the current time whenever it returns true for REQUEST_CHAT or UPLOAD. Example: an
     * empty stored time gives true and stores now; asking again right after gives false until
     * isBeforeXDays with 1 reports the stored time. HELP always returns true and stores nothing.
     * The when is exhaustive, so a new PRESCRIPTION value needs a branch here.
     */
    private fun isToShowChecklist(optionSelected: PRESCRIPTION) = when (optionSelected) {
        PRESCRIPTION.REQUEST_CHAT,
        PRESCRIPTION.UPLOAD, -> {
            if (SharedPrefManager.default.lastRxChecklistShownAt.isEmpty() || DateUtils.isBeforeXDays(
                    SharedPrefManager.default.lastRxChecklistShownAt, 1
                )
            ) {
                SharedPrefManager.default.lastRxChecklistShownAt = DateTime.now().toString()
                true
            } else {
                false
            }
        }
        PRESCRIPTION.HELP -> {
            true
        }
    }

    /**
     * Only RESULT_OK is handled; a cancelled or failed pick adds nothing. Codes PRESCRIPTION_CAMERA,
     * PRESCRIPTION_GALLERY and PRESCRIPTION_PDF match showUploadChooserDialog; GALLERY_REQUEST and
     * CAMERA_REQUEST handle the pet image flow.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                CAMERA_REQUEST -> {
                    // Uses the file handed out when the camera intent started; a null photoFile
                    // posts nothing.
                    photoFile?.absolutePath?.let {
                        viewModel.newImagePath.value = Outcome.success(it)
                    }
                }
                GALLERY_REQUEST -> {
                    // Typed Any? so the Uri from the intent, or getPhotoFile() when the intent
                    // carries none, can be replaced by the converted path string.
                    var imagePath: Any? = data?.data ?: getPhotoFile()
                    when (imagePath) {
                        is Uri -> {
                            // Uris whose text contains com.google.android are read through an
                            // input stream; others are resolved by getImagePathFromUri. A null
                            // path posts nothing.
                            if (imagePath.toString().contains("com.google.android")) {
                                imagePath = getImagePathFromInputStreamUri(this, imagePath)
                                imagePath?.let {
                                    viewModel.newImagePath.value = Outcome.success(it)
                                }
                            } else {
                                imagePath = getImagePathFromUri(this, imagePath)
                                imagePath?.let {
                                    viewModel.newImagePath.value = Outcome.success(it)
                                }
                            }
                        }
                        is File -> {
                            "${(imagePath).absolutePath}".let { imagePath ->
                                viewModel.newImagePath.value = Outcome.success(imagePath)
                            }
                        }
                    }
                }
                CALL_REQUEST -> {
                    startActivity(Intent(Intent.ACTION_CALL, Uri.parse("tel:+1 000 0000")))
                }
                PRESCRIPTION_CAMERA -> {
                    photoFile?.let { photo ->
                        if (viewModel.prescriptionList.value!!.size == UPLOAD_LIMIT) {
                            showTooManyFilesToast()
                        } else {
                            viewModel.addPrescriptionItem(
                                photo.absolutePath,
                                PRESCRIPTION_CAMERA
                            )
                        }
                    }
                }
                PRESCRIPTION_GALLERY -> {
                    // Same Uri or File handling as GALLERY_REQUEST, but each resolved path is
                    // added as a prescription item after the UPLOAD_LIMIT check.
                    var imagePath: Any? = data?.data ?: getPhotoFile()
                    when (imagePath) {
                        is Uri -> {
                            if (imagePath.toString().contains("com.google.android")) {
                                imagePath = getImagePathFromInputStreamUri(this, imagePath)
                                imagePath?.let {
                                    if (viewModel.prescriptionList.value!!.size == UPLOAD_LIMIT) {
                                        showTooManyFilesToast()
                                    } else {
                                        viewModel.addPrescriptionItem(
                                            it, PRESCRIPTION_GALLERY
                                        )
                                    }
                                }
                            } else {
                                imagePath = getImagePathFromUri(this, imagePath)
                                imagePath?.let {
                                    if (viewModel.prescriptionList.value!!.size == UPLOAD_LIMIT) {
                                        showTooManyFilesToast()
                                    } else {
                                        viewModel.addPrescriptionItem(
                                            it, PRESCRIPTION_GALLERY
                                        )
                                    }
                                }
                            }
                        }
                        is File -> {
                            "${(imagePath).absolutePath}".let {
                                if (viewModel.prescriptionList.value!!.size == UPLOAD_LIMIT) {
                                    showTooManyFilesToast()
                                } else {
                                    viewModel.addPrescriptionItem(
                                        it, PRESCRIPTION_GALLERY
                                    )
                                }
                            }
                        }
                    }
                }
                PRESCRIPTION_PDF -> {
                    // The picked document is resolved to a path, and its size is checked before
                    // the count, so a 30 MB file shows the size toast even when the list is full,
                    // while exactly 25.0 MB passes.
                    data?.data?.let { uri ->
                        getImagePathFromInputStreamUri(this, uri)?.let {
                            if (File(it).sizeInMb > 25.0) {
                                showTooLargeFileToast()
                            } else {
                                if (viewModel.prescriptionList.value!!.size == UPLOAD_LIMIT) {
                                    showTooManyFilesToast()
                                } else {
                                    // DocumentFile supplies the picked document's display name,
                                    // which may be null.
                                    val file = DocumentFile.fromSingleUri(this@PharmacyActivity, uri)
                                    viewModel.addPrescriptionItem(
                                        it, PRESCRIPTION_PDF, file?.name
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    private fun showTooLargeFileToast() {
        // The argument "25" matches the 25.0 MB check in the PRESCRIPTION_PDF branch.
        Toast.makeText(
            this, getString(
                R.string.journal_form_weight_information_bullet3, "25"
            ), Toast.LENGTH_LONG
        ).show()
    }

    private fun showTooManyFilesToast() {
        // The 10 in this text is separate from UPLOAD_LIMIT and must be changed with it.
        Toast.makeText(
            this,
            "Only 10 files are allowed to be uploaded",
            Toast.LENGTH_LONG
        ).show()
    }

    /**
     * Opens the prescription chooser when isPrescription is true, else the pet image chooser, but
     * only if all three permissions for the running API level are granted; otherwise it only
     * requests them, and onRequestPermissionsResult later opens a dialog according to isUpload,
     * not isPrescription.
     */
    fun createChooserDialog(isPrescription: Boolean = false) {
        // API 33 and up use the media read permissions; older releases use external storage read
        // and write.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (isPermissionGranted(
                    this,
                    READ_MEDIA_IMAGES
                ) && isPermissionGranted(this, CAMERA) && isPermissionGranted(
                    this,
                    READ_MEDIA_VIDEO
                )
            ) {
                if (isPrescription) {
                    showUploadChooserDialog()
                } else {
                    showChooserDialog()
                }
            } else {
                requestCameraAndGalleryPermission(this)
            }
        } else {
            if (isPermissionGranted(
                    this,
                    READ_EXTERNAL_STORAGE
                ) && isPermissionGranted(this, CAMERA) && isPermissionGranted(
                    this,
                    WRITE_EXTERNAL_STORAGE
                )
            ) {
                if (isPrescription) {
                    showUploadChooserDialog()
                } else {
                    showChooserDialog()
                }
            } else {
                requestCameraAndGalleryPermission(this)
            }
        }
    }

    private fun showChooserDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.deeplink_journal_date))
        // Item index 0 starts the camera and keeps its file in photoFile, index 1 the gallery,
        // both without a request code; the array's order must match.
        builder.setItems(R.array.select_options_add_pet_image) { dialog, which ->
            when (which) {
                0 -> {
                    photoFile = startCameraIntent(this)
                }
                1 -> {
                    startGalleryIntent(this)
                }
            }
        }
        // The neutral button has no listener and just dismisses; with setCancelable(false) it is
        // the only way out besides picking an item.
        builder.setNeutralButton(getString(R.string.deeplink_journal_category), null)
        builder.setCancelable(false)
        builder.create()
        builder.show()
    }

    private fun showUploadChooserDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.deeplink_journal_date))
        // Indices 0 to 2 start camera, gallery and document pickers with the PRESCRIPTION_* codes
        // that onActivityResult routes to addPrescriptionItem.
        builder.setItems(R.array.prescription_options) { dialog, which ->
            when (which) {
                0 -> {
                    photoFile = startCameraIntent(this, PRESCRIPTION_CAMERA)
                }
                1 -> {
                    startGalleryIntent(this, PRESCRIPTION_GALLERY)
                }
                2 -> {
                    startDocumentIntent(this, PRESCRIPTION_PDF)
                }
            }
        }
        builder.setNeutralButton(getString(R.string.deeplink_journal_category), null)
        builder.setCancelable(false)
        builder.create()
        builder.show()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            CALL_REQUEST -> {
                // Once CALL_PHONE is granted, startPhoneIntent passes its permission check and
                // places the call; a denial does nothing.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startPhoneIntent()
                }
                return
            }
            GALLERY_REQUEST -> {
                // An empty grantResults does nothing. anyPermissionDenied turns true on any denial,
                // and a single denied permission keeps the dialog closed.
                if (grantResults.isNotEmpty()) {
                    var anyPermissionDenied = false
                    for (result in grantResults) {
                        if (result != PackageManager.PERMISSION_GRANTED) {
                            anyPermissionDenied = true
                        }
                    }
                    if (!anyPermissionDenied) {
                        // The chooser is picked by isUpload here, since the isPrescription
                        // argument given to createChooserDialog is not kept.
                        if (isUpload) {
                            showUploadChooserDialog()
                        } else {
                            showChooserDialog()
                        }
                    }
                }
                return
            }
        }
    }


    /**
     * Returns RESULT_OK with the chat code, the pet id and the prescribing-state flag to the
     * caller, then closes the activity.
     */
    fun finishToChat(selectedRxPetId: String, isPrescribingState: Boolean = false) {
        setResult(
            Activity.RESULT_OK,
            Intent()
                .putExtra("", MX_CHAT_PHARMACY_CODE)
                .putExtra("selected_rx_pet_id", selectedRxPetId)
                .putExtra("prescribing_state_key", isPrescribingState)
        )
        finish()
    }


    fun startEmailIntent() {
        // ACTION_SENDTO with a mailto Uri limits the choice to email apps.
        val intent = Intent(Intent.ACTION_SENDTO)
        intent.data = Uri.parse("mailto:support@vetclinic.example?subject=Prescription Question")
        startActivity(intent)
    }

    fun startPhoneIntent() {
        // ACTION_CALL needs CALL_PHONE, so without it this asks for the permission under
        // CALL_REQUEST, and onRequestPermissionsResult calls back here once it is granted.
        if (ContextCompat.checkSelfPermission(
                this,
                CALL_PHONE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(this, arrayOf(CALL_PHONE), CALL_REQUEST)
        } else {
            startActivity(Intent(Intent.ACTION_CALL, Uri.parse("tel:5550100199")))
        }
    }
}
