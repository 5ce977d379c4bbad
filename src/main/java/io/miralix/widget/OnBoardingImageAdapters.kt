/*
 * Supplies the pages of a four-page onboarding carousel. Each page inflates a layout and fills a
 * title and a description. These come from the partnership's carousel content, or, when that list
 * is null or empty, from string resources picked by position and the deep-link flag. The image is
 * loaded with Glide. The inflated view is added to the container and also serves as the page key.
 */
package io.miralix.widget

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import com.bumptech.glide.Glide
import io.miralix.R
import io.miralix.signup.domain.DomainPartnershipContent

/**
 * [PagerAdapter] subclass to inflate images in view pager used onboarding screen the layout is inflated
 */

class OnBoardingImageAdapters(private val isPartnershipDeepLink: Boolean = false,private val domainPartnershipContent: DomainPartnershipContent) : PagerAdapter() {

  override fun instantiateItem(container: ViewGroup, position: Int): Any {
    val inflater = LayoutInflater.from(container.context)
    // attachToRoot is false because the view is added to the container explicitly before
    // returning.
    val view: View = inflater.inflate(R.layout.item_onboarding_image, container, false)

    val imageView = view.findViewById<View>(R.id.imageOnboarding) as ImageView
    val textTitle = view.findViewById<TextView>(R.id.textUpsellTitle)
    val upSellDescriptionTextView = view.findViewById<TextView>(R.id.textUpsellDescription)

    textTitle.text =
        if (domainPartnershipContent.carouselContent.isNullOrEmpty().not()) {
          // Position runs from 0 to 3 because getCount returns 4, so a non-empty carouselContent
          // is read up to index 3.
          domainPartnershipContent.carouselContent!![position].header
        } else {
          view.context.getString(domainPartnershipContent.getUpsellTitle(position, isPartnershipDeepLink))
        }
    upSellDescriptionTextView.text =
      if (domainPartnershipContent.carouselContent.isNullOrEmpty().not()) {
        domainPartnershipContent.carouselContent!![position].subHeader
      } else {
        view.context.getString(domainPartnershipContent.getUpsellDescription(position, isPartnershipDeepLink))
      }
    Glide.with(container.context)
      .load(domainPartnershipContent.getUpsellImage(position))
      .centerCrop()
      .into(imageView)

    container.addView(view)
    return view
  }

  /**
   * This matches because instantiateItem returns the page view itself as the key.
   */
  override fun isViewFromObject(view: View, `object`: Any) = view == `object`

  override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
    container.removeView(`object` as View)
  }

  override fun getCount(): Int {
    return 4
  }
}
