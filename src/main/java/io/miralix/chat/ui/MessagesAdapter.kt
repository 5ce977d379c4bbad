package io.miralix.chat.ui

/**
 * View type ids for the message list; every value here must stay unique.
 */
const val VIEW_CHAT_TYPING = 1

const val VIEW_CHAT_TRIAGE = 2

const val VIEW_WAIT_TIME_MESSAGE = 3

const val VIEW_MESSAGE_RECEIVED = 4

const val VIEW_PADDING = 5

const val VIEW_MESSAGE_SENT = 6

const val VIEW_CONVERSATION_ADDED_PADDING = 7

const val VIEW_IMAGE_SENT = 8

const val VIEW_IMAGE_RECEIVED = 9

const val VIEW_PRODUCT_RECEIVED = 10

const val VIEW_HANDOFF = 11

const val VIEW_ARTICLE_RECEIVED = 12

const val VIEW_VIDEO_SENT = 13

const val VIEW_VIDEO_SENT_UPLOADING = 14

const val VIEW_VIDEO_CHAT_RECEIVED = 15

const val VIEW_VIDEO_CHAT_EXPIRED = 16

const val VIEW_VIDEO_HANDOFF = 17

const val VIEW_SWITCH_TO_TEXT_CHAT = 18

/**
 * This is in milliseconds, so 1000L is one second.
 */
const val ONE_SECOND_INTERVAL = 1000L
