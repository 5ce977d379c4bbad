/*
 * Hosts the settings navigation graph, starting at the reminders list when the intent carries
 * "to_reminders_arg" as true, and at the profile otherwise. Pets are loaded once when the activity
 * is created, and the user and prescribing states are reloaded on every resume. Fragments call
 * createChooserDialog to pick an image or document, and toggleAddPetBottomSheet to show or hide
 * the add-pet sheet. The chooser checks permissions and then launches camera, gallery or document
 * intents. onActivityResult turns the result into a path and posts it to viewModel.newImagePath.
 */
package io.miralix.settings.ui.screens

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import io.miralix.R
import io.miralix.common.CALL_REQUEST
import io.miralix.common.CAMERA_REQUEST
import io.miralix.common.GALLERY_REQUEST
import io.miralix.common.PRESCRIPTION_CAMERA
import io.miralix.common.PRESCRIPTION_GALLERY
import io.miralix.common.PRESCRIPTION_PDF
import io.miralix.common.getImagePathFromInputStreamUri
import io.miralix.common.getImagePathFromUri
import io.miralix.common.isPermissionGranted
import io.miralix.common.requestCameraAndGalleryPermission
import io.miralix.common.startCameraIntent
import io.miralix.common.startDocumentIntent
import io.miralix.common.startGalleryIntent
import io.miralix.core.Outcome
import io.miralix.helper.LogHelper
import io.miralix.manager.SharedPrefManager
import io.miralix.settings.ui.SettingsViewModel
import java.io.File
import org.koin.androidx.viewmodel.ext.android.viewModel

