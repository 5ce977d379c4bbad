/*
 * Drives the medication tab: it shows the selected pet's prescriptions, a "how it works" carousel
 * and an FAQ list, and it launches prescription, chat and order-history flows. onCreateView binds
 * the views, and only after that does onViewCreated register listeners and observers, choose
 * between the add-pet and get-prescription layouts, and request categories and steps. onResume
 * then refreshes prescriptions and upsells. The fragment shares its view models with the host
 * activity through Koin, so the concern it picks is written into MainViewModel, and the
 * get-prescription button reads it back when it navigates. Each navigation casts the activity to
 * MainActivity.
 */
package io.miralix.rxmedication.ui.screen

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import io.miralix.R
import io.miralix.activity.main.MainActivity
import io.miralix.activity.webview.WebViewActivity
import io.miralix.common.gone
import io.miralix.common.visible
import io.miralix.core.Outcome
import io.miralix.core.Status
import io.miralix.home.ui.MainViewModel
import io.miralix.manager.FuzzyJwtManager
import io.miralix.pet.ui.PetViewModel
import io.miralix.rxmedication.domain.DomainHowItWorksStep
import io.miralix.rxmedication.domain.DomainPrescriptionUpsell
import io.miralix.rxmedication.domain.PetMedicationEntity
import io.miralix.rxmedication.segment.tabMedicationScreenViewed
import io.miralix.rxmedication.segment.fireMedicationCategorySelected
import io.miralix.rxmedication.segment.firePrescriptionItemClicked
import io.miralix.rxmedication.segment.fireGetOrderHistoryClicked
import io.miralix.rxmedication.segment.fireFaqClicked
import io.miralix.rxmedication.segment.fireGetPrescriptionClicked
import io.miralix.rxmedication.segment.fireChatSupportClicked
import io.miralix.rxmedication.ui.adapter.HowItWorksSectionAdapter
import io.miralix.rxmedication.ui.adapter.MarginItemDecoration
import io.miralix.rxmedication.ui.adapter.OnHeaderItemSelection
import io.miralix.rxmedication.ui.adapter.OnMedicationItemSelection
import io.miralix.rxmedication.ui.adapter.PetMedicationAdapter
import io.miralix.rxmedication.ui.viewmodel.RxMedicationViewModel

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * Every `activity as MainActivity` cast in this class throws ClassCastException if another
 * activity hosts the fragment.
 */
class MedicationFragment : Fragment() {
  private val viewModel: RxMedicationViewModel by sharedViewModel()
  private val mainViewModel: MainViewModel by sharedViewModel()
  private val petViewModel: PetViewModel by sharedViewModel()
  private lateinit var buttonGetPrescription: Button
  private lateinit var textSecondTitleSuffix: TextView
  private lateinit var editConcern: TextView
  private lateinit var textHelpChat: TextView
  private lateinit var recyclerMedication: RecyclerView
  private lateinit var recyclerHowItWorks: RecyclerView
  private lateinit var recyclerFaq: RecyclerView
  private lateinit var textMainTitle: TextView
  private lateinit var imageArrow: ImageView
  private lateinit var textFaqTitle: TextView

