/*
 * Navigation directions from the chat screen. Each companion factory returns a NavDirections that
 * holds an action id and, where the action takes arguments, builds a Bundle of string arguments
 * when it is asked for one. Actions without arguments use ActionOnlyNavDirections. The three
 * actions with arguments use private data classes, so two directions with equal arguments compare
 * equal. The chat fragment passes these to its NavController helpers.
 */
package io.miralix.chat.ui

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import io.miralix.R

/**
 * The private constructor leaves the companion factories as the only entry point.
 */
class ChatFragmentDirections private constructor() {
  /**
   * All three article arguments are optional and are put into the Bundle even when null; the chat
   * fragment passes only the article id.
   */
  private data class ActionChatFragmentToChatArticleFragment(
    val articleId: String? = null,
    val destinationId: String? = null,
    val returnDestination: String? = null
  ) : NavDirections {
    override fun getActionId(): Int =
        R.id.action_chatFragment_to_chatArticleFragment

    override fun getArguments(): Bundle = Bundle().apply {
        putString("articleId", this@ActionChatFragmentToChatArticleFragment.articleId)
        putString("destinationId", this@ActionChatFragmentToChatArticleFragment.destinationId)
        putString("returnDestination", this@ActionChatFragmentToChatArticleFragment.returnDestination)
      }
  }

  private data class ActionChatFragmentToEditPetFragment(
    val petId: String
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_chatFragment_to_EditPetFragment

    override fun getArguments(): Bundle = Bundle().apply {
        putString("petId", this@ActionChatFragmentToEditPetFragment.petId)
      }
  }

  /**
   * formType carries the multi_option or single_option string chosen by the triage flow.
   */
  private data class ActionChatFragmentToFormFragment(
    val formType: String
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_chatFragment_to_FormFragment

    override fun getArguments(): Bundle = Bundle().apply {
        putString("formType", this@ActionChatFragmentToFormFragment.formType)
      }
  }

  /**
   * Factory names mirror the action ids they wrap.
   */
  companion object {
    fun actionChatFragmentToChatProductFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_chatFragment_to_chatProductFragment)

    fun actionChatFragmentToChatArticleFragment(
      articleId: String? = null,
      destinationId: String? = null,
      returnDestination: String? = null
    ): NavDirections = ActionChatFragmentToChatArticleFragment(articleId, destinationId, returnDestination)

    fun actionChatFragmentToVetUrlWebViewFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_chatFragment_to_vetUrlWebViewFragment)

    fun actionChatFragmentToAddPetFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_chatFragment_to_AddPetFragment)

    fun actionChatFragmentToEditPetFragment(petId: String): NavDirections =
        ActionChatFragmentToEditPetFragment(petId)

    fun actionChatFragmentToFormFragment(formType: String): NavDirections =
        ActionChatFragmentToFormFragment(formType)
  }
}
