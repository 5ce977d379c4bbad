/*
 * Extension helpers for Android UI code that set view visibility, show and hide the soft keyboard,
 * convert density units, reformat ISO date strings, load round images with Glide, animate touch
 * feedback and fill pet placeholders into text. Most extensions have a top-level twin that takes
 * the receiver as a plain parameter and delegates to it. getScrollPercentage yields a 0..4 scroll
 * value that isAtBottom tests against BOTTOM_LEVEL.
 */
package io.miralix.common

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Typeface
import android.view.MotionEvent
import android.view.View
import android.view.ViewStub
import android.view.animation.DecelerateInterpolator
import android.view.animation.OvershootInterpolator
import android.view.inputmethod.InputMethodManager
import android.widget.ImageButton
import android.widget.ImageView

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.FontRes
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.jakewharton.rxbinding2.view.RxView

import io.miralix.R
import io.miralix.home.PetV2

import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.TimeUnit

import org.jetbrains.anko.toast

/**
 * Both this twin and the extension would compile to visible(View) on the same file class, so the
 * distinct JvmName keeps their JVM signatures apart; the other twins follow the same pattern.
 */
@JvmName("visible_2") fun visible(view: View) = view.visible()
fun View.visible() {
    visibility = View.VISIBLE
}

/**
 * Checks only this view's own flag, so it is true even when a parent is hidden.
 */
val View.isVisible: Boolean
    get() = visibility == View.VISIBLE

@JvmName("invisible_2") fun invisible(view: View) = view.invisible()
fun View.invisible() {
    visibility = View.INVISIBLE
}

@JvmName("gone_2") fun gone(view: View) = view.gone()
fun View.gone() {
    visibility = View.GONE
}

fun View.toggleVisibility() {
    // isShown also requires every ancestor to be visible and the view to be attached, so a VISIBLE
    // view under a hidden parent is switched to GONE.
    if (isShown) gone() else visible()
}

fun ImageButton.disable() {
    this.isEnabled = false
    // 63 of 255 draws the icon at roughly a quarter opacity; enable restores full opacity with
    // 255.
    this.imageAlpha = 63
}

fun ImageButton.enable() {
    this.isEnabled = true
    this.imageAlpha = 255
}

@JvmName("toastGeneralNetworkError_2") fun toastGeneralNetworkError(context: Context) = context.toastGeneralNetworkError()
fun Context.toastGeneralNetworkError() {
    val message = this.getString(R.string.general_error_message)
    this.toast(message)
}

// Scroll position scaled to the range 0..4
fun RecyclerView.getScrollPercentage(): Float {
    val verticalScrollRange = this.computeVerticalScrollRange()
    val verticalScrollExtent = this.computeVerticalScrollExtent()
    // Example: range 2000, extent 1000, offset 500 gives 500 / 1000 * 4 = 2.0; at the end the
    // offset equals range minus extent, giving 4.
    return (this.computeVerticalScrollOffset().toFloat() / (verticalScrollRange.toFloat() - verticalScrollExtent.toFloat())) * 4
}

@JvmName("toDp_2") fun toDp(value: Int): Int = value.toDp()
/**
 * Multiplies by the system screen density, so a dp amount becomes pixels, then rounds half up: 10
 * at density 2.625 gives 26.75, truncated to 26.
 */
fun Int.toDp(): Int = (this * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

@JvmName("capitalizeWords_2") fun capitalizeWords(value: String): String = value.capitalizeWords()
fun String.capitalizeWords(): String {
    // Splits on single spaces, so repeated spaces leave empty pieces that are kept, and only each
    // piece's first character is changed.
    return this.split(" ").joinToString(" ") { it.capitalize() }
}

fun String.toWeekdayMonthDayYear(): String {
    val simpleDateFormatISO = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)
    SimpleDateFormat("yyyy-MM-dd hh:mm:ss")
    // The input must start as a local date-time such as "2021-03-05T14:30:00", or parse throws
    // ParseException; text after the seconds is ignored. The output uses the default locale,
    // giving "Friday, March 05, 2021".
    val date = simpleDateFormatISO.parse(this)
    return SimpleDateFormat("EEEE, MMMM dd, yyyy").format(date)
}

fun String.toMonthDayYearNumerical(): String {
    val simpleDateFormatISO = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)
    SimpleDateFormat("yyyy-MM-dd hh:mm:ss")
    // Same input rule as above; "2021-03-05T14:30:00" becomes "03/05/21".
    val date = simpleDateFormatISO.parse(this)
    return SimpleDateFormat("MM/dd/yy").format(date)
}

fun String.toMonthDayYear(): String {
    val simpleDateFormatISO = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)
    SimpleDateFormat("yyyy-MM-dd hh:mm:ss")
    // Same input rule; "2021-03-05T14:30:00" becomes "March 05, 2021".
    val date = simpleDateFormatISO.parse(this)
    return SimpleDateFormat("MMMM dd, yyyy").format(date)
}

fun Context.backgroundTint(@ColorRes color: Int): ColorStateList = ColorStateList.valueOf(
    ContextCompat.getColor(this, color)
)

@JvmName("textColor_2") fun textColor(context: Context, @ColorRes color: Int) = context.textColor(color)
fun Context.textColor(@ColorRes color: Int) = ContextCompat.getColor(this, color)

fun Context.font(@FontRes font: Int): Typeface? = ResourcesCompat.getFont(this, font)

fun View.getKeyboardIsVisible(): Boolean =
    WindowInsetsCompat.toWindowInsetsCompat(rootWindowInsets).isVisible(WindowInsetsCompat.Type.ime())

