/*
 * Shows a product's variants on one screen: a main image, price, title and description, a
 * horizontal strip of variant thumbnails, and a spinner of variant titles. It also starts a
 * checkout in a Custom Tab. On view creation it binds views, observes the shared view model's
 * productVariants, and then requests them. A SUCCESS result fills the screen and wires the click
 * handlers. The next and previous cards, the thumbnail strip and the spinner all move one shared
 * index, currentPosition, and each repaints image, price and title and re-marks which thumbnail
 * isSelected.
 */
package io.miralix.product.ui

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
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import io.miralix.R
import io.miralix.chat.domain.DomainProductVariant
import io.miralix.chat.domain.messages.DomainProductVariantImage
import io.miralix.core.Status
import io.miralix.product.domain.DomainContentParams

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class ProductDetailFragment : Fragment() {
    /**
     * One entry per variant, in variant order, so index i here matches productVariants[i] and
     * currentPosition. The adapter gets this same list, so flipping isSelected in place and
     * notifying the adapter redraws the highlight.
     */
    private lateinit var productVariantImageList: List<DomainProductVariantImage>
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
     * Index into both the variant list and productVariantImageList; starts at 0 and is kept within
     * 0..size-1 by the next and previous guards.
     */
    private var currentPosition = 0
    /**
     * Koin's sharedViewModel scopes the view model to the host activity, so its LiveData and
     * productTitle are shared with other fragments of that activity.
     */
    private val viewModel: ProductViewModel by sharedViewModel()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_product_detail, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Views are bound and the observer attached before the request, so any delivered result
        // finds the lateinit views already set.
        initViews(view)
        setProductObserver()
        viewModel.getProductVariants()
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

    /**
     * Fills the screen from the first variant, so it expects a non-empty list; index 0 is read for
     * image, price and description.
     */
    private fun setProductVariantInfo(productVariants: List<DomainProductVariant>) {
        // Set the main product detail image
        Glide
            .with(requireContext())
            .load(getVariantMainImage(productVariants = productVariants))
            .centerCrop()
            .into(imageProductDetail)

        // Set the product price, title and description
        textProductDetailPrice.text = requireContext().resources.getString(
            R.string.product_variant_price,
            formatPrice(productVariants[0].price.toString())
        )

        // The title comes from the view model's productTitle, not from any variant, so it stays
        // the same whichever variant is shown.
        textProductDetailTitle.text = viewModel.productTitle.value
        textProductDetailDescription.text = productVariants[0].description

        // Set the recycler with the variant images
        val layoutManager = LinearLayoutManager(
            requireContext(),
            RecyclerView.HORIZONTAL,
            false
        )

        // Each thumbnail uses its variant's first variantImageUrls entry, falling back to that
        // variant's first imageUrls entry. Every entry starts with isSelected = true until a
        // selection handler re-marks them.
        productVariantImageList = productVariants.map {
            val image =
                if (it.variantImageUrls.isEmpty()) it.imageUrls[0] else it.variantImageUrls[0]
            DomainProductVariantImage(image, isSelected = true)
        }.toList()

        recyclerProductImages.adapter =
            ProductDetailImageAdapter(productVariantImageList, createProductDetailImageListener())
        recyclerProductImages.layoutManager = layoutManager

        // Titles are mapped in variant order, so a spinner position equals the list index used
        // elsewhere.
        val productSpinnerTitles = productVariants.map { it.variantTitle }.toList()
        val productSpinnerAdapter =
            ArrayAdapter(requireContext(), R.layout.custom_spinner_item, productSpinnerTitles)

        spinnerProductDetail.adapter = productSpinnerAdapter
        spinnerProductDetail.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parentView: AdapterView<*>?,
                selectedItemView: View?,
                position: Int,
                id: Long
            ) {
                // The variant for image and price is found by comparing the selected view's text
                // with each variantTitle, and the first match is used. With duplicate titles, the
                // earliest such variant wins even when position points at a later one.
                currentPosition = position
                val currentProductVariant =
                    productVariants.filter { it.variantTitle!! == (selectedItemView as TextView).text }

                Glide
                    .with(requireContext())
                    .load(getVariantMainImage(productVariants = currentProductVariant))
                    .centerCrop()
                    .into(imageProductDetail)

                textProductDetailPrice.text = requireContext().resources.getString(
                    R.string.product_variant_price,
                    formatPrice(currentProductVariant[0].price.toString())
                )
                textProductDetailTitle.text = viewModel.productTitle.value
                // Marks only the thumbnail at currentPosition as selected and clears all others.
                productVariantImageList.forEachIndexed { index, domainProductVariantImage ->
                    domainProductVariantImage.isSelected = index == currentPosition
                }

                // The list was mutated in place rather than replaced, so the adapter must be told
                // to rebind.
                recyclerProductImages.adapter?.notifyDataSetChanged()
            }

            override fun onNothingSelected(parentView: AdapterView<*>?) {
                // no-op
            }
        }
    }

    /**
     * Pads a price with one decimal digit to two. For example, "12.5" gives the suffix ".5"
     * (length 2) and returns "12.50", while "12.50" gives ".50" (length 3) and is returned
     * unchanged.
     */
    private fun formatPrice(price: String): String {
        val splitPrice = price.substring(price.lastIndexOf("."))
        return if (splitPrice.length == 2) {
            "${price}0"
        } else {
            price
        }
    }

    /**
     * Listeners capture this productVariants list and are set again on every SUCCESS emission,
     * each call replacing the previous listeners.
     */
    private fun setOnClickListener(productVariants: List<DomainProductVariant>) {
        // On back clicked
        imageProductDetailBack.setOnClickListener {
            requireActivity().onBackPressed()
        }

        // On next image clicked
        cardProductDetailNextImage.setOnClickListener {
            // Stops at the last variant: with 3 variants and currentPosition 2, size 3 equals 2 +
            // 1, so nothing happens.
            if (productVariantImageList.size == currentPosition + 1) return@setOnClickListener

            currentPosition += 1

            Glide
                .with(requireContext())
                .load(getVariantMainImage(productVariants = productVariants, currentPosition))
                .centerCrop()
                .into(imageProductDetail)

            textProductDetailPrice.text = requireContext().resources.getString(
                R.string.product_variant_price,
                formatPrice(productVariants[currentPosition].price.toString())
            )
            textProductDetailTitle.text = viewModel.productTitle.value

            productVariantImageList.forEachIndexed { index, domainProductVariantImage ->
                domainProductVariantImage.isSelected = index == currentPosition
            }

            recyclerProductImages.adapter?.notifyDataSetChanged()
            // Keeps the spinner in step with the arrows; a changed selection can in turn run the
            // spinner's onItemSelected above.
            spinnerProductDetail.setSelection(currentPosition)
        }

        // On previous image clicked
        cardProductDetailPreviousImage.setOnClickListener {
            // Stops at the first variant, so currentPosition never goes below 0.
            if (currentPosition == 0) return@setOnClickListener

            currentPosition -= 1

            Glide
                .with(requireContext())
                .load(getVariantMainImage(productVariants = productVariants, currentPosition))
                .centerCrop()
                .into(imageProductDetail)

            textProductDetailPrice.text = requireContext().resources.getString(
                R.string.product_variant_price,
                formatPrice(productVariants[currentPosition].price.toString())
            )
            textProductDetailTitle.text = viewModel.productTitle.value
            productVariantImageList.forEachIndexed { index, domainProductVariantImage ->
                domainProductVariantImage.isSelected = index == currentPosition
            }

            recyclerProductImages.adapter?.notifyDataSetChanged()
            spinnerProductDetail.setSelection(currentPosition)
        }

        buttonPurchaseProduct.setOnClickListener {
            // The checkout observer is attached just before the request so the result of this
            // press is seen.
            setCheckoutTabObserver()
            // Checks out whichever variant currentPosition points at, identified by its
            // externalVariantId, with default content params.
            viewModel.createCheckout(
                productVariantId = productVariants[currentPosition].externalVariantId,
                domainContentParams = DomainContentParams()
            )
        }
    }

    /**
     * Only SUCCESS with non-null data fills the screen; any other status, such as loading, falls
     * through to the empty branch.
     */
    private fun setProductObserver() {
        viewModel.productVariants.observe(viewLifecycleOwner, {
            when (it.status) {
                Status.SUCCESS -> it.data?.let { productVariants ->
                    setProductVariantInfo(productVariants)
                    setOnClickListener(productVariants)
                }
                // Errors show a fixed message and leave the screen as it was.
                Status.ERROR -> Toast.makeText(context, "Something went wrong", Toast.LENGTH_LONG)
                    .show()
                else -> {}
            }
        })
    }

    private fun setCheckoutTabObserver() {
        viewModel.checkoutCustomTab.observe(viewLifecycleOwner, {
            when (it.status) {
                Status.SUCCESS -> {
                    val webUrl = it.data
                    // A SUCCESS with a null or empty URL shows the message carried by the result
                    // instead of opening a tab.
                    if (webUrl.isNullOrEmpty()) {
                        Toast.makeText(context, it.message, Toast.LENGTH_LONG)
                            .show()
                    } else {
                        openCheckoutTab(webUrl)
                    }
                }
                Status.ERROR -> {
                    // Removes every observer this view lifecycle holds on checkoutCustomTab, so
                    // the next purchase press attaches a fresh one.
                    viewModel.checkoutCustomTab.removeObservers(viewLifecycleOwner)
                    Toast.makeText(
                        context,
                        R.string.product_variant_card_access_purchase_error,
                        Toast.LENGTH_LONG
                    ).show()
                }
                else -> {}
            }
        })
    }

    /**
     * Builds a Custom Tab with default settings and opens the checkout URL in it.
     */
    private fun openCheckoutTab(webUrl: String) {
        val builder = CustomTabsIntent.Builder()
        val customTabsIntent = builder.build()
        customTabsIntent.launchUrl(requireContext(), Uri.parse(webUrl))
    }

    private fun createProductDetailImageListener(): ProductDetailImageAdapter.ProductDetailImageListener {
        return object : ProductDetailImageAdapter.ProductDetailImageListener {
            override fun selectProductDetailImage(position: Int) {
                // Reads variants from the view model's current value rather than from a captured
                // list. Thumbnails exist only after a SUCCESS, so data is expected to be non-null
                // here.
                val productVariants = viewModel.productVariants.value?.data

                Glide
                    .with(requireContext())
                    .load(getVariantMainImage(productVariants = productVariants!!, position))
                    .centerCrop()
                    .into(imageProductDetail)

                textProductDetailPrice.text = requireContext().resources.getString(
                    R.string.product_variant_price,
                    formatPrice(productVariants[position].price.toString())
                )
                textProductDetailTitle.text = viewModel.productTitle.value
                productVariantImageList.forEachIndexed { index, domainProductVariantImage ->
                    domainProductVariantImage.isSelected = index == position
                }
                // Syncing currentPosition lets the next and previous arrows continue from the
                // tapped thumbnail.
                currentPosition = position

                recyclerProductImages.adapter?.notifyDataSetChanged()
                spinnerProductDetail.setSelection(currentPosition)
            }
        }
    }

    /**
     * Returns the first variant-specific image at position. When that variant has none, it falls
     * back to the first general image of variant 0, not of the variant at position: for example,
     * position 2 with an empty variantImageUrls returns productVariants[0].imageUrls[0].
     */
    private fun getVariantMainImage(
        productVariants: List<DomainProductVariant>,
        position: Int = 0
    ): String {
        return if (productVariants[position].variantImageUrls.isEmpty()) {
            productVariants[0].imageUrls[0]
        } else {
            productVariants[position].variantImageUrls[0]
        }
    }
}
