/*
 * Hosts the main screen and routes between its parts. Bottom tabs drive the main navigation graph,
 * and a separate chat area with its own nav host is shown or hidden by ChatViewModel.showChat;
 * bottom sheets and dialogs sit over both. Incoming intents, from onCreate on a fresh start and
 * from onNewIntent later, are decoded by handleIntent and handleFlowData into a navigation, a chat
 * start or a MainViewModel flag. Media picking runs in three steps: createChooserDialog, the
 * permission callback, then onActivityResult, which uses the flags and camera file set by the
 * chooser to pick the view model that gets the path. Chat actions from fragments go through
 * attemptToStartChat, startChat and the dialog helpers, all of which change ChatViewModel state.
 */
package io.miralix.activity.main

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import io.miralix.R
import io.miralix.activity.fuzzybase.FuzzyBaseActivity
import io.miralix.activity.webview.WebViewActivity
import io.miralix.article.ArticleFragmentArgs
import io.miralix.chat.domain.ChatNotification
import io.miralix.chat.domain.messages.WaitRoomType
import io.miralix.chat.ui.ChatNotificationView
import io.miralix.chat.ui.ChatViewModel
import io.miralix.chat.ui.OnNotificationGestureListener
import io.miralix.chat.ui.WaitRoomBottomSheetFragment
import io.miralix.common.CAMERA_REQUEST
import io.miralix.common.CALL_REQUEST
import io.miralix.common.GALLERY_REQUEST
import io.miralix.common.GALLERY_VIDEO_REQUEST
import io.miralix.common.VIDEO_REQUEST
import io.miralix.common.getImagePathFromInputStreamUri
import io.miralix.common.getImagePathFromUri
import io.miralix.common.getVideoPath
import io.miralix.common.isPermissionGranted
import io.miralix.common.requestCameraAndGalleryPermission
import io.miralix.common.startCameraIntent
import io.miralix.common.startGalleryIntent
import io.miralix.common.startGalleryVideoIntent
import io.miralix.common.startVideoIntent
import io.miralix.constants.Tab
import io.miralix.core.Outcome
import io.miralix.core.Status
import io.miralix.deeplink.DeepLinkDispatcher
import io.miralix.home.domain.DomainDashboardExperiment
import io.miralix.home.ui.CARE_PLANS_DIALOG
import io.miralix.home.ui.HomeFragmentDirections
import io.miralix.home.ui.InfoDialogFragment
import io.miralix.home.ui.MainViewModel
import io.miralix.home.ui.PRESET_REMINDERS_DIALOG
import io.miralix.listeners.DialogConfirmActionListener
import io.miralix.manager.AppManager
import io.miralix.manager.SharedPrefManager
import io.miralix.pet.ui.PetViewModel
import io.miralix.pet.ui.screens.PetFragmentArgs
import io.miralix.pharmacy.ui.PharmacyActivity
import io.miralix.pharmacy.ui.screens.PRESCRIPTION_JOURNEY_KEY
import io.miralix.rating.ui.RateChatViewModel
import io.miralix.rewards.ui.screens.RewardActivity
import io.miralix.rxmedication.domain.DomainMedicationCategory
import io.miralix.rxmedication.ui.screen.CATEGORY_FILTER_SELECTED
import io.miralix.rxmedication.ui.screen.CATEGORY_NAME_SELECTED
import io.miralix.rxmedication.ui.screen.ConcernRxItemAdapter
import io.miralix.rxmedication.ui.screen.IS_PRESCRIPTION_DETAIL
import io.miralix.rxmedication.ui.screen.MEDICATION_QUIZ_URL_SELECTED
import io.miralix.rxmedication.ui.screen.MedicationFragmentArgs
import io.miralix.rxmedication.ui.screen.RX_PRODUCT_NAME_SELECTED
import io.miralix.rxmedication.ui.screen.RxMedicationActivity
import io.miralix.rxmedication.ui.viewmodel.RxMedicationViewModel
import io.miralix.signin.domain.PremiumFeature
import io.miralix.user.UserViewModel
import io.miralix.user.ui.UserAddressBottomSheetFragment
import io.miralix.utils.CustomTwoActionsDialog
import io.miralix.utils.RewardSnackBar
import io.miralix.wellnessplan.ui.WellnessPlanFragmentArgs
import java.io.File
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The main screen: the drawer with the side menu, the header, the bottom tabs over the main
 * navigation graph, the chat area with its own graph, and the info and add-pet bottom sheets.
 * Its fragments share the view models held here and call the members below.
 */
class MainActivity : FuzzyBaseActivity() {
    /**
     * Each view model is resolved lazily by Koin on first use and scoped to this activity, so it
     * outlives configuration changes.
     */
    private val mainViewModel: MainViewModel by viewModel()
    private val chatViewModel: ChatViewModel by viewModel()
    private val petViewModel: PetViewModel by viewModel()
    private val userViewModel: UserViewModel by viewModel()
    private val rateChatViewModel: RateChatViewModel by viewModel()
    private val rxMedicationViewModel: RxMedicationViewModel by viewModel()

    /**
     * The dim overlay shown with either bottom sheet. It is public and lateinit, so reading it
     * before onCreate's findViewById throws UninitializedPropertyAccessException.
     */
    lateinit var vBackground: View

