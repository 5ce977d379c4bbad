/*
 * Converts article lists; the chat form uses only the first article and throws
 * NoSuchElementException on an empty list.
 */
@file:JvmName("NetworkArticleKt")

package io.miralix.home.data

import io.miralix.chat.domain.messages.DomainChatArticle
import io.miralix.home.DomainArticle

fun List<NetworkArticle>.toDomain(): List<DomainArticle> =
    arrayListOf<DomainArticle>().apply { this@toDomain.forEach { add(it.toDomain()) } }

fun List<NetworkArticle>.toDomainChat() = first().toDomainChat()
