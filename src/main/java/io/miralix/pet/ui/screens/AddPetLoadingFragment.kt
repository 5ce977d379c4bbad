/*
 * Shows a rotating icon while a pet is uploaded or updated, and leaves for the next screen once
 * the shared view model reports success. onCreate resets the shared pet outcome to loading.
 * Because LiveData hands its current value to each new observer, this reset keeps an earlier
 * success from navigating away at once. onCreateView styles the status bar, picks the prompt from
 * the activity's add or edit mode and starts the animation. onResume attaches the observer.
 */
package io.miralix.pet.ui.screens

import android.animation.AnimatorSet
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import io.miralix.R
import io.miralix.core.Outcome
import io.miralix.core.Status
import io.miralix.pet.ui.PetViewModel
import io.miralix.utils.fuzzyIconRotation
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class AddPetLoadingFragment : Fragment() {

    private val viewModel by sharedViewModel<PetViewModel>()
    private lateinit var textUploadTitle: TextView
    private lateinit var iconRotate: ImageView
    /**
     * Holds the running rotation so an error can cancel it; startAnimation replaces it each time a
     * view is created.
     */
    var animatorSet = AnimatorSet()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.pet.value = Outcome.loading(null)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val rootView = inflater.inflate(R.layout.fragment_pet_loading, container, false)

        // Change status bar color
            requireActivity().window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            requireActivity().window.statusBarColor =
                ContextCompat.getColor(requireContext(), R.color.primary_dark)

        iconRotate = rootView.findViewById(R.id.iconRotate)
        textUploadTitle = rootView.findViewById(R.id.textUploadTitle)

        // Requires the host to be PetActivity, otherwise the cast throws.
        val petActivity = activity as PetActivity
        val text = if (petActivity.isAddPet) {
            // In add mode, addPetRequest must already be set, or this throws.
            val petName = viewModel.addPetRequest.value!!.name
            rootView.resources.getString(R.string.upload_pet_prompt, petName)
        } else {
            rootView.resources.getString(R.string.update_pet_prompt, viewModel.editPet.value?.name)
        }

        textUploadTitle.text = text

        startAnimation()
        return rootView
    }

    override fun onResume() {
        super.onResume()
        observeLiveData()
    }

    private fun startAnimation() {
        animatorSet = fuzzyIconRotation(iconRotate)
        animatorSet.start()
    }

    private fun observeLiveData() {
        // onResume can run many times, so old observers are dropped first; otherwise a success
        // would trigger one navigate per observer.
        viewModel.pet.removeObservers(this)
        viewModel.pet.observe(this) {
            when (it.status) {
                Status.SUCCESS -> {
                    findNavController().navigate(
                        R.id.action_addPetLoadingFragment_to_addAnotherPetFragment
                    )
                }
                // On error the icon stops, but the screen stays.
                Status.ERROR -> animatorSet.cancel()
                else -> {}
            }
        }
    }
}
