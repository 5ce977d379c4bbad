/*
 * Shows the selected pet's profile as a list: a picture row, then five option rows. Each row tap
 * opens the matching screen, and a picture tap opens the host's image chooser. Pet and action-item
 * data come from a view model shared with the host activity. On each resume the fragment
 * subscribes again to the selected pet and asks for a reload, and every pet value rebuilds the
 * list through setPetData and setupRecyclerViews. A picture tap also starts watching the image
 * path, so a later successful result triggers a pet-image update. Creating the view drives the
 * app-rating prompt, whose monitoring runs once per process.
 */
package io.miralix.pet.ui.screens

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.analytics.FirebaseAnalytics
import com.segment.analytics.Analytics
import com.segment.analytics.Properties
import com.vorlonsoft.android.rate.AppRate
import io.miralix.R
import io.miralix.activity.main.MainActivity
import io.miralix.common.possessive
import io.miralix.constants.Views
import io.miralix.consultsummary.ui.ConsultSummaryActivity
import io.miralix.core.Status
import io.miralix.home.PetV2
import io.miralix.home.domain.ActionItemType
import io.miralix.home.ui.MainViewModel
import io.miralix.journal.segment.trackAccessJournalDayView
import io.miralix.journal.ui.screens.JournalActivity
import io.miralix.manager.SharedPrefManager
import io.miralix.medicalrecords.ui.screens.MedicalRecordsActivity
import io.miralix.pet.domain.DomainPetProfileImage
import io.miralix.pet.domain.DomainPetProfileOption
import io.miralix.pet.ui.OnPetProfileItemSelection
import io.miralix.pet.ui.PetProfileAdapter
import io.miralix.pet.ui.PetProfileEntity
import io.miralix.pet.ui.PetProfileOptionType
import io.miralix.retrofit.AnalyticsInterface
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * Intent extra keys and values read by the screens this fragment opens; ACTION_ITEM_ID_ARG is
 * added only when the pending action item matches the tapped row.
 */
const val ACTION_ITEM_ID_ARG = "Action_Item_ID"
const val IS_REQUEST_ARG = "Is_Request_Arg"
const val IS_VACCINES_ARG = "Is_vaccine_Arg"
const val JOURNAL_VIEW = "journal"
const val PET_ID_ARG = "Pet_ID"

// Set once the rate monitor has counted this process launch.
private var rateAppMonitored = false

