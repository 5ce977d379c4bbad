/*
 * TimerTask that sends its message to Smooch's current conversation when run, and does nothing if
 * there is no current conversation.
 */
package io.miralix.chat.ui

import io.smooch.core.Conversation
import io.smooch.core.Message
import io.smooch.core.Smooch
import java.util.TimerTask

class SendTriageOptionTask(
  private val newTriageOption: Message
) : TimerTask() {

  /**
   * The conversation is looked up when the task runs, not when it is created.
   */
  override fun run() {
    val conversation: Conversation? = Smooch.getConversation()
    if (conversation != null) {
      conversation.sendMessage(newTriageOption)
    }
  }
}
