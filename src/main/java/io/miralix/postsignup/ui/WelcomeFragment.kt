/*
 * Shows the welcome screen after sign-up and routes onward, depending on the user and pets held in
 * a RefreshFlowViewModel shared with the host activity. onCreateView binds the views and sets the
 * status bar colour. onViewCreated wires the buttons, loads the fur images with Glide, observes
 * user and identifies the stored user id to Segment. A successful user with pets leads to home or
 * a pet summary; with no pets, the welcome content and its two choice buttons are revealed. The
 * host activity must be a PostSignUpActivity, as every navigation casts to it.
 */
package io.miralix.postsignup.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.bumptech.glide.Glide
import com.segment.analytics.Analytics

import io.miralix.R
import io.miralix.common.gone
import io.miralix.common.visible
import io.miralix.core.Status
import io.miralix.manager.SharedPrefManager
import io.miralix.pet.segment.fireWelcomeCreatePetProfile
import io.miralix.pet.segment.fireWelcomeNoPetProfile

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class WelcomeFragment : Fragment() {
    /**
     * Scoped to the activity, so a user loaded before this fragment exists is still seen here.
     */
    private val viewModel: RefreshFlowViewModel by sharedViewModel()

    private lateinit var buttonCreatePetProfile: Button
    private lateinit var buttonNoPetProfile: Button
    private lateinit var clWelcomeContent: ConstraintLayout
    private lateinit var clSignInLoadingState: ConstraintLayout
    private lateinit var imageFurTop: ImageView
    private lateinit var imageFurBottom: ImageView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_post_sign_up_chat, container, false)
        buttonCreatePetProfile = view.findViewById(R.id.buttonCreatePetProfile)
        buttonNoPetProfile = view.findViewById(R.id.buttonNoPetProfile)
        clSignInLoadingState = view.findViewById(R.id.clSignInLoadingState)
        clWelcomeContent = view.findViewById(R.id.clWelcomeContent)

        imageFurTop = view.findViewById(R.id.imageFurTop)
        imageFurBottom = view.findViewById(R.id.imageFurBottom)

        // The translucent flag is cleared so that the solid secondary_base colour set next is
        // drawn.
        requireActivity().window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        requireActivity().window.statusBarColor =
            ContextCompat.getColor(requireContext(), R.color.secondary_base)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setOnClickListeners()
        setFurBackgrounds()
        // LiveData hands its latest value to a new observer, so a user that was already loaded is
        // handled at once.
        observeLiveData()
        Analytics.with(requireContext()).identify(SharedPrefManager.default.userID)
    }

    private fun setFurBackgrounds() {
        Glide
            .with(this)
            .load(R.drawable.top_fur)
            .into(imageFurTop)

        Glide
            .with(this)
            .load(R.drawable.bottom_fur)
            .into(imageFurBottom)
    }

    private fun setOnClickListeners() {
        buttonCreatePetProfile.setOnClickListener {
            // The create path sends both the named Segment event and the helper event before
            // opening add-pet.
            Analytics.with(requireContext()).track(SEGMENT_PET_PROFILE)
            requireContext().fireWelcomeCreatePetProfile()
            (requireActivity() as PostSignUpActivity).navigateToAddPet()
        }

        buttonNoPetProfile.setOnClickListener {
            requireContext().fireWelcomeNoPetProfile()
            (requireActivity() as PostSignUpActivity).navigateToHome()
        }
    }

    override fun onResume() {
        super.onResume()
        // A true flag means this screen is being resumed again, so it leaves for home; on the
        // first resume the value is still null.
        if (viewModel.chatStared.value == true) {
            (requireActivity() as PostSignUpActivity).navigateToHome()
        }
        // postValue applies the value later on the main thread, so the check above cannot see it
        // during this same resume.
        viewModel.chatStared.postValue(true)
    }

    private fun observeLiveData() {
        viewModel.user.observe(viewLifecycleOwner) {
            when (it.status) {
                Status.UNINITIALIZED -> {}
                Status.LOADING -> {
                    showLoadingViews()
                }
                Status.SUCCESS -> {
                    // A SUCCESS with null data changes nothing on screen.
                    if (it.data != null) {
                        // With 3 pets this goes home, with 1 pet it opens that pet's summary, and
                        // with 0 or no list it stays and shows the choices.
                        if (!viewModel.petsList.value.isNullOrEmpty()) {

                            if (viewModel.petsList.value!!.size > 1) {
                                (activity as PostSignUpActivity).navigateToHome()
                            } else {
                                (activity as PostSignUpActivity).navigateToPetSummary(
                                    viewModel.petsList.value!!.first().id
                                )
                            }
                        } else {
                            hideLoadingViews()
                        }
                    }
                }
                Status.ERROR -> {
                    // On error the welcome content is revealed so the user can still pick an
                    // option.
                    hideLoadingViews()
                }
            }
        }
    }

    private fun showLoadingViews() {
        // Alpha 0 hides the content but keeps its layout space, while the loading layout is shown
        // over it.
        clWelcomeContent.alpha = 0f
        clSignInLoadingState.visible()
        setOnClickListeners()
    }

    private fun hideLoadingViews() {
        clWelcomeContent.alpha = 1f
        // Alpha 1 and a gone loading layout restore the choice buttons after loading.
        clSignInLoadingState.gone()
    }
}