  /**
   * The adapter starts with only the toggle callback and is replaced once upsells arrive. The FAQ
   * callback always writes to whichever adapter this field holds at the time of the click.
   */
  var faqItemAdapter: FaqItemAdapter = FaqItemAdapter(createOnFaqItemSelection())

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    val view = inflater.inflate(R.layout.fragment_medication, container, false)
    buttonGetPrescription = view.findViewById(R.id.buttonGetPrescription)
    textSecondTitleSuffix = view.findViewById(R.id.textSecondTitleSuffix)
    editConcern = view.findViewById(R.id.editConcern)
    textHelpChat = view.findViewById(R.id.textHelpChat)
    textMainTitle = view.findViewById(R.id.textMainTitle)
    imageArrow = view.findViewById(R.id.imageArrow)
    recyclerMedication = view.findViewById(R.id.recyclerMedication)
    recyclerHowItWorks = view.findViewById(R.id.recyclerHowItWorks)
    recyclerFaq = view.findViewById(R.id.recyclerFaq)
    textFaqTitle = view.findViewById(R.id.textFaqTitle)
    return view
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Records the screen view on every view creation, so returning from the back stack counts
    // again.
    requireContext().tabMedicationScreenViewed()
    setListeners()
    observeLiveData()
    setName(mainViewModel.selectedPet.value?.name)
    // A missing or empty pet id shows the create-profile layout. Adding a pet later switches the
    // layout through the addPharmacyPetJourney observer.
    if (mainViewModel.selectedPet.value?.id.isNullOrEmpty()) {
      displayAddPetProfileOption()
    } else {
      displayGetPrescriptionOption()
    }
    // Categories and steps load once per view creation, while prescriptions and upsells reload on
    // every resume.
    viewModel.fetchMedicationCategories()
    viewModel.fetchHowItWorksData()
  }

  override fun onResume() {
    super.onResume()
    // With no selected pet the id sent is "", not null.
    viewModel.getPrescriptionData(mainViewModel.selectedPet.value?.id ?: "")
    viewModel.getPrescriptionUpsells()
  }

  private fun observeLiveData() {
    // The picked concern comes as its display name: the label and the quiz lookup take it as it is
    // (both match display names exactly), the shared concern name is that category's name, as for the
    // default below, and only the analytics event gets the lowercase form.
    viewModel.onCategorySelected.observe(viewLifecycleOwner) {
      requireContext().fireMedicationCategorySelected(it.lowercase())
      editConcern.text = it
      mainViewModel.concernCategoryName.value = viewModel.medicationCategories.value?.data?.firstOrNull { category -> category.displayName == it }?.name
      mainViewModel.medicationQuizUrl.value = getQuizUrl(it)
    }
    // Each new category result resets the label and shared concern to the first category, which
    // replaces any earlier pick. An empty or null list clears them to null.
    viewModel.medicationCategories.observe(viewLifecycleOwner) { outcome ->
      editConcern.text = outcome.data?.firstOrNull()?.displayName
      mainViewModel.concernCategoryName.value = outcome.data?.firstOrNull()?.name
      mainViewModel.medicationQuizUrl.value = outcome.data?.firstOrNull()?.quizUrl
    }

    // The FAQ title is hidden first and shown again only on SUCCESS. Any other status that still
    // carries data reaches the second block and gets an adapter without the title; with null data
    // the lambda returns early.
    viewModel.prescriptionUpsells.observe(viewLifecycleOwner) { outcome ->
      textFaqTitle.gone()
      when (outcome.status) {
        Status.SUCCESS -> {
          faqItemAdapter = FaqItemAdapter(
            createOnFaqItemSelection(),
            outcome.data!!
          )
          recyclerFaq.layoutManager = LinearLayoutManager(context)
          recyclerFaq.adapter = faqItemAdapter
          textFaqTitle.visible()
        }

        else -> {}
      }
      faqItemAdapter = FaqItemAdapter(
        createOnFaqItemSelection(),
        outcome.data ?: return@observe
      )
      recyclerFaq.layoutManager = LinearLayoutManager(context)
      recyclerFaq.adapter = faqItemAdapter
    }
    petViewModel.addPharmacyPetJourney.observe(viewLifecycleOwner) { outcome ->
      when (outcome.status) {
        Status.SUCCESS -> {
          mainViewModel.getPets()
          displayGetPrescriptionOption()
          (activity as MainActivity).toggleAddPetBottomSheet()
          // Resetting to uninitialized stops the shared LiveData from replaying SUCCESS to a
          // recreated view, which would otherwise refetch pets and toggle the bottom sheet again.
          petViewModel.addPharmacyPetJourney.value = Outcome.unitialized("")
        }

        Status.ERROR -> {
          Toast.makeText(
            requireContext(),
            "Something went wrong adding pet profile",
            Toast.LENGTH_LONG
          ).show()
        }

        else -> {}
      }
    }
    viewModel.petPrescriptionData.observe(viewLifecycleOwner) { outcome ->
      when (outcome.status) {
        Status.SUCCESS -> {
          // On SUCCESS the data is taken as non-null; a null list would throw here.
          setupRecyclerViews(outcome.data!!)
        }
        Status.ERROR -> {
          Toast.makeText(context, R.string.general_error, Toast.LENGTH_LONG).show()
        }
        else -> {}
      }
    }
    // LiveData delivers the current value as soon as observation starts, so this also runs right
    // after onViewCreated, next to its direct setName call and the fetch in onResume.
    mainViewModel.selectedPet.observe(viewLifecycleOwner) {
      setName(it?.name)
      viewModel.getPrescriptionData(it?.id ?: "")
    }
    viewModel.howItWorksData.observe(viewLifecycleOwner) { outcome ->
      when (outcome.status) {
        Status.SUCCESS -> {
          setupHowItWorksRecycler(outcome.data!!)
        }
        Status.ERROR -> {
          Toast.makeText(context, R.string.general_error, Toast.LENGTH_LONG).show()
        }
        else -> {}
      }
    }
  }

  /**
   * Each successful fetch builds a new adapter instead of updating the old one.
   */
  private fun setupRecyclerViews(
    petPrescriptionList: List<PetMedicationEntity>,
  ) {
    recyclerMedication.layoutManager = LinearLayoutManager(context)
    recyclerMedication.adapter = PetMedicationAdapter(
      createOnMedicationItemSelection(),
      createOnHeaderItemSelection(),
      petPrescriptionList,
    )
  }

  private fun setupHowItWorksRecycler(howItWorksItemList: List<DomainHowItWorksStep>) {
    recyclerHowItWorks.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
    // Clearing old decorations first stops the margins from stacking when howItWorksData emits
    // more than once.
    while (recyclerHowItWorks.itemDecorationCount > 0) recyclerHowItWorks.removeItemDecorationAt(0)
    // The decoration gets the item count, so the same list must go to both the decoration and the
    // adapter.
    recyclerHowItWorks.addItemDecoration(
      MarginItemDecoration(
        24,
        12,
        howItWorksItemList.size
      )
    )
    recyclerHowItWorks.adapter = HowItWorksSectionAdapter(
      howItWorksItemList
    )
  }

  private fun createOnMedicationItemSelection() = object : OnMedicationItemSelection {
    override fun onRefillClick(productName: String) {
      // Each click logs its analytics event before it navigates.
      requireContext().firePrescriptionItemClicked("refill", "mx chat")
      (activity as MainActivity).startMxRxChat(mainViewModel.selectedPet.value?.id.orEmpty(), productName)
    }

    override fun onDetailsClick(prescriptionId: String, productName: String) {
      requireContext().firePrescriptionItemClicked("details", "rx details")
      (activity as MainActivity).navigateToRxMedicationActivity(
        isDetail = true,
        showFilledPrescriptionId = prescriptionId,
        mxChatConvoId = productName
      )
    }
  }

  private fun createOnHeaderItemSelection() = object : OnHeaderItemSelection {
    override fun onTextLink() {
      requireContext().fireGetOrderHistoryClicked()
      // The current JWT goes into the query string as the token parameter and is read each time
      // the link is tapped.
      val queryParams =
        "webview/member/account-information/orders?" +
                "token=${FuzzyJwtManager.get()}" +
                "&mobile_in_app_view=true" +
                "&mobile_header_enabled=true"
      val intent = Intent(context, WebViewActivity::class.java)
      intent.putExtra("URL", "https://petcare.example/$queryParams")
      requireContext().startActivity(intent)
    }
  }

  private fun createOnFaqItemSelection() = object : OnClickQuestion {
    override fun toggleFaq(domainPrescriptionUpsell: DomainPrescriptionUpsell) {
      requireContext().fireFaqClicked(domainPrescriptionUpsell.question)
      faqItemAdapter.updateItems(getListWithFaqSelected(domainPrescriptionUpsell))
    }
  }

  /**
   * The FAQ list is rebuilt from the view model's upsells, not from the adapter, and at most one
   * item stays open. For example, with A open and B closed, tapping A (isSelected true) closes
   * all, and tapping B gives A=false, B=true. Questions are matched by text, so duplicate
   * questions open together. With no data the result is empty.
   */
  private fun getListWithFaqSelected(faqItem: DomainPrescriptionUpsell): MutableList<DomainPrescriptionUpsell> {
    val listWithFaqOpened = mutableListOf<DomainPrescriptionUpsell>()
    viewModel.prescriptionUpsells.value?.data?.forEach { upsell ->
      if (upsell.question == faqItem.question && faqItem.isSelected.not()) {
        listWithFaqOpened.add(
          DomainPrescriptionUpsell(
            upsell.question,
            upsell.answer,
            true
          )
        )
      } else {
        listWithFaqOpened.add(
          DomainPrescriptionUpsell(
            upsell.question,
            upsell.answer,
            false
          )
        )
      }
    }
    return listWithFaqOpened
  }

  /**
   * This is the reverse of displayAddPetProfileOption, showing the four views it hides and
   * changing the button label.
   */
  private fun displayGetPrescriptionOption() {
    buttonGetPrescription.text =
      resources.getString(R.string.medication_button_get_prescription)
    textMainTitle.visible()
    editConcern.visible()
    textSecondTitleSuffix.visible()
    imageArrow.visible()
  }

  private fun displayAddPetProfileOption() {
    buttonGetPrescription.text =
      resources.getString(R.string.medication_button_create_pet_profile)
    textMainTitle.gone()
    editConcern.gone()
    textSecondTitleSuffix.gone()
    imageArrow.gone()
  }

  private fun setName(petName: String?) {
    // For a null name, `toString()` passes the string "null" to the view model, but the title
    // below still uses the empty-name text.
    viewModel.setSelectedPet(petName.toString())
    if (petName.isNullOrEmpty()) {
      textMainTitle.text = requireContext().resources.getString(R.string.medication_prescription_empty_name)
    } else {
      textMainTitle.text = requireContext().resources.getString(R.string.medication_prescription_not_empty_name, petName)
    }
  }

  private fun setListeners() {
    editConcern.setOnClickListener {
      viewModel.showConcernPicker.value = true
    }
    buttonGetPrescription.setOnClickListener {
      // This uses the same empty-id check as onViewCreated: without a pet the button opens the
      // add-pet sheet, otherwise it navigates using the concern label's current text.
      if (mainViewModel.selectedPet.value?.id.isNullOrEmpty()) {
        requireContext().fireGetPrescriptionClicked(
          text = "create pet profile",
          destination = "add a pet profile"
        )
        (activity as MainActivity).toggleAddPetBottomSheet()
      } else {
        requireContext().fireGetPrescriptionClicked(
          text = "get prescription",
          destination = "state confirmation"
        )
        (activity as MainActivity).navigateToRxMedicationActivity(
          getCategoryFilters(editConcern.text.toString()),
          mainViewModel.concernCategoryName.value,
          mainViewModel.medicationQuizUrl.value
        )
      }
    }
    textHelpChat.setOnClickListener {
      requireContext().fireChatSupportClicked()
      (activity as MainActivity).startMxChat(mainViewModel.selectedPet.value?.id.orEmpty())
    }
  }

  /**
   * Builds a comma-separated list of filter names for the first category whose display name
   * matches. For example, ["a","b"] becomes "a,b," and then "a,b". If nothing matches, or the
   * category has no filters, it returns "".
   */
  private fun getCategoryFilters(categorySelected: String): String {
    var filterNamesString = ""
    viewModel.medicationCategories.value?.data?.forEach {
      if(categorySelected == it.displayName) {
        it.categoryFilterNames.forEach {
          filterNamesString += it + ","
        }
        // Returning here ends the search at the first match, whereas getQuizUrl keeps the last
        // match.
        return filterNamesString.dropLast(1)
      }
    }
    return ""
  }

  // The last category whose display name matches wins; a missing quiz URL yields "".
  private fun getQuizUrl(categorySelected: String): String {
    var quizUrl = ""
    viewModel.medicationCategories.value?.data?.forEach {
      if(categorySelected == it.displayName) {
        quizUrl = it.quizUrl ?: ""
      }
    }
    return quizUrl
  }
}
