/*
 * Holds the row view type that PetSwitcherAdapter returns, under the fixed JVM class name
 * PetSwitcherAdapterKt.
 */
@file:JvmName("PetSwitcherAdapterKt")

package io.miralix.sidemenu

const val VIEW_PET_ADD = 2