class PetFragment : Fragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AnalyticsInterface.trackViewEvent(Views.PetProfile.value)
    }

    /**
     * Scoped to the host activity, so the selected pet, action item and image path are the ones
     * the host sees.
     */
    private val viewModel by sharedViewModel<MainViewModel>()
    private lateinit var recyclerPetProfile: RecyclerView
    private lateinit var mFirebaseAnalytics: FirebaseAnalytics

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_pet, container, false)
        recyclerPetProfile = view.findViewById(R.id.recyclerPetProfile)
        checkRateApp()

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Analytics.with(requireActivity()).screen("pet_profile_screen", Properties())
    }

    override fun onResume() {
        super.onResume()

        viewModel.newImagePath.removeObservers(this)

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(requireActivity())
        val bundle = Bundle()
        mFirebaseAnalytics.logEvent("Home_viewpetprofile", bundle)
        Analytics.with(requireActivity()).track("Home_viewpetprofile", Properties())

        // getPet is only called when a pet is already selected, using that pet's id; with no
        // selected pet nothing is reloaded.
        observeLiveData()
        viewModel.selectedPet.value?.id?.let { viewModel.getPet(it) }

        if (SharedPrefManager.getDefault().isStreaksEnabled) {
            viewModel.fetchRewardProgressSummary()
        }
    }

    private fun observeLiveData() {
        // Removing earlier observers first keeps one observer per view lifecycle; without it each
        // onResume would add another, and the list would be rebuilt once for each extra observer.
        viewModel.selectedPet.removeObservers(viewLifecycleOwner)
        viewModel.selectedPet.observe(viewLifecycleOwner, Observer { pet ->
            pet?.let { setPetData(it) }
        })
    }

    /**
     * Row order is fixed: picture, general info, journal, appointment history, medical records,
     * labs and vaccines. Every option row gets the possessive form of the pet name, and the
     * picture row gets the URL together with the pet's empty-picture value.
     */
    private fun setPetData(pet : PetV2) {
        val petProfileEntityList = mutableListOf<PetProfileEntity>()
        petProfileEntityList.add(DomainPetProfileImage(pet.profile_picture_url, pet.getPetEmptyPic()))
        petProfileEntityList.add(DomainPetProfileOption(PetProfileOptionType.GENERAL_INFO, pet.name.possessive()))
        petProfileEntityList.add(DomainPetProfileOption(PetProfileOptionType.JOURNAL, pet.name.possessive()))
        petProfileEntityList.add(DomainPetProfileOption(PetProfileOptionType.APPOINTMENT_HISTORY, pet.name.possessive()))
        petProfileEntityList.add(DomainPetProfileOption(PetProfileOptionType.MEDICAL_RECORDS, pet.name.possessive()))
        petProfileEntityList.add(DomainPetProfileOption(PetProfileOptionType.LABS_VACCINES, pet.name.possessive()))
        setupRecyclerViews(petProfileEntityList)
    }

    override fun onPause() {
        super.onPause()
        AnalyticsInterface.clearDisposables()
    }

    /**
     * A new LiveData observer receives the current value at once, so the value held before
     * observing is captured and skipped by reference. Only a later emission reaches the status
     * check; for example, an old SUCCESS still held would otherwise call updatePetImage again as
     * soon as the chooser opens.
     */
    private fun observeNewImagePath() {
        viewModel.newImagePath.removeObservers(viewLifecycleOwner)
        val previousImagePath = viewModel.newImagePath.value
        viewModel.newImagePath.observe(viewLifecycleOwner, Observer { newImagePath ->
            if (newImagePath === previousImagePath) return@Observer
            // Only SUCCESS updates the pet image; ERROR, LOADING and UNINITIALIZED are ignored.
            when (newImagePath.status) {
                Status.SUCCESS -> {
                    viewModel.updatePetImage()
                }
                Status.ERROR, Status.LOADING, Status.UNINITIALIZED -> {}
            }
        })
    }

    /**
     * Passed to the adapter. Both picture taps behave the same and cast the host to MainActivity,
     * so this fragment must be hosted by that activity.
     */
    private val onPetProfileItemSelection = object : OnPetProfileItemSelection {
        override fun onPetImageClick() {
            // The observer is registered before the chooser opens, so the result of this pick is
            // not missed.
            observeNewImagePath()
            (activity as MainActivity).createChooserDialog()
        }

        override fun onIconCameraClick() {
            observeNewImagePath()
            (activity as MainActivity).createChooserDialog()

        }

        // Each branch reads the selected pet's id with !!, so a tap while no pet is selected
        // throws a NullPointerException.
        override fun onPetProfileOptionClick(type: PetProfileOptionType) {
            when (type) {
                PetProfileOptionType.GENERAL_INFO -> {

                        val intent = Intent(requireContext(), PetActivity::class.java)
                        intent.putExtra(PET_ID_ARG, viewModel.selectedPet.value!!.id)
                        intent.putExtra("Is_Add_Pet_Arg", false)

                        //if action item is completing pet profile then pass its id to next activity
                        viewModel.actionItem.value?.data.let { actionItem ->
                            if(actionItem?.type == ActionItemType.COMPLETE_PET_PROFILE) {
                                intent.putExtra(ACTION_ITEM_ID_ARG, actionItem.id)
                            }
                        }
                        requireContext().startActivity(intent)
                }
                PetProfileOptionType.JOURNAL -> {

                    // Journal access is tracked before the screen opens; the name and id extras
                    // fall back to an empty string.
                    requireContext().trackAccessJournalDayView(
                            viewModel.selectedPet.value!!.id,
                            viewModel.selectedPet.value?.name ?: ""
                    )

                    val intent = Intent(context, JournalActivity::class.java)
                    intent.putExtra("selected_tracker_type", JOURNAL_VIEW)
                    intent.putExtra("selected_pet_name", viewModel.selectedPet.value?.name ?: "")
                    intent.putExtra("selected_pet_id", viewModel.selectedPet.value?.id ?: "")
                    startActivity(intent)
                }
                PetProfileOptionType.APPOINTMENT_HISTORY -> {
                    val intent = Intent(requireContext(), ConsultSummaryActivity::class.java)
                    intent.putExtra(PET_ID_ARG, viewModel.selectedPet.value!!.id)
                    startActivity(intent)
                }
                PetProfileOptionType.MEDICAL_RECORDS -> {
                    val intent = Intent(requireContext(), MedicalRecordsActivity::class.java)
                    intent.putExtra(PET_ID_ARG, viewModel.selectedPet.value!!.id)
                    intent.putExtra(IS_REQUEST_ARG, false)
                    intent.putExtra(IS_VACCINES_ARG, false)
                    startActivity(intent)
                }
                // Opens the same screen as MEDICAL_RECORDS; the only differences are
                // IS_VACCINES_ARG set to true and the action item id for REQUEST_MEDICAL_RECORDS.
                PetProfileOptionType.LABS_VACCINES -> {
                    val intent = Intent(requireContext(), MedicalRecordsActivity::class.java)
                    intent.putExtra(PET_ID_ARG, viewModel.selectedPet.value!!.id)
                    intent.putExtra(IS_REQUEST_ARG, false)
                    intent.putExtra(IS_VACCINES_ARG, true)

                    //if action item is requesting records then pass its id to next activity
                    viewModel.actionItem.value?.data.let { actionItem ->
                        if(actionItem?.type == ActionItemType.REQUEST_MEDICAL_RECORDS) {
                            intent.putExtra(ACTION_ITEM_ID_ARG, actionItem.id)
                        }
                    }
                    startActivity(intent)
                }
            }
        }
    }

    /**
     * A new layout manager and adapter are made on each call, so every pet value replaces the
     * whole list rather than updating single rows.
     */
    private fun setupRecyclerViews(petProfileEntityList: List<PetProfileEntity>) {
        val petProfileLayoutManager = LinearLayoutManager(context)
        recyclerPetProfile.layoutManager = petProfileLayoutManager

        val petProfileAdapter = PetProfileAdapter(
                onPetProfileItemSelection,
                petProfileEntityList
        )
        recyclerPetProfile.adapter = petProfileAdapter
    }


    /**
     * Runs from onCreateView, so it runs each time the view is created.
     */
    private fun checkRateApp() {
        val activity = requireActivity()

        // rateAppMonitored is a file-level variable and outlives fragment recreation, so monitor()
        // counts one launch per process, not one per view.
        if (!rateAppMonitored) {
            rateAppMonitored = true
            // Install days 0, launch times 2, at most 5 dialogs per 365 days. The remind wait is
            // 24*1000*60 = 1,440,000 as an Int, times 60 as a Long, giving 86,400,000 ms, one day;
            // only the last factor is Long, and the Int part fits without overflow.
            AppRate.with(activity)
                    .setInstallDays(0)
                    .setLaunchTimes(2)
                    .setRemindTimeToWait(24 * 1000 * 60 * 60.toLong(), 2)
                    .set365DayPeriodMaxNumberDialogLaunchTimes(5)
                    .monitor()
        }

        // The store target is set on every call, apart from the once-only monitor setup.
        AppRate
            .with(activity)
            .setStoreType("https://play.google.com/store/apps/details?id=APP_PACKAGE_ID")

        // The preference is compared with the string "true", so any other value, such as "TRUE",
        // keeps the dialog hidden even when the rating conditions are met.
        if (SharedPrefManager.getDefault().shouldDisplayRateApp == "true") {
            AppRate.showRateDialogIfMeetsConditions(activity)
        }
    }
    
}
