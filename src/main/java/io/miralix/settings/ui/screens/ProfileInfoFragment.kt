/*
 * Shows the user's first name, last name, email and a formatted phone number, and sends edits to
 * the name and email fields through the activity-shared SettingsViewModel. Each resume detaches
 * and reattaches the text watchers and click listeners, re-subscribes to the view model's user
 * LiveData, then refills the fields from the current user value and the stored phone number. The
 * watchers enable the save button only while a field differs from the values in SharedPrefManager.
 * The LOADING status disables the button, and SUCCESS or ERROR re-enables it. Pausing clears the
 * analytics and API disposables.
 */
package io.miralix.settings.ui.screens

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.google.android.material.textfield.TextInputEditText
import io.miralix.R
import io.miralix.common.invisible
import io.miralix.common.visible
import io.miralix.constants.Views
import io.miralix.core.Status
import io.miralix.manager.SharedPrefManager
import io.miralix.retrofit.AnalyticsInterface
import io.miralix.service.ApiService
import io.miralix.settings.data.PatchUserRequest
import io.miralix.settings.ui.SettingsViewModel
import io.miralix.utils.PhoneUtils
import io.miralix.utils.ProgressDialog
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class ProfileInfoFragment : Fragment() {

    /**
     * Koin's sharedViewModel scopes this to the host activity, so other fragments of that activity
     * see the same user state.
     */
    private val viewModelProfile: SettingsViewModel by sharedViewModel()
    private lateinit var textInputFirstName: TextInputEditText
    private lateinit var textInputLastName: TextInputEditText
    private lateinit var textInputEmail: TextInputEditText
    private lateinit var textInputPhoneNumber: TextInputEditText
    private lateinit var buttonSave: Button
    private lateinit var buttonBackContactInfo: CardView
    private lateinit var constraintLayoutLoading: ConstraintLayout
    lateinit var progressDialog: ProgressDialog
    /**
     * Holds every watcher registered with its field, so the next prepareOnCLickListener call can
     * remove them. Without it, each resume would stack one more watcher on each field.
     */
    private val infoWatchers = mutableListOf<Pair<TextInputEditText, TextWatcher>>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_profile_info, container, false)
        // These lateinit views must be assigned here, before onResume touches them.
        textInputFirstName = view.findViewById(R.id.textInputFirstName)
        textInputLastName = view.findViewById(R.id.textInputLastName)
        textInputEmail = view.findViewById(R.id.textInputEmail)
        textInputPhoneNumber = view.findViewById(R.id.textInputPhoneNumber)
        buttonSave = view.findViewById(R.id.buttonSave)
        buttonBackContactInfo = view.findViewById(R.id.buttonBackContactInfo)
        constraintLayoutLoading = view.findViewById(R.id.constraintLayoutLoading)

        // The casts require the host activity to be an AppCompatActivity, or they throw
        // ClassCastException. The title is enabled but set to empty text.
        val toolBar: Toolbar = view.findViewById(R.id.toolbarTop)
        (activity as AppCompatActivity).setSupportActionBar(toolBar)
        (activity as AppCompatActivity).supportActionBar?.setDisplayShowTitleEnabled(true)
        (activity as AppCompatActivity).supportActionBar?.title = ""

        // Recorded once per view creation, not on every resume.
        AnalyticsInterface.trackViewEvent(Views.Profile.value)
        return view
    }

    /**
     * Watchers are attached before setValues, so the setText calls there fire them and recompute
     * the save button from the refilled fields.
     */
    override fun onResume() {
        super.onResume()
        prepareOnCLickListener()
        observeLiveData()
        setValues()
    }

    override fun onPause() {
        super.onPause()
        AnalyticsInterface.clearDisposables()
        ApiService.clearDisposables()
    }

    private fun observeLiveData() {
        // Removing first keeps repeated resumes from registering a second observer under this
        // fragment as the owner.
        viewModelProfile.user.removeObservers(this)
        viewModelProfile.user.observe(this) {
            when (it.status) {
                Status.SUCCESS -> {
                    textInputFirstName.setText(it.data?.firstName)
                    textInputLastName.setText(it.data?.lastName)
                    textInputEmail.setText(it.data?.email)
                    constraintLayoutLoading.invisible()
                    buttonSave.isEnabled = true
                }

                Status.ERROR -> {
                    buttonSave.isEnabled = true
                    constraintLayoutLoading.invisible()
                    Toast.makeText(
                        requireContext(),
                        "Sorry, something went wrong",
                        Toast.LENGTH_LONG
                    ).show()
                }

                // The overlay and the disabled button block further saves until a SUCCESS or ERROR
                // arrives.
                Status.LOADING -> {
                    constraintLayoutLoading.visible()
                    buttonSave.isEnabled = false
                }

                else -> {}
            }
        }
    }

    private fun setValues() {
        textInputFirstName.setText(viewModelProfile.user.value?.data?.firstName)
        textInputLastName.setText(viewModelProfile.user.value?.data?.lastName)
        textInputEmail.setText(viewModelProfile.user.value?.data?.email)
        SharedPrefManager.default.getPhoneNumber()
        // The phone number comes from SharedPrefManager, not from the view model. It has no
        // watcher and is not part of the save request.
        textInputPhoneNumber.setText(
            PhoneUtils.formatPhoneNumber(
                "1",
                SharedPrefManager.default.getPhoneNumber()
            )
        )
    }

    /**
     * Compares with SharedPrefManager rather than the view model's user. For example, stored name
     * "Ann" against field text "Ann " returns true.
     */
    private fun isInfoChanged(): Boolean =
        if (textInputFirstName.text.toString() == SharedPrefManager.default.getName() &&
            textInputLastName.text.toString() == SharedPrefManager.default.getLastName() &&
            textInputEmail.text.toString() == SharedPrefManager.default.getEmail()
        ) {
            false
        } else true

    private fun prepareOnCLickListener() {
        // Clears the previous resume's watchers before adding new ones, which keeps exactly one
        // watcher per field.
        infoWatchers.forEach { (field, watcher) -> field.removeTextChangedListener(watcher) }
        infoWatchers.clear()
        // Runs on every keystroke, so the button state tracks the current text.
        textInputFirstName.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                buttonSave.isEnabled = isInfoChanged()
            }

            override fun afterTextChanged(p0: Editable?) {}

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
        }.also { infoWatchers.add(textInputFirstName to it) })

        textInputLastName.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                buttonSave.isEnabled = isInfoChanged()
            }

            override fun afterTextChanged(p0: Editable?) {}

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
        }.also { infoWatchers.add(textInputLastName to it) })

        textInputEmail.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                buttonSave.isEnabled = isInfoChanged()
            }

            override fun afterTextChanged(p0: Editable?) {}

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
        }.also { infoWatchers.add(textInputEmail to it) })

        buttonBackContactInfo.setOnClickListener {
            findNavController().navigate(R.id.action_profileInfoFragment_to_profileFragment)
        }

        // All three fields are sent, changed or not. The click does not disable the button itself;
        // that waits for a LOADING status.
        buttonSave.setOnClickListener {
            val firstName = textInputFirstName.text.toString()
            val lastName = textInputLastName.text.toString()
            val email = textInputEmail.text.toString()
            viewModelProfile.patchUser(
                PatchUserRequest(
                    first_name = firstName,
                    last_name = lastName,
                    email = email
                )
            )
        }
    }
}
