/*
 * Shows the variants of the product held in the shared chat view model's selectedChatProduct, and
 * lets the user step through them with a spinner, next and previous cards, and a horizontal image
 * strip. Every navigation path redraws the main image, price and title, marks one strip entry
 * selected and moves currentPosition to match. Spinner calls from the other paths can fire the
 * spinner's own listener, which repeats the update for the same index. A purchase click registers
 * an observer on checkoutCustomTab and then requests a checkout; the result opens a Custom Tab or
 * shows a toast.
 */
package io.miralix.chat.ui

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.browser.customtabs.CustomTabsIntent
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import io.miralix.R
import io.miralix.chat.domain.DomainProductVariant
import io.miralix.chat.domain.messages.DomainProductVariantImage
import io.miralix.core.Status
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class ChatProductDetailFragment : Fragment() {

  private lateinit var imageProductDetail: ImageView
  private lateinit var cardProductDetailNextImage: CardView
  private lateinit var cardProductDetailPreviousImage: CardView
  private lateinit var imageProductDetailBack: ImageView
  private lateinit var textProductDetailTitle: TextView
  private lateinit var textProductDetailPrice: TextView
  private lateinit var textProductDetailDescription: TextView
  private lateinit var recyclerProductImages: RecyclerView
  private lateinit var buttonPurchaseProduct: Button
  private lateinit var spinnerProductDetail: Spinner
  /**
   * Index of the shown variant, used for both getProductVariants() and productVariantImageList;
   * the next and previous checks keep it between 0 and size - 1.
   */
  private var currentPosition: Int = 0
  /**
   * Becomes true only after a purchase click and is cleared on SUCCESS or ERROR, so the observer
   * drops outcomes that no click asked for.
   */
  private var checkoutPending = false
  /**
   * One entry per variant, in variant order, holding its main image and a mutable isSelected flag
   * that the strip adapter reads; it must be built before any click listener reads its size.
   */
  private lateinit var productVariantImageList: List<DomainProductVariantImage>

  /**
   * Koin's sharedViewModel scopes this to the activity, so the selected product and checkout
   * LiveData are the ones set by the screen that opened this fragment.
   */
  private val chatViewModel by sharedViewModel<ChatViewModel>()

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
  }

  override fun onCreateView(
    inflater: LayoutInflater, container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    return inflater.inflate(R.layout.fragment_product_detail, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    initViews(view)
    // Views must be bound before they are filled, and the listeners are attached only after
    // productVariantImageList has been initialized here.
    setProductVariantInfo(getProductVariants())

    setOnClickListener()
  }

  private fun initViews(view: View) {
    imageProductDetail = view.findViewById(R.id.imageProductDetail)
    cardProductDetailNextImage = view.findViewById(R.id.imageProductDetailNextImage)
    cardProductDetailPreviousImage = view.findViewById(R.id.imageProductDetailPreviousImage)
    imageProductDetailBack = view.findViewById(R.id.imageProductDetailBack)
    textProductDetailTitle = view.findViewById(R.id.textProductDetailTitle)
    textProductDetailPrice = view.findViewById(R.id.textProductDetailPrice)
    textProductDetailDescription = view.findViewById(R.id.textProductDetailDescription)
    recyclerProductImages = view.findViewById(R.id.recyclerProductDetail)
    buttonPurchaseProduct = view.findViewById(R.id.buttonPurchaseProduct)
    spinnerProductDetail = view.findViewById(R.id.spinnerProductDetail)
  }

  private fun setProductVariantInfo(productVariants: List<DomainProductVariant>) {
    // The first render always shows variant 0; the spinner, strip and cards replace this later.
    Glide.with(requireContext()).load(getVariantMainImage(productVariants, 0))
      .centerCrop()
      .into(imageProductDetail)

    // The price goes through formatPrice, so a price of 12.5 is shown as 12.50 inside the string
    // resource.
    textProductDetailPrice.text = requireContext().resources.getString(
      R.string.product_variant_price,
      formatPrice(productVariants[0].price.toString())
    )
    textProductDetailTitle.text = productVariants[0].variantTitle
    textProductDetailDescription.text = productVariants[0].description

    val layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)

    // Each variant takes the first of its own variantImageUrls, or else the first of its
    // imageUrls; if both are empty, indexing [0] throws. All entries begin selected, and each
    // later selection rewrites every flag so exactly one stays set.
    productVariantImageList = productVariants.map {
      DomainProductVariantImage(
        (it.variantImageUrls.ifEmpty { it.imageUrls })[0],
        true
      )
    }
    val productDetailImageListener = createProductDetailImageListener()

    val adapter = ProductDetailImageAdapter(productVariantImageList, productDetailImageListener)
    recyclerProductImages.adapter = adapter
    recyclerProductImages.layoutManager = layoutManager

    // Titles keep the variant order, so a spinner position is also an index into productVariants.
    val variantTitles = productVariants.map { item -> item.variantTitle }

    val customSpinnerAdapter: ArrayAdapter<String> = ArrayAdapter(
      requireContext(),
      R.layout.custom_spinner_item,
      variantTitles
    )

    spinnerProductDetail.adapter = customSpinnerAdapter
    spinnerProductDetail.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
      override fun onItemSelected(parentView: AdapterView<*>?, selectedItemView: View?, position: Int, id: Long) {
        currentPosition = position
        // Takes the variant at the selected position, so variants sharing a title stay distinct.
        val prodItem = listOf(productVariants[position])
        // Because prodItem holds only this variant, the fallback inside getVariantMainImage reads
        // this variant's own imageUrls rather than those of variant 0.
        Glide.with(requireContext()).load(getVariantMainImage(prodItem, 0))
          .centerCrop()
          .into(imageProductDetail)

        textProductDetailPrice.text = requireContext().resources.getString(
          R.string.product_variant_price,
          formatPrice(prodItem[0].price.toString())
        )
        textProductDetailTitle.text = prodItem[0].variantTitle

        // The flags are changed in place, so the whole strip is rebound to show the one marked
        // entry.
        productVariantImageList.forEachIndexed { index, domainProductVariantImage ->
          domainProductVariantImage.isSelected = index == currentPosition
        }

        recyclerProductImages.adapter?.notifyDataSetChanged()
      }

      override fun onNothingSelected(parentView: AdapterView<*>?) {
      }
    }
  }

  // Pads a price with a single decimal digit to two digits
  private fun formatPrice(price: String): String {
    // The substring runs from the last dot to the end, including the dot: "9.5" gives ".5" of
    // length 2 and becomes "9.50", while "9.99" is returned unchanged. A string with no dot makes
    // lastIndexOf return -1, and substring(-1) throws.
    val afterDot = price.substring(price.lastIndexOf("."))
    return if (afterDot.length == 2) "${price}0" else price
  }

  private fun setOnClickListener() {
    imageProductDetailBack.setOnClickListener {
      findNavController().popBackStack()
    }

    cardProductDetailNextImage.setOnClickListener {
      // Stops at the last variant: with 3 variants at position 2, size 3 equals 2 + 1 and nothing
      // happens.
      if (productVariantImageList.size != currentPosition + 1) {
        currentPosition += 1

        // Variants are read from the view model again on each click, so this path depends on the
        // product still matching the one used to build productVariantImageList.
        val productVariants = getProductVariants()

        Glide.with(requireContext()).load(getVariantMainImage(productVariants, currentPosition))
          .centerCrop()
          .into(imageProductDetail)

        textProductDetailPrice.text = requireContext().resources.getString(
          R.string.product_variant_price,
          formatPrice(productVariants[currentPosition].price.toString())
        )
        textProductDetailTitle.text = productVariants[currentPosition].variantTitle

        productVariantImageList.forEachIndexed { index, domainProductVariantImage ->
          domainProductVariantImage.isSelected = index == currentPosition
        }

        recyclerProductImages.adapter?.notifyDataSetChanged()
        // Keeps the spinner on the same index as the cards and strip.
        spinnerProductDetail.setSelection(currentPosition)
      }
    }

    cardProductDetailPreviousImage.setOnClickListener {
      // Stops at the first variant; position 0 does nothing.
      if (currentPosition != 0) {
        currentPosition -= 1

        val productVariants = getProductVariants()

        Glide.with(requireContext()).load(getVariantMainImage(productVariants, currentPosition))
          .centerCrop()
          .into(imageProductDetail)

        textProductDetailPrice.text = requireContext().resources.getString(
          R.string.product_variant_price,
          formatPrice(productVariants[currentPosition].price.toString())
        )
        textProductDetailTitle.text = productVariants[currentPosition].variantTitle


        productVariantImageList.forEachIndexed { index, domainProductVariantImage ->
          domainProductVariantImage.isSelected = index == currentPosition
        }

        recyclerProductImages.adapter?.notifyDataSetChanged()
        spinnerProductDetail.setSelection(currentPosition)
      }
    }

    buttonPurchaseProduct.setOnClickListener {
      // The observer is registered before the flag is set, so the value LiveData replays to a new
      // observer arrives while checkoutPending is still false and is dropped.
      setCheckoutTabObserver()
      checkoutPending = true

      val productVariants = getProductVariants()

      // The checkout uses the variant at currentPosition, together with the contentParams of the
      // selected product.
      val externalVariantId = productVariants[currentPosition].externalVariantId

      chatViewModel.createCheckout(
        externalVariantId,
        chatViewModel.selectedChatProduct.value!!.contentParams
      )
    }
  }

  private fun getProductVariants(): List<DomainProductVariant> {
    // Throws if selectedChatProduct holds no value.
    return chatViewModel.selectedChatProduct.value!!.productVariants
  }

  private fun setCheckoutTabObserver() {
    val checkoutCustomTab = chatViewModel.checkoutCustomTab
    // Existing observers on this owner are removed first, so repeated purchase clicks do not stack
    // up handlers.
    checkoutCustomTab.removeObservers(viewLifecycleOwner)

    checkoutCustomTab.observe(viewLifecycleOwner, Observer { outcome ->
      if (!checkoutPending) return@Observer
      when (outcome.status) {
        Status.SUCCESS -> {
          checkoutPending = false
          when {
            // A SUCCESS with null or empty data shows outcome.message instead; otherwise data is
            // treated as the checkout URL. Statuses other than SUCCESS and ERROR leave the flag
            // set and wait.
            outcome.data.isNullOrEmpty() -> {
              Toast.makeText(context, outcome.message, Toast.LENGTH_LONG)
                .show()
            }
            else -> {
              openCheckoutTab(outcome.data)
            }
          }
        }
        Status.ERROR -> {
          checkoutPending = false
          // On ERROR the observer is also detached, while on SUCCESS it stays attached and is held
          // back only by the flag.
          chatViewModel.checkoutCustomTab.removeObservers(viewLifecycleOwner)
          Toast.makeText(
            context,
            R.string.product_variant_card_access_purchase_error,
            Toast.LENGTH_LONG
          ).show()
        }
        else -> {
        }
      }
    })
  }

  private fun openCheckoutTab(webUrl: String) {
    val intent = CustomTabsIntent.Builder().build()
    // The string is parsed into a Uri and opened in a Custom Tab.
    intent.launchUrl(requireContext(), Uri.parse(webUrl))
  }

  private fun createProductDetailImageListener(): ProductDetailImageAdapter.ProductDetailImageListener {
    return object : ProductDetailImageAdapter.ProductDetailImageListener {
      override fun selectProductDetailImage(position: Int) {
        val productVariants = getProductVariants()

        Glide.with(requireContext()).load(getVariantMainImage(productVariants, position))
          .centerCrop()
          .into(imageProductDetail)

        textProductDetailPrice.text = requireContext().resources.getString(
          R.string.product_variant_price,
          formatPrice(productVariants[position].price.toString())
        )
        textProductDetailTitle.text = productVariants[position].variantTitle

        productVariantImageList.forEachIndexed { index, domainProductVariantImage ->
          domainProductVariantImage.isSelected = index == position
        }
        // currentPosition is assigned after the flag loop, which compares against the tapped
        // position, not the old index.
        currentPosition = position
        recyclerProductImages.adapter?.notifyDataSetChanged()
        spinnerProductDetail.setSelection(currentPosition)
      }
    }
  }

  private fun getVariantMainImage(
    productVariants: List<DomainProductVariant>,
    position: Int
  ): String {
    // The fallback reads the first variant's imageUrls, not those of the variant at position: a
    // variant at index 2 with no own images shows productVariants[0].imageUrls[0].
    return (productVariants[position].variantImageUrls.ifEmpty { productVariants[0].imageUrls })[0]
  }
}
