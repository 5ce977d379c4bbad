/*
 * Shows the user's reminders as a list, where each row can be paused or resumed, and opens an
 * add-pet sheet on the host activity. On each resume it asks SettingsViewModel for pets and
 * reminders, and a successful pet load asks for reminders again. Every successful remindersData
 * value builds a fresh adapter. A trackerReminder success then swaps that one reminder into the
 * current list in place. Row toggles go to updateTrackerReminder, and add-pet taps open the host's
 * bottom sheet. Under MainActivity, a successful add reloads the pets, which leads to the
 * reminders being reloaded.
 */
package io.miralix.settings.ui.screens

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import io.miralix.R
import io.miralix.activity.main.MainActivity
import io.miralix.common.gone
import io.miralix.common.invisible
import io.miralix.common.toastGeneralNetworkError
import io.miralix.common.visible
import io.miralix.core.Outcome
import io.miralix.core.Status
import io.miralix.home.PetV2
import io.miralix.pet.ui.PetViewModel
import io.miralix.settings.domain.DomainReminder
import io.miralix.settings.segment.trackReminderNotificationToggled
import io.miralix.settings.segment.trackViewReminders
import io.miralix.settings.ui.SettingsViewModel

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class RemindersListFragment : Fragment() {
    /**
     * Both view models are activity-scoped through Koin, so their LiveData values outlive this
     * fragment's view and are delivered again to each new observer.
     */
    private val viewModel by sharedViewModel<SettingsViewModel>()
    private val petViewModel by sharedViewModel<PetViewModel>()

    private lateinit var recyclerReminders: RecyclerView
    /**
     * Assigned only in setupRecyclerView, so it exists only after the first successful reminders
     * load; the trackerReminder observer reads it.
     */
    private lateinit var remindersAdapter: RemindersAdapter
    private lateinit var textRemindersEmptyMessage: TextView
    private lateinit var layoutRemindersLoading: ConstraintLayout
    private lateinit var cardBackButtonReminder: CardView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_reminders_list, container, false)
        // The translucent-status flag is cleared so that the white status bar colour set next
        // takes effect.
        requireActivity().window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        requireActivity().window.statusBarColor =
            ContextCompat.getColor(requireContext(), R.color.white)
        cardBackButtonReminder = view.findViewById(R.id.cardBackButtonReminders)
        layoutRemindersLoading = view.findViewById(R.id.layoutRemindersLoading)
        recyclerReminders = view.findViewById(R.id.recyclerReminders)
        textRemindersEmptyMessage = view.findViewById(R.id.textRemindersEmptyMessage)
        // The toolbar becomes the activity's support action bar, with an empty title so no text
        // shows.
        val toolbar = view.findViewById<Toolbar>(R.id.toolbarTop)
        (activity as AppCompatActivity).setSupportActionBar(toolbar)
        (activity as AppCompatActivity).supportActionBar?.setDisplayShowTitleEnabled(true)
        (activity as AppCompatActivity).supportActionBar?.title = ""
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view event is tracked once per view creation, not on every resume.
        requireActivity().trackViewReminders()
        setOnClickListeners()
        observeLiveData()
        // Under MainActivity its add-pet sheet adds the pet: on success it closes and the pets reload, as in Settings.
        val host = activity
        if (host is MainActivity) petViewModel.addPharmacyPetJourney.observe(viewLifecycleOwner) { outcome ->
            if (outcome.status == Status.SUCCESS) {
                viewModel.getPets()
                host.toggleAddPetBottomSheet()
                // Posted, so that the sheet's own observer (added later) sees the success and clears its form first.
                petViewModel.addPharmacyPetJourney.postValue(Outcome.unitialized(""))
            }
        }
    }

    private fun setOnClickListeners() {
        cardBackButtonReminder.setOnClickListener {
            findNavController().popBackStack()
        }
    }


    /**
     * Pets and reminders are fetched again on every resume, so the list reloads each time the
     * screen returns.
     */
    override fun onResume() {
        super.onResume()
        // With the userPetsId observer also calling getReminders on success, one resume can
        // request reminders twice.
        viewModel.getPets()
        viewModel.getReminders()
    }

    private fun observeLiveData() {
        // Only SUCCESS is acted on here; loading and error states of the pet load leave the screen
        // unchanged.
        viewModel.userPetsId.observe(viewLifecycleOwner) { outcome ->
            when (outcome.status) {
                Status.UNINITIALIZED -> {}
                Status.SUCCESS -> {
                    viewModel.getReminders()
                }

                Status.ERROR -> {

                }

                Status.LOADING -> {

                }
            }
        }

        // All three views are hidden first, so each status shows at most one of them (an empty
        // list shows the message over the list's "Add Pet" row), and none on error.
        viewModel.remindersData.observe(viewLifecycleOwner) { outcome ->
            recyclerReminders.invisible()
            textRemindersEmptyMessage.gone()
            layoutRemindersLoading.gone()
            when (outcome.status) {
                Status.UNINITIALIZED -> {}
                Status.SUCCESS -> {
                    // The data is taken as non-null on SUCCESS. Each success makes a new layout
                    // manager and adapter, so the list is rebuilt from the top rather than
                    // updated.
                    if (outcome.data!!.isEmpty()) {
                        textRemindersEmptyMessage.visible()
                        setupRecyclerView(outcome.data)
                        recyclerReminders.visible()
                    } else {
                        setupRecyclerView(outcome.data)
                        recyclerReminders.visible()
                    }
                }

                Status.ERROR -> {
                }

                Status.LOADING -> {
                    // While loading, only the spinner layout shows, since the list and message
                    // were hidden just above.
                    layoutRemindersLoading.visible()
                }
            }
        }

        viewModel.trackerReminder.observe(viewLifecycleOwner) { outcome ->
            when (outcome.status) {
                Status.UNINITIALIZED -> {}
                Status.SUCCESS -> {
                    outcome.data?.let {
                        // Replace the updated reminder in the adapter's list
                        val list = remindersAdapter.getList().toMutableList()
                        val index = list.indexOfFirst { item ->
                            item.id == it.id
                        }

                        if (index != -1) {
                            list[index] = it
                            remindersAdapter.updateListItem(index, list)
                        }
                    }
                }

                Status.ERROR -> {
                    // The toast reports the failure, and every row is rebound from the adapter's
                    // unchanged list.
                    context?.toastGeneralNetworkError()
                    remindersAdapter.notifyDataSetChanged()
                }

                Status.LOADING -> {

                }
            }
        }
    }

    /**
     * Called on each successful reminders load, and it replaces any earlier adapter along with its
     * listeners.
     */
    private fun setupRecyclerView(reminderList: List<DomainReminder>) {
        val layoutManager = LinearLayoutManager(context)
        remindersAdapter = RemindersAdapter(
            reminderList,
            createOnReminderItemSelection(),
            createOnRemindersSelectPetListener()
        )

        recyclerReminders.layoutManager = layoutManager
        recyclerReminders.adapter = remindersAdapter
    }

    private fun createOnReminderItemSelection(): OnReminderItemSelection = object : OnReminderItemSelection {
        override fun onToggleReminderNotification(reminder: DomainReminder, isPaused: Boolean) {
            // isPaused is passed straight to the view model. The tracking event is sent only while
            // the fragment still has a context.
            Log.d("RemindersListFragment", "onToggleNotification: $reminder, $isPaused")
            context?.apply {
                trackReminderNotificationToggled(reminder)
            }
            viewModel.updateTrackerReminder(reminder, isPaused)
        }
    }

    private fun createOnRemindersSelectPetListener(): OnRemindersSelectPetListener = object : OnRemindersSelectPetListener {
        // Choosing a pet does nothing on this screen.
        override fun onPetSelected(pet: PetV2) {}

        // The list is hosted by SettingsActivity or, through the /reminders link, by MainActivity.
        override fun onAddPet() {
            val host = activity
            // Any host other than these two fails the cast.
            if (host is MainActivity) host.toggleAddPetBottomSheet() else (host as SettingsActivity).toggleAddPetBottomSheet()
        }
    }
}
