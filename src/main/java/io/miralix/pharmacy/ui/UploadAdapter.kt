/*
 * Shows prescription uploads in a RecyclerView, using a picture row or a PDF row depending on each
 * item's UploadType. getItemViewType maps each upload to the PIC or PDF view-type code,
 * onCreateViewHolder inflates the matching row, and onBindViewHolder casts the holder back using
 * the same test. Both rows send a close tap, with the bound upload, to the shared
 * OnUploadDismissListener.
 */
package io.miralix.pharmacy.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners
import com.bumptech.glide.request.RequestOptions

import io.miralix.R
import io.miralix.common.toDp
import io.miralix.pharmacy.domain.Upload
import io.miralix.pharmacy.domain.UploadType

/**
 * View-type codes. Any UploadType other than PIC gets PDF and is shown with the PDF row.
 */
const val PDF = 2
const val PIC = 1

class UploadAdapter(private var uploadList: List<Upload> = emptyList(),
                    private val onUploadDismissListener: OnUploadDismissListener
): RecyclerView.Adapter<RecyclerView.ViewHolder>(){

    /**
     * Replaces the list reference and redraws every row, without computing per-item changes.
     */
    fun setList(uploadList: List<Upload> ) {
        this.uploadList = uploadList
        notifyDataSetChanged()
    }
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return if (viewType == PIC){
            PicturePrescriptionViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_prescription_upload_picture, parent, false)
            )
        } else {
            PdfPrescriptionViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_prescription_upload_pdf, parent, false)
            )
        }
    }
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val upload = uploadList[position]
        // This test must agree with getItemViewType, or the cast to the holder class fails.
        if (upload.type == UploadType.PIC) {
            (holder as PicturePrescriptionViewHolder).bind(upload,onUploadDismissListener)
        } else {
            (holder as PdfPrescriptionViewHolder).bind(upload,onUploadDismissListener)
        }
    }

    override fun getItemCount() = uploadList.size
    override fun getItemViewType(position: Int): Int {
        return if (uploadList[position].type == UploadType.PIC) PIC else PDF
    }
    class PicturePrescriptionViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        private val imagePrescription = itemView.findViewById<ImageView>(R.id.imageStart)
        private val iconClose = itemView.findViewById<ImageView>(R.id.iconMinimize)
        /**
         * Shared by every bind: center-crop, then rounded corners in GranularRoundedCorners order
         * (top-left, top-right, bottom-right, bottom-left). The top-right corner is 2 and the
         * other corners are 8, each passed through toDp.
         */
        val requestOptions = RequestOptions()
            .centerInside()
            .transform(CenterCrop(),
                GranularRoundedCorners(toDp(8).toFloat(), toDp(2).toFloat(), toDp(8).toFloat(), toDp(8).toFloat()))

        fun bind(upload: Upload, onUploadDismissListener: OnUploadDismissListener) {
            Glide.with(itemView.context)
                .load(upload.path)
                .apply(requestOptions)
                .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true))
                .into(imagePrescription)

            // The listener is replaced on each bind, so a recycled row reports the upload it
            // currently shows.
            iconClose.setOnClickListener { onUploadDismissListener.onUploadDismiss(upload) }
        }
    }

    class PdfPrescriptionViewHolder(itemView: View): RecyclerView.ViewHolder(itemView){
        private val iconClose = itemView.findViewById<ImageView>(R.id.iconMinimize)
        private val textFileName = itemView.findViewById<TextView>(R.id.textInitDateDescription)
        fun bind(upload: Upload, onUploadDismissListener: OnUploadDismissListener) {
            // A null name leaves the TextView's current text unchanged.
            upload.name?.let { textFileName.text = it }
            iconClose.setOnClickListener { onUploadDismissListener.onUploadDismiss(upload) }
        }
    }
}
