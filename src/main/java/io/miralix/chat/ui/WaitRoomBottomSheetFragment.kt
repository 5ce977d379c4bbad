/*
 * Shows a full-height, non-draggable bottom sheet for a chat wait room, with a title, a
 * suggestions section and text alignment that depend on a WaitRoomType passed through the fragment
 * arguments. Views are bound in onCreateView; onViewCreated then picks the push section and
 * registers the permission launcher, and the dialog's show listener expands the sheet and applies
 * the type-specific data. The push button runs the POST_NOTIFICATIONS flow: if the permission is
 * already granted it only logs, a rationale case or a final refusal offers the app settings
 * screen, and otherwise it launches the system prompt. Exit asks for confirmation, then hands the
 * view model's chat type to MainActivity and dismisses the sheet.
 */
package io.miralix.chat.ui

import android.Manifest
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import io.miralix.R
import io.miralix.activity.main.MainActivity
import io.miralix.chat.domain.messages.WaitRoomType
import io.miralix.common.gone
import io.miralix.common.visible
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class WaitRoomBottomSheetFragment : BottomSheetDialogFragment() {

    lateinit private var iconClose: ImageView
    lateinit private var textMainTitle: TextView
    lateinit private var imageMain: ImageView
    lateinit private var constraintSuggestions: ConstraintLayout
    lateinit private var constraintNotificationEnableStatus: ConstraintLayout
    lateinit private var constraintNotificationDisableStatus: ConstraintLayout
    lateinit private var buttonEnablePush: TextView
    lateinit private var textExitWaitRoom: TextView

    lateinit private var textPushTitle: TextView
    lateinit private var textPushDescription: TextView

    lateinit private var textPushEnableTitle: TextView
    lateinit private var textPushEnableDescription: TextView

    /**
     * Assigned in onViewCreated, because AndroidX requires registerForActivityResult before the
     * fragment is STARTED. The push button that launches it is only wired in onResume, so the
     * launcher exists before any click.
     */
    lateinit private var activityResultLauncher: ActivityResultLauncher<String>

    /**
     * Koin's sharedViewModel scopes this to the host activity, so typeChat, which is read on exit,
     * is the activity-wide chat state.
     */
    private val chatViewModel: ChatViewModel by sharedViewModel()


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Every lateinit view field is assigned below, so the methods that touch them run only
        // after this: onViewCreated, onResume and the dialog's show listener.
        val view = inflater.inflate(R.layout.fragment_wait_room_bottom_sheet, container, false)

        iconClose = view.findViewById(R.id.iconClose)
        textMainTitle = view.findViewById(R.id.textMainTitle)
        imageMain = view.findViewById(R.id.imageMain)
        constraintSuggestions = view.findViewById(R.id.constraintSuggestions)
        constraintNotificationEnableStatus = view.findViewById(R.id.constraintNotificationEnableStatus)
        constraintNotificationDisableStatus = view.findViewById(R.id.constraintNotificationDisableStatus)
        buttonEnablePush = view.findViewById(R.id.buttonEnablePush)
        textExitWaitRoom = view.findViewById(R.id.textExitWaitRoom)

        textPushTitle = view.findViewById(R.id.textPushTitle)
        textPushDescription = view.findViewById(R.id.textPushDescription)

        textPushEnableTitle = view.findViewById(R.id.textPushEnableTitle)
        textPushEnableDescription = view.findViewById(R.id.textPushEnableDescription)

        return view
    }

    /**
     * The permission callback only handles a refused request, so this re-check is what updates the sections after the
     * system prompt or the settings screen returns to this fragment.
     */
    override fun onResume() {
        super.onResume()
        setOnClickListeners()
        showEnablePushSection()

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Sets the initial status section as soon as the views exist; onResume repeats this check.
        showEnablePushSection()
        this.activityResultLauncher = createRequestPermissionLauncher()

    }


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The fullscreen theme, together with setupFullHeight, lets the sheet cover the whole
        // window instead of its default height.
        val bottomSheetDialog = BottomSheetDialog(
            requireContext(),
            android.R.style.Theme_Material_Light_NoActionBar_Fullscreen
        )
        // The design_bottom_sheet view can only be looked up once the dialog is shown, so sizing,
        // setData and behavior changes wait for this listener. If the view is not found, none of
        // them run, not even the title.
        bottomSheetDialog.setOnShowListener { dialog ->
            val bottomSheet = (dialog as BottomSheetDialog).findViewById<View>(R.id.design_bottom_sheet)
            bottomSheet?.let {
                val behavior = BottomSheetBehavior.from(it)
                setupFullHeight(it)

                setData()

                // Expanded with skipCollapsed and dragging disabled, the user cannot pull the
                // sheet down into a collapsed or hidden state.
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
                behavior.skipCollapsed = true
                behavior.isDraggable = false
            }
        }
        return bottomSheetDialog
    }

    private fun setupFullHeight(bottomSheet: View) {
        // The params are assigned back so that the new MATCH_PARENT height is applied in the next
        // layout.
        val layoutParams = bottomSheet.layoutParams
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        bottomSheet.layoutParams = layoutParams
    }

    private fun setData(){
        // Example: with no arguments the type falls back to VN, which hides the suggestions and
        // centers all four push texts. DVM shows the suggestions and aligns the texts to start,
        // and any other type keeps the layout defaults.
        when (getWaitRoomParam()){
            WaitRoomType.VN -> {
                textMainTitle.text = requireContext().getString(R.string.chat_wait_room_main_title_vn)
                constraintSuggestions.gone()

                textPushTitle.gravity = Gravity.CENTER
                textPushDescription.gravity = Gravity.CENTER

                textPushEnableTitle.gravity = Gravity.CENTER
                textPushEnableDescription.gravity = Gravity.CENTER

            }
            WaitRoomType.DVM -> {
                textMainTitle.text = requireContext().getString(R.string.chat_wait_room_main_title_dvm)
                constraintSuggestions.visible()

                textPushTitle.gravity = Gravity.START
                textPushDescription.gravity = Gravity.START

                textPushEnableTitle.gravity = Gravity.START
                textPushEnableDescription.gravity = Gravity.START
            }
            else -> {}
        }
    }

    private fun setOnClickListeners() {
        iconClose.setOnClickListener {
            dismiss()
        }
        buttonEnablePush.setOnClickListener {
           displayNotificationPermission()
        }
        textExitWaitRoom.setOnClickListener {
            showExitDialog()
        }
    }

    /**
     * Parses back the name that newInstance stored under WAIT_ROOM_TYPE. A missing bundle or key
     * falls back to "VN", and a stored name must match a WaitRoomType constant exactly.
     */
    private fun getWaitRoomParam(): WaitRoomType {
        return WaitRoomType
            .valueOf(
                arguments?.getString(WAIT_ROOM_TYPE) ?: "VN"
            )
    }

    private fun createRequestPermissionLauncher(): ActivityResultLauncher<String> {
        // A refusal with no rationale means the system will not ask again, so offer settings
        return registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) { granted ->
            if (!granted && !shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
                showAccessSettingDialog()
            }
        }
    }

    private fun openAppSystemSettings() {
        // Opens this app's system details page, where notifications can be allowed by hand; the
        // package comes from the host activity.
        requireContext().startActivity(Intent().apply {
            action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            data = Uri.fromParts("package", activity?.packageName, null)
        })
    }

    private fun displayNotificationPermission() {
        // Below API 33 there is no runtime notification permission, so the button does nothing.
        // checkNotificationPermission reports those versions as enabled, so the enabled section is
        // shown there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            when {
                ContextCompat.checkSelfPermission(
                    requireContext(), Manifest.permission.POST_NOTIFICATIONS
                ) == PackageManager.PERMISSION_GRANTED -> {
                    Log.e("", "onCreate: PERMISSION GRANTED")
                }
                // A rationale here means an earlier prompt was refused, so the settings dialog
                // replaces a second system prompt.
                shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS) -> {
                    // User declined the permission before

                    showAccessSettingDialog()
                }
                else -> {
                    // If the system no longer shows the prompt, the callback receives a refusal
                    // with no rationale and offers settings.
                    activityResultLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
                    // Directly ask for the permission
                    // The registered callback gets the result of this request.
                }
            }
        }
    }

    /**
     * The two status sections are always toggled together, so exactly one of them is visible.
     */
    private fun showEnablePushSection() {
        if (checkNotificationPermission()) {
            constraintNotificationDisableStatus.gone()
            constraintNotificationEnableStatus.visible()
        } else {
            constraintNotificationDisableStatus.visible()
            constraintNotificationEnableStatus.gone()
        }
    }

    private fun showExitDialog() {
        val builder = AlertDialog.Builder(requireContext(), R.style.AlertDialogChooserTheme)

        builder.setTitle(getString(R.string.chat_wait_room_modal_confirm_exit_title))
        builder.setMessage(getString(R.string.chat_wait_room_modal_confirm_exit_description))

        builder.setNegativeButton(getString(R.string.chat_wait_room_modal_confirm_exit_negative_button)) { _, _ ->
            // Do nothing
        }
        // The cast assumes the host activity is MainActivity; the chat type comes from the shared
        // view model.
        builder.setPositiveButton(getString(R.string.chat_wait_room_modal_confirm_exit_positive_button)) { _, _ ->
            (activity as MainActivity).closeChatActionByUser(chatViewModel.typeChat.value!!)
            dismiss()
        }
        // Not cancelable, so the user must pick one of the two buttons to leave the confirmation.
        builder.setCancelable(false)
        builder.create()
        builder.show()
    }

    private fun showAccessSettingDialog() {
        val builder = AlertDialog.Builder(requireContext(), R.style.AlertDialogChooserTheme)

        builder.setTitle(getString(R.string.chat_wait_room_modal_notification_permission_title))
        builder.setMessage(getString(R.string.chat_wait_room_modal_notification_permission_description))

        builder.setNegativeButton(getString(R.string.chat_wait_room_modal_notification_permission_negative_button)) { _, _ ->
            // Do nothing
        }
        builder.setPositiveButton(getString(R.string.chat_wait_room_modal_notification_permission_positive_button)) { _, _ ->
            openAppSystemSettings()
        }
        // As with the exit dialog, only the buttons close it, and only the positive one leaves the
        // app for settings.
        builder.setCancelable(false)

        builder.create()
        builder.show()
    }

    /**
     * Starts as true so that API levels below 33 count as enabled. Only on 33 and above can a
     * POST_NOTIFICATIONS permission that is not granted turn it false.
     */
    private fun checkNotificationPermission(): Boolean {
        var isNotificationEnabled = true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(
                    requireContext(), Manifest.permission.POST_NOTIFICATIONS
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                // Permission is not granted
                isNotificationEnabled = false
            }
        }
        return isNotificationEnabled
    }

    companion object {
        /**
         * Stores origin.toString() under WAIT_ROOM_TYPE, and getWaitRoomParam reads it back with
         * valueOf; for example, DVM is stored as "DVM" and parsed back to DVM.
         */
        fun newInstance(origin: WaitRoomType): WaitRoomBottomSheetFragment {
            val fragment = WaitRoomBottomSheetFragment()
            fragment.arguments = bundleOf(WAIT_ROOM_TYPE to origin.toString())
            return fragment
        }
    }

}
