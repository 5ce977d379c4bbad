package io.miralix.activity.main

import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * The home screen's bindings, as declared in mainModuleDefinition: every repository and use case
 * of the main screen once, plus MainViewModel.
 */
val mainModule: Module = module(moduleDeclaration = mainModuleDefinition)