    /** Set by StoreFragment to the web view that shows the store. */
    var webView: WebView? = null

    private lateinit var drawerLayout: DrawerLayout
    private lateinit var bottomNavigation: BottomNavigationView
    /**
     * Its visibility is what onBackPressed checks to choose a controller, and only the observer in
     * observeChatLiveData sets it.
     */
    private lateinit var chatContainer: View
    private lateinit var infoBottomSheetBehavior: BottomSheetBehavior<View>
    private lateinit var addPetBottomSheetBehavior: BottomSheetBehavior<View>
    /**
     * The main graph's controller. Tab navigation, the destination listener, intent routing and
     * deep links all use it; the chat's controller is looked up separately in onBackPressed.
     */
    private lateinit var navController: NavController

    // Where the next picked or captured image goes; set by createChooserDialog.
    private var imageForChat = false
    /**
     * Checked after imageForChat in onActivityResult, so when both flags are true the chat
     * receives the image.
     */
    private var imageForPetViewModel = false
    /**
     * The file a camera or video-recording intent writes to. For CAMERA_REQUEST and VIDEO_REQUEST,
     * onActivityResult takes the path from this file rather than from the result intent.
     */
    private var cameraFile: File? = null
    // Opens the chooser again once the camera and storage permissions are granted.
    private var chooserAfterPermission: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        drawerLayout = findViewById(R.id.drawerLayout)
        bottomNavigation = findViewById(R.id.bottomNavigation)
        chatContainer = findViewById(R.id.chatContainer)
        vBackground = findViewById(R.id.vBackground)
        navController =
            (supportFragmentManager.findFragmentById(R.id.main_nav_host_fragment) as NavHostFragment).navController

        infoBottomSheetBehavior = BottomSheetBehavior.from(findViewById(R.id.bottomSheetInfo))
        // Starts hidden, so the sheet appears only through showInfoBottomSheet, which also shows
        // the overlay.
        infoBottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
        infoBottomSheetBehavior.addBottomSheetCallback(InfoBottomSheetCallback(this))
        findViewById<Button>(R.id.buttonInfoSheetClose).setOnClickListener { hideInfoBottomSheet() }
        // Only a true value opens the picker; false and null leave it closed.
        rxMedicationViewModel.showConcernPicker.observe(this) { if (it == true) showConcernRxBottomSheet() }
        addPetBottomSheetBehavior = BottomSheetBehavior.from(findViewById(R.id.bottomSheetAddPet))
        addPetBottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
        // Dragged down it would leave the screen without its overlay (vBackground); toggleAddPetBottomSheet closes it.
        addPetBottomSheetBehavior.isDraggable = false

        findViewById<View>(R.id.iconMenu).setOnClickListener { openCloseNavigationDrawer() }
        // The header's points open the rewards dashboard of the selected pet.
        findViewById<View>(R.id.viewRewardCounter).setOnClickListener {
            // Both extras are null when no pet is selected yet, and they are passed on as they
            // are.
            startActivity(Intent(this, RewardActivity::class.java)
                .putExtra("Pet_ID", mainViewModel.selectedPet.value?.id).putExtra("petName", mainViewModel.selectedPet.value?.name))
        }
        // Listeners and observers are registered before handleIntent, so a chat or navigation
        // started by the launching intent is already reflected in the chat area and the tab
        // highlight.
        setupBottomNavigation()
        observeChatLiveData()
        observeMainLiveData()
        observeChatNotification()
        observeChatRating()
        // Runs only on a fresh start. After recreation the nav host restores its own back stack,
        // so handling the same intent again would navigate a second time.
        if (savedInstanceState == null) {
            handleIntent(intent)
            AppManager.checkForAppUpdate(this)
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent replaces the stored intent, so getIntent() returns this new one from now on.
        setIntent(intent)
        handleIntent(intent)
    }

    override fun onResume() {
        super.onResume()
        // The user decides canAccessFeature and whether chat first asks for an address.
        userViewModel.getUser()
        // Looks up the latest unrated chat on every resume; observeChatRating decides whether to
        // offer it.
        rateChatViewModel.getLatestRateableChat()
    }

    /** Back pops the chat's screens while the chat is shown, else the main graph's; the chat's first screen goes home, as the tabs do. */
    override fun onBackPressed() {
        // The chat area's own NavHostFragment is looked up on each press, and only while the chat
        // is visible.
        val nav = if (chatContainer.visibility == View.VISIBLE)
            (supportFragmentManager.findFragmentById(R.id.chat_nav_host_fragment) as NavHostFragment).navController
        else navController
        // Example: in the chat on its first screen there is no previous entry and nav is the
        // chat's controller, so navigateToTab(homeFragment) runs and minimizes the chat. On the
        // main graph's start destination the default back behaviour runs.
        if (nav.previousBackStackEntry != null) nav.popBackStack()
        else if (nav != navController) navigateToTab(R.id.homeFragment) else super.onBackPressed()
    }

