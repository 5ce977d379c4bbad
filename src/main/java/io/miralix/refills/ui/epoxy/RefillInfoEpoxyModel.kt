/*
 * Epoxy model for a disclaimer row in which two parts of one string resource become tappable phone
 * and email links. On bind it caches the root and the disclaimer view, then setSpannable builds a
 * SpannableString over the full text. It puts one ClickableSpan over the phone text and one over
 * the email text, at ranges from startingPosition and endingPosition. Taps go to the listener
 * attribute. LinkMovementMethod on the TextView is what lets the spans receive those taps.
 */
package io.miralix.refills.ui.epoxy

import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import io.miralix.R
import io.miralix.common.endingPosition
import io.miralix.common.startingPosition
import io.miralix.core.KotlinEpoxyHolder
import io.miralix.refills.domain.RefillInfo

@EpoxyModelClass(layout = R.layout.row_refill_disclaimer)
abstract class RefillInfoEpoxyModel : EpoxyModelWithHolder<RefillInfoEpoxyModel.RefillInfoEpoxyModelHolder>() {

    private lateinit var root: ConstraintLayout
    private lateinit var textDisclaimer: TextView

    @EpoxyAttribute
    lateinit var onSpannableClickListener: OnSpannableClickListener

    @EpoxyAttribute
    lateinit var refillInfo: RefillInfo

    override fun bind(holder: RefillInfoEpoxyModelHolder) {
        root = holder.rootView
        // The disclaimer view is looked up afresh on each bind, because the holder may be reused
        // for another model.
        textDisclaimer = holder.rootView.findViewById(R.id.textFeaturedContentLengthLesson)

        setSpannable()
    }

    /**
     * The phone link covers where phoneText sits inside the full text, and the email link covers
     * emailText. Keep that pairing when changing the strings, as the ranges come only from
     * startingPosition and endingPosition.
     */
    private fun setSpannable() {
        // Both spans capture this context and resolve the link colour from it each time they are
        // drawn.
        val context = root.context
        val resources = context.resources
        val fullText = resources.getString(R.string.rx2_prescription_process_title)
        val emailText = resources.getString(R.string.support_email)
        val phoneText = resources.getString(R.string.tracker_bottom_sheet_enabled_success)
        val spannable = SpannableString(fullText)

        // Click span for phone
        val clickableSpanPhone = object : ClickableSpan() {
            override fun onClick(textView: View) {
                onSpannableClickListener.phoneClick()
            }

            // The base ClickableSpan sets the link colour and an underline; the colour is then
            // replaced with text_dark while the underline is kept.
            override fun updateDrawState(textPaint: TextPaint) {
                super.updateDrawState(textPaint)
                textPaint.color = ContextCompat.getColor(context, R.color.text_dark)
                textPaint.isUnderlineText = true
            }
        }

        // Click span for e-mail
        val clickableSpanEmail = object : ClickableSpan() {
            override fun onClick(textView: View) {
                onSpannableClickListener.emailClick()
            }

            override fun updateDrawState(textPaint: TextPaint) {
                super.updateDrawState(textPaint)
                textPaint.color = ContextCompat.getColor(context, R.color.text_dark)
                textPaint.isUnderlineText = true
            }
        }

        // setSpan throws IndexOutOfBoundsException if the range falls outside fullText or ends
        // before it starts, so the helpers must return offsets that fit the full text.
        // EXCLUSIVE_EXCLUSIVE leaves out any text later inserted at either edge.
        spannable.setSpan(
            clickableSpanPhone,
            startingPosition(fullText, phoneText),
            endingPosition(
                fullText,
                phoneText
            ),
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )


        // This range is set on its own and does not depend on the phone span; if the two ranges
        // overlap, both spans apply to the shared characters.
        spannable.setSpan(
            clickableSpanEmail,
            startingPosition(fullText, emailText),
            endingPosition(
                fullText,
                emailText
            ),
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )


        // The SpannableString is handed to the TextView whole, so its spans go with it.
        textDisclaimer.text = spannable
        // Without this movement method a plain TextView never calls onClick on a ClickableSpan,
        // and both links would not respond to taps.
        textDisclaimer.movementMethod = LinkMovementMethod.getInstance()
    }


    class RefillInfoEpoxyModelHolder : KotlinEpoxyHolder() {
        val rootView: ConstraintLayout by bind(R.id.rx_medication_nav_host_fragment)
    }

    interface OnSpannableClickListener {
        fun emailClick()
        fun phoneClick()
    }

}
