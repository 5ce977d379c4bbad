/*
 * Builds the navigation action from the academy content list to the article screen, with three
 * optional string arguments. Callers see only the NavDirections returned by the companion factory,
 * while the private data class supplies the action id and the argument Bundle.
 */
package io.miralix.academy.ui.content

import android.os.Bundle

import androidx.navigation.NavDirections

import io.miralix.R

class AcademyContentListFragmentDirections private constructor() {
  private data class ActionAcademyContentListFragmentToArticleFragment(
    val articleId: String? = null,
    val returnDestination: String? = null,
    val destinationId: String? = null
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_academyContentListFragment_to_ArticleFragment

    /**
     * Every key is written even when its value is null, so the destination finds each key present.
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

  companion object {
    fun actionAcademyContentListFragmentToArticleFragment(
      articleId: String? = null,
      returnDestination: String? = null,
      destinationId: String? = null
    ): NavDirections =
        ActionAcademyContentListFragmentToArticleFragment(articleId, returnDestination,
        destinationId)
  }
}
