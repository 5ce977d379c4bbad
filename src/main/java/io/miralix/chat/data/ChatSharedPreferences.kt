/*
 * Keeps chat state in one private SharedPreferences file: the active conversation id, the chat
 * type, the conversation ids for rating and for chat threads, and two one-way flags. Each method
 * takes a Context and reopens the named file, so the class holds no state of its own. Methods that
 * store ids and the chat type use commit, which writes synchronously and reports success. Clears
 * and flag setters use apply, which writes in the background and returns nothing. A cleared id is
 * written as an empty string rather than removed.
 */
package io.miralix.chat.data

import android.content.Context
import android.content.SharedPreferences

class ChatSharedPreferences {

    private fun getPreferences(context: Context): SharedPreferences {
        return context.getSharedPreferences(CHAT_SHARED_PREFERENCES, Context.MODE_PRIVATE)
    }

    /**
     * Returns the result of commit, so false means the id was not saved to disk.
     */
    fun storeConversationId(context: Context, conversationId: String): Boolean {
        return getPreferences(context).edit().putString(CHAT_CONVERSATION_ID_KEY, conversationId).commit()
    }

    /**
     * Returns an empty string when nothing is stored or after reset, so callers should test for
     * emptiness and not only for null.
     */
    fun getConversationId(context: Context): String? {
        return getPreferences(context).getString(CHAT_CONVERSATION_ID_KEY, "")
    }

    private fun clearConversationId(context: Context){
        return getPreferences(context).edit().putString(CHAT_CONVERSATION_ID_KEY, "").apply()
    }

    fun storeActiveChatType(context: Context, typeChat: String): Boolean {
        return getPreferences(context).edit().putString(ACTIVE_CHAT_TYPE, typeChat).commit()
    }

    fun getActiveChatType(context: Context): String? {
        return getPreferences(context).getString(ACTIVE_CHAT_TYPE, "")
    }

    fun reset(context: Context){
        //clear the conversationId only, not the chatType
        clearConversationId(context)
    }

    fun storeChatRateConversationId(context: Context, conversationId: String): Boolean {
        return getPreferences(context).edit().putString(CHAT_RATE_CONVERSATION_ID_KEY, conversationId).commit()
    }

    private fun clearChatRateConversationId(context: Context){
        return getPreferences(context).edit().putString(CHAT_RATE_CONVERSATION_ID_KEY, "").apply()
    }

    /**
     * The elvis fallback keeps the result non-null, even though getString is typed as nullable.
     */
    fun getChatRateConversationId(context: Context): String {
        return getPreferences(context).getString(CHAT_RATE_CONVERSATION_ID_KEY, "") ?: ""
    }

    fun resetChatRateConversationId(context: Context){
        clearChatRateConversationId(context)
    }

    fun hasUserInitiatedVideoBeenToggled(context: Context): Boolean {
        return getPreferences(context).getBoolean(USER_INITIATED_VIDEO_VISIBILITY_KEY, false)
    }

    /**
     * The flag is only ever set to true; no method here sets it back to false.
     */
    fun setUserInitiatedVideoToggled(context: Context) {
        return getPreferences(context).edit().putBoolean(USER_INITIATED_VIDEO_VISIBILITY_KEY, true).apply()
    }

    fun hasPharmacyBeenToggled(context: Context): Boolean {
        return getPreferences(context).getBoolean(PHARMACY_VISIBILITY_KEY, false)
    }

    fun setMedicationBeenToggled(context: Context) {
        return getPreferences(context).edit().putBoolean(PHARMACY_VISIBILITY_KEY, true).apply()
    }

    fun storeChatThreadsConversationId(context: Context, conversationId: String): Boolean {
        return getPreferences(context).edit().putString(CHAT_THREADS_CONVERSATION_ID_KEY, conversationId).commit()
    }

    fun clearChatThreadsConversationId(context: Context){
        return getPreferences(context).edit().putString(CHAT_THREADS_CONVERSATION_ID_KEY, "").apply()
    }

    fun getChatThreadsConversationId(context: Context): String? {
        return getPreferences(context).getString(CHAT_THREADS_CONVERSATION_ID_KEY, "")
    }

}
