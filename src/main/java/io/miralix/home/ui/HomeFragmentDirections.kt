/*
 * Builds the navigation requests that leave the home screen, each pairing an action resource id
 * with a Bundle of arguments. Callers use only the companion factories, which return the
 * NavDirections interface and keep the private data classes hidden. Actions without arguments
 * reuse ActionOnlyNavDirections, while each action with arguments has its own data class whose
 * getArguments copies its fields into a new Bundle under literal key strings. Each factory call
 * yields an independent value.
 */
package io.miralix.home.ui

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import io.miralix.R

/**
 * The private constructor blocks instantiation, so this type serves only as a namespace for its
 * companion factories.
 */
class HomeFragmentDirections private constructor() {
    private data class ActionHomeFragmentToPetFragment(
        val petId: String? = null
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_homeFragment_to_PetFragment

        /**
         * The key is written even when petId is null, so the Bundle always contains "petId",
         * possibly mapped to null.
         */
        override fun getArguments(): Bundle
            {
                val result = Bundle()
                result.putString("petId", this.petId)
                return result
            }
    }

    private data class ActionHomeFragmentToArticleFragment(
        val articleId: String? = null,
        val returnDestination: String? = null,
        val destinationId: String? = null
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_homeFragment_to_ArticleFragment

        /**
         * The keys are literal strings, so renaming a field leaves its key unchanged; for example,
         * articleId "a1" with the other two null yields three entries, two of them null.
         */
        override fun getArguments(): Bundle
            {
                val result = Bundle()
                result.putString("articleId", this.articleId)
                result.putString("returnDestination", this.returnDestination)
                result.putString("destinationId", this.destinationId)
                return result
            }
    }

    private data class ActionHomeFragmentToRx(
        val store: Boolean = false
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_homeFragment_to_rx

        /**
         * Because store is a primitive Boolean, it is always written; calling the factory with no
         * argument puts store=false.
         */
        override fun getArguments(): Bundle
            {
                val result = Bundle()
                result.putBoolean("store", this.store)
                return result
            }
    }

    /**
     * Data class equality compares all five fields, so two requests with identical pet details are
     * equal.
     */
    private data class ActionHomeFragmentToWellPlanFragment(
        val petId: String? = null,
        val petName: String? = null,
        val petSpecies: String? = null,
        val petBreed: String? = null,
        val petAge: String? = null
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_homeFragment_to_WellPlanFragment

        override fun getArguments(): Bundle
            {
                val result = Bundle()
                result.putString("petId", this.petId)
                result.putString("petName", this.petName)
                result.putString("petSpecies", this.petSpecies)
                result.putString("petBreed", this.petBreed)
                result.putString("petAge", this.petAge)
                return result
            }
    }

    /**
     * Takes the same three arguments as the home-to-article action but reports the academy action
     * id.
     */
    private data class ActionAcademyFragmentToArticleFragment(
        val articleId: String? = null,
        val returnDestination: String? = null,
        val destinationId: String? = null
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_academyFragment_to_ArticleFragment

        override fun getArguments(): Bundle
            {
                val result = Bundle()
                result.putString("articleId", this.articleId)
                result.putString("returnDestination", this.returnDestination)
                result.putString("destinationId", this.destinationId)
                return result
            }
    }

    /**
     * Each factory passes its parameters through unchanged, and every parameter defaults to null
     * or false, so calling a factory with no arguments is valid.
     */
    companion object {
        fun actionHomeFragmentToAcademyFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_homeFragment_to_AcademyFragment)

        fun actionHomeFragmentToPetFragment(petId: String? = null): NavDirections =
            ActionHomeFragmentToPetFragment(petId)

        fun actionHomeFragmentToArticleFragment(
            articleId: String? = null,
            returnDestination: String? = null,
            destinationId: String? = null
        ): NavDirections = ActionHomeFragmentToArticleFragment(articleId, returnDestination, destinationId)

        fun actionHomeFragmentToRecommendationCategorizedFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_homeFragment_to_RecommendationCategorizedFragment)

        fun actionHomeFragmentToRx(store: Boolean = false): NavDirections = ActionHomeFragmentToRx(store)

        fun actionHomeFragmentToWellPlanFragment(
            petId: String? = null,
            petName: String? = null,
            petSpecies: String? = null,
            petBreed: String? = null,
            petAge: String? = null
        ): NavDirections = ActionHomeFragmentToWellPlanFragment(petId, petName, petSpecies, petBreed, petAge)

        fun actionAcademyFragmentToArticleFragment(
            articleId: String? = null,
            returnDestination: String? = null,
            destinationId: String? = null
        ): NavDirections = ActionAcademyFragmentToArticleFragment(articleId, returnDestination, destinationId)
    }
}
