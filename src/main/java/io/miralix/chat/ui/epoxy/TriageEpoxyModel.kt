/*
 * Fills one chat row for a triage question: the question title goes in a text view and the answer
 * options go in a nested EpoxyRecyclerView driven by a TriageOptionsController. Each bind builds a
 * new controller from the current question and click listener, gives the list a Flexbox layout
 * manager, and then passes the options to the controller. Emergency questions get their own
 * background and dark text. Holders are recycled, so the holder keeps the text view's own
 * background and colors from its first bind and puts them back at the start of every bind, before
 * any emergency styling is applied.
 */
package io.miralix.chat.ui.epoxy

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.airbnb.epoxy.EpoxyRecyclerView
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent

import io.miralix.R
import io.miralix.chat.domain.messages.TriageQuestion
import io.miralix.chat.ui.MessagesAdapter
import io.miralix.core.KotlinEpoxyHolder

abstract class TriageEpoxyModel : EpoxyModelWithHolder<TriageEpoxyModel.TriageEpoxyModelHolder>() {

    //------ ATTRIBUTES --------------------------------------------------------------------------------------------------------------------------------------------------------------\\
        //________ SUB MODELS ______________________________________________________
    @EpoxyAttribute
    lateinit var triageOptionClickListener : MessagesAdapter.TriageQuestionViewHolder.TriageOptionClickListener
    @EpoxyAttribute
    lateinit var triageQuestion : TriageQuestion
        //_______ END SUB MODELS ___________________________________________________

    private lateinit var root: ConstraintLayout
    private lateinit var textTriageOption: TextView
    private lateinit var rvTriageOptions: EpoxyRecyclerView

    //------ CONTROLLERS -------------------------------------------------------------------------------------------------------------------------------------------------------------\\
    private lateinit var triageController : TriageOptionsController
    //------ CONTROLLERS -------------------------------------------------------------------------------------------------------------------------------------------------------------\\

    override fun bind(holder: TriageEpoxyModelHolder) {
        root = holder.rootView
        textTriageOption = holder.rootView.findViewById(R.id.textTriageOption)
        rvTriageOptions = holder.rootView.findViewById(R.id.rvTriageOptions)
        // The colors act as the marker for a first bind because the stored background can itself
        // be null.
        if (holder.defaultTextColors == null) {
            holder.defaultBackground = textTriageOption.background
            holder.defaultTextColors = textTriageOption.textColors
        }
        // For example, if a holder showed an emergency question and is then rebound to a normal
        // one, it gets its original drawable and colors back here.
        textTriageOption.background = holder.defaultBackground
        holder.defaultTextColors?.let { textTriageOption.setTextColor(it) }
        // This call must come before setData, which uses triageController; in the other order the
        // lateinit controller would not be initialized on a first bind.
        setRecyclerViewLayout()
        setData()
     }


    private fun setData() {
        textTriageOption.text = triageQuestion.title
        // The controller already got the question in its constructor; this call supplies the
        // option list it builds models from.
        triageController.setData(triageQuestion.options)
        if(triageQuestion.isEmergencyMessage){
            textTriageOption.background = root.context.getDrawable(R.drawable.background_chat_emergency_message)
            textTriageOption.setTextColor(ContextCompat.getColor(root.context,R.color.text_dark))
        }
    }

    /**
     * method that sets up the layout manager and controller of the options RecyclerView
     */
    private fun setRecyclerViewLayout(){
        triageController = TriageOptionsController(triageQuestion,triageOptionClickListener)
        // With ROW and FLEX_END, options are placed left to right and pushed toward the end of
        // each line.
        rvTriageOptions.layoutManager = FlexboxLayoutManager(root.context).apply { this.flexDirection = FlexDirection.ROW; this.justifyContent = JustifyContent.FLEX_END }
        rvTriageOptions.setController(triageController)
    }

    class TriageEpoxyModelHolder : KotlinEpoxyHolder() {
        val rootView: ConstraintLayout by bind(R.id.root)
        /**
         * Both fields stay null until the first bind of this holder fills them.
         */
        var defaultBackground: Drawable? = null
        var defaultTextColors: ColorStateList? = null
    }
}