@JvmName("hideKeyboard_2") fun hideKeyboard(activity: Activity) = activity.hideKeyboard()
fun Activity.hideKeyboard() {
    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    val view = currentFocus
    // Targets whichever view holds focus; HIDE_NOT_ALWAYS leaves the keyboard up if it was forced
    // open.
    imm.hideSoftInputFromWindow(view?.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
}

fun View.setSafeOnClickListener(onClick: (View) -> Unit) {
    // RxView.clicks installs its own click listener, replacing any earlier one. throttleFirst
    // passes a click and drops others for 1000 ms: taps at 0, 400 and 1200 ms run onClick at 0 and
    // 1200.
    RxView.clicks(this).throttleFirst(1000L, TimeUnit.MILLISECONDS)
        .subscribe {
            onClick(this)
        }
}

@JvmName("showKeyboard_2") fun showKeyboard(view: View) = view.showKeyboard()
fun View.showKeyboard() {
    // Focus is taken first so the input method has a target; SHOW_IMPLICIT is a request the system
    // may decline.
    this.requestFocus()
    val imm = this.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
}

@JvmName("hideKeyboard_2") fun hideKeyboard(view: View) = view.hideKeyboard()
fun View.hideKeyboard() {
    val imm = this.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.hideSoftInputFromWindow(this.windowToken, 0)
}

@JvmName("displayGlideImage_2") fun displayGlideImage(imageView: ImageView, @DrawableRes fallbackImage: Int, avatarUrl: String?) = imageView.displayGlideImage(fallbackImage, avatarUrl)
fun ImageView.displayGlideImage(
    @DrawableRes fallbackImage: Int,
    avatarUrl: String?
) {
    // A null URL loads the drawable resource instead; either source is cropped to a circle.
    Glide.with(this.context)
            .load(avatarUrl ?: fallbackImage)
            .apply(RequestOptions.circleCropTransform())
            .into(this)
}

@JvmName("setClickBounce_2") fun setClickBounce(view: View) = view.setClickBounce()
/**
 * From now on the view shrinks while pressed and springs back with an overshoot when released.
 * The touch is not consumed, so the view's click listener still runs. Replaces any touch listener.
 */
@SuppressLint("ClickableViewAccessibility")
fun View.setClickBounce() {
    setOnTouchListener { view, event ->
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> view.animate().scaleX(0.9f).scaleY(0.9f).setDuration(100)
                .setInterpolator(DecelerateInterpolator()).start()
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> view.animate().scaleX(1f).scaleY(1f).setDuration(200)
                .setInterpolator(OvershootInterpolator(1.8f)).start()
        }
        false
    }
}

fun Group.setAllOnClickListener(listener: View.OnClickListener?) {
    // Each referenced id is looked up from the root view, so member views are found wherever they
    // sit in the hierarchy; a null listener clears them.
    referencedIds.forEach { id ->
        rootView.findViewById<View>(id).setOnClickListener(listener)
    }
}

fun ViewStub?.safeInflate(): View? {
    return this?.run {
        // Inflating removes the stub from its parent, so a null parent marks a stub already
        // inflated and returns null instead.
        if (parent != null) {
            this.inflate()
        } else {
            null
        }
    }
}

/**
 * Same density scaling as toDp but kept as a float without rounding.
 */
fun Float.pxFromDp(): Float = this * Resources.getSystem().displayMetrics.density

/**
 * The top of getScrollPercentage's 0..4 scale.
 */
const val BOTTOM_LEVEL = 4f

const val DIM_LEVEL = 0.7f

fun ImageView.convertToGreyscale() {
    val matrix = ColorMatrix()
    // Saturation 0 gives greyscale and replaces any existing color filter.
    matrix.setSaturation(0f)
    this.colorFilter = ColorMatrixColorFilter(matrix)
}

fun ImageView.revertToSaturated() {
    val matrix = ColorMatrix()
    // Saturation 1 is the identity matrix, so colors return to normal while a filter stays set.
    matrix.setSaturation(1f)
    this.colorFilter = ColorMatrixColorFilter(matrix)
}

fun String.parseStringVariables(pet: PetV2?): String {
    var modifiedString = this
    // With no pet, "your pet" replaces the name and pronounPossessive("gender") supplies the
    // pronoun.
    val petName = pet?.name ?: "your pet"
    val petPronoun =
        pet?.sex?.let { sex -> pronounPossessive(sex) } ?: pronounPossessive("gender")

    // Each enum placeholder is replaced at every occurrence, case-sensitively, in declaration
    // order.
    FuzzyApiStringVariables.values().forEach { variable ->
        modifiedString = when(variable) {
            FuzzyApiStringVariables.PET_NAME -> {
                modifiedString.replace(
                    variable.targetValue,
                    petName,
                    ignoreCase = false
                )
            }

            FuzzyApiStringVariables.PET_PRONOUN -> {
                modifiedString.replace(
                    variable.targetValue,
                    petPronoun,
                    ignoreCase = false
                )
            }
        }
    }

    return modifiedString
}

/**
 * Unwraps ContextWrapper layers through baseContext until an Activity appears; a chain that ends
 * without one, such as the application context, gives null.
 */
fun Context.findActivity(): Activity? = when (this) {
        is Activity -> this
        is ContextWrapper -> baseContext.findActivity()
        else -> null
    }

/**
 * Maps a scroll amount to an alpha capped at 1: 0 gives 0, 50 gives 0.5 and 250 gives 1; negative
 * values pass through unchanged.
 */
fun Int.getScrollToAlpha(): Float =
        when {
            this == 0 -> 0f
            this / 100f > 1f -> 1f
            else -> this / 100f
        }

fun Float.isAtBottom(): Boolean = this >= BOTTOM_LEVEL
