/*
 * A compound view that shows one species choice with an icon, a capitalised label and a selection
 * tick. It inflates its layout into itself when constructed. Callers then call initialize with the
 * species and a listener, and use enable or disable to show the selected or unselected look. A tap
 * on the parent layout reports the stored species string through OnSpeciesClickListener.
 */
package io.miralix.pet.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import io.miralix.R
import io.miralix.common.visible
import io.miralix.common.invisible

class SpeciesCompoundView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val parentLayout: ConstraintLayout
    private val iconSelected: ImageView
    private val iconSpecies: ImageView
    private val textSpecies: TextView

    /**
     * Holds the value passed to initialize and is read by the click listener. It stays empty until
     * initialize is called.
     */
    private var species = ""

    init {
        // The layout is inflated into this ConstraintLayout itself, so the findViewById calls that
        // follow search this view's own children.
        inflate(context, R.layout.layout_species, this)

        parentLayout = findViewById(R.id.parent)
        iconSpecies = findViewById(R.id.iconSpecies)
        iconSelected = findViewById(R.id.iconSelected)
        textSpecies = findViewById(R.id.textSpecies)
    }

    fun initialize(species: String, onSpeciesClickListener: OnSpeciesClickListener) {
        this.species = species
        textSpecies.text = species.capitalize()
        // Only "dog" gets the dog icon. "cat" and any other value, including "Dog", get the cat
        // icon.
        iconSpecies.setImageResource(if (species == "dog") R.drawable.ic_dog_new else if (species == "cat") R.drawable.ic_cat_new else R.drawable.ic_cat_new)

        // The listener reads this.species when the tap happens, so a later initialize call changes
        // what is reported.
        parentLayout.setOnClickListener { onSpeciesClickListener.onSpeciesClicked(this.species) }
    }

    /**
     * Shows the selected look: the enabled background and a visible tick. disable reverses both,
     * and the view itself does not record which state it is in.
     */
    fun enable() {
        parentLayout.background =
            ContextCompat.getDrawable(context, R.drawable.background_species_enabled)
        iconSelected.visible()
    }

    fun disable() {
        parentLayout.background =
            ContextCompat.getDrawable(context, R.drawable.background_species_disabled)
        iconSelected.invisible()
    }

    interface OnSpeciesClickListener {
        fun onSpeciesClicked(species: String)
    }
}
