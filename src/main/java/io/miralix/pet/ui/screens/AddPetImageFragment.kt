/*
 * Shows the add-pet step that asks for a photo, using the pet name from the shared PetViewModel's
 * addPetRequest for the title and for a one-letter placeholder, while the add-photo icon pulses.
 * Picking a photo is handed to the hosting PetActivity's chooser dialog, and the result comes back
 * through the addPetImagePath LiveData, which is observed from onResume. A SUCCESS outcome with
 * data shows the image cropped to a circle and enables Next; any other outcome disables Next and
 * shows Skip. Next and Skip both call viewModel.addPet() and navigate to the loading screen, and
 * send analytics events only when the activity's isPostSignUp is set.
 */
package io.miralix.pet.ui.screens

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.BounceInterpolator
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.firebase.analytics.FirebaseAnalytics
import com.segment.analytics.Analytics
import com.segment.analytics.Properties
import io.miralix.R
import io.miralix.common.gone
import io.miralix.common.visible
import io.miralix.constants.AddPetSteps
import io.miralix.constants.Funnels
import io.miralix.constants.Views
import io.miralix.core.Status
import io.miralix.pet.segment.fireNextPetPhoto
import io.miralix.pet.segment.fireSkipPetPhoto
import io.miralix.pet.segment.fireUploadPetPhoto
import io.miralix.pet.ui.PetViewModel
import io.miralix.retrofit.AnalyticsInterface
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class AddPetImageFragment : Fragment() {

    /**
     * Koin's sharedViewModel scopes the view model to the activity, so the request and image path
     * are the same objects the other add-pet steps use.
     */
    private val viewModel by sharedViewModel<PetViewModel>()

    private lateinit var iconBack: ImageView
    private lateinit var buttonNext: Button
    private lateinit var textPetImageTitle: TextView
    private lateinit var imagePetProfile: ImageView
    private lateinit var iconAddImage: ImageView
    private lateinit var textNameInitial: TextView
    private lateinit var textSkip: TextView
    private lateinit var mFirebaseAnalytics: FirebaseAnalytics
    /**
     * The set and its count are fields because the end listener reads and restarts them. The count
     * starts at 1, so the first run already counts as one.
     */
    val animatorSet = AnimatorSet()
    var animationCount = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // Logs the photo view as step 1 of the AddPet funnel each time the fragment is created.
        AnalyticsInterface.trackFunnelEvent(
            Views.AddPetPhoto.value,
            Funnels.AddPet.value,
            1,
            AddPetSteps.Photo.value
        )
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(requireContext())
        viewModel.isNewPetImage.value = true
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_add_pet_image, container, false)
        iconBack = view.findViewById(R.id.iconBack)
        buttonNext = view.findViewById(R.id.buttonNext)
        textPetImageTitle = view.findViewById(R.id.textPetImageTitle)
        imagePetProfile = view.findViewById(R.id.imagePetProfile)
        iconAddImage = view.findViewById(R.id.iconAddImage)
        textNameInitial = view.findViewById(R.id.textNameInitial)
        textSkip = view.findViewById(R.id.textSkip)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Analytics.with(requireActivity()).screen("pet_add_image_screen", Properties())
        setupOnClickListeners()

        // The `!!` requires an earlier step to have filled addPetRequest before this view is
        // built; a null request throws here.
        val petName = viewModel.addPetRequest.value!!.name
        textPetImageTitle.text = getString(R.string.add_pet_image_title, petName)
        // Takes the first character and capitalizes it, so "rex" becomes "R". An empty name gives
        // an empty string instead of failing on first().
        val initial = when(viewModel.addPetRequest.value!!.name.toCharArray().isNotEmpty()) {
            true -> viewModel.addPetRequest.value!!.name.toCharArray().first().toString().capitalize()
            false -> ""
        }
        textNameInitial.text = initial

        animateCameraIcon()
    }

    // Pulses the camera icon; the set is replayed until it has run three times.
    private fun animateCameraIcon() {
        // The animators have no target, so the update listeners copy each value into both scale
        // axes of the icon. This one grows from 1500 to 1825 ms.
        val scaleUpAnim = ObjectAnimator.ofFloat(1f, 1.275f).apply {
            duration = 325
            startDelay = 1500
            interpolator = BounceInterpolator()
            addUpdateListener { animation ->
                iconAddImage.scaleX = animation.animatedValue as Float
                iconAddImage.scaleY = animation.animatedValue as Float
            }
        }
        // Both animators are started together, but their delays make them run in sequence: the
        // shrink runs from 1900 to 2250 ms, after a 75 ms hold at full size.
        val scaleDownAnim = ObjectAnimator.ofFloat(1.275f, 1f).apply {
            duration = 350
            startDelay = 1900
            interpolator = AccelerateInterpolator()
            addUpdateListener { animation ->
                iconAddImage.scaleX = animation.animatedValue as Float
                iconAddImage.scaleY = animation.animatedValue as Float
            }
        }
        animatorSet.playTogether(scaleUpAnim, scaleDownAnim)
        animatorSet.addListener(object: Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {}
            // Trace of the count: after the first end it becomes 2 and the set restarts; after the
            // second end it becomes 3 and the set restarts; after the third end it becomes 4 and
            // the set is not restarted, giving three runs in total.
            override fun onAnimationEnd(animation: Animator) {
                animationCount += 1
                if (animationCount <= 3) {
                    animatorSet.start()
                } else {
                    animatorSet.cancel()
                }
            }
            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationStart(animation: Animator) {}
        })
        animatorSet.start()
    }

    override fun onPause() {
        super.onPause()
        AnalyticsInterface.clearDisposables()
    }

    override fun onResume() {
        super.onResume()
        observeLiveData()
    }

    private fun observeLiveData() {
        // onResume runs on every resume, so the old observer is removed first. Without this, each
        // resume would add another observer and every update would run once per observer.
        viewModel.addPetImagePath.removeObservers(this)
        viewModel.addPetImagePath.observe(this) { outcome ->
            when (outcome.status) {
                Status.SUCCESS -> {
                    // A SUCCESS with null data is handled like a failure and keeps Next disabled.
                    outcome.data?.let { imagePath ->
                        Glide.with(requireContext()).load(imagePath)
                            .apply(RequestOptions.circleCropTransform()).into(imagePetProfile)
                        // Hides the letter placeholder so that it doesn't cover the loaded photo.
                        textNameInitial.gone()
                        enableDoneButton()
                    } ?: run {
                        disableDoneButton()
                    }
                }
                else -> { disableDoneButton() }
            }
        }
    }

    private fun setupOnClickListeners() {
        iconBack.setOnClickListener { requireActivity().onBackPressed() }

        // Tapping the placeholder letter opens the chooser too, but sends no upload event.
        textNameInitial.setOnClickListener {
            (activity as PetActivity).createChooserDialog()
        }

        textSkip.setOnClickListener {
            if ((activity as PetActivity).isPostSignUp) { requireContext().fireSkipPetPhoto() }
            // Skipping still submits the pet, just without a photo.
            viewModel.addPet()
            findNavController().navigate(R.id.action_addPetImageFragment_to_addPetLoadingFragment)
        }

        iconAddImage.setOnClickListener {
            if ((activity as PetActivity).isPostSignUp) { requireContext().fireUploadPetPhoto() }
            (activity as PetActivity).createChooserDialog()
        }
        imagePetProfile.setOnClickListener {
            if ((activity as PetActivity).isPostSignUp) { requireContext().fireUploadPetPhoto() }
            (activity as PetActivity).createChooserDialog()
        }
    }

    private fun enableDoneButton() {
        buttonNext.isEnabled = true
        // Next gets its action only here. disableDoneButton replaces the action with an empty one,
        // so the button can't submit while no image is set.
        buttonNext.setOnClickListener {
            if ((activity as PetActivity).isPostSignUp) { requireContext().fireNextPetPhoto() }
            viewModel.addPet()
            findNavController().navigate(R.id.action_addPetImageFragment_to_addPetLoadingFragment)
        }
        // Once a photo is set, Skip is hidden. Its listener is set again anyway, with the same
        // skip-and-submit behaviour.
        textSkip.gone()
        textSkip.setOnClickListener {
            if ((activity as PetActivity).isPostSignUp) { requireContext().fireSkipPetPhoto() }
            viewModel.addPet()
            findNavController().navigate(R.id.action_addPetImageFragment_to_addPetLoadingFragment)
        }
    }
    
    private fun disableDoneButton() {
        buttonNext.isEnabled = false
        // Clears the previous Next action, so a click does nothing even if the button still gets
        // click events.
        buttonNext.setOnClickListener {}
        // Skip is shown again as the only way forward while no photo is set.
        textSkip.visible()
        textSkip.setOnClickListener {
            if ((activity as PetActivity).isPostSignUp) { requireContext().fireSkipPetPhoto() }
            viewModel.addPet()
            findNavController().navigate(R.id.action_addPetImageFragment_to_addPetLoadingFragment)
        }
    }
}
