/*
 * Shows a searchable list of medication products backed by the activity-scoped
 * RxMedicationViewModel. On view creation it binds the views, wires the back and help actions,
 * installs the list adapter, the text watcher and the LiveData observer, then requests the full
 * list for the selected categories. Every request goes through fetchMedicationProducts, and
 * results come back only through the medicationProducts LiveData, which toggles between the
 * progress bar and the list. Tapping a product opens WebViewActivity on a shop URL built from the
 * product handle, a token and the selected pet.
 */
package io.miralix.rxmedication.ui.screen

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import io.miralix.R
import io.miralix.activity.webview.WebViewActivity
import io.miralix.common.gone
import io.miralix.common.isNotNullOrEmpty
import io.miralix.common.visible
import io.miralix.core.Status
import io.miralix.home.ui.OnClickMedicationProductAction
import io.miralix.manager.FuzzyJwtManager
import io.miralix.manager.SharedPrefManager
import io.miralix.rxmedication.data.RequestMedicationParams
import io.miralix.rxmedication.domain.DomainMedicationProduct
import io.miralix.rxmedication.segment.fireChatHelpClicked
import io.miralix.rxmedication.segment.fireSearchProductClicked
import io.miralix.rxmedication.segment.trackSearchScreenViewed
import io.miralix.rxmedication.ui.viewmodel.RxMedicationViewModel
import io.miralix.signin.domain.PremiumFeature
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class SearchMedicationFragment: Fragment() {
    /**
     * Shared with the hosting activity, so the category selection read here is the one made on
     * earlier screens.
     */
    private val viewModel: RxMedicationViewModel by sharedViewModel()

    private lateinit var editMedicationName: AppCompatEditText
    private lateinit var iconBack: ImageView
    private lateinit var textHelpLink: TextView
    private lateinit var recyclerMedicationList: RecyclerView
    private lateinit var progressBarSearchMedicationContent: ProgressBar
    /**
     * Created in setupRecyclerView, which must run before the observer is registered, because the
     * observer's success branch calls updateItems on it.
     */
    private lateinit var medicationItemAdapter: MedicationItemAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val view = inflater.inflate(R.layout.fragment_search_medication, container, false).apply {
            editMedicationName = findViewById(R.id.editMedicationName)
            iconBack = findViewById(R.id.iconBack)
            textHelpLink = findViewById(R.id.textHelpLink)
            recyclerMedicationList = findViewById(R.id.recyclerMedicationList)
            progressBarSearchMedicationContent = findViewById(R.id.progressBarSearchMedicationContent)
        }

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireContext().trackSearchScreenViewed()

        iconBack.setOnClickListener {
            requireActivity().onBackPressed()
        }

        textHelpLink.setOnClickListener {
            // The cast requires this fragment to be hosted by RxMedicationActivity; any other host
            // throws ClassCastException on tap.
            if ((activity as RxMedicationActivity).canAccessFeature(PremiumFeature.DH_TEXT_CHAT)) {
                requireContext().fireChatHelpClicked()
                (activity as RxMedicationActivity).finishToChat(
                    SharedPrefManager.getDefault().selectedPetID,
                    isNewRxChat = true,
                    selectedCategory = viewModel.getCategoryNameSelected(),
                )
            } else {
                (activity as RxMedicationActivity).initPurchaseJourney()
            }
        }

        // The adapter must exist before the observer is attached, since LiveData can deliver a
        // cached value as soon as observation starts.
        setupRecyclerView()
        prepareAutoSearch()
        setObservableLiveData()

        // The initial load sends only the category filter, with no query and no explicit limit.
        viewModel.fetchMedicationProducts(RequestMedicationParams(categories = viewModel.getCategoryFilterSelected()))
    }

    private fun setupRecyclerView() {
        medicationItemAdapter = MedicationItemAdapter(getOnClickMedicationProduct())
        recyclerMedicationList.adapter = medicationItemAdapter
        recyclerMedicationList.layoutManager = LinearLayoutManager(requireContext())
    }

    private fun setObservableLiveData() {
        // Observing with viewLifecycleOwner removes the observer when the view is destroyed, so no
        // update touches views from a destroyed layout.
        viewModel.medicationProducts.observe(viewLifecycleOwner) {
            when(it.status) {
                Status.LOADING -> {
                    progressBarSearchMedicationContent.visible()
                    recyclerMedicationList.gone()
                }
                Status.SUCCESS -> {
                    // An empty result is reported to analytics as "no results", and the empty list
                    // is still shown.
                    if (it.data?.isEmpty() == true) {
                        requireContext().fireSearchProductClicked("no results")
                    }

                    progressBarSearchMedicationContent.gone()
                    recyclerMedicationList.visible()

                    // This relies on a SUCCESS result always carrying non-null data.
                    medicationItemAdapter.updateItems(it.data!!)
                }
                else -> {}
            }
        }
    }

    private fun prepareAutoSearch() {
        editMedicationName.addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                // Typing fewer than three characters, or clearing the field, sends no request, so
                // the list keeps its previous results.
                if (p0.isNotNullOrEmpty()) {
                    // Search only once at least 3 characters are typed
                    if (p0!!.length >= 3) {
                        // Each keystroke from the third character on sends a new request. For
                        // example, typing "aspi" fires one request for "asp" and another for
                        // "aspi".
                        viewModel.fetchMedicationProducts(RequestMedicationParams(categories = viewModel.getCategoryFilterSelected(), query = p0.toString(), limit = MAX_LIMIT_SEARCH))
                    }
                }
            }

            override fun afterTextChanged(p0: Editable?) {}
        })
    }

    private fun getOnClickMedicationProduct() = object : OnClickMedicationProductAction {
        override fun navigateToProductDetail(product: DomainMedicationProduct) {
            requireContext().fireSearchProductClicked(
                text = product.productType,
            )
            val handle = product.handle
            val token = "?token=${FuzzyJwtManager.get()}"
            val selectedPetID = "&pet_id=${SharedPrefManager.getDefault().selectedPetID}"
            val queryParams = "&mobile_in_app_view=true&mobile_header_enabled=true"
            // With handle "abc", token T and pet 7, this gives
            // "abc?token=T&pet_id=7&mobile_in_app_view=true&mobile_header_enabled=true".
            val finalURL = "$handle$token$selectedPetID$queryParams"
            requireContext().startActivity(Intent(context, WebViewActivity::class.java).apply {
                // The full URL is passed to WebViewActivity under the extra key "URL".
                putExtra("URL", "https://shop.example/products/$finalURL")
            })
        }
    }
}

/**
 * Caps the results of typed searches only; the initial category load does not pass it.
 */
private const val MAX_LIMIT_SEARCH = 25
