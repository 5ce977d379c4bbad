/*
 * Navigation directions from the article screen; its single action leads to the home screen.
 */
package io.miralix.article

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import io.miralix.R

class ArticleFragmentDirections private constructor() {
  companion object {
    fun actionArticleFragmentToHomeFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_articleFragment_to_HomeFragment)
  }
}
