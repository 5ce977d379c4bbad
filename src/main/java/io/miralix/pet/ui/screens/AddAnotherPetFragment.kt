/*
 * Shows the last add-pet step, where the user either finishes or adds another pet. It reads the
 * pet held in the activity-shared PetViewModel. On each resume it fills a title and shows either
 * the circle-cropped profile picture or a capitalized name initial. The Complete button picks its
 * destination from the pet's lifestage data and the host PetActivity's post-sign-up flag. Views
 * are bound in onCreateView before onViewCreated wires listeners and reads them.
 */
package io.miralix.pet.ui.screens

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.segment.analytics.Analytics
import com.segment.analytics.Properties
import io.miralix.R
import io.miralix.common.getImageLoadingPlaceholder
import io.miralix.common.invisible
import io.miralix.common.visible
import io.miralix.constants.AddPetSteps
import io.miralix.constants.Funnels
import io.miralix.constants.Views
import io.miralix.pet.segment.fireGetStarted
import io.miralix.pet.ui.PetViewModel
import io.miralix.retrofit.AnalyticsInterface
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class AddAnotherPetFragment : Fragment() {

    private lateinit var buttonComplete: Button
    private lateinit var buttonAddAnotherPet: Button
    private lateinit var textPetImageTitle: TextView
    private lateinit var imagePetProfile: ImageView
    private lateinit var textNameInitial: TextView
    private lateinit var imageFurTop: ImageView
    private lateinit var imageFurBottom: ImageView

    /**
     * sharedViewModel scopes the view model to the host activity, so the pet built up by earlier
     * add-pet screens is readable here.
     */
    private val viewModel: PetViewModel by sharedViewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reports this screen as step 7 of the add-pet funnel once per fragment creation, not
        // again when only the view is recreated.
        AnalyticsInterface.trackFunnelEvent(
                Views.AddPetAnotherOrDone.value,
                Funnels.AddPet.value,
                7,
                AddPetSteps.AnotherDone.value)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_add_another_pet, container, false)
        buttonComplete = view.findViewById(R.id.buttonComplete)
        buttonAddAnotherPet = view.findViewById(R.id.buttonAddAnotherPet)
        textPetImageTitle = view.findViewById(R.id.textPetImageTitle)
        imagePetProfile = view.findViewById(R.id.imagePetProfile)
        textNameInitial = view.findViewById(R.id.textNameInitial)
        imageFurTop = view.findViewById(R.id.imageFurTop)
        imageFurBottom = view.findViewById(R.id.imageFurBottom)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setOnClickListeners()

        // The cast requires the host to be PetActivity, or a ClassCastException is thrown. In the
        // post-sign-up flow, adding another pet is hidden and Complete is relabelled as get
        // started.
        if ((activity as PetActivity).isPostSignUp) {
            buttonAddAnotherPet.invisible()
            buttonComplete.text = resources.getString(R.string.get_started)
        }

        setFurBackgrounds()

        // SEGMENT TRACKING
        Analytics.with(requireActivity())
                .screen("pet_add_another_screen", Properties())
    }

    override fun onPause() {
        super.onPause()
        // Clears pending analytics subscriptions whenever the screen leaves the foreground.
        AnalyticsInterface.clearDisposables()
    }

    override fun onResume() {
        super.onResume()
        // Filling on every resume rather than once picks up changes to the shared pet made while
        // this screen was hidden.
        setData()
    }

    private fun setFurBackgrounds() {
        Glide
                .with(this)
                .load(R.drawable.top_fur)
                .centerCrop()
                .into(imageFurTop)

        Glide
                .with(this)
                .load(R.drawable.bottom_fur)
                .centerCrop()
                .into(imageFurBottom)
    }

    private fun setData() {
        // With no pet or no data, nothing is set and the views keep their layout defaults.
        viewModel.pet.value?.data?.let { pet ->
            textPetImageTitle.text = resources.getString(R.string.add_pet_complete_title, pet.name)

            pet.profile_picture_url?.let { profileImageUrl ->
                Glide
                        .with(requireContext())
                        .load(profileImageUrl)
                        .placeholder(getImageLoadingPlaceholder(requireContext()))
                        .apply(RequestOptions.circleCropTransform())
                        .into(imagePetProfile)
            } ?: run {
                // The first character of the name becomes the initial, e.g. "bella" gives "B";
                // first() requires a non-empty name.
                textNameInitial.text = pet.name.toCharArray().first().toString().capitalize()
                imagePetProfile.background = ContextCompat.getDrawable(requireContext(), R.drawable.background_pet_image_placeholder)
                textNameInitial.visible()
            }
        }
    }

    private fun setOnClickListeners() {
        buttonComplete.setOnClickListener {
            // A missing pet or missing data counts as incomplete. The branches are checked in
            // order, so complete lifestage data leads to the wellness plan even after sign-up.
            // Otherwise, post-sign-up fires the get-started event and goes home, and any other
            // case closes the activity.
            val complete = viewModel.pet.value?.data?.completeLifestageData() ?: false
            when {
                complete -> {
                    (activity as PetActivity).navigateToWellnessPlan()
                }
                (activity as PetActivity).isPostSignUp -> {
                    requireContext().fireGetStarted(viewModel.pet.value?.data)
                    (activity as PetActivity).navigateToHome()
                }
                else -> {
                    activity?.finish()
                }
            }
        }

        buttonAddAnotherPet.setOnClickListener {
            // Matches the post-sign-up hiding above, so this navigation happens only outside that
            // flow.
            if (!(activity as PetActivity).isPostSignUp) {
                findNavController().navigate(R.id.action_addAnotherPetFragment_to_addPetNameFragment)
            }
        }
    }
}
