/*
 * Lists vaccines in a RecyclerView, one row per entry in vaccinesList. Setting the list rebinds
 * every row. Each row shows the name, the duration, the administered date with a suffix, and the
 * due date with its own suffix when there is one.
 */
package io.miralix.medicalrecords.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import io.miralix.R
import io.miralix.common.toMonthDayYearNumerical
import io.miralix.medicalrecords.domain.DomainVaccine

class LabsAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var vaccinesList: List <DomainVaccine> = listOf()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    class LabsViewHolder(itemView : View): RecyclerView.ViewHolder(itemView) {
        private val textVaccinesTitle = itemView.findViewById<TextView>(R.id.textVaccinesTitle)
        private val textDuration = itemView.findViewById<TextView>(R.id.textDuration)
        private val textDate = itemView.findViewById<TextView>(R.id.textDate)
        private val textDueDate = itemView.findViewById<TextView>(R.id.textDueDate)

        fun bind(doc: DomainVaccine) {
            textVaccinesTitle.text = doc.name
            textDate.text = "${doc.administeredAt.toMonthDayYearNumerical()}$DATE_SUFFIX"
            textDuration.text = doc.duration
            // A null dueDate sets the text to null, which blanks the field so a recycled row does
            // not keep an earlier due date.
            textDueDate.text = doc.dueDate?.let { "${it.toMonthDayYearNumerical()}$DUE_DATE_SUFFIX" }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.vaccines_item, parent, false)
        return LabsViewHolder(view)
    }

    override fun getItemCount() = vaccinesList.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates LabsViewHolder.
        val document = vaccinesList[position]
        (holder as LabsViewHolder).bind(document)
    }
}

/**
 * Appended after the formatted date, so a row reads as the date followed by Administered or Due
 * Next.
 */
const val DATE_SUFFIX = " Administered"
const val DUE_DATE_SUFFIX = " Due Next"
