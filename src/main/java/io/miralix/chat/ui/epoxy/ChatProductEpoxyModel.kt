/*
 * Renders a chat message that carries a product as an Epoxy card. bind looks up the card's child
 * views from the holder's root, and setData then fills them. When the product has variants, the
 * image, price and title start from the first variant, and a spinner lists every variant title.
 * Choosing a spinner entry reloads those three views from the variants whose title matches that
 * entry's text. The detail and purchase buttons forward to the supplied click listener, and the
 * avatar container is shown or hidden from the product's showAvatar flag.
 */
package io.miralix.chat.ui.epoxy

import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.bumptech.glide.Glide

import io.miralix.R
import io.miralix.chat.data.formatPrice
import io.miralix.chat.data.getVariantMainImage
import io.miralix.chat.domain.messages.ChatProducts
import io.miralix.chat.ui.MessagesAdapter
import io.miralix.common.displayGlideImage
import io.miralix.common.invisible
import io.miralix.common.visible
import io.miralix.core.KotlinEpoxyHolder

/**
 * The model inflates this layout, and the holder takes the layout's chatPurchaseCardBubble view as
 * its root.
 */
@EpoxyModelClass(layout = R.layout.chat_product_card_item)
abstract class ChatProductEpoxyModel :
    EpoxyModelWithHolder<ChatProductEpoxyModel.ChatProductEpoxyModelHolder>() {

    /**
     * Product data read on every bind; it has to be set before bind runs, since reading an unset
     * lateinit property throws.
     */
    @EpoxyAttribute
    lateinit var chatProduct: ChatProducts

    @EpoxyAttribute
    lateinit var onProductClickListener: MessagesAdapter.ProductReceivedMessageViewHolder.OnProductClickListener

    /**
     * These view references are reassigned on each bind and then captured by the listeners that
     * setData installs.
     */
    private lateinit var root: ConstraintLayout
    private lateinit var imagePurchaseProduct: ImageView
    private lateinit var textPricePurchaseProduct: TextView
    private lateinit var textTitlePurchaseProduct: TextView
    private lateinit var spinnerPurchaseProduct: Spinner
    private lateinit var buttonProductDetail: Button
    private lateinit var buttonPurchaseProduct: Button
    private lateinit var imageAvatar: ImageView
    private lateinit var cvAvatarContainer: CardView

    /**
     * All lookups happen before setData, because setData and its listeners read these lateinit
     * fields.
     */
    override fun bind(holder: ChatProductEpoxyModelHolder) {
        root = holder.rootView
        imagePurchaseProduct = root.findViewById(R.id.imagePurchaseProduct)
        textPricePurchaseProduct = root.findViewById(R.id.textPricePurchaseProduct)
        textTitlePurchaseProduct = root.findViewById(R.id.textTitlePurchaseProduct)
        spinnerPurchaseProduct = root.findViewById(R.id.spinnerPurchaseProduct)
        buttonProductDetail = root.findViewById(R.id.buttonProductDetail)
        buttonPurchaseProduct = root.findViewById(R.id.buttonPurchaseProduct)
        imageAvatar = root.findViewById(R.id.imageAvatar)
        cvAvatarContainer = root.findViewById(R.id.cvAvatarContainer)
        setData()
    }

    private fun setData() {
        val variants = chatProduct.productVariants

        // With no variants, the image, price, title, spinner and buttons keep whatever they held
        // before; only the avatar is updated.
        if (variants.isNotEmpty()) {
            Glide.with(root.context)
                .load(getVariantMainImage(variants))
                .centerCrop()
                .into(imagePurchaseProduct)
            // The first variant's price is turned into a string, passed to formatPrice and put
            // into the product_variant_price resource string.
            textPricePurchaseProduct.text = root.context.resources.getString(
                R.string.product_variant_price,
                formatPrice(variants[0].price.toString())
            )

            textTitlePurchaseProduct.text = variants[0].variantTitle

            // One spinner entry per variant, in list order, so duplicate titles give duplicate
            // entries.
            val options = variants.map { it.variantTitle }.toList()
            val spinnerAdapter =
                ArrayAdapter(root.context, R.layout.custom_spinner_item, options)

            spinnerPurchaseProduct.adapter = spinnerAdapter

            spinnerPurchaseProduct.onItemSelectedListener =
                object : AdapterView.OnItemSelectedListener {
                    // Matches by the chosen view's text rather than by position, so all variants
                    // sharing that title are collected, and the first of them drives the image,
                    // price and title. For example, with titles [A, B, A], picking the third entry
                    // shows the first A.
                    override fun onItemSelected(
                        adapter: AdapterView<*>?,
                        view: View?,
                        position: Int,
                        id: Long
                    ) {
                        // Variants whose title matches the selected spinner entry
                        val selectedVariants = variants.filter {
                            it.variantTitle!! == (view as TextView).text
                        }
                        Glide.with(root.context)
                            .load(getVariantMainImage(selectedVariants))
                            .centerCrop()
                            .into(imagePurchaseProduct)

                        textPricePurchaseProduct.text = root.context.resources.getString(
                            R.string.product_variant_price,
                            formatPrice(selectedVariants[0].price.toString())
                        )
                        textTitlePurchaseProduct.text = selectedVariants[0].variantTitle
                    }

                    override fun onNothingSelected(adapter: AdapterView<*>?) {
                    }
                }

            // Sends the whole product, not a single variant.
            buttonProductDetail.setOnClickListener {
                onProductClickListener.onProductDetail(chatProduct)
            }

            // The purchased variant is the first one whose title equals the text of the spinner's
            // currently selected view, and it is sent together with the product's contentParams.
            buttonPurchaseProduct.setOnClickListener {
                onProductClickListener.onPurchaseProduct(
                    variants.first {
                        it.variantTitle!! == (spinnerPurchaseProduct.selectedView as TextView).text
                    },
                    chatProduct.contentParams
                )
            }
        }

        // The avatar step runs whether or not the product has variants.
        if (this.chatProduct.showAvatar) {
            cvAvatarContainer.visible()
            displayGlideImage(
                imageAvatar,
                R.drawable.ic_no_dht_placeholder,
                chatProduct.avatarUrl
            )
        } else {
            cvAvatarContainer.invisible()
        }
    }

    /**
     * The holder exposes only the bubble root; the model finds every other view through it.
     */
    class ChatProductEpoxyModelHolder : KotlinEpoxyHolder() {
        val rootView: ConstraintLayout by bind(R.id.chatPurchaseCardBubble)
    }
}
