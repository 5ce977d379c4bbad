package org.koin.core.parameter

/** Koin 2.x calls its parameter holder DefinitionParameters; Koin 3.1+ renamed it ParametersHolder. */
typealias ParametersHolder = DefinitionParameters
