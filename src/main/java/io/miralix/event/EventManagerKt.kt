/*
 * Package-internal state: one CompositeDisposable shared by all EventManager instances, plus their
 * log tag.
 */
package io.miralix.event

import io.reactivex.disposables.CompositeDisposable

internal val compositeDisposable = CompositeDisposable()

internal const val APP_EVENT_TAG = "AppEvent"
