/*
 * Builds the NavDirections for the two navigation actions that leave the wellness plan screen.
 * Companion factory functions wrap nullable string arguments in private data classes. Each class
 * writes those arguments into a Bundle under fixed keys and reports its action resource id.
 */
package io.miralix.wellnessplan.ui

import android.os.Bundle
import androidx.navigation.NavDirections
import io.miralix.R

/**
 * The private constructor leaves the companion factories as the only way to get directions.
 */
class WellnessPlanFragmentDirections private constructor() {
  companion object {
    fun actionWellnessPlanFragmentToArticleFragment(
      articleId: String? = null,
      returnDestination: String? = null,
      destinationId: String? = null
    ): NavDirections =
        ActionWellnessPlanFragmentToArticleFragment(articleId, returnDestination, destinationId)

    fun actionWellnessPlanFragmentToHomeFragment(petId: String? = null): NavDirections =
        ActionWellnessPlanFragmentToHomeFragment(petId)
  }

  /**
   * Being a data class, two instances with the same arguments compare equal.
   */
  private data class ActionWellnessPlanFragmentToArticleFragment(
    val articleId: String? = null,
    val returnDestination: String? = null,
    val destinationId: String? = null
  ) : NavDirections {
    override fun getArguments(): Bundle
      {
        val bundle = Bundle()
        // Null values are still put, so every key is present even when its value is null. The
        // receiving screen must read these exact key names.
        bundle.putString("articleId", this.articleId)
        bundle.putString("returnDestination", this.returnDestination)
        bundle.putString("destinationId", this.destinationId)
        return bundle
      }

    override fun getActionId(): Int = R.id.action_wellnessPlanFragment_to_ArticleFragment
  }

  private data class ActionWellnessPlanFragmentToHomeFragment(
    val petId: String? = null
  ) : NavDirections {
    override fun getArguments(): Bundle
      {
        val bundle = Bundle()
        bundle.putString("petId", this.petId)
        return bundle
      }

    override fun getActionId(): Int = R.id.action_wellnessPlanFragment_to_HomeFragment
  }
}
