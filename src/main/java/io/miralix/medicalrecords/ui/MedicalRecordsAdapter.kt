/*
 * Lists medical documents in a RecyclerView and opens the tapped one in ViewPetPdfActivity.
 * Setting medicalRecordList rebinds all rows. Each row shows the document name and its created
 * date, and a tap on its container starts the viewer with the document url and title as extras.
 */
package io.miralix.medicalrecords.ui

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import io.miralix.R
import io.miralix.common.toWeekdayMonthDayYear
import io.miralix.medicalrecords.domain.DomainMedicalDocument
import io.miralix.pet.ViewPetPdfActivity

class MedicalRecordsAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var medicalRecordList: List <DomainMedicalDocument> = listOf()
        set(value) {
            field = value
            notifyDataSetChanged()
        }



    class MedicalRecordViewHolder(itemView : View): RecyclerView.ViewHolder(itemView) {
        private val textMedicalRecordsTitle = itemView.findViewById<TextView>(R.id.textMedicalRecordsTitle)
        private val textMedicalRecordsDate = itemView.findViewById<TextView>(R.id.textMedicalRecordsDate)
        private val medicalRecordContainer = itemView.findViewById<ConstraintLayout>(R.id.medicalRecordContainer)

        fun bind(doc: DomainMedicalDocument) {
            // Builds and starts the Intent from the clicked view's context. The listener is
            // replaced on each bind, so a recycled row opens the document it currently shows.
            medicalRecordContainer.setOnClickListener{
                val intent = Intent(it.context, ViewPetPdfActivity::class.java)
                intent.putExtra(PDF_ARG, doc.url)
                // The extra carries doc.title, while the row displays doc.name.
                intent.putExtra(PDF_TITLE_ARG, doc.title)
                it.context.startActivity(intent)
            }
            textMedicalRecordsDate.text = doc.createdDate.toWeekdayMonthDayYear()
            textMedicalRecordsTitle.text = doc.name
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.medical_record_item, parent, false)
        return MedicalRecordViewHolder(view)
    }

    override fun getItemCount() = medicalRecordList.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val document = medicalRecordList[position]
        (holder as MedicalRecordViewHolder).bind(document)
    }
}

/**
 * Intent extra keys; the viewer must read the url and title under these same strings.
 */
const val PDF_ARG = "Pdf_arg"
const val PDF_TITLE_ARG = "Pdf_title_arg"
