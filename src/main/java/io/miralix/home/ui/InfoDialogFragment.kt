/*
 * Shows a non-cancelable dialog with one of two messages, chosen by a name passed in its
 * arguments: a prompt to complete the selected pet's profile, or an invitation to view preset
 * reminders. newInstance stores the name in the argument bundle, onCreate reads it back,
 * onCreateView inflates the layout and caches its views, and onViewCreated fills the title,
 * description and button text and attaches listeners for that name. Every exit path dismisses the
 * dialog and pops the parent fragment manager's back stack. Only the two dismiss controls also
 * call stopDisplayingDialog, and any other name leaves the layout's defaults with no listeners
 * attached.
 */
package io.miralix.home.ui

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import io.miralix.R
import io.miralix.common.gone
import io.miralix.common.possessive
import io.miralix.common.visible
import io.miralix.home.segment.trackClosePresetRemindersModal
import io.miralix.home.segment.trackDismissPresetRemindersModal
import io.miralix.home.segment.trackViewYourPresetRemindersDialog
import io.miralix.pet.ui.screens.PetActivity
import io.miralix.settings.ui.screens.SettingsActivity
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class InfoDialogFragment : DialogFragment() {

    /**
     * Koin's sharedViewModel gives the view model scoped to the host activity; it supplies the
     * selected pet, the pet list and stopDisplayingDialog.
     */
    private val mainViewModel by sharedViewModel<MainViewModel>()

    /**
     * Read in onCreate. When arguments or the key are missing it falls back to a value that
     * matches neither dialog constant, so onViewCreated sets no text and attaches no listeners.
     */
    private lateinit var popUpName: String

    // Header
    private lateinit var cardCloseDialog: CardView

    // Dialog content
    private lateinit var buttonMainAction: Button
    private lateinit var textUpdateInfoDescription: TextView
    private lateinit var textUpdateInfoDismiss: TextView
    private lateinit var textUpdateInfoTitle: TextView
    /**
     * Hidden for the profile dialog and shown for the reminders dialog.
     */
    private lateinit var constraintReminderItemList: ConstraintLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        popUpName = this.arguments?.getString(POPUP_NAME) ?: ""
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Clears the window background so the default dialog background isn't drawn behind the
        // inflated layout.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Back presses and outside taps can't close the dialog; only the listeners attached below
        // can.
        this.isCancelable = false
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        val view = inflater.inflate(R.layout.fragment_dialog_info, container, false)

        cardCloseDialog = view.findViewById(R.id.cardCloseDialog)

        buttonMainAction = view.findViewById(R.id.buttonUpdateInfo)
        textUpdateInfoDismiss = view.findViewById(R.id.textUpdateInfoDismiss)
        textUpdateInfoDescription = view.findViewById(R.id.textUpdateInfoDescription)
        constraintReminderItemList = view.findViewById(R.id.constraintReminderItemList)
        textUpdateInfoTitle = view.findViewById(R.id.textUpdateInfoTitle)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (popUpName == CARE_PLANS_DIALOG) {
            // Action pet profile needed
            setListenerButtonUpdateProfile()
            // false turns off analytics on the dismiss controls for this variant.
            setListenerForDismissButtons(false)

            constraintReminderItemList.gone()
            textUpdateInfoTitle.text = requireContext().resources.getString(R.string.update_profile_info_title)
            // The selected pet's name is put in possessive form; with no selected pet, the
            // fallback string is made possessive instead.
            val dialogDescription = requireContext().resources.getString(
                R.string.update_profile_info_description,
                mainViewModel.selectedPet.value?.name?.possessive()
                    ?: requireContext().resources.getString(R.string.update_profile_info_without_pet).possessive()
            )
            textUpdateInfoDescription.text = dialogDescription

        } else if (popUpName == PRESET_REMINDERS_DIALOG) {
            setListenerButtonRemindersList()
            setListenerForDismissButtons(true)

            constraintReminderItemList.visible()

            textUpdateInfoTitle.text =
                requireContext().resources.getString(R.string.presets_reminders_dialog_title)

            // Unlike the profile variant, the name or fallback is inserted without the possessive
            // form.
            val dialogDescription = requireContext().resources.getString(
                R.string.presets_reminders_dialog_description,
                mainViewModel.selectedPet.value?.name
                    ?: requireContext().resources.getString(R.string.presets_reminders_dialog_without_pet)
            )
            textUpdateInfoDescription.text = dialogDescription

        }
    }

    /**
     * Main button for the reminders variant: it logs analytics, opens SettingsActivity at
     * reminders, and closes the dialog.
     */
    private fun setListenerButtonRemindersList() {
        buttonMainAction.text = requireContext().resources.getString(
            R.string.presets_reminders_dialog_main_button)

        buttonMainAction.setOnClickListener {

            // The analytics event needs a pet id, so it fires only when a pet is selected.
            mainViewModel.selectedPet.value?.let {
                requireContext().trackViewYourPresetRemindersDialog(it.id)
            }

            // Extras are the selected pet id (null when none), a flag to open reminders, and every
            // pet id; when the list or its data is null, the ids extra is null.
            val remindersIntent = Intent(requireContext(), SettingsActivity::class.java).apply {
                putExtra("selected_pet_id", mainViewModel.selectedPet.value?.id)
                putExtra("to_reminders_arg", true)
                putStringArrayListExtra(
                    "pet_ids",
                    mainViewModel.petsList.value?.data?.map { it.id } as ArrayList<String>?
                )
            }
            startActivity(remindersIntent)
            dismiss()
            // Popping the back stack after dismiss also removes any back-stack entry the dialog
            // was shown with.
            parentFragmentManager.popBackStack()
        }
    }

    private fun setListenerButtonUpdateProfile() {

        buttonMainAction.text =
            requireContext().resources.getString(R.string.update_profile_info_main_button)

        buttonMainAction.setOnClickListener {

            // The edit screen needs a pet id; with no selected pet the dialog only closes.
            mainViewModel.selectedPet.value?.id?.let { petId ->
                val petIntent = Intent(requireContext(), PetActivity::class.java).apply {
                    putExtra("Pet_ID", petId)
                }
                requireContext().startActivity(petIntent)
            }
            dismiss()
            parentFragmentManager.popBackStack()
        }
    }

    /**
     * Both the text link and the close card run the same steps; only the analytics event differs
     * between them.
     */
    private fun setListenerForDismissButtons(hasAnalyticsTracking: Boolean) {
        this.textUpdateInfoDismiss.setOnClickListener {
            // true only for the reminders variant, so the profile variant logs nothing here.
            if (hasAnalyticsTracking) {
                mainViewModel.selectedPet.value?.let {
                    requireContext().trackDismissPresetRemindersModal(it.id)
                }
            }
            dismiss()
            // Unlike the main button, the dismiss controls pass the popup name to the view model.
            mainViewModel.stopDisplayingDialog(popUpName)
            parentFragmentManager.popBackStack()
        }
        this.cardCloseDialog.setOnClickListener {
            if (hasAnalyticsTracking) {
                mainViewModel.selectedPet.value?.let {
                    requireContext().trackClosePresetRemindersModal(it.id)
                }
            }
            dismiss()
            mainViewModel.stopDisplayingDialog(popUpName)
            parentFragmentManager.popBackStack()
        }
    }

    companion object {
        /**
         * Use this factory so the name reaches onCreate through the arguments bundle, which is
         * kept when the fragment is recreated.
         */
        fun newInstance(name: String) =
            InfoDialogFragment().apply {
                arguments = bundleOf(POPUP_NAME to name)
            }
    }
}
