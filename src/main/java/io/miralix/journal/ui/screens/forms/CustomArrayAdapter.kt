/*
 * Spinner adapter for DomainOptionComponent lists. It recolours the drop-down rows so that index
 * 0, which serves as a prompt, shows in the light text colour and every other row shows in the
 * dark one.
 */
package io.miralix.journal.ui.screens.forms

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

import androidx.core.content.ContextCompat

import io.miralix.R
import io.miralix.journal.domain.DomainOptionComponent

class CustomArrayAdapter(context: Context, resource: Int, objects: List<DomainOptionComponent>) :
    ArrayAdapter<DomainOptionComponent>(context, resource, objects) {

    /**
     * Only the open drop-down list is recoloured here. The closed spinner view still comes from
     * ArrayAdapter's getView unchanged.
     */
    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        // Rows can be recycled through convertView, so both branches set a colour explicitly.
        // Otherwise a reused row would keep the colour from its earlier position.
        val view = super.getDropDownView(position, convertView, parent)

        if (view is TextView) {
            // The first item (the prompt) is shown in the light color
            if (position == 0) {
                view.setTextColor(
                    ContextCompat.getColor(
                        parent.context,
                        R.color.text_light
                    )
                )
            } else {
                // Other items use the dark text color
                view.setTextColor(
                    ContextCompat.getColor(
                        parent.context,
                        R.color.text_dark
                    )
                )
            }
        }

        return view
    }
}
