/*
 * Declares the shared "pet_ids" key, compiled into the class SettingsActivityKt.
 */
@file:JvmName("SettingsActivityKt")

package io.miralix.settings.ui.screens

const val PET_IDS = "pet_ids"
