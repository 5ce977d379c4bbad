/*
 * ViewModel for the rewards screens that runs use-case Singles on the IO scheduler, receives their
 * results on the Android main thread and publishes them as Outcome values in LiveData.
 * fetchRewardsData zips five sources into one ordered list of dashboard items, and each source
 * falls back to an empty or zero value on error. fetchStreakDashboardContent and updateReward each
 * publish a single result. All subscriptions are held in one CompositeDisposable, which is cleared
 * in onCleared.
 */
package io.miralix.rewards.ui

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.miralix.common.capitalizeWords
import io.miralix.core.Outcome
import io.miralix.rewards.data.PointActionType
import io.miralix.rewards.domain.DomainClaimedReward
import io.miralix.rewards.domain.DomainCurrentReward
import io.miralix.rewards.domain.DomainPointAction
import io.miralix.rewards.domain.DomainStreaks
import io.miralix.rewards.domain.RewardDashboardItem
import io.miralix.rewards.domain.RewardDashboardItemAction
import io.miralix.rewards.domain.RewardDashboardItemPointIntro
import io.miralix.rewards.domain.RewardDashboardItemReward
import io.miralix.rewards.domain.RewardDashboardItemStreakIntro
import io.miralix.rewards.domain.RewardDashboardItemTerms
import io.miralix.rewards.domain.RewardProgressSummary
import io.miralix.rewards.ui.usecase.FetchRedemptionsUseCase
import io.miralix.rewards.ui.usecase.FetchRewardProgressSummaryUseCase
import io.miralix.rewards.ui.usecase.FetchRewardsUseCase
import io.miralix.rewards.ui.usecase.FetchStreaksUseCase
import io.miralix.rewards.ui.usecase.UpdateRewardUseCase

const val STREAK_POINT_VALUE = 10

private const val FAQ_URL = "https://rewards-portal.example/pages/my-points-and-rewards?&mobile_in_app_view=true"

private const val TERMS_URL = "https://rewards-portal.example/pages/our-policies?&mobile_in_app_view=true"

