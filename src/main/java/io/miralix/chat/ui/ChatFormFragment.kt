/*
 * Shows a list of modal options as a single-choice or multiple-choice form, chosen by the formType
 * navigation argument, and writes the user's picks back to an activity-scoped ViewModel obtained
 * through Koin. onCreateView binds the views and reads the argument before onViewCreated fills the
 * titles and attaches observers and listeners, so formType is set before anything reads it.
 * Options arrive through the modalOptions observer, which builds the adapter; the adapter then
 * calls back through the FormClickListener methods, which toggle the save button and forward each
 * change to the ViewModel. Saving asks the ViewModel to send the selections, and the screen
 * returns to chatFragment once formCompleted emits true, while the close icon clears the selection
 * and returns at once.
 */
package io.miralix.chat.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import io.miralix.R
import io.miralix.chat.data.getModalOptionSubTitle
import io.miralix.chat.data.getModalOptionTitle
import io.miralix.chat.domain.DomainModalOption
import io.miralix.common.gone
import io.miralix.common.visible
import io.miralix.constants.Views
import io.miralix.core.Status
import io.miralix.retrofit.AnalyticsInterface
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class ChatFormFragment : Fragment(), FormAdapter.FormClickListener {

    private val args: ChatFormFragmentArgs by navArgs()

    private val chatViewModel: ChatViewModel by sharedViewModel()

    private lateinit var formAdapter: FormAdapter

    private lateinit var clToolbar: ConstraintLayout

    private lateinit var iconBack: ImageView

    private lateinit var buttonSaveContinue: Button

    private lateinit var recyclerOptions: RecyclerView

    private lateinit var textViewSubTitle: TextView

    private lateinit var textViewTitle: TextView

    private lateinit var formType: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // Fires once per fragment creation, so coming back to an existing instance does not record
        // another view event.
        AnalyticsInterface.trackViewEvent(Views.PetProfileEdit.value)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_chat_form, container, false)

        initViews(view)

        // Must run here rather than in onViewCreated, because setView, setOptionData and
        // selectedValue all read the lateinit formType.
        getData()

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        iconBack.setImageDrawable(requireContext().getDrawable(R.drawable.ic_close_black_24dp))
        setView()
        setObservers()
        setOnClickListeners()
    }

    override fun onPause() {
        super.onPause()
        AnalyticsInterface.clearDisposables()
    }

    private fun initViews(view: View) {
        clToolbar = view.findViewById(R.id.clToolbar)
        iconBack = view.findViewById(R.id.iconBack)
        buttonSaveContinue = view.findViewById(R.id.buttonSaveContinue)
        recyclerOptions = view.findViewById(R.id.recyclerOptions)
        textViewSubTitle = view.findViewById(R.id.textViewSubTitle)
        textViewTitle = view.findViewById(R.id.textViewTitle)
    }

    private fun getData() {
        formType = args.formType
    }

    private fun setView() {
        // Only the exact string "single_option" gives single choice; any other value, including an
        // unknown one, falls through to the multiple-choice layout.
        if (formType == "single_option") {
            textViewSubTitle.gone()
            // With no triage option selected, the safe call yields null and the title is left
            // empty.
            textViewTitle.text = chatViewModel.triageOptionSelected.value?.getModalOptionTitle()
        } else {
            textViewSubTitle.visible()
            // The default subtitle resource is used both when no triage option is selected and
            // when the selected one has no subtitle.
            val subtitle = chatViewModel.triageOptionSelected.value?.getModalOptionSubTitle() ?: getString(
                R.string.chat_form_multi_sub_title
            )
            textViewSubTitle.text = subtitle
            textViewTitle.text = chatViewModel.triageOptionSelected.value?.getModalOptionTitle()
        }
    }

    private fun setOptionData(options: List<DomainModalOption>) {
        // A fresh adapter is built on every successful emission, replacing the one attached
        // before.
        formAdapter = FormAdapter(formType, this)

        val layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        recyclerOptions.layoutManager = layoutManager
        recyclerOptions.adapter = formAdapter

        formAdapter.setModalOptions(options)
    }

    private fun setObservers() {
        chatViewModel.modalOptions.observe(viewLifecycleOwner, Observer {
            // A SUCCESS with null data and every other status, such as loading, leave the screen
            // unchanged.
            when (it.status) {
                Status.SUCCESS -> {
                    it.data?.let { options ->
                        setOptionData(options)
                    }
                }
                Status.ERROR -> {
                    Toast.makeText(requireContext(), "error", Toast.LENGTH_LONG).show()
                }
                else -> {}
            }
        })

        // Only a true value navigates; popping with inclusive false leaves chatFragment itself on
        // top of the stack.
        chatViewModel.formCompleted.observe(viewLifecycleOwner, Observer {
            if (it) {
                findNavController().popBackStack(R.id.chatFragment, false)
            }
        })
    }

    private fun setOnClickListeners() {

        iconBack.setOnClickListener {
            chatViewModel.clearFormSelection()
            // Returns without sending anything, after the selection has been cleared.
            findNavController().popBackStack(R.id.chatFragment, false)
        }

        buttonSaveContinue.setOnClickListener {
            chatViewModel.sendFormSelections()
        }
    }

    override fun selectedValue(option: DomainModalOption) {
        // Any pick enables saving, in both single and multiple mode.
        buttonSaveContinue.isEnabled = true

        if (formType == "single_option") {
            chatViewModel.saveFormSingleSelection(option)
        } else {
            chatViewModel.saveFormSelection(option)
        }
    }

    override fun removeSelectedValue(option: DomainModalOption) {
        val list = chatViewModel.selectedModalOption.value
        // Removing the last remaining selection disables the button
        if (list != null && list.size == 1) {
            buttonSaveContinue.isEnabled = false
        }
        // The size check above reads the list before this removal, so a size of 1 means the list
        // is about to become empty; with two picks, removing one keeps the button enabled.
        chatViewModel.removeFormSelection(option)
    }

    override fun updateOpenTextModalOption(text: String, enableButton: Boolean) {
        // The button follows the adapter's flag directly; for example, text "" with enableButton
        // true sends "Other", while "" with false sends "" unchanged.
        buttonSaveContinue.isEnabled = enableButton
        // An enabled but empty free-text answer falls back to the default value
        if (enableButton && text.isEmpty()) {
            chatViewModel.updateOpenTextModalOption(OTHER_TEXT_VALUE)
        } else {
            chatViewModel.updateOpenTextModalOption(text)
        }
    }
}