    /**
     * The extras that other screens send: open the chat, an article, a pet, the wellness plan, or a
     * flow_data link (a chat push, the MX chat, a win-back start, or a deep link for the dispatcher).
     */
    private fun handleIntent(intent: Intent) {
        // An intent with no extras also has no flow_data, so there is nothing to route.
        val extras = intent.extras ?: return
        // The first matching case wins, in this order. The wellness case checks whether the key is
        // present rather than a boolean, and flow_data is read only when nothing else matches.
        when {
            extras.getBoolean(POST_SIGN_UP_CHAT_ARG) -> {
                // Set before attemptToStartChat, so the pet id is already in place whether the
                // chat opens at once or after the address sheet.
                chatViewModel.selectedPetId.value = extras.getString("Pet_ID")
                // JOURNAL_EMERGENCY_ARG, when present, is the chat type; otherwise CHAT_TYPE_DH is
                // used.
                attemptToStartChat(extras.getString(JOURNAL_EMERGENCY_ARG) ?: CHAT_TYPE_DH)
            }
            extras.getBoolean(TO_ARTICLE_FRAGMENT_ARG) -> navController.navigate(
                R.id.articleFragment,
                ArticleFragmentArgs(
                    articleId = extras.getString("Article_ID"),
                    returnDestination = ARTICLE_TO_CONSULT,
                    destinationId = extras.getString("Consult_ID")
                ).toBundle()
            )
            extras.getBoolean(TO_PET_FRAGMENT_ARG) ->
                navController.navigate(R.id.petFragment, PetFragmentArgs(extras.getString("Pet_ID")).toBundle())
            extras.containsKey(WELLNESS_PLAN_PET_ID) -> navController.navigate(
                R.id.wellnessPlanFragment,
                WellnessPlanFragmentArgs(
                    petId = extras.getString(WELLNESS_PLAN_PET_ID),
                    petName = extras.getString("petName"),
                    petSpecies = extras.getString("petSpecies"),
                    petBreed = extras.getString("petBreed"),
                    petAge = extras.getString("petAge")
                ).toBundle()
            )
            else -> handleFlowData(intent)
        }
    }

    private fun handleFlowData(intent: Intent) {
        // Intents without flow_data end here.
        val flowData = intent.getStringExtra("flow_data") ?: return
        // Checked in order; any value that matches none of the cases goes to DeepLinkDispatcher
        // together with the main graph's controller.
        when {
            flowData == Tab.CHAT.getTabName(this) -> {
                // An absent flow_route_data becomes "" before ChatViewModel.getChatType maps the
                // conversation id to a chat type.
                val conversationId = intent.getStringExtra("flow_route_data").orEmpty()
                startChat(chatViewModel.getChatType(conversationId))
            }
            // A substring match, so any flow_data containing that path starts a chat of type
            // CHAT_TYPE_MX.
            flowData.contains("chat-mx/new") -> startChat(CHAT_TYPE_MX)
            // Only raises the flag; whatever follows depends on the observers of
            // MainViewModel.isWinBack.
            flowData == "winback" -> mainViewModel.isWinBack.value = true
            else -> DeepLinkDispatcher(this).dispatchIntent(intent, navController)
        }
    }

    private fun setupBottomNavigation() {
        // The chat tab doesn't navigate the main graph; it goes through attemptToStartChat, so the
        // address check still applies.
        bottomNavigation.setOnItemSelectedListener { item ->
            when (item.itemId) {
                R.id.navigation_home -> navigateToTab(R.id.homeFragment)
                R.id.navigation_academy -> navigateToTab(R.id.academyFragment)
                // Resumes the active chat's type when there is one. Null or "" fall back to
                // CHAT_TYPE_DH.
                R.id.navigation_chat ->
                    attemptToStartChat(chatViewModel.getActiveChatType().takeUnless { it.isNullOrEmpty() } ?: CHAT_TYPE_DH)
                // The shop tab is home's "rx" action: the medication screen (MedicationFragmentArgs).
                R.id.navigation_shop -> navigateToTab(R.id.medicationFragment, MedicationFragmentArgs().toBundle())
                R.id.navigation_profile ->
                    navigateToTab(R.id.petFragment, PetFragmentArgs(mainViewModel.selectedPet.value?.id).toBundle())
            }
            // Returning true marks the tapped item as selected for every tab. For the chat tab,
            // observeChatLiveData then keeps the highlight in step with the chat area.
            true
        }
        // Keeps the header and the checked tab in step with the main graph, also for navigations
        // that don't start from a tab, such as deep links or back.
        navController.addOnDestinationChangedListener { _, destination, _ ->
            // The header belongs to the home and academy tabs; every other screen is shown without it.
            findViewById<View>(R.id.mainHeader).visibility =
                if (destination.id == R.id.homeFragment || destination.id == R.id.academyFragment) View.VISIBLE else View.GONE
            // A destination with no tab leaves the previously checked tab as it is.
            tabOf(destination.id)?.let { bottomNavigation.menu.findItem(it).isChecked = true }
        }
    }

    /**
     * Maps a main-graph destination to its bottom tab; both shop screens map to the shop tab, and
     * any other screen gives null.
     */
    private fun tabOf(destinationId: Int): Int? = when (destinationId) {
        R.id.homeFragment -> R.id.navigation_home
        R.id.academyFragment -> R.id.navigation_academy
        R.id.storeRxContainerFragment, R.id.medicationFragment -> R.id.navigation_shop
        R.id.petFragment -> R.id.navigation_profile
        else -> null
    }

