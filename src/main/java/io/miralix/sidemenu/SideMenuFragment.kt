package io.miralix.sidemenu

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import io.miralix.R
import io.miralix.activity.main.MainActivity
import io.miralix.chat.segment.fireMXChatClicked
import io.miralix.chat.ui.ChatViewModel
import io.miralix.common.invisible
import io.miralix.core.Status
import io.miralix.home.PetV2
import io.miralix.home.ui.MainViewModel
import io.miralix.pet.ui.screens.PetActivity
import io.miralix.settings.ui.screens.SettingsActivity
import io.miralix.utils.handlePadding
import io.miralix.utils.popChatBadge

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class SideMenuFragment : Fragment() {

    private lateinit var buttonCloseMenu: CardView
    private lateinit var recyclerPets: RecyclerView
    private lateinit var constraintLayoutSettings: ConstraintLayout
    private lateinit var constraintLayoutAddPet: ConstraintLayout
    private lateinit var constraintLayoutHelp: ConstraintLayout
    private lateinit var helpNotificationBadge: TextView
    private val viewModelSideMenu by sharedViewModel<MainViewModel>()
    private val chatViewModel by sharedViewModel<ChatViewModel>()
    private var petAdapter: PetAdapter = PetAdapter { pet -> onSelectPet(pet) }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_side_menu_layout, container, false)
        buttonCloseMenu = view.findViewById(R.id.buttonCloseMenu)
        recyclerPets = view.findViewById(R.id.recyclerPets)
        constraintLayoutSettings = view.findViewById(R.id.constraintLayoutSettings)
        constraintLayoutAddPet = view.findViewById(R.id.constraintLayoutAddPet)
        constraintLayoutHelp = view.findViewById(R.id.constraintLayoutHelp)
        helpNotificationBadge = view.findViewById(R.id.helpNotificationBadge)

        return view
    }

    private fun onSelectPet(pet: PetV2) {
        val currentPet = viewModelSideMenu.selectedPet.value
        if (currentPet != null && currentPet.id != pet.id) {
            viewModelSideMenu.showLoading.value = true
            viewModelSideMenu.selectPet(pet)
            (activity as MainActivity).openCloseNavigationDrawer()
        }

    }

    private fun setupOnClickListeners() {
        this.buttonCloseMenu.setOnClickListener {
            (activity as MainActivity).openCloseNavigationDrawer()
        }
        this.constraintLayoutSettings.setOnClickListener {
            val intent = Intent(requireContext(), SettingsActivity::class.java)
            intent.putExtra("selected_pet_id", viewModelSideMenu.selectedPet.value?.id)
            val arrayListOfPetIds = ArrayList(petAdapter.pets.map { it.id })
            intent.putStringArrayListExtra("pet_ids", arrayListOfPetIds)
            startActivity(intent)
        }
        this.constraintLayoutAddPet.setOnClickListener {
            viewModelSideMenu.showLoading.value = true
            val intent = Intent(requireContext(), PetActivity::class.java)
            intent.putExtra("Is_Add_Pet_Arg", true)
            startActivity(intent)
        }
        this.constraintLayoutHelp.setOnClickListener {
            requireContext().fireMXChatClicked()
            (activity as MainActivity).openCloseNavigationDrawer()
            chatViewModel.typeChat.value = "chat_type_mx"
            (activity as MainActivity).observeChatLiveData()
            chatViewModel.showChat("chat_type_mx")
            chatViewModel.resetMxMessageCount()
        }
    }

    override fun onResume() {
        super.onResume()
        setupRecyclerViews()
        observeLiveData()
        setupOnClickListeners()
        viewModelSideMenu.getPets()
    }

    private fun setupRecyclerViews() {
        val petLayoutManager = LinearLayoutManager(requireContext())
        this.recyclerPets.adapter = petAdapter
        this.recyclerPets.layoutManager = petLayoutManager
    }

    private fun observeLiveData() {
        viewModelSideMenu.petsList.observe(this, { outcome ->
            when (outcome.status) {
                Status.SUCCESS -> {
                    val pets = outcome.data
                    if (!pets.isNullOrEmpty()) {
                        petAdapter.pets = pets
                    }
                }
                else -> {
                }
            }
        })

        viewModelSideMenu.selectedPet.observe(this, { pet ->
            pet?.let {
                petAdapter.selectedPet = it
            }
        })

        chatViewModel.newMxMessageCount.observe(this, { count ->
            if (count > 0) {
                if (count > 9) {
                    handlePadding(helpNotificationBadge, true)
                    popChatBadge(helpNotificationBadge, "9+")
                } else {
                    handlePadding(helpNotificationBadge, false)
                    popChatBadge(helpNotificationBadge, count.toString())
                }
            } else {
                helpNotificationBadge.invisible()
            }
        })
    }

}