class SettingsActivity : AppCompatActivity() {
    /**
     * Assigned in onCreate, so calling toggleAddPetBottomSheet before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var addPetBottomSheetBehavior: BottomSheetBehavior<ConstraintLayout>
    private val viewModel: SettingsViewModel by viewModel()
    /**
     * Set when the camera option is picked, and read back when the CAMERA_REQUEST result arrives.
     */
    var photoFile: File? = null
    var toReminders = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)
        addPetBottomSheetBehavior = BottomSheetBehavior.from(
                findViewById<ConstraintLayout>(R.id.bottomSheetAddPetReminders)
        )
        // The add-pet sheet starts hidden and opens only through toggleAddPetBottomSheet.
        addPetBottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
        viewModel.getPets()

        val extras = intent.extras
        // Missing extras or a missing key give false, so the profile screen becomes the start
        // destination.
        toReminders = extras?.getBoolean("to_reminders_arg") ?: false
        setNavigationStart(toReminders)
        LogHelper.w(
                "SettingsFragment",
                "${SharedPrefManager.default.userName}, ${SharedPrefManager.default.name}"
        )
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the foreground, including after a camera or gallery intent
        // finishes.
        viewModel.fetchUser()
        viewModel.fetchPrescribingStates()
    }

    private fun setNavigationStart(toReminders: Boolean) {
        val navFragment =
                supportFragmentManager.findFragmentById(
                        R.id.settings_navigation
                ) as NavHostFragment

        val navController = navFragment.navController
        // The graph is inflated by hand so its start destination can be changed before it is
        // attached to the controller.
        val navGraph = navController.navInflater.inflate(R.navigation.settings_navigation_graph)

        if (toReminders) {
            navGraph.setStartDestination(R.id.remindersListFragment)
        } else { navGraph.setStartDestination(R.id.profileFragment) }
        // Assigning the graph is what navigates to the chosen start destination.
        navController.graph = navGraph
    }

    /**
     * If any required permission is missing, this only requests permissions and shows no dialog,
     * so the caller must call it again once access is granted. isPrescription picks the
     * three-option upload chooser over the two-option image chooser.
     */
    fun createChooserDialog(isPrescription: Boolean = false) {
        // Android 13 and later check READ_MEDIA_IMAGES, READ_MEDIA_VIDEO and CAMERA, and older
        // versions check READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE and CAMERA.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (!isPermissionGranted(
                            this,
                            Manifest.permission.READ_MEDIA_IMAGES
                    ) ||
                    !isPermissionGranted(
                            this,
                            Manifest.permission.CAMERA
                    ) ||
                    !isPermissionGranted(
                            this,
                            Manifest.permission.READ_MEDIA_VIDEO
                    )
            ) {
                requestCameraAndGalleryPermission(this)
            } else if (isPrescription) {
                showUploadChooserDialog()
            } else {
                showChooserDialog()
            }
        } else if (!isPermissionGranted(
                        this,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                ) ||
                !isPermissionGranted(this, Manifest.permission.CAMERA) ||
                !isPermissionGranted(
                        this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
        ) {
            requestCameraAndGalleryPermission(this)
        } else if (isPrescription) {
            showUploadChooserDialog()
        } else {
            showChooserDialog()
        }
    }

    private fun showChooserDialog() {
        val build: AlertDialog.Builder = AlertDialog.Builder(this)
        build.setTitle(getString(R.string.edit_permissions_dialog_image_source))
        // The index follows the order of the string array: 0 opens the camera and keeps its file,
        // 1 opens the gallery, and any other index does nothing.
        build.setItems(
                R.array.select_options_add_pet_image
        ) { dialog: DialogInterface?, yourChoose: Int ->
            when (yourChoose) {
                0 -> photoFile = startCameraIntent(this)
                1 -> startGalleryIntent(this)
                else -> {}
            }
        }

        build.setNeutralButton(
                getString(R.string.edit_permissions_dialog_cancel), null
        )
        // The dialog cannot be dismissed by tapping outside it or pressing back, so it closes only
        // on an item tap or the cancel button.
        build.setCancelable(false)
        build.create()
        build.show()
    }

    private fun showUploadChooserDialog() {
        // This builder is the AppCompat AlertDialog, unlike the framework builder used in
        // showChooserDialog.
        val build: androidx.appcompat.app.AlertDialog.Builder =
                androidx.appcompat.app.AlertDialog.Builder(this)
        build.setTitle(getString(R.string.edit_permissions_dialog_image_source))
        build.setItems(
                R.array.prescription_options
        ) { _: DialogInterface?, yourChoose: Int ->
            when (yourChoose) {
                // Explicit request codes PRESCRIPTION_CAMERA, PRESCRIPTION_GALLERY and PRESCRIPTION_PDF
                // are passed in place of the helpers' defaults, so these results arrive with their
                // own codes.
                0 -> photoFile = startCameraIntent(this, PRESCRIPTION_CAMERA)
                1 -> startGalleryIntent(this, PRESCRIPTION_GALLERY)
                2 -> startDocumentIntent(this, PRESCRIPTION_PDF)
                else -> {}
            }
        }

        build.setNeutralButton(
                getString(R.string.edit_permissions_dialog_cancel), null
        )
        build.setCancelable(false)
        build.create()
        build.show()
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results other than RESULT_OK, such as a cancelled picker, are ignored entirely.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                GALLERY_REQUEST -> {
                    // Without intent data, the result is read from common's photoFile.
                    val mediaUri: Any? = if (data?.data != null) {
                        data.data
                    } else {
                        io.miralix.common.photoFile
                    }
                    // A Uri whose text contains "com.google.android" is read through an input
                    // stream, and any other Uri is resolved to a path. A File posts its absolute
                    // path. If a helper returns null, nothing is posted, and null or any other
                    // type is ignored.
                    when (mediaUri) {
                        is Uri -> {
                            if (mediaUri.toString()
                                        .contains(
                                                "com.google.android"
                                        )
                            ) {
                                getImagePathFromInputStreamUri(this, mediaUri)?.let {
                                    viewModel.newImagePath.value = Outcome.success(it)
                                }
                            } else {
                                getImagePathFromUri(this, mediaUri)?.let {
                                    viewModel.newImagePath.value = Outcome.success(it)
                                }
                            }
                        }

                        is File -> {
                            viewModel.newImagePath.value = Outcome.success(mediaUri.absolutePath)
                        }
                    }
                }
                CAMERA_REQUEST -> {
                    // This uses the activity's own photoFile, not the one in io.miralix.common
                    // that the gallery branch falls back on.
                    photoFile?.let {
                        viewModel.newImagePath.value = Outcome.success(it.absolutePath)
                    }
                }
                CALL_REQUEST -> {
                    startActivity(Intent(Intent.ACTION_CALL, Uri.parse("tel:+1 000 0000")))
                }
                else -> {}
            }
        }
    }

    /**
     * Any state other than expanded, whether hidden, collapsed or settling, leads to expanded.
     */
    fun toggleAddPetBottomSheet() {
        if (addPetBottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED) {
            addPetBottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
        } else {
            addPetBottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }
}
