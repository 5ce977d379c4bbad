/*
 * Builds NavDirections for the academy screen's two navigation actions, each pairing a fixed R.id
 * action with a Bundle of its arguments. The constructor is private, so callers go through the
 * companion factory functions. The data classes hold the arguments, and getArguments copies them
 * into a new Bundle on each call. Omitted arguments default to null and are still written as null
 * string entries under their keys.
 */
package io.miralix.academy

import android.os.Bundle
import androidx.navigation.NavDirections
import io.miralix.R

class AcademyFragmentDirections private constructor() {
  companion object {
    fun actionAcademyFragmentToArticleFragment(
      articleId: String? = null,
      returnDestination: String? = null,
      destinationId: String? = null
    ): NavDirections = ActionAcademyFragmentToArticleFragment(articleId,
        returnDestination, destinationId)

    /**
     * academyTag travels as a plain string; AcademyFragment passes COURSES or ARTICLES.
     */
    fun actionAcademyFragmentToAcademyContentListFragment(academyTag: String? = null):
        NavDirections = ActionAcademyFragmentToAcademyContentListFragment(academyTag)
  }

  private data class ActionAcademyFragmentToArticleFragment(
    val articleId: String? = null,
    val returnDestination: String? = null,
    val destinationId: String? = null
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_academyFragment_to_ArticleFragment

    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putString("articleId", this.articleId)
      result.putString("returnDestination", this.returnDestination)
      result.putString("destinationId", this.destinationId)
      return result
    }
  }

  private data class ActionAcademyFragmentToAcademyContentListFragment(
    val academyTag: String? = null
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_academyFragment_to_AcademyContentListFragment

    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putString("academyTag", this.academyTag)
      return result
    }
  }
}
