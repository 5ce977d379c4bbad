/*
 * Shows the user's quick entries as a list of groups, logs an entry when it is tapped, and deletes
 * one after a confirmation dialog. Views are bound in onCreateView, LiveData observers are
 * attached in onViewCreated, and each onResume asks the shared view model to fetch quick entries.
 * A successful result either shows the grouped list or swaps in the no-entries layout. Taps from
 * the adapter come back through OnQuickEntryInterface and go to the view model. The results of
 * deleting and creating then either trigger a refetch or redraw the adapter.
 */
package io.miralix.journal.ui.screens

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import io.miralix.R
import io.miralix.common.gone
import io.miralix.common.visible
import io.miralix.core.Status
import io.miralix.journal.domain.DomainJournalEntryType
import io.miralix.journal.domain.DomainQuickEntryGroup
import io.miralix.journal.segment.trackJournalAddQuickEntry
import io.miralix.journal.segment.trackJournalQuickEntryScreen
import io.miralix.journal.ui.JournalViewModel
import io.miralix.journal.ui.actions.OnQuickEntryInterface
import io.miralix.journal.ui.screens.list.QuickEntryGroupAdapter
import io.miralix.utils.DisplayUtils

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * Acts as its own OnQuickEntryInterface, so the adapter it builds sends taps and delete requests
 * back to this fragment.
 */
class JournalQuickEntryFragment : Fragment(), OnQuickEntryInterface {

    /**
     * Koin's sharedViewModel scopes the view model to the host activity, so this fragment gets the
     * same instance as other fragments of that activity.
     */
    private val journalViewModel: JournalViewModel by sharedViewModel()

    private lateinit var recyclerQuickEntryGroups: RecyclerView
    private lateinit var constraintLayoutNoEntries: ConstraintLayout
    private lateinit var constraintLayoutQuickEntries: ConstraintLayout
    private lateinit var constraintLayoutToggleEdit: ConstraintLayout
    private lateinit var imageEdit: ImageView
    private lateinit var textViewEdit: TextView