    private fun navigateToTab(destinationId: Int, args: Bundle? = null) {
        // Called before the early return, so tapping the tab you are already on still minimizes an
        // open chat.
        chatViewModel.minimizeChat()
        // No duplicate is pushed. For example, tapping home while on homeFragment only minimizes
        // the chat.
        if (navController.currentDestination?.id == destinationId) return
        // popUpTo(homeFragment, not inclusive) removes everything above home first, so home →
        // article, then the profile tab, leaves home then petFragment. launchSingleTop stops a
        // second copy of the top destination.
        navController.navigate(
            destinationId,
            args,
            NavOptions.Builder().setPopUpTo(R.id.homeFragment, false).setLaunchSingleTop(true).build()
        )
    }

    /** Shows the chat area while ChatViewModel.showChat is true; safe to call more than once. */
    fun observeChatLiveData() {
        // Removing first means repeated calls, one per startChat, still leave a single observer.
        chatViewModel.showChat.removeObservers(this)
        chatViewModel.showChat.observe(this) { show ->
            chatContainer.visibility = if (show) View.VISIBLE else View.GONE
            // When hidden, the highlight goes back to the current main destination's tab, or stays
            // as it is if that destination has none.
            val tab = if (show) R.id.navigation_chat else navController.currentDestination?.id?.let { tabOf(it) }
            tab?.let { bottomNavigation.menu.findItem(it).isChecked = true }
        }
    }

    /** The in-app banner for a chat push while the app is open: a tap opens that chat, a fling dismisses it. */
    private fun observeChatNotification() {
        val banner = findViewById<ChatNotificationView>(R.id.chatNotificationView)
        banner.onNotificationGestureListener = object : OnNotificationGestureListener {
            override fun onTap(chatNotification: ChatNotification) {
                chatViewModel.resetLatestUnreadMessage()
                // The chat type comes from the notification's conversation id, so a tap reopens
                // that conversation's kind of chat.
                startChat(chatViewModel.getChatType(chatNotification.conversationId))
            }

            override fun onFlingUp() = chatViewModel.resetLatestUnreadMessage()
        }
        // A null message hides the banner. A non-null one is bound before the banner is made
        // visible, so it is only shown once its data is set.
        chatViewModel.latestUnreadMessage.observe(this) { message ->
            message?.let { banner.setNotificationData(it) }
            banner.visibility = if (message != null) View.VISIBLE else View.GONE
        }
    }

    /** Posted by FirebasePushService for a chat push while the app is in the foreground. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(chatNotification: ChatNotification) {
        // ThreadMode.MAIN delivers this on the main thread whatever thread posted the event, so
        // the view model is updated from the main thread.
        chatViewModel.setLatestUnreadMessage(chatNotification)
    }

    /** RateChatFragment is shown while showRating is true; an unrated finished chat found on resume is offered again while no chat is in progress. */
    private fun observeChatRating() {
        // True shows the rating container; false and null hide it.
        rateChatViewModel.showRating.observe(this) { show ->
            findViewById<View>(R.id.rateChatContainer).visibility = if (show == true) View.VISIBLE else View.GONE
        }
        // An unrated chat is offered only when it has a conversation id and no chat is active,
        // meaning the current conversation id is null or empty. A null text is sent as "".
        rateChatViewModel.rateableChat.observe(this) { chat ->
            if (chat?.conversationId != null && chatViewModel.getConversationId().isNullOrEmpty())
                rateChatViewModel.showChatRating(true, chat.text.orEmpty())
        }
    }

    /** When a chat ends: rateable if it reached a vet (ChatUtilKt hasChatHandoff). */
    private fun askChatRating() {
        // Reads the current messages, so callers run it before resetting the chat;
        // closeChatActionByUser and showEndChatDialog both call it first.
        rateChatViewModel.shouldShowRating(chatViewModel.messages.value, chatViewModel.getChatRateConversationId())
    }

    private fun observeMainLiveData() {
        mainViewModel.selectedPet.observe(this) { pet ->
            findViewById<TextView>(R.id.textHeaderPetName).text = pet?.name.orEmpty()
        }
        mainViewModel.petsList.observe(this) { outcome ->
            // The pet's popups are asked for once per screen, after its pets have loaded.
            if (outcome.status == Status.SUCCESS && !outcome.data.isNullOrEmpty() &&
                mainViewModel.displayDialogData.value == true
            ) {
                // Cleared before the request, so later emissions of petsList don't ask again until
                // displayDialogData is set to true once more.
                mainViewModel.displayDialogData.value = false
                mainViewModel.getInfoDialogs()
            }
        }
        mainViewModel.dialogsData.observe(this) { outcome ->
            outcome.data?.firstOrNull { it.name == CARE_PLANS_DIALOG || it.name == PRESET_REMINDERS_DIALOG }
                // Shown from the side menu's fragments: the popup's popBackStack() there pops nothing of the navigation's.
                ?.let { InfoDialogFragment.newInstance(it.name).show(supportFragmentManager.findFragmentById(R.id.sideMenuContainer)!!.childFragmentManager, BOTTOM_SHEET_FRAGMENT) }
        }
    }

