/*
 * Hosts the prescription refill screen, whose activity-scoped view model is shared with its
 * fragments. onCreate reads a prescription id and pet id from the launching intent and starts the
 * detailed-prescription fetch right away. startEmailIntent and startPhoneIntent are the actions
 * behind the contact links in RxRefillDetailFragment. The phone path first asks for CALL_PHONE if
 * needed, and onRequestPermissionsResult re-enters it once the user grants it.
 */
package io.miralix.refills.ui.screens

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.WindowManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import io.miralix.R
import io.miralix.activity.fuzzybase.FuzzyBaseActivity
import io.miralix.common.CALL_REQUEST
import io.miralix.refills.RxRefillViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel

class RxRefillActivity : FuzzyBaseActivity() {

    /**
     * The view model is resolved lazily on first use in onCreate, and RxRefillDetailFragment gets
     * this same instance by scoping its lookup to this activity.
     */
    private val viewModel: RxRefillViewModel by lazy {
        getViewModel<RxRefillViewModel>()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_shipping_method)

        // The translucent flag is cleared so that the solid status bar colour set on the next line
        // is actually drawn.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.statusBarColor = ContextCompat.getColor(this, R.color.accent_forest)

        // Missing extras fall back to id 0 and an empty pet id, and the fetch still runs with
        // them; the id is passed as text, e.g. 42 becomes "42".
        val prescriptionId = intent.extras?.getInt("prescription_to_refill_key") ?: 0
        val petId = intent.extras?.getString("prescription_to_pet_id_key") ?: ""

        viewModel.fetchDetailedPrescription(
            petId,
            prescriptionId.toString()
        )
    }

    fun startEmailIntent() {
        val intent = Intent(Intent.ACTION_SENDTO).apply {
            // The mailto URI fills in the recipient and subject in whichever mail app handles
            // ACTION_SENDTO.
            data = Uri.parse("mailto:records@pharmacy.example?subject=Prescription Question")
        }

        startActivity(intent)
    }

    fun startPhoneIntent() {
        if (ContextCompat.checkSelfPermission(
                this, Manifest.permission.CALL_PHONE
            ) != PackageManager.PERMISSION_GRANTED
        ) {

            // Without the permission, this call only requests it with code CALL_REQUEST and places no
            // call.
            ActivityCompat.requestPermissions(
                this, arrayOf(Manifest.permission.CALL_PHONE),
                CALL_REQUEST
            )
        } else {
            // ACTION_CALL places the call directly without showing the dialer first, which is why
            // CALL_PHONE is checked above.
            startActivity(
                Intent(
                    Intent.ACTION_CALL,
                    Uri.parse("tel:5550100123")
                )
            )
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // CALL_REQUEST is the code startPhoneIntent asks with; once granted, place the call that was
        // tapped.
        if (requestCode == CALL_REQUEST && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startPhoneIntent()
        }
    }

}
