/*
 * Reports an app-open event through the injected repository and logs the outcome under
 * APP_EVENT_TAG. appOpen runs the request on the IO scheduler and delivers the result or error on
 * the Android main thread. Its subscription goes into the file-level compositeDisposable, which
 * every EventManager instance shares and which the companion's onAppDestroy clears.
 */
package io.miralix.event

import android.util.Log
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.miralix.event.domain.EventRepositoryInterface
import okhttp3.ResponseBody

class EventManager(private val repository: EventRepositoryInterface) {

    companion object {
        fun onAppDestroy() {
            try {
                compositeDisposable.clear()
                Log.d(APP_EVENT_TAG, "Clear disposable success")
            } catch (e: Exception) {
                Log.d(APP_EVENT_TAG, "Clear disposable error: ${e.message}")
            }
        }
    }

    fun appOpen() {
        val appOpenDisposable = repository.onAppOpen()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { body: ResponseBody? ->
                    Log.d(APP_EVENT_TAG, "Send app open event success")
                },
                { e: Throwable ->
                    Log.d(APP_EVENT_TAG, "Send app open event error: ${e.message}")
                }
            )

        // Tracking the subscription lets onAppDestroy dispose of it if the request is still
        // running.
        compositeDisposable.add(appOpenDisposable)
    }
}
