/*
 * Registers VideoChatViewModel with Koin, built with no constructor arguments.
 */
package io.miralix.video.di

import io.miralix.video.ui.VideoChatViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val videoChatModule = module {
    viewModel{VideoChatViewModel()}
}
