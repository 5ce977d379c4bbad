/*
 * Hosts the rewards flow. On creation it copies the pet ID and pet name from the launching intent
 * into an activity-scoped RewardViewModel, then attaches the reward navigation graph to the
 * layout's NavHostFragment. Fragments that use sharedViewModel, such as the dashboard, read the
 * same instance.
 */
package io.miralix.rewards.ui.screens

import android.os.Bundle
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import io.miralix.R
import io.miralix.activity.fuzzybase.FuzzyBaseActivity
import io.miralix.rewards.ui.RewardViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel

const val NO_PET_NAME = "your pet"

class RewardActivity : FuzzyBaseActivity() {
    private lateinit var navHost: NavHostFragment
    private lateinit var navController: NavController

    /**
     * Resolved through Koin on first access in onCreate and scoped to this activity, so its
     * fragments share it.
     */
    private val rewardviewModel: RewardViewModel by lazy {
        getViewModel()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_streak)
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        // A missing extra leaves petId null, while a missing name falls back to NO_PET_NAME.
        rewardviewModel.petId.value = intent.extras?.getString("Pet_ID")
        rewardviewModel.petName.value = intent.extras?.getString("petName") ?: NO_PET_NAME
        window.statusBarColor = ContextCompat.getColor(this, R.color.accent_forest)
        setNavigation()
    }

    private fun setNavigation() {
        navHost =
            supportFragmentManager.findFragmentById(R.id.fragmentNavigationStreak) as NavHostFragment
        navController = navHost.navController
        // Assigning the graph makes the controller open its start destination, so it runs after
        // the view model values are set.
        navController.graph =
            navController.navInflater.inflate(R.navigation.reward_navigation_graph)
    }
}