class RewardViewModel(
  private val fetchStreaksUseCase: FetchStreaksUseCase,
  private val fetchRewardsProgressSummaryUseCase: FetchRewardProgressSummaryUseCase,
  private val fetchActivityCategoriesUseCase: FetchActivityCategoriesUseCase,
  private val fetchRewardsUseCase: FetchRewardsUseCase,
  private val updateRewardUseCase: UpdateRewardUseCase,
  private val fetchRedemptionsUseCase: FetchRedemptionsUseCase
) :
    ViewModel() {
  /**
   * Holds every subscription started here so onCleared can dispose of them together, which stops
   * results from being posted after the ViewModel is gone.
   */
  private val compositeDisposable = CompositeDisposable()

  val streaks = MutableLiveData<Outcome<DomainStreaks>>()
  val rewardsData = MutableLiveData<Outcome<ArrayList<RewardDashboardItem?>>>()
  val petId = MutableLiveData<String>()
  val petName = MutableLiveData<String>()
  val currentRewardClaimed = MutableLiveData<Outcome<DomainClaimedReward>>()
  val undoClaim = MutableLiveData<Boolean>(false)

  override fun onCleared() {
    super.onCleared()
    compositeDisposable.clear()
  }

  fun fetchStreakDashboardContent() {
    compositeDisposable.add(fetchStreaksUseCase.execute()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({ streaks.value = Outcome.success(it) },
            { streaks.value = Outcome.error(it.message.toString(), null) })
    )
  }

  fun fetchRewardsData() {
    // Loading is set with setValue before any source is subscribed, and LiveData.setValue must be
    // called on the main thread, so this method must be called from the main thread.
    rewardsData.value = Outcome.loading(null)

    val rewardProgressDataObservable = fetchRewardsProgressSummaryUseCase.execute()
    val rewardsClaimedObservable = fetchRedemptionsUseCase.execute()
    val currentRewardsObservable = fetchRewardsUseCase.execute()
    val streaksObservable = fetchStreaksUseCase.execute()
    val activateCategoriesObservable = fetchActivityCategoriesUseCase.execute(PointActionType.RECURRING)

    // Each source is wrapped in onErrorReturn so one failing request gives a fallback value
    // instead of failing the whole zip. The dashboard then leaves out the sections that depend on
    // that source: for example, if both reward requests fail, both lists are empty and no reward
    // item is added.
    val rewardData = rewardProgressDataObservable.onErrorReturn {
      RewardProgressSummary("", 0, 0, 0, 0, 0, 0, 0)
    }

    val claimedData = rewardsClaimedObservable.onErrorReturn {
      ArrayList<DomainClaimedReward>()
    }

    val currentRewardsData = currentRewardsObservable.onErrorReturn {
      ArrayList<DomainCurrentReward>()
    }

    val streaksData = streaksObservable.onErrorReturn {
      // With every field null, current is null, so a failed streak request removes the streak
      // intro item from the dashboard.
      DomainStreaks(null, null, null, null, null, null, null, null)
    }

    val activitiesData = activateCategoriesObservable.onErrorReturn {
      ArrayList<DomainPointAction>()
    }

    // The zip waits until all five sources succeed, then passes their values as one array. The
    // index-based casts below depend on the order of this list, so reordering it requires updating
    // the indexes.
    val combinedObservable: Single<ArrayList<RewardDashboardItem?>> = Single.zip(
        mutableListOf(
            rewardData,
            claimedData,
            currentRewardsData,
            streaksData,
            activitiesData
        )
    ) {
      // Results come in the order the sources are listed above
      val summary = it[0] as RewardProgressSummary
      val claimed = it[1] as List<DomainClaimedReward>
      val current = it[2] as List<DomainCurrentReward>
      val streaks = it[3] as DomainStreaks
      val activities = it[4] as List<DomainPointAction>

      val uiData: ArrayList<RewardDashboardItem?> = ArrayList()

      // The point intro is always the first item. petName is read when the zip runs, not when this
      // method is called.
      uiData.add(
          RewardDashboardItemPointIntro(
              summary.pointsOverall,
              summary.pointsEarned,
              capitalizeWords(petName.value.toString())
          )
      )

      // The reward section appears when either list has entries, and both lists are passed
      // together.
      if (claimed.isNotEmpty() || current.isNotEmpty()) {
        uiData.add(
            RewardDashboardItemReward(
                claimed,
                current
            )
        )
      }

      // The streak intro needs a current streak. The current and longest values are converted to
      // strings for display.
      if (streaks.current != null) {
        uiData.add(
            RewardDashboardItemStreakIntro(
                streaks.current.toString(),
                streaks.longest.toString(),
                capitalizeWords(petName.value.toString()),
                summary.pointsPerStreak
            )
        )
      }

      if (activities.isNotEmpty()) {
        uiData.add(
            RewardDashboardItemAction(
                activities,
                null
            )
        )
      }

      // Terms are always the last item, so the list holds between two items (intro and terms) and
      // five items (all sections present).
      uiData.add(
          RewardDashboardItemTerms(
              TERMS_URL,
              FAQ_URL
          )
      )

      uiData
    }

    combinedObservable.subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({
          rewardsData.value = Outcome.success(it)
        }, {
          // Every source has a fallback, so this branch is reached by errors such as an exception
          // thrown while building the list. Those errors get a fixed message instead of the
          // throwable's text.
          rewardsData.value = Outcome.error("Rewards error", null)
        }).also { compositeDisposable.add(it) }
  }

  /**
   * Claims the reward with the given id and publishes the result to currentRewardClaimed. Errors
   * are handled the same way as in the streak fetch.
   */
  fun updateReward(rewardId: Int) {
    compositeDisposable.add(
        updateRewardUseCase.execute(rewardId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ currentRewardClaimed.value = Outcome.success(it) },
                { currentRewardClaimed.value = Outcome.error(it.message.toString(), null) })
    )
  }
}
