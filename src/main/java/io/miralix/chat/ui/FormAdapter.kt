package io.miralix.chat.ui

/**
 * View type ids for form options; each value must stay distinct within this set.
 */
const val VIEW_SINGLE_OPTION = 1

const val VIEW_MULTI_OPTION = 2

const val OPEN_TEXT_RESPONSE = "text"
