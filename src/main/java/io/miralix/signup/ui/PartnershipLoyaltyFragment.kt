/*
 * Lets the user enter a phone number to link as a partner loyalty number, then moves on to the
 * welcome screen. Views are looked up in onCreateView and wired in onViewCreated in this order:
 * image, texts, click handler, then text watcher. Each edit flows through the watcher into a view
 * model shared with the activity, which also supplies the partner id and content. The button fires
 * the connect-loyalty event, starts observing loyalty state and asks the view model to submit; any
 * result other than LOADING navigates away.
 */
package io.miralix.signup.ui

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.bumptech.glide.Glide
import com.santalu.widget.MaskEditText
import io.miralix.R
import io.miralix.common.reformatPhoneNumber
import io.miralix.common.visible
import io.miralix.core.Status
import io.miralix.postsignup.ui.RefreshFlowViewModel
import io.miralix.signup.segment.fireConnectLoyaltyNumber
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * Collects the phone number used as the partner loyalty number.
 */
class PartnershipLoyaltyFragment : Fragment() {
    /**
     * Koin's sharedViewModel scopes this to the host activity, so phone number, partner data and
     * loyalty state are shared with other fragments there and outlive this fragment's view.
     */
    private val viewModel: RefreshFlowViewModel by sharedViewModel()

    private lateinit var buttonCellPhoneNumberCTA: Button
    private lateinit var textCellPhoneLoginTitle: TextView
    private lateinit var textCellPhonePrompt: TextView
    private lateinit var textCellPhoneNumberPrompt: TextView
    private lateinit var editTextphoneNumberInput: MaskEditText
    private lateinit var imageFur: ImageView
    private lateinit var clLoadingContainer: ConstraintLayout

    /**
     * Holds the last non-empty reformatted input; emptying the field leaves this and the view
     * model at the previous value.
     */
    var phoneNumber = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val view = inflater.inflate(R.layout.fragment_partnership_loyalty, container, false)
        textCellPhoneLoginTitle = view.findViewById(R.id.textCellPhoneLoginTitle)
        textCellPhonePrompt = view.findViewById(R.id.textCellPhonePrompt)
        textCellPhoneNumberPrompt = view.findViewById(R.id.textCellPhoneNumberPrompt)
        editTextphoneNumberInput = view.findViewById(R.id.editTextphoneNumberInput)
        buttonCellPhoneNumberCTA = view.findViewById(R.id.buttonCellPhoneNumberCTA)
        imageFur = view.findViewById(R.id.imageFur)
        clLoadingContainer = view.findViewById(R.id.clLoadingContainer)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setFurImage()
        setTextValues()
        setOnClickListener()
        setTextWatcher()
    }

    private fun setTextWatcher() {
        editTextphoneNumberInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Each edit pushes the reformatted number into the view model and enables the button
            // only when that reformatted string, not the raw masked text, is exactly
            // PHONE_NUMBER_LENGTH long.
            override fun afterTextChanged(s: Editable) {
                val length = s.toString().length
                if (length > 0) {
                    phoneNumber = reformatPhoneNumber(s.toString())
                    viewModel.phoneNumber.value = phoneNumber
                    buttonCellPhoneNumberCTA.isEnabled = phoneNumber.length == PHONE_NUMBER_LENGTH
                } else {
                    buttonCellPhoneNumberCTA.isEnabled = false
                }
            }
        })
    }

    private fun setOnClickListener() {
        buttonCellPhoneNumberCTA.setOnClickListener {
            // partnerId must already be set in the shared view model; type and name are lowercased
            // and may be null.
            requireContext().fireConnectLoyaltyNumber(
                viewModel.partnerId.value!!,
                viewModel.partnershipContent.value?.type?.lowercase(),
                viewModel.partnershipContent.value?.name?.lowercase(),
            )
            // Observing before setLoyaltyNumber means states posted by the request after this
            // point reach the observer.
            observeLiveData()
            viewModel.setLoyaltyNumber()
        }
    }

    private fun observeLiveData() {
        // Dropping earlier observers keeps repeated clicks from stacking handlers that would each
        // call navigate.
        viewModel.loyalty.removeObservers(viewLifecycleOwner)
        // LiveData hands a new observer its current value at once; remembering it lets the
        // identity check ignore that stale result from an earlier attempt, so only a new emission
        // can show loading or navigate.
        val previous = viewModel.loyalty.value
        viewModel.loyalty.observe(viewLifecycleOwner) {
            if (it === previous) return@observe
            when (it.status) {
                Status.LOADING -> {
                    visible(clLoadingContainer)
                }
                else -> {
                    // Success and error both continue to the welcome screen.
                    findNavController().navigate(R.id.action_loyalty_to_welcome)
                }
            }
        }
    }

    /**
     * Restores earlier input from the shared view model; this runs before setTextWatcher, so the
     * restored text does not pass through afterTextChanged.
     */
    private fun setTextValues() {
        viewModel.phoneNumber.value?.let {
            editTextphoneNumberInput.setText(it)
        }
        // Headings are filled only when content and its name exist; otherwise the layout's own
        // text stays.
        viewModel.partnershipContent.value?.let {
            it.name?.let { partnership ->
                textCellPhoneLoginTitle.text =
                    resources.getString(R.string.partnership_loyalty_title, partnership)

                textCellPhonePrompt.text =
                    resources.getString(R.string.partnership_loyalty_description, partnership)

                textCellPhoneNumberPrompt.text =
                    resources.getString(R.string.partnership_loyalty_number, partnership)
            }
        }
    }

    private fun setFurImage() {
        Glide.with(requireContext())
            .load(R.drawable.pattern_furr)
            .into(imageFur)
    }
}
