/*
 * Hosts the pet navigation graph, starting it at addPetNameFragment or editPetInfoFragment
 * depending on an intent flag, and copies intent extras into the activity-scoped PetViewModel. It
 * also runs the photo flow. createChooserDialog checks camera and media permissions and requests
 * them if any is missing. After a full grant, the permission callback calls it again to launch the
 * chooser under GALLERY_REQUEST. onActivityResult turns the returned image into a file path and
 * publishes it to one of two view-model fields chosen by isNewPetImage. Back presses are filtered
 * by the current destination.
 */
package io.miralix.pet.ui.screens

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.WindowManager

import androidx.core.content.ContextCompat
import androidx.navigation.fragment.NavHostFragment

import com.segment.analytics.Analytics
import com.segment.analytics.Properties

import io.miralix.R
import io.miralix.activity.fuzzybase.FuzzyBaseActivity
import io.miralix.activity.main.MainActivity
import io.miralix.common.GALLERY_REQUEST
import io.miralix.common.captureChooser
import io.miralix.common.getImagePathFromInputStreamUri
import io.miralix.common.getImagePathFromUri
import io.miralix.common.getPhotoFile
import io.miralix.common.isPermissionGranted
import io.miralix.common.requestCameraAndGalleryPermission
import io.miralix.core.Outcome
import io.miralix.home.ageInString
import io.miralix.pet.ui.PetViewModel

import java.io.File

import org.koin.androidx.viewmodel.ext.android.viewModel

class PetActivity : FuzzyBaseActivity() {

  /**
   * Scoped to this activity, so fragments that resolve a shared PetViewModel from it get this same
   * instance.
   */
  private val viewModel: PetViewModel by viewModel()

  var photoFile: File? = null