    /**
     * Built once with the fragment rather than with its view, so the same adapter survives view
     * recreation and is attached to each new RecyclerView in setupRecyclerViews.
     */
    private var quickEntryGroupAdapter = QuickEntryGroupAdapter(this)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_journal_quick_entry, container, false)

        // Runs each time the view is inflated, so a recreated view reports the screen again.
        requireContext().trackJournalQuickEntryScreen()

        recyclerQuickEntryGroups = view.findViewById(R.id.recyclerQuickEntryGroups)
        constraintLayoutNoEntries = view.findViewById(R.id.constraintLayoutNoEntries)
        constraintLayoutQuickEntries = view.findViewById(R.id.constraintLayoutQuickEntries)
        constraintLayoutToggleEdit = view.findViewById(R.id.constraintLayoutToggleEdit)
        imageEdit = view.findViewById(R.id.imageEdit)
        textViewEdit = view.findViewById(R.id.textViewEdit)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeLiveData()
    }

    override fun onResume() {
        super.onResume()

        // Observers are attached in onViewCreated, before the fetch, so the result of getQuickEntries is received.
        journalViewModel.getQuickEntries()
        // Sets the same listener again on every resume; the toggle's icon and label are not set
        // here but only from quickEntries results.
        setupOnClickListeners()
    }

    private fun setupOnClickListeners() {
        constraintLayoutToggleEdit.setOnClickListener {
            journalViewModel.toggleDeleteMode()
        }
    }

    private fun observeLiveData() {
        // Bound to viewLifecycleOwner, so these observers stop with the view and are attached
        // again for each new view.
        journalViewModel.quickEntries.observe(viewLifecycleOwner, { outcome ->
            when(outcome.status) {
                Status.SUCCESS -> {
                    // A SUCCESS with null data leaves the screen unchanged.
                    outcome.data?.let { groupedEntries ->

                        if (groupedEntries.any()) {
                            // Only the first group's flag is read, and it sets the toggle for the
                            // whole list; the empty case goes to the else branch, where first()
                            // would otherwise throw.
                            val deleteMode = groupedEntries.first().deleteMode
                            if (deleteMode) {
                                imageEdit.setImageResource(R.drawable.ic_done_quick_entries)
                                textViewEdit.text = getString(R.string.qe_done)
                            } else {
                                imageEdit.setImageResource(R.drawable.ic_edit_quick_entries)
                                textViewEdit.text = getString(R.string.qe_edit)
                            }
                            setupRecyclerViews(groupedEntries)
                        } else {
                            // For an empty list the toggle keeps whatever icon and label it had
                            // before.
                            constraintLayoutNoEntries.visible()
                            constraintLayoutQuickEntries.gone()
                        }

                    }
                }
                // Loading and error states leave the current views as they are.
                Status.LOADING -> {}
                Status.ERROR -> {}
                Status.UNINITIALIZED -> {}
            }
        })

        journalViewModel.deleteQuickEntryAction.observe(viewLifecycleOwner, { outcome ->
            when(outcome.status) {
                Status.LOADING -> {}
                // A successful delete fetches the list again, so the rows are rebuilt from the
                // view model rather than removed locally.
                Status.SUCCESS -> journalViewModel.getQuickEntries()
                Status.ERROR -> {
                    Toast.makeText(requireContext(), "Something went wrong", Toast.LENGTH_SHORT).show()
                }
                Status.UNINITIALIZED -> {}
            }
        })

        journalViewModel.trackableCreateAction.observe(viewLifecycleOwner, { outcome ->
            when(outcome.status) {
                Status.LOADING -> {

                }
                // A created tracker redraws every row of the current list without fetching it
                // again.
                Status.SUCCESS -> quickEntryGroupAdapter.notifyDataSetChanged()
                Status.ERROR -> {

                }
                Status.UNINITIALIZED -> {}
            }
        })
    }

    private fun setupRecyclerViews(groupedQuickEntries: List<DomainQuickEntryGroup>) {
        constraintLayoutNoEntries.gone()
        constraintLayoutQuickEntries.visible()

        // More than four groups, for example five, fixes the list height at 250 dp converted to
        // pixels; with four or fewer the height is left as it is.
        if (groupedQuickEntries.size > 4) {
            val params = recyclerQuickEntryGroups.layoutParams
            params.height = DisplayUtils.convertDpToPixel(250f, requireContext()).toInt()
            recyclerQuickEntryGroups.layoutParams = params
        }

        recyclerQuickEntryGroups.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        recyclerQuickEntryGroups.adapter = quickEntryGroupAdapter
        quickEntryGroupAdapter.submitList(groupedQuickEntries)
    }

    override fun onQuickEntryDeleted(id: Int) {

        // The id reaches the view model only through the positive button; the negative button
        // cancels the dialog and sends nothing.
        AlertDialog.Builder(requireContext())
                .setTitle(resources.getString(R.string.qe_delete_dialog_title))
                .setMessage(resources.getString(R.string.qe_delete_dialog_subtitle))
                .setNegativeButton(resources.getString(R.string.qe_delete_dialog_negative)) { dialogInterface, _ -> dialogInterface.cancel() }
                .setPositiveButton(resources.getString(R.string.qe_delete_dialog_positive)) { _, _ -> journalViewModel.deleteQuickEntry(id) }
                .show()
    }

    override fun onQuickEntrySelected(id: Int, quickEntryName: String, type: DomainJournalEntryType) {
        // A missing selected pet id is tracked as an empty string, and the type is sent as its
        // enum name in lower case.
        requireContext().trackJournalAddQuickEntry(journalViewModel.selectedPetId.value ?: "", quickEntryName, type.name.lowercase() )
        journalViewModel.createQuickTracker(id, type)
    }
}
