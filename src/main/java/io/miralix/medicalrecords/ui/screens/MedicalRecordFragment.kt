/*
 * Shows one medical record as a PDF. On each resume it takes the record selected in the
 * activity-scoped MedicalRecordsViewModel, sets the toolbar title, fetches the file through
 * FileLoader and renders it in a PDFView. The fetched File is kept in pdfFile so the share button
 * can hand it to other apps through a FileProvider content URI. While the request is pending, a
 * progress bar shows and the share button is disabled. A failed fetch closes the host activity.
 */
package io.miralix.medicalrecords.ui.screens

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import com.github.barteksc.pdfviewer.PDFView
import com.google.gson.Gson
import com.krishna.fileloader.FileLoader
import com.krishna.fileloader.listener.FileRequestListener
import com.krishna.fileloader.pojo.FileResponse
import com.krishna.fileloader.request.FileLoadRequest
import io.miralix.R
import io.miralix.constants.Views
import io.miralix.helper.LogHelper
import io.miralix.medicalrecords.ui.MedicalRecordsViewModel
import io.miralix.models.documents.Pdf
import io.miralix.retrofit.AnalyticsInterface
import java.io.File
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class MedicalRecordFragment : Fragment() {

    /**
     * Assigned only in the FileLoader onLoad callback, and read by the share click handler, so it
     * holds the most recently loaded file.
     */
    private lateinit var pdfFile: File

    // Views
    private lateinit var toolbarTop: Toolbar
    private lateinit var toolbarTopTitle: TextView
    private lateinit var progressBar: ProgressBar
    private lateinit var pdfView: PDFView
    private lateinit var share: ImageView

    /**
     * Koin's sharedViewModel resolves the instance scoped to the host activity, so this is the
     * same view model the activity and its other fragments obtain.
     */
    private val viewModel: MedicalRecordsViewModel by sharedViewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AnalyticsInterface.trackViewEvent(Views.PetProfileDocPdf.value)
        // Needed so this fragment receives onOptionsItemSelected, which handles the toolbar's up
        // arrow.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_medical_record_layout, container, false)
        toolbarTop = view.findViewById(R.id.toolbarTop)
        // The title, progress bar, share button and PDF view ids come from the com.miralix.fuzzy R
        // class, while the layout and toolbar ids come from io.miralix.R.
        toolbarTopTitle = view.findViewById(com.miralix.fuzzy.R.id.toolbarTopTitle)
        progressBar = view.findViewById(com.miralix.fuzzy.R.id.progressBar)
        share = view.findViewById(com.miralix.fuzzy.R.id.share)
        pdfView = view.findViewById(com.miralix.fuzzy.R.id.pdfView)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Attach listeners
        this.prepareListeners()
        this.prepareToolbar()
    }

    override fun onResume() {
        super.onResume()
        this.toolbarTopTitle.text = viewModel.selectedMedicalRecord.value?.title
        // Runs on every resume, so returning to this screen requests and renders the selected
        // record again. The selected record and its recordUrl must be non-null, or the !! throws.
        // The Pdf is written to JSON and parsed back with Gson, and preparePdfView then loads
        // whatever its fileName holds.
        val document = Gson().fromJson(
            Gson().toJson(Pdf("", viewModel.selectedMedicalRecord.value?.recordUrl!!)),
            Pdf::class.java
        )
        preparePdfView(document)
    }

    override fun onPause() {
        super.onPause()
        // Clears the analytics subscriptions when the screen leaves the foreground.
        AnalyticsInterface.clearDisposables()
    }

    // Methods
    private fun prepareToolbar() {
        (this.activity as AppCompatActivity).setSupportActionBar(this.toolbarTop)
        (this.activity as AppCompatActivity).supportActionBar?.setDisplayHomeAsUpEnabled(true)
        (this.activity as AppCompatActivity).supportActionBar?.setDisplayShowTitleEnabled(false)
        (this.activity as AppCompatActivity).supportActionBar?.setHomeAsUpIndicator(R.drawable.back_arrow_icon)
    }

    private fun showProgressBar() {
        this.progressBar.visibility = View.VISIBLE
        // Disabling share while loading keeps the click handler from reading pdfFile before onLoad
        // has assigned the new file.
        this.share.isEnabled = false
    }

    private fun hideProgressBar() {
        // INVISIBLE rather than GONE keeps the bar's space in the layout, so the layout does not
        // reflow when loading ends.
        this.progressBar.visibility = View.INVISIBLE
        this.share.isEnabled = true
    }

    private fun preparePdfView(doc: Pdf) {
        val url = doc.fileName
        showProgressBar()
        // The result arrives through the listener below. Only onLoad hides the progress bar and
        // re-enables share, because onError closes the activity instead.
        FileLoader.with(context)
            .load(url,false)
            .fromDirectory("documents/",1)
            .asFile(object : FileRequestListener<File> {
                override fun onLoad(request: FileLoadRequest, response: FileResponse<File>) {
                    pdfFile = response.downloadedFile
                    // The PDF is rendered from the local file, and the same File stays in pdfFile
                    // for sharing.
                    pdfView.fromFile(pdfFile).load()
                    hideProgressBar()
                }

                override fun onError(request: FileLoadRequest, t: Throwable) {
                    LogHelper.w("ViewPetPdfActivity", "onError: ${t.message}")
                    // A failed load finishes the host activity, which closes the whole
                    // medical-records flow and not just this fragment.
                    activity?.finish()
                }
            })
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up arrow reports android.R.id.home and is handled as a back press. Any
        // other item goes to the default handling.
        return if (item.itemId == android.R.id.home) {
            this.activity?.onBackPressed()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    // Prepare listeners
    private fun prepareListeners() {
        // Share button
        this.share.setOnClickListener {
            // getUriForFile turns the local file into a content URI under this authority. The
            // authority must match a provider declared for the app. A file outside that provider's
            // configured paths makes the call throw IllegalArgumentException.
            val shareUri = FileProvider.getUriForFile(
                requireContext(),
                "com.miralix.fuzzy.provider",
                pdfFile
            )
            val intentShare = Intent()
            intentShare.action = Intent.ACTION_SEND
            intentShare.putExtra(Intent.EXTRA_STREAM, shareUri)
            // The PDF MIME type limits the share chooser to apps that accept that type.
            intentShare.type = "application/pdf"
            startActivity(intentShare)
        }
    }
}