    fun openCloseNavigationDrawer() {
        // The same call opens a closed drawer and closes an open one, so the menu icon uses it as
        // a toggle.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START)
        } else {
            drawerLayout.openDrawer(GravityCompat.START)
        }
    }

    fun showInfoBottomSheet() {
        // The overlay appears first and the sheet then expands; hideInfoBottomSheet does the
        // reverse, hiding the sheet before the overlay.
        vBackground.visibility = View.VISIBLE
        infoBottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    fun hideInfoBottomSheet() {
        infoBottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
        vBackground.visibility = View.GONE
    }

    fun toggleAddPetBottomSheet() {
        // Any state other than expanded, such as hidden or collapsed, counts as closed, so the
        // sheet opens.
        if (addPetBottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED) {
            addPetBottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
            vBackground.visibility = View.GONE
        } else {
            // Breeds are fetched on every opening, and not on closing.
            petViewModel.fetchPetBreeds()
            vBackground.visibility = View.VISIBLE
            addPetBottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    /** The medication tab's concerns, the current one ticked; a pick goes to RxMedicationViewModel.onCategorySelected. */
    fun showConcernRxBottomSheet() {
        val sheet = BottomSheetDialog(this)
        sheet.setContentView(R.layout.bottom_sheet_concern_rx)
        sheet.findViewById<RecyclerView>(R.id.recyclerConcern)?.apply {
            layoutManager = LinearLayoutManager(this@MainActivity)
            // The items are copies with isSelected true where the name equals
            // MainViewModel.concernCategoryName, so the shared category list is left unchanged.
            // When no categories are loaded, the list is empty.
            adapter = ConcernRxItemAdapter(
                rxMedicationViewModel.medicationCategories.value?.data.orEmpty()
                    .map { it.copy(isSelected = it.name == mainViewModel.concernCategoryName.value) }.toMutableList(),
                object : ConcernRxItemAdapter.OnConcernRxItemSelection {
                    override fun onClickConcernItem(item: DomainMedicationCategory) {
                        // Sends the display name, while the tick above compares against name.
                        rxMedicationViewModel.onCategorySelected.value = item.displayName
                        sheet.dismiss()
                    }
                })
        }
        sheet.show()
    }

    fun showTrackerReminderBottomSheet() {
        // Marked as seen as soon as the sheet is shown, before any answer, so dismissing it
        // without choosing still counts.
        SharedPrefManager.default.hasSeenTrackerReminderSheet = true
        val sheet = BottomSheetDialog(this)
        sheet.setContentView(R.layout.bottom_sheet_tracker_reminder)
        sheet.findViewById<Button>(R.id.buttonTrackerReminderYes)?.setOnClickListener {
            // Yes and No each pass their choice to MainViewModel and then dismiss the sheet.
            mainViewModel.toggleTrackerReminderUseCase(true)
            sheet.dismiss()
        }
        sheet.findViewById<Button>(R.id.buttonTrackerReminderNo)?.setOnClickListener {
            mainViewModel.toggleTrackerReminderUseCase(false)
            sheet.dismiss()
        }
        sheet.show()
    }

    /**
     * Picks a photo from the gallery (selectImage), takes one (createImage) or lets the user choose.
     * The path goes to ChatViewModel.imagePath for chat uploads, to PetViewModel.newImagePath for pet
     * images (isExistingAvatar, isNewPetImage, isPet), and otherwise to MainViewModel.newImagePath.
     * The chat's chooser also offers a video, recorded or picked, which goes to ChatViewModel.videoPath.
     */
    fun createChooserDialog(
        isExistingAvatar: Boolean = false,
        selectImage: Boolean = false,
        createImage: Boolean = false,
        isChatImageUpload: Boolean = false,
        isNewPetImage: Boolean = false,
        isPet: Boolean = false
    ) {
        // Both flags are set again on every call, so a previous chooser's target doesn't carry
        // over. For example, isPet=true gives imageForChat=false and imageForPetViewModel=true.
        imageForChat = selectImage || createImage || isChatImageUpload
        imageForPetViewModel = isExistingAvatar || isNewPetImage || isPet
        // API 33 and later use the per-media read permissions; older versions use external storage
        // read and write. The camera is needed either way.
        val permissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            listOf(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_VIDEO)
        } else {
            listOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
        // All three must be granted. If any is missing, the call stores a replay of itself with
        // the same arguments, which onRequestPermissionsResult runs on a fully granted
        // GALLERY_REQUEST result.
        if (!permissions.all { isPermissionGranted(this, it) }) {
            chooserAfterPermission = {
                createChooserDialog(isExistingAvatar, selectImage, createImage, isChatImageUpload, isNewPetImage, isPet)
            }
            requestCameraAndGalleryPermission(this)
            return
        }
        when {
            // selectImage goes straight to the gallery; createImage goes straight to the camera,
            // keeping the file it returns. With neither, the user picks from a list.
            selectImage -> startGalleryIntent(this)
            createImage -> cameraFile = startCameraIntent(this)
            else -> AlertDialog.Builder(this, R.style.AlertDialogChooserTheme)
                .setTitle(R.string.edit_permissions_dialog_image_source)
                .setItems(if (imageForChat) R.array.select_options_chat_media else R.array.select_options_add_pet_image) { _, which ->
                    // Items follow select_options_add_pet_image: camera, then gallery; the chat's add a video recorded, then one picked.
                    when (which) {
                        0 -> cameraFile = startCameraIntent(this)
                        1 -> startGalleryIntent(this)
                        // A recorded video also writes to cameraFile, which is read back for
                        // VIDEO_REQUEST.
                        2 -> cameraFile = startVideoIntent()
                        else -> startGalleryVideoIntent()
                    }
                }
                .setNeutralButton(R.string.edit_permissions_dialog_cancel, null)
                .show()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // An empty result, as from an interrupted request, counts as denied.
        val granted = grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }
        when (requestCode) {
            // On denial the stored replay simply isn't run, so the chooser doesn't reopen.
            GALLERY_REQUEST -> if (granted) chooserAfterPermission?.invoke()
            // On a grant, startPhoneIntent runs again and now finds the permission in place.
            CALL_REQUEST -> if (granted) startPhoneIntent()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results end here and leave the target flags and cameraFile as they were.
        if (resultCode != RESULT_OK) return
        // RxMedicationActivity and PharmacyActivity mark a "go to chat" result with 222.
        if (data?.getIntExtra("", 0) == MX_CHAT_PHARMACY_CODE) {
            // A chat request from the medication or pharmacy screen is handled before any media
            // path is read.
            startRxChat(data)
            return
        }
        // GALLERY_REQUEST resolves the returned URI. The camera and recorded video use the file
        // created when the intent started, and a picked video uses getVideoPath. Any other code,
        // or a null path, returns.
        val path = when (requestCode) {
            GALLERY_REQUEST -> data?.data?.let { uri -> pathOf(uri) }
            CAMERA_REQUEST, VIDEO_REQUEST -> cameraFile?.absolutePath
            GALLERY_VIDEO_REQUEST -> data?.data?.let { uri -> getVideoPath(uri) }
            else -> null
        } ?: return
        when {
            // Videos go to the chat whatever the flags say. Images follow imageForChat, then
            // imageForPetViewModel, else MainViewModel; for example, GALLERY_REQUEST with
            // imageForChat true sets imagePath to (GALLERY_REQUEST, path).
            requestCode == VIDEO_REQUEST || requestCode == GALLERY_VIDEO_REQUEST -> chatViewModel.videoPath.value = path
            imageForChat -> chatViewModel.imagePath.value = Pair(requestCode, path)
            imageForPetViewModel -> petViewModel.newImagePath.value = Outcome.success(path)
            else -> mainViewModel.newImagePath.value = Outcome.success(path)
        }
    }

    /**
     * URIs whose text contains that package string go through the input-stream helper; all others
     * use getImagePathFromUri.
     */
    private fun pathOf(uri: Uri): String? =
        if (uri.toString().contains("com.google.android")) getImagePathFromInputStreamUri(this, uri)
        else getImagePathFromUri(this, uri)

    private fun startRxChat(data: Intent) {
        val petId = data.getStringExtra(SELECTED_RX_PET_ID)
        // One pet id fills both selectedMxRxFlowPetId and selectedRxPetId. The category is kept
        // only for a new Rx chat flow and the product only for a refill flow; otherwise each is
        // set to null, so values from an earlier chat are cleared.
        with(chatViewModel) {
            selectedMxRxFlowPetId.value = petId
            selectedMxRxCategory.value =
                if (data.getBooleanExtra(IS_NEW_RX_CHAT_FLOW, false)) data.getStringExtra(CATEGORY_NAME_SELECTED) else null
            selectedMxRxProduct.value =
                if (data.getBooleanExtra(IS_RX_REFILL_FLOW, false)) data.getStringExtra(RX_PRODUCT_NAME_SELECTED) else null
            selectedRxPetId.value = petId
        }
        startChat(CHAT_TYPE_RX_DH)
    }

    fun startMxChat(petId: String) {
        // Only selectedRxPetId is set here; the MX-Rx selections are left as they are.
        chatViewModel.selectedRxPetId.value = petId
        startChat(CHAT_TYPE_MX)
    }

    fun startMxRxChat(petId: String, productName: String) {
        // The category is cleared and the product set, like the refill case of startRxChat.
        chatViewModel.selectedMxRxFlowPetId.value = petId
        chatViewModel.selectedMxRxCategory.value = null
        chatViewModel.selectedMxRxProduct.value = productName
        startChat(CHAT_TYPE_RX_DH)
    }

    fun navigateToRxMedicationActivity(
        categoryFilter: String = "",
        categoryName: String? = null,
        medicationQuizUrl: String? = null,
        isDetail: Boolean = false,
        showFilledPrescriptionId: String = "",
        mxChatConvoId: String = ""
    ) {
        // Every call sends all extras, with "", null or false for the ones not given, plus the
        // selected pet's id or null.
        val intent = Intent(this, RxMedicationActivity::class.java)
            .putExtra(CATEGORY_FILTER_SELECTED, categoryFilter)
            .putExtra(CATEGORY_NAME_SELECTED, categoryName)
            .putExtra(MEDICATION_QUIZ_URL_SELECTED, medicationQuizUrl)
            .putExtra(IS_PRESCRIPTION_DETAIL, isDetail)
            .putExtra(SELECTED_PRESCRIPTION_ID, showFilledPrescriptionId)
            .putExtra(RX_PRODUCT_NAME_SELECTED, mxChatConvoId)
            .putExtra(SELECTED_RX_PET_ID, mainViewModel.selectedPet.value?.id)
        // The result reaches onActivityResult, which acts on the MX_CHAT_PHARMACY_CODE extra and
        // not on RX_DESTINATION.
        startActivityForResult(intent, RX_DESTINATION)
    }

    fun attemptNavigationToPharmacyActivity(journey: Int) {
        val intent = Intent(this, PharmacyActivity::class.java).putExtra(PRESCRIPTION_JOURNEY_KEY, journey)
        // Uses the same request code as the medication screen, so both results are handled the
        // same way.
        startActivityForResult(intent, RX_DESTINATION)
    }

    fun startEmailIntent() {
        // ACTION_SENDTO with a mailto URI opens a mail app with the recipient and subject already
        // filled in.
        val intent = Intent(Intent.ACTION_SENDTO)
        intent.data = Uri.parse("mailto:support@vetclinic.example?subject=Prescription Question")
        startActivity(intent)
    }

    fun startPhoneIntent() {
        // Without CALL_PHONE it asks first. onRequestPermissionsResult calls this again on a
        // grant, and that call takes the else branch.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CALL_PHONE), CALL_REQUEST)
        } else {
            // ACTION_CALL dials straight away, without the dialer's confirmation step, which is
            // why CALL_PHONE is needed.
            startActivity(Intent(Intent.ACTION_CALL, Uri.parse("tel:5550100199")))
        }
    }

    /** Opens the chat, first asking for the billing address when the user has none. */
    fun attemptToStartChat(chatType: String = CHAT_TYPE_DH) {
        // Otherwise the address sheet, given the chat type, is added only if none is attached
        // under its tag yet, so repeated taps don't stack sheets.
        if (userViewModel.userHasAddress()) {
            startChat(chatType)
        } else if (supportFragmentManager.findFragmentByTag(USER_ADDRESS_BOTTOM_SHEET_FRAGMENT) == null) {
            UserAddressBottomSheetFragment.newInstance(chatType)
                .show(supportFragmentManager, USER_ADDRESS_BOTTOM_SHEET_FRAGMENT)
        }
    }

    fun startChat(origin: String) {
        // The type is stored and the visibility observer registered before
        // ChatViewModel.showChat(origin) runs, so the observer is already in place for any change
        // that call makes.
        chatViewModel.typeChat.value = origin
        observeChatLiveData()
        chatViewModel.showChat(origin)
    }

    fun displayWaitRoomBottomSheet(waitRoomType: WaitRoomType) {
        // The flag is set even when the sheet already exists; the tag check keeps a second sheet
        // from being added.
        chatViewModel.showWaitRoom.value = true
        if (supportFragmentManager.findFragmentByTag(WAITING_ROOM_BOTTOM_SHEET_FRAGMENT) == null) {
            WaitRoomBottomSheetFragment.newInstance(waitRoomType)
                .show(supportFragmentManager, WAITING_ROOM_BOTTOM_SHEET_FRAGMENT)
        }
    }

    fun finishWaitRoomBottomSheet() {
        // Clears the flag even when no sheet is shown. The as? cast turns a missing or different
        // fragment into a no-op.
        chatViewModel.showWaitRoom.value = false
        (supportFragmentManager.findFragmentByTag(WAITING_ROOM_BOTTOM_SHEET_FRAGMENT) as? DialogFragment)?.dismiss()
    }

    /** Ends the chat for the user: tells the conversation, tags the ticket and closes the chat area. */
    fun closeChatActionByUser(typeChat: String) {
        // Order matters: rating eligibility is read from the messages, and the closing system
        // message is sent, before resetChat clears the chat.
        askChatRating()
        chatViewModel.sendSystemMessage(getString(R.string.close_chat_dialog_message), "close_chat")
        chatViewModel.tagZendeskTicketCloseChat()
        chatViewModel.resetChat(typeChat)
        chatViewModel.minimizeChat()
        finishWaitRoomBottomSheet()
    }

    fun showCloseChatDialog(currentChatType: String) {
        // Only confirm has an action; cancel passes null.
        CustomTwoActionsDialog(
            this, getString(R.string.main_close_chat_dialog_message),
            getString(R.string.main_close_chat_dialog_confirm), onConfirm { closeChatActionByUser(currentChatType) },
            getString(R.string.main_dialog_cancel), null
        ).show()
    }

    /** Asked when a chat of another type is requested while one is active. */
    fun showNewChatDialog(currentChatType: String) {
        CustomTwoActionsDialog(
            this, getString(R.string.main_new_chat_dialog_message),
            getString(R.string.main_new_chat_dialog_confirm), onConfirm {
                // "New" resets the chat of currentChatType and starts it over. "Resume" uses the
                // active type, or currentChatType when there is none, stores it and starts it.
                chatViewModel.resetChat(currentChatType)
                chatViewModel.showAndStartChat(currentChatType)
            },
            getString(R.string.main_new_chat_dialog_resume), onConfirm {
                val activeChatType = chatViewModel.getActiveChatType() ?: currentChatType
                chatViewModel.typeChat.value = activeChatType
                chatViewModel.showAndStartChat(activeChatType)
            }
        ).show()
    }

    /** Shown when the agent has ended the chat. */
    fun showEndChatDialog(currentChatType: String) {
        // Runs as soon as the dialog opens, before the user chooses, while the chat's messages are
        // still there.
        askChatRating()
        CustomTwoActionsDialog(
            this, getString(R.string.main_end_chat_dialog_message),
            getString(R.string.main_end_chat_dialog_confirm), onConfirm {
                chatViewModel.resetChat(currentChatType)
                chatViewModel.minimizeChat()
            },
            getString(R.string.main_end_chat_dialog_stay), null
        ).show()
    }

    /** buttonTitle is ChatViewModel.showRetryMediaUpload: "retry_image" or "retry_video". */
    fun showRetryChatMediaUploadDialog(buttonTitle: String) {
        // Confirm retries the upload; cancel sets showRetryMediaUpload to null.
        CustomTwoActionsDialog(
            this, getString(R.string.main_retry_media_dialog_message),
            getString(R.string.main_retry_media_dialog_confirm), onConfirm {
                // Any value other than "retry_video" retries the image.
                if (buttonTitle == "retry_video") chatViewModel.sendTriageVideoMessage()
                else chatViewModel.sendTriageImageMessage()
            },
            getString(R.string.main_dialog_cancel), onConfirm { chatViewModel.showRetryMediaUpload.value = null }
        ).show()
    }

    /**
     * Wraps a lambda in the dialogs' listener interface, so each dialog here can pass its action
     * inline.
     */
    private fun onConfirm(action: () -> Unit) = object : DialogConfirmActionListener {
        override fun onConfirmationButtonClicked() = action()
    }

    fun canAccessFeature(feature: PremiumFeature): Boolean {
        // The answer reflects whichever user UserViewModel last loaded.
        return userViewModel.isPremiumFeatureUnlocked(feature)
    }

    fun navigateToWebView(url: String, showToolbar: Boolean) {
        // Built from the application context; the URL and the toolbar flag travel as extras.
        val intent = Intent(applicationContext, WebViewActivity::class.java)
        intent.putExtra("URL", url)
        intent.putExtra("show_toolbar_key", showToolbar)
        startActivity(intent)
    }

    /** Opens the article chosen on home (MainViewModel.selectArticle). */
    fun navigateToArticlesFragment() {
        // articleId is the selected article's id as a string, or null when none is loaded.
        // returnDestination marks home as the place to go back to.
        navController.navigate(
            HomeFragmentDirections.actionHomeFragmentToArticleFragment(
                articleId = mainViewModel.selectedArticle.value?.data?.id?.toString(),
                returnDestination = ARTICLE_TO_HOME
            )
        )
    }

    /**
     * There is no experiment screen in the graph: the experiment chosen on home (being loaded by
     * MainViewModel.selectExperiment) is shown in a dialog once it arrives.
     */
    fun navigateToExperimentFragment() {
        // Set to loading first, because the observer added next receives the current value at
        // once; this makes it skip that value instead of showing an earlier experiment.
        mainViewModel.dashboardExperiment.value = Outcome.loading()
        mainViewModel.dashboardExperiment.observe(this, object : Observer<Outcome<DomainDashboardExperiment>> {
            override fun onChanged(value: Outcome<DomainDashboardExperiment>) {
                if (value.status == Status.LOADING) return
                // Removed at the first value that isn't loading, so each call shows at most one
                // dialog; an outcome with null data shows nothing.
                mainViewModel.dashboardExperiment.removeObserver(this)
                // The message is built from the experiment's parts. For example, elements (A, B)
                // and (C, null) with footer F give "A: B", "C" and "F", separated by blank lines.
                value.data?.let { experiment ->
                    AlertDialog.Builder(this@MainActivity)
                        .setTitle(experiment.title)
                        .setMessage(
                            (experiment.elements.map { listOfNotNull(it.title, it.description).joinToString(": ") } +
                                listOfNotNull(experiment.footerText)).joinToString("\n\n")
                        )
                        .setPositiveButton(experiment.buttonText, null)
                        .show()
                }
            }
        })
    }

    /** Opens the category set in MainViewModel.everydayWellnessCategory. */
    fun navigateToEverydayWellnessFragment() {
        // Navigates by destination id with no arguments.
        navController.navigate(R.id.everydayWellnessFragment)
    }

    /** A points push, from the push service's thread: HomeFragment updates its rewards header and the header counter from it. */
    fun updatePointsGraph(rewardSnackBar: RewardSnackBar) {
        // postValue because the caller is off the main thread. If several posts arrive before the
        // main thread runs, only the last one is delivered.
        mainViewModel.rewardSnackBarSummary.postValue(rewardSnackBar)
    }

    private companion object {
        /**
         * The chat type strings passed to ChatViewModel. CHAT_TYPE_DH is the default wherever no
         * type is given.
         */
        const val CHAT_TYPE_DH = "chat_type_dh"
        const val CHAT_TYPE_MX = "chat_type_mx"
        const val CHAT_TYPE_RX_DH = "chat_type_rx_dh"
    }
}
