/*
 * Shows the everyday wellness screen as one RecyclerView whose rows are chosen by the runtime
 * class of each EverydayWellnessEntity. getItemViewType maps the entity class to a view type, and
 * onCreateViewHolder inflates the matching layout. onBindViewHolder then casts the holder back by
 * the entity class, so those three switches must stay in step. The list is replaced wholesale
 * through updateList.
 */
package io.miralix.everydaywellness.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import io.miralix.R
import io.miralix.everydaywellness.domain.DomainWellnessAcademy
import io.miralix.everydaywellness.domain.DomainWellnessDetail
import io.miralix.everydaywellness.domain.DomainWellnessProduct
import io.miralix.home.domain.DomainWellnessVideo

/**
 * View type ids only need to be distinct from one another for RecyclerView to keep holders apart.
 */
private const val VIEW_TYPE_EVERYDAY_WELLNESS_DETAIL = 2
private const val VIEW_TYPE_EVERYDAY_WELLNESS_LOADING = 1
private const val VIEW_TYPE_EVERYDAY_WELLNESS_ACADEMY = 3
private const val VIEW_TYPE_EVERYDAY_WELLNESS_PRODUCT = 4
private const val VIEW_TYPE_EVERYDAY_WELLNESS_VIDEO = 5

class EverydayWellnessAdapter(
    private var everydayWellnessData: List<EverydayWellnessEntity> = emptyList(),
    private val onWellnessItemSelectedListener: OnWellnessItemSelectedListener,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (viewType) {
            VIEW_TYPE_EVERYDAY_WELLNESS_LOADING -> {
                val inflater = LayoutInflater.from(parent.context)
                val view = inflater.inflate(
                    R.layout.item_everyday_wellness_loading,
                    parent,
                    false
                )
                return EverydayWellnessLoadingViewHolder(view)
            }

            VIEW_TYPE_EVERYDAY_WELLNESS_DETAIL -> {
                val inflater = LayoutInflater.from(parent.context)
                val view = inflater.inflate(
                    R.layout.item_everyday_wellness_detail,
                    parent,
                    false
                )
                return EverydayWellnessDetailViewHolder(view)
            }

            VIEW_TYPE_EVERYDAY_WELLNESS_ACADEMY -> {
                val inflater = LayoutInflater.from(parent.context)
                val view = inflater.inflate(
                    R.layout.item_everyday_wellness_academy,
                    parent,
                    false
                )
                return EverydayWellnessAcademyViewHolder(view)
            }

            VIEW_TYPE_EVERYDAY_WELLNESS_PRODUCT -> {
                val inflater = LayoutInflater.from(parent.context)
                val view = inflater.inflate(
                    R.layout.item_everyday_wellness_product,
                    parent,
                    false
                )
                return EverydayWellnessProductViewHolder(view)
            }

            else -> {
                val inflater = LayoutInflater.from(parent.context)
                val view = inflater.inflate(
                    R.layout.item_everyday_wellness_detail,
                    parent,
                    false
                )
                return EverydayWellnessDetailViewHolder(view)
            }
        }
    }

    /**
     * Binds according to the entity at the position; loading rows and any class without a case are
     * left unbound, and a holder that does not match its cast throws ClassCastException.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The academy case scans the whole list, not just this row, for the first
        // DomainWellnessVideo and passes it to the academy holder, so the video appears inside the
        // academy row; it passes null if the list has none.
        when (everydayWellnessData[position]) {
            is DomainWellnessDetail -> {
                (holder as EverydayWellnessDetailViewHolder).bind(
                    everydayWellnessData[position] as DomainWellnessDetail
                )
            }

            is DomainWellnessAcademy -> {
                (holder as EverydayWellnessAcademyViewHolder).bind(
                    (everydayWellnessData[position] as DomainWellnessAcademy).wellnessAcademy,
                    onWellnessItemSelectedListener,
                    everydayWellnessData.firstOrNull { it is DomainWellnessVideo } as DomainWellnessVideo?
                )
            }

            is DomainWellnessProduct -> {
                (holder as EverydayWellnessProductViewHolder).bind(
                    (everydayWellnessData[position] as DomainWellnessProduct).wellnessProducts,
                    onWellnessItemSelectedListener
                )
            }
        }
    }

    override fun getItemCount(): Int {
        return everydayWellnessData.size
    }

    /**
     * Must agree with onBindViewHolder: every class that reaches a holder cast there needs a type
     * whose holder matches. Entity classes not listed default to the detail type.
     */
    override fun getItemViewType(position: Int): Int {
        return when (everydayWellnessData[position]) {
            is DomainWellnessDetail -> VIEW_TYPE_EVERYDAY_WELLNESS_DETAIL
            is DomainWellnessAcademy -> VIEW_TYPE_EVERYDAY_WELLNESS_ACADEMY
            is DomainWellnessProduct -> VIEW_TYPE_EVERYDAY_WELLNESS_PRODUCT
            is EverydayWellnessLoading -> VIEW_TYPE_EVERYDAY_WELLNESS_LOADING
            is DomainWellnessVideo -> VIEW_TYPE_EVERYDAY_WELLNESS_VIDEO
            else -> VIEW_TYPE_EVERYDAY_WELLNESS_DETAIL
        }
    }

    /**
     * Keeps the given list reference rather than copying it, and notifyDataSetChanged makes every
     * visible row rebind from the new list.
     */
    fun updateList(everydayWellnessData: List<EverydayWellnessEntity>) {
        this.everydayWellnessData = everydayWellnessData
        notifyDataSetChanged()
    }

    /**
     * Holder for the placeholder row; it looks up no views and onBindViewHolder never binds it.
     */
    class EverydayWellnessLoadingViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView)
}
