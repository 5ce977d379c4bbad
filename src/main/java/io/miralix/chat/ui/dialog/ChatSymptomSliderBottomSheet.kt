/*
 * Shows a bottom sheet built from a TriageSymptomSlider: a title, a description and a slider set
 * to the content's range, step and default. Views are found in onCreateView, filled once in
 * onViewCreated, and the submit listener is set in onResume. Submitting passes the slider's
 * current value and the same content to the listener, then closes the sheet.
 */
package io.miralix.chat.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.slider.Slider
import io.miralix.R
import io.miralix.chat.domain.messages.TriageSymptomSlider
import io.miralix.chat.ui.ChatViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class ChatSymptomSliderBottomSheet(
    private val content: TriageSymptomSlider? = null,
    private val symptomSliderBottomSheetListener: ChatSymptomSliderClickListener? = null,
) : BottomSheetDialogFragment() {

    interface ChatSymptomSliderClickListener {
        fun submitSymptomIntensity(
            intensity: Float,
            triageOptionSlider: TriageSymptomSlider
        )
    }

    companion object {
        const val TAG = "ChatSymptomSliderBottomSheet"
    }

    private val chatViewModel by viewModel<ChatViewModel>()

    /** Views */
    private lateinit var bottomSheetChatSymptomSlider: ConstraintLayout
    private lateinit var textSymptomSliderHeader: TextView
    private lateinit var textSymptomSliderBody: TextView
    private lateinit var sliderSymptom: Slider
    private lateinit var buttonSymptomSliderSubmit: Button

    /**
     * Recreated by the framework, which can't hand back what the constructor took: closed rather
     * than shown without it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (content == null) dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(
            R.layout.bottom_sheet_chat_symptom_slider,
            container, false
        )

        bottomSheetChatSymptomSlider = view.findViewById(R.id.bottomSheetChatSymptomContainer)
        textSymptomSliderHeader = view.findViewById(R.id.textSymptomSliderHeader)
        textSymptomSliderBody = view.findViewById(R.id.textSymptomSliderBody)
        sliderSymptom = view.findViewById(R.id.sliderSymptom)
        buttonSymptomSliderSubmit = view.findViewById(R.id.buttonSymptomSubmit)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs once per view, so the slider starts at content.default and keeps the user's choice
        // when the sheet resumes.
        setContent()
    }

    override fun onResume() {
        super.onResume()

        // setOnClickListener replaces any earlier handler, so resuming again leaves a single
        // listener on the button.
        setOnClickListeners()
    }

    private fun setContent() {
        // A local copy lets the nullable property be used without checks; with no content the
        // views keep their layout defaults.
        val content = content ?: return
        textSymptomSliderHeader.text = content.title
        textSymptomSliderBody.text = content.description

        // The range is set before the value so the default is placed within the new bounds; min 0,
        // max 10, step 1 and default 5 give eleven positions starting at 5.
        sliderSymptom.valueFrom = content.min
        sliderSymptom.valueTo = content.max
        sliderSymptom.stepSize = content.step
        sliderSymptom.value = content.default
    }

    private fun setOnClickListeners() {
        // With the slider moved to 7, the listener gets 7.0 and the content; content!! expects
        // that the sheet was built with content.
        buttonSymptomSliderSubmit.setOnClickListener { view ->
            symptomSliderBottomSheetListener?.submitSymptomIntensity(
                sliderSymptom.value,
                content!!
            )
            dismiss()
        }
    }
}
