/*
 * Builds the navigation action toward the article screen. The three optional string arguments are
 * packed into a bundle only when the navigation component asks for them.
 */
package io.miralix.rxmedication.ui.screen

import android.os.Bundle

import androidx.navigation.NavDirections

import io.miralix.R

class MedicationFragmentDirections private constructor() {
  private data class ActionAcademyFragmentToArticleFragment(
    val articleId: String? = null,
    val returnDestination: String? = null,
    val destinationId: String? = null
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_academyFragment_to_ArticleFragment

    override fun getArguments(): Bundle
      {
        // Every key is written even when its value is null, so the receiving screen finds all
        // three keys present, some of them holding a null string.
        val result = Bundle()
        result.putString("articleId", this.articleId)
        result.putString("returnDestination", this.returnDestination)
        result.putString("destinationId", this.destinationId)
        return result
      }
  }

  companion object {
    fun actionAcademyFragmentToArticleFragment(
      articleId: String? = null,
      returnDestination: String? = null,
      destinationId: String? = null,
    ): NavDirections = ActionAcademyFragmentToArticleFragment(articleId, returnDestination,
        destinationId)
  }
}
