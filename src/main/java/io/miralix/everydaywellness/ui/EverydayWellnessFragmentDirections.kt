/*
 * Builds the navigation directions that leave the wellness screen. Companion factory methods wrap
 * their optional string arguments in private NavDirections data classes, and each class pairs a
 * fixed action id with a Bundle built on request. The outer constructor and both data classes are
 * private, so callers only ever get back a NavDirections. The academy action takes no arguments
 * and uses ActionOnlyNavDirections, whose argument bundle is empty.
 */
package io.miralix.everydaywellness.ui

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import io.miralix.R

class EverydayWellnessFragmentDirections private constructor() {
  private data class ActionEverydayWellnessFragmentToHomeFragment(
    public val petId: String? = null
  ) : NavDirections {
    public override fun getActionId(): Int =
        R.id.action_everydayWellnessFragment_to_homeFragment

    public override fun getArguments(): Bundle
      {
        // A new Bundle is made on every call, so editing one returned bundle does not change later
        // ones.
        val result = Bundle()
        // Bundle.putString stores the key even when petId is null, so the destination always finds
        // a "petId" entry.
        result.putString("petId", this.petId)
        return result
      }
  }

  private data class ActionEverydayWellnessFragmentToArticleFragment(
    public val articleId: String? = null,
    public val returnDestination: String? = null,
    public val destinationId: String? = null
  ) : NavDirections {
    public override fun getActionId(): Int =
        R.id.action_EverydayWellnessFragment_to_ArticleFragment

    public override fun getArguments(): Bundle
      {
        val result = Bundle()
        result.putString("articleId", this.articleId)
        // All three keys are written on each call, whether or not a value was given.
        result.putString("returnDestination", this.returnDestination)
        result.putString("destinationId", this.destinationId)
        return result
      }
  }

  public companion object {
    public fun actionEverydayWellnessFragmentToHomeFragment(petId: String? = null): NavDirections =
        ActionEverydayWellnessFragmentToHomeFragment(petId)

    public
        fun actionEverydayWellnessFragmentToArticleFragment(articleId: String? = null,
        returnDestination: String? = null, destinationId: String? = null): NavDirections =
        ActionEverydayWellnessFragmentToArticleFragment(articleId, returnDestination, destinationId)

    public fun actionEverydayWellnessFragmentToAcademyFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_EverydayWellnessFragment_to_AcademyFragment)
  }
}
