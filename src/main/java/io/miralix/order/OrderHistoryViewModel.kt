/*
 * Exposes order history to the UI as Outcome values in orders: fetchOrders optionally posts a
 * loading state, runs the use case on the IO scheduler and posts success or a fixed error message
 * on the main thread. Subscriptions are held in one CompositeDisposable, disposed when the
 * ViewModel is cleared.
 */
package io.miralix.order

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.miralix.core.Outcome

class OrderHistoryViewModel(
        private val fetchOrderHistoryUseCase: FetchOrderHistoryUseCase
) : ViewModel() {

    private val compositeDisposable = CompositeDisposable()

    val orders = MutableLiveData<Outcome<List<DomainOrder>>>()

    fun fetchOrders(showLoading: Boolean) {
        // Without showLoading, the previous value stays visible until the result arrives.
        if (showLoading) orders.value = Outcome.loading(null)
        compositeDisposable.add(
            fetchOrderHistoryUseCase.execute()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    orders.value = Outcome.success(it)
                }, {
                    orders.value = Outcome.error("error fetching orders", null)
                })
        )
    }

    override fun onCleared() {
        super.onCleared()
        // Disposing stops pending fetches from setting orders after the ViewModel is gone.
        compositeDisposable.dispose()
    }
}