  private var petId: String? = null
  var isAddPet = false
  var isPostSignUp = false

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_pet)
    this.window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
    this.window.statusBarColor = ContextCompat.getColor(this, R.color.accent_forest)

    petId = intent.extras?.getString("Pet_ID")
    // getBoolean yields false when the key is missing, and the elvis covers missing extras, so a
    // bare intent opens the edit screen with normal back handling.
    isAddPet = intent.extras?.getBoolean(IS_ADD_PET_ARG) ?: false
    isPostSignUp = intent.extras?.getBoolean(IS_POST_SIGN_UP) ?: false
    // Assigned unconditionally, so a missing Action_Item_ID resets the value to null.
    viewModel.actionItemId.value = intent.extras?.getString("Action_Item_ID", null)

    // A missing Pet_ID leaves selectedPetId unchanged.
    petId?.run {
      viewModel.selectedPetId.value = this
    }

    // Must run after setContentView, because it looks up the nav host in the inflated layout.
    setNavigationStart(isAddPet)

    Analytics.with(this).screen("pet_profile_screen", Properties())
  }

  /**
   * The start destination is overridden before the graph is assigned, because assigning
   * navController.graph is what navigates to the start screen.
   */
  private fun setNavigationStart(isAddPet: Boolean) {
    val host = supportFragmentManager.findFragmentById(R.id.nav_host_fragment)
    val navHost = host as NavHostFragment

    val navController = navHost.navController
    val inflater = navController.navInflater
    val graph = inflater.inflate(R.navigation.pet_navigation_graph)
    val destination = if (isAddPet) R.id.addPetNameFragment else R.id.editPetInfoFragment
    graph.setStartDestination(destination)
    navController.graph = graph
  }

  fun createChooserDialog() {
    // From Android 13, media access uses READ_MEDIA_* permissions instead of
    // READ_EXTERNAL_STORAGE. Request code GALLERY_REQUEST is shared by the permission result and
    // the chooser result.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      // All three permissions are required; if any one is missing, the request is made and the
      // chooser waits for onRequestPermissionsResult.
      if (isPermissionGranted(this, Manifest.permission.READ_MEDIA_IMAGES) &&
        isPermissionGranted(
          this,
          Manifest.permission.CAMERA
        ) &&
        isPermissionGranted(
          this,
          Manifest.permission.READ_MEDIA_VIDEO
        )
      ) startActivityForResult(captureChooser(this), GALLERY_REQUEST)
      else requestCameraAndGalleryPermission(this)
    } else {
      // Before Android 13 only storage read and camera are checked.
      if (isPermissionGranted(this, Manifest.permission.READ_EXTERNAL_STORAGE) &&
        isPermissionGranted(
          this,
          Manifest.permission.CAMERA
        )
      ) startActivityForResult(captureChooser(this), GALLERY_REQUEST)
      else requestCameraAndGalleryPermission(this)
    }
  }

  /**
   * Starts MainActivity with no extras and without finishing this activity.
   */
  fun navigateToHome() {
    val intent = Intent(this, MainActivity::class.java)
    startActivity(intent)
  }

  fun navigateToWellnessPlan() {
    val intent = Intent(this, MainActivity::class.java)
    // Each extra is null while the pet outcome or its data is not loaded.
    intent.putExtra("Wellness_Plan_Pet_Id", viewModel.pet.value?.data?.id)
    intent.putExtra("petAge", viewModel.pet.value?.data?.ageInString())
    intent.putExtra("petBreed", viewModel.pet.value?.data?.breed)
    intent.putExtra("petName", viewModel.pet.value?.data?.name)
    intent.putExtra("petSpecies", viewModel.pet.value?.data?.species)
    startActivity(intent)
  }

  override fun onRequestPermissionsResult(
    requestCode: Int,
    permissions: Array<String>,
    grantResults: IntArray,
  ) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    // The request code is shared with the chooser, so a full grant loops back into
    // createChooserDialog, which now passes its checks and opens the chooser.
    if (requestCode == GALLERY_REQUEST) {
      //Open Chooser Dialog
      if (grantResults.isEmpty() || grantResults.any { it != PackageManager.PERMISSION_GRANTED }) return

      createChooserDialog()
    }
  }

  // for camera activity result
  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // A cancelled or failed pick leaves both image paths unchanged.
    if (resultCode == RESULT_OK && requestCode == GALLERY_REQUEST) {
      // Gallery picks return a Uri, camera captures fall back to the shared photo file
      val imageUri = data?.data ?: getPhotoFile()
      if (imageUri is Uri) {
        // A Uri whose text contains com.google.android is read through the input-stream helper,
        // and any other Uri through getImagePathFromUri; in both cases a null path publishes
        // nothing.
        if (imageUri.toString().contains("com.google.android")) {
          val convertedImagePath = getImagePathFromInputStreamUri(this, imageUri)
          if (convertedImagePath != null) {
            // Only true routes the path to addPetImagePath; false or an unset value routes it to
            // newImagePath.
            if (viewModel.isNewPetImage.value == true) {
              viewModel.addPetImagePath.value = Outcome.success(convertedImagePath)
            } else {
              viewModel.newImagePath.value = Outcome.success(convertedImagePath)
            }
          }
        } else {
          val convertedImagePath = getImagePathFromUri(this, imageUri)
          if (convertedImagePath != null) {
            if (viewModel.isNewPetImage.value == true) {
              viewModel.addPetImagePath.value = Outcome.success(convertedImagePath)
            } else {
              viewModel.newImagePath.value = Outcome.success(convertedImagePath)
            }
          }
        }
      } else if (imageUri is File) {
        val convertedImagePath = imageUri.absolutePath
        if (viewModel.isNewPetImage.value == true) {
          viewModel.addPetImagePath.value = Outcome.success(convertedImagePath)
        } else {
          viewModel.newImagePath.value = Outcome.success(convertedImagePath)
        }
      }
    }
  }

  override fun onBackPressed() {
    val host = supportFragmentManager.findFragmentById(R.id.nav_host_fragment)
    val currentDestinationId =
      (host as NavHostFragment).navController.currentDestination?.id

    // Back does nothing on addAnotherPetFragment. On addPetNameFragment it finishes the activity,
    // or is ignored when isPostSignUp is set. Every other destination gets the default behaviour.
    when (currentDestinationId) {
      R.id.addAnotherPetFragment -> return
      R.id.addPetNameFragment -> {
        if (!isPostSignUp) finish()
      }
      else -> super.onBackPressed()
    }
  }
}
