/*
 * Gives each navigation tab a display name. ACADEMY and PET return fixed English strings, while
 * the other four read strings from resources, which is why every override takes a Context.
 */
package io.miralix.constants

import android.content.Context
import io.miralix.R

enum class Tab {
    ACADEMY {
        // A fixed literal, so this name stays the same in every locale.
        override fun getTabName(context: Context) = "Academy"
    },
    PET {
        override fun getTabName(context: Context) = "Pet"
    },
    CHAT {
        override fun getTabName(context: Context) = context.resources.getString(R.string.home_page_chat)
    },
    HOME {
        override fun getTabName(context: Context) = context.resources.getString(R.string.home_page_home)
    },
    STORE {
        override fun getTabName(context: Context) = context.resources.getString(R.string.home_page_shop)
    },
    PROFILE {
        override fun getTabName(context: Context) = context.resources.getString(R.string.home_page_profile)
    };

    abstract fun getTabName(context: Context): String
}
