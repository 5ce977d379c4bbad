/*
 * Displays a PDF document and lets the user share it. onCreate colours the status bar, wires the
 * share button and toolbar, and reads the URL and title from the launching intent's extras.
 * onResume then sets the title and starts an asynchronous load through FileLoader. When the file
 * arrives it is stored in pdfFile, rendered in the PDFView, and the share button is enabled again;
 * a load error closes the activity.
 */
package io.miralix.pet

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import com.github.barteksc.pdfviewer.PDFView
import com.google.gson.Gson
import com.krishna.fileloader.FileLoader
import com.krishna.fileloader.listener.FileRequestListener
import com.krishna.fileloader.pojo.FileResponse
import com.krishna.fileloader.request.FileLoadRequest
import io.miralix.R
import io.miralix.activity.fuzzybase.FuzzyBaseActivity
import io.miralix.constants.Views
import io.miralix.helper.LogHelper
import io.miralix.models.documents.Pdf
import io.miralix.retrofit.AnalyticsInterface
import java.io.File

class ViewPetPdfActivity : FuzzyBaseActivity() {

    /**
     * Assigned in the load callback; the share handler reads it from there.
     */
    lateinit var pdfFile: File
    var context: ViewPetPdfActivity = this
    var pdfUrl = ""
    var pdfTitle = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Clearing the translucent flag lets the solid status bar colour below take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.statusBarColor = ContextCompat.getColor(this, io.miralix.R.color.accent_forest)
        setContentView(R.layout.activity_view_pet_pdf_layout)
        prepareListeners()
        prepareToolbar()
        AnalyticsInterface.trackViewEvent(Views.PetProfileDocPdf.value)
        // Missing extras fall back to empty strings rather than null.
        pdfUrl = intent?.extras?.getString(PDF_ARG) ?: ""
        pdfTitle = intent?.extras?.getString(PDF_TITLE_ARG) ?: ""
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning to the screen loads the document again.
        prepareData(pdfTitle)
        // The Pdf built from the URL is written to JSON and parsed back into a new Pdf before its
        // fileName goes to the loader.
        val serializedObject = Gson().toJson(Pdf("", pdfUrl))
        val pdf = Gson().fromJson(serializedObject, Pdf::class.java)
        preparePdfView(pdf)
    }

    override fun onPause() {
        super.onPause()
        AnalyticsInterface.clearDisposables()
    }

    private fun prepareToolbar() {
        val toolbar = findViewById(R.id.toolbarTop) as Toolbar
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.back_arrow_icon)
    }

    private fun prepareData(title: String?) {
        // capitalize uppercases only the first character, so "vaccine record" shows as "Vaccine
        // record"; an empty title stays empty.
        findViewById<TextView>(R.id.toolbarTopTitle).text = title?.capitalize()
    }

    override fun onOptionsItemSelected(item: MenuItem) = if (item.itemId == android.R.id.home) {
        finish()
        true
    } else {
        super.onOptionsItemSelected(item)
    }

    private fun showProgressBar() {
        findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
        // Share stays disabled while loading so its handler does not read pdfFile before onLoad
        // assigns it.
        findViewById<ImageView>(R.id.share).isEnabled = false
    }

    private fun hideProgressBar() {
        // INVISIBLE hides the bar but keeps its layout space.
        findViewById<ProgressBar>(R.id.progressBar).visibility = View.INVISIBLE
        findViewById<ImageView>(R.id.share).isEnabled = true
    }

    private fun preparePdfView(doc: Pdf) {
        val fileName = doc.fileName
        showProgressBar()
        FileLoader.with(context)
            .load(fileName, false)
            .fromDirectory("documents/", 1)
            .asFile(object : FileRequestListener<File> {
                override fun onLoad(request: FileLoadRequest, response: FileResponse<File>) {
                    pdfFile = response.downloadedFile
                    findViewById<PDFView>(R.id.pdfView).fromFile(pdfFile).load()
                    hideProgressBar()
                }

                override fun onError(request: FileLoadRequest, t: Throwable) {
                    LogHelper.w("ViewPetPdfActivity", "onError: " + t.message)
                    finish()
                }
            })
    }

    private fun prepareListeners(){
        findViewById<ImageView>(R.id.share).setOnClickListener{
            // FileProvider turns the local file into a content URI under this authority, which
            // must match a provider declared in the manifest.
            val uri = FileProvider.getUriForFile(context, "com.miralix.fuzzy.provider", pdfFile)
            val shareIntent = Intent()
            shareIntent.action = Intent.ACTION_SEND
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
            // Grants the receiving app read access to that URI.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            shareIntent.type = "application/pdf"
            startActivity(shareIntent)
        }
    }

}
