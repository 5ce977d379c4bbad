/*
 * Holds the state of the phone-based sign-up and sign-in screens and runs their network calls
 * through injected use cases. Screens fill a CreateUserNetworkRequest field by field.
 * capturePhoneNumber then either creates the user and texts a login code, or only texts a code,
 * depending on signUpJourney, and verifyCellPhoneNumber checks the code and reports the result.
 * Each request runs on the io scheduler, is observed on the main thread and is added to one
 * CompositeDisposable that onCleared disposes. Results reach the UI through LiveData fields, most
 * wrapped in Outcome as loading, success or error. It also loads selectable subscription lists and
 * partnership content, and builds fixed prompt lists for the upsell screens.
 */
package io.miralix.signup.ui

import android.content.Context
import android.util.Log

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.segment.analytics.Analytics
import com.segment.analytics.Properties

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.miralix.R
import io.miralix.activity.login.NAVIGATION_PARTNERSHIP_SIGN_UP
import io.miralix.activity.login.NAVIGATION_SIGN_IN
import io.miralix.activity.login.NAVIGATION_WEB_TO_CHAT
import io.miralix.activity.login.NAVIGATION_WIN_BACK
import io.miralix.app.Fuzzy
import io.miralix.common.SingleLiveEvent
import io.miralix.core.Outcome
import io.miralix.core.Status
import io.miralix.manager.SharedPrefManager
import io.miralix.purchase.data.isFreeTrial
import io.miralix.purchase.domain.PremiumProductEntity
import io.miralix.signin.domain.DomainUser
import io.miralix.signup.data.CreateUserNetworkRequest
import io.miralix.signup.data.NetworkExternalPremiumProductRequest
import io.miralix.signup.data.PhoneLoginRequest
import io.miralix.signup.data.VerifyPhoneRequest
import io.miralix.signup.domain.DomainExternalSubscriptionResponse
import io.miralix.signup.domain.DomainFuzzySubscription
import io.miralix.signup.domain.DomainPartnershipContent
import io.miralix.signup.ui.usecases.CreateUserUseCase
import io.miralix.signup.ui.usecases.FetchPartnershipContentUseCase
import io.miralix.signup.ui.usecases.FetchPartnershipSubscriptionsUseCase
import io.miralix.signup.ui.usecases.FetchUserExistsUseCase
import io.miralix.signup.ui.usecases.FetchWinBackSubscriptionsUseCase
import io.miralix.signup.ui.usecases.PhoneLoginUseCase
import io.miralix.signup.ui.usecases.VerifyCellPhoneNumberUseCase

import java.util.concurrent.TimeUnit

/**
 * Fallback message for both failure branches of verifyCellPhoneNumber, used when the throwable has
 * no localized message.
 */
private const val ERROR_VERIFY_CELL_PHONE = "Error verifying cell phone number"

/**
 * The context is used only for Segment analytics calls. The prompt builders read strings from the
 * Fuzzy application instance instead.
 */
class SignUpViewModel(
    val context: Context,
    private val fetchPartnershipSubscriptionsUseCase: FetchPartnershipSubscriptionsUseCase,
    private val fetchWinBackSubscriptionsUseCase: FetchWinBackSubscriptionsUseCase,
    private val createUserUseCase: CreateUserUseCase,
    private val phoneLoginUseCase: PhoneLoginUseCase,
    private val verifyCellPhoneNumberUseCase: VerifyCellPhoneNumberUseCase,
    private val fetchPartnershipContentUseCase: FetchPartnershipContentUseCase,
    private val fetchUserExistsUseCase: FetchUserExistsUseCase,
) : ViewModel() {

    /**
     * Counts textSignInCode calls that still failed after their retries. getDelay reads it when
     * the next call is built, so each failure lengthens the wait before the next code is
     * delivered.
     */
    var attempts = 0
    val productEntities = MutableLiveData<List<PremiumProductEntity>>()

    val doesUserExist: SingleLiveEvent<Boolean> = SingleLiveEvent()

    /**
     * Starts as an empty request and is only ever replaced by copies or by a fresh empty request,
     * never null. The non-null assertions in the update and read methods depend on that.
     */
    val createUserNetworkRequest =
        MutableLiveData(CreateUserNetworkRequest.emptyUserRequest())

    /**
     * Holds one of the navigation constants. It decides whether capturePhoneNumber creates a user,
     * and which analytics and error fields verifyCellPhoneNumber uses. A null value falls into the
     * default sign-up branches.
     */
    val signUpJourney = MutableLiveData<Int>()
    val previousPlanId = MutableLiveData<String?>(null)

    val signUpComplete = MutableLiveData<Outcome<Boolean>>()

    val fuzzySubscriptionList =
        MutableLiveData<Outcome<List<DomainFuzzySubscription>>>()
    val selectedFuzzySubscription = MutableLiveData<DomainFuzzySubscription>()

    /**
     * purchaseToken and selectedPremiumProduct are both read by createNewUserNetworkRequest. A
     * purchase is attached to the new user only when both are set.
     */
    val purchase = MutableLiveData<Outcome<Purchase>>()
    val purchaseToken = MutableLiveData<Outcome<String>>()
    val createExternalSubscriptionResponse =
        MutableLiveData<Outcome<DomainExternalSubscriptionResponse>>()
    val purchaseComplete = SingleLiveEvent<Outcome<Boolean>>()

    val phoneNumber = MutableLiveData<String>()
    val user = MutableLiveData<Outcome<DomainUser>>()
    /**
     * Needed before fetchFuzzySubscriptions runs without win-back, and before a partnership
     * journey verifies its code. Both paths assert it is non-null.
     */
    val partnerId = MutableLiveData<String>()

    val signInTextLogin = MutableLiveData<Outcome<Boolean>>()

    val selectedPremiumProduct = MutableLiveData<PremiumProductEntity>()

    val partnershipContent = MutableLiveData<Outcome<DomainPartnershipContent>>()

    private val compositeDisposable = CompositeDisposable()

    /** --- FREE TRIAL / SIGN UP FLOW --- **/

    fun resetCreateUserRequest() {
        // Replaces the request with a new empty one, which drops any entered name, email, phone,
        // consent flags and attached purchase.
        createUserNetworkRequest.value = CreateUserNetworkRequest.emptyUserRequest()
    }

    fun updateCreateUserRequestEmail(email: String) {
        // Each update copies the current immutable request and sets it back, so observers of
        // createUserNetworkRequest are notified once per field change.
        val newState = createUserNetworkRequest.value!!.copy(email = email)
        createUserNetworkRequest.value = newState
    }

    fun updateCreateUserRequestFirstName(name: String) {
        val newState = createUserNetworkRequest.value!!.copy(first_name = name)
        createUserNetworkRequest.value = newState
    }

    fun updateCreateUserRequestLastName(lastName: String) {
        val newState = createUserNetworkRequest.value!!.copy(last_name = lastName)
        createUserNetworkRequest.value = newState
    }

    private fun updateCreateUserRequestPhoneNumber(phoneNumber: String) {
        val newState = createUserNetworkRequest.value!!.copy(phone_number = phoneNumber)
        createUserNetworkRequest.value = newState
    }

    fun updateCreateUserEmailConsent() {
        // Flips the email consent flag. A null flag counts as false, so the first call sets it to
        // true.
        val newState = createUserNetworkRequest.value!!
            .copy(email_opt_in = !(createUserNetworkRequest.value?.email_opt_in ?: false))
        createUserNetworkRequest.value = newState
    }

    fun updateCreateUserPromotionConsent() {
        // Flips the phone promotion flag the same way: a null flag counts as false and becomes
        // true.
        val newState = createUserNetworkRequest.value!!
            .copy(phone_opt_in = !(createUserNetworkRequest.value?.phone_opt_in ?: false))
        createUserNetworkRequest.value = newState
    }

    /**
     * Stores the number in both phoneNumber and the create request, then sets user to loading. On
     * the sign-in path the result goes to signInTextLogin, not to user, so user stays at loading
     * there.
     */
    fun capturePhoneNumber(phoneNumber: String) {
        this.phoneNumber.value = phoneNumber
        updateCreateUserRequestPhoneNumber(phoneNumber)
        user.value = Outcome.loading(null)
        if (shouldCreateUser()) {
            createUser(phoneNumber)
        } else {
            textSignInCode(phoneNumber)
        }
    }

    /**
     * Creates a user for any journey other than the four listed, including when signUpJourney has
     * no value yet.
     */
    private fun shouldCreateUser(): Boolean {
        // These journeys send a sign-in code instead of creating a new user
        return when (signUpJourney.value) {
            NAVIGATION_SIGN_IN, NAVIGATION_WEB_TO_CHAT, NAVIGATION_WIN_BACK, NAVIGATION_PARTNERSHIP_SIGN_UP -> false
            else -> true
        }
    }

    fun getPhoneNumber(): String {
        // Tries the typed number first, then the number stored in the create request, then the
        // number saved in shared preferences.
        return phoneNumber.value ?: createUserNetworkRequest.value?.phone_number
        ?: SharedPrefManager.getDefault().phoneNumber
    }

    fun getUserFullName(): String {
        // Builds the name as first and last joined by one space. For "Ann" and "Lee" it gives "Ann
        // Lee".
        return createUserNetworkRequest.value!!.run {
            "$first_name $last_name"
        }
    }

    fun getUserEmail(): String {
        // toString turns a null email into the text "null" rather than an empty string.
        return createUserNetworkRequest.value!!.email.toString()
    }

    fun fetchDoesUserExist(email: String) {
        // A failed lookup is reported as false, so callers cannot tell "no such user" from a
        // network error.
        compositeDisposable.add(fetchUserExistsUseCase.execute(email)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    doesUserExist.value = it
                }, {
                    doesUserExist.value = false
                }
            ))
    }

    private fun createUser(phoneNumber: String) {
        // The request is built when this method is called, so any purchase selected afterwards is
        // not sent.
        compositeDisposable.add(createUserUseCase.createUser(createNewUserNetworkRequest())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    // Tracks the new account, then asks for a login code for the same number. user
                    // only becomes success after that second call succeeds, so a failure at either
                    // step ends as an error on user.
                    Analytics.with(context)
                        .track(
                            "Account Created",
                            Properties()
                                .putValue("email", it.email ?: "")
                                .putValue("first_name", it.firstName)
                                .putValue("last_name", it.lastName)
                                .putValue("funnel", "android")
                        )
                    textLoginCode(phoneNumber, it)
                }, {
                    user.postValue(
                        Outcome.error(
                            message = it?.localizedMessage
                                ?: "Error creating new user", null
                        )
                    )
                }
            ))
    }

    private fun textLoginCode(phoneNumber: String, domainUser: DomainUser) {
        // Runs only after createUser succeeds. It passes along the DomainUser returned by
        // creation, not a user from the code request.
        compositeDisposable.add(phoneLoginUseCase.getLoginVerificationCode(
            PhoneLoginRequest(phone_number = phoneNumber)
        ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                user.postValue(Outcome.success(domainUser))
            }, {
                user.postValue(
                    Outcome.error(
                        message = it?.localizedMessage
                            ?: "Error logging in with phone number", null
                    )
                )
            })
        )
    }

    fun textSignInCode(phoneNumber: String) {
        // retry(3) resubscribes up to three more times, so one call can make up to four requests.
        // The delay is fixed from attempts when the chain is built. The first call waits 1000 ms;
        // after one failed call, the next waits 5000 ms.
        compositeDisposable.add(
            phoneLoginUseCase.getLoginVerificationCode(
                PhoneLoginRequest(phone_number = phoneNumber)
            ).retry(3)
                .delay(getDelay(), TimeUnit.MILLISECONDS)
                .doOnError {
                    // Runs once after all retries are spent, so attempts grows by one per failed
                    // call, not per request.
                    attempts++
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    signInTextLogin.value = Outcome.success(true)
                }, {
                    signInTextLogin.value = Outcome.error(
                        message = it?.localizedMessage ?: "Error logging in with phone number", null
                    )
                })
        )
    }

    fun verifyCellPhoneNumber(code: String) {
        // Read once before the request, so the same number is sent to the server and logged in the
        // analytics events.
        val phoneNumber = getPhoneNumber()
        // postValue on user is delivered on a later main-loop pass, while signUpComplete is set
        // directly. On success, observers of signUpComplete therefore fire before user holds the
        // verified user.
        signUpComplete.value = Outcome.loading(null)
        compositeDisposable.add(verifyCellPhoneNumberUseCase.verifyCellPhoneNumber(
            VerifyPhoneRequest(
                phone_number = phoneNumber,
                login_code = code
            )
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ user ->
                this@SignUpViewModel.user.postValue(Outcome.success(user))
                when (signUpJourney.value) {
                    // Partner analytics assert that partnerId is non-null, so a partnership
                    // journey must set it before verifying.
                    NAVIGATION_PARTNERSHIP_SIGN_UP -> {
                        Analytics.with(context)
                            .track("Identity Call",
                                Properties().putValue("funnel", "partner")
                                    .putValue("partner_id", partnerId.value!!))
                        Analytics.with(context)
                            .track("Sign In Event",
                                Properties().putValue("funnel", "partner")
                                    .putValue("partner_id", partnerId.value!!))
                        signUpComplete.value = Outcome.success(true)
                    }
                    NAVIGATION_WIN_BACK -> {
                        Analytics.with(context)
                            .track("Identity Call",
                                Properties().putValue("funnel", "winback"))
                        Analytics.with(context)
                            .track("Sign In Event",
                                Properties().putValue("funnel", "winback"))
                        signUpComplete.value = Outcome.success(true)
                    }
                    NAVIGATION_SIGN_IN -> {
                        Analytics.with(context)
                            .track("Signed In",
                                Properties()
                                    .putValue("email", user.email ?: "")
                                    .putValue("phone", phoneNumber))
                        signUpComplete.value = Outcome.success(true)
                    }
                    else -> {
                        Analytics.with(context)
                            .track("Account Verified",
                                Properties().putValue("phone", phoneNumber))
                        signUpComplete.value = Outcome.success(true)
                    }
                }
            }, {
                // Partnership, sign-in and win-back screens learn of failure through
                // signUpComplete. Other journeys get it on user, and signUpComplete stays at
                // loading for them.
                val reportsFailureOnSignUpComplete = when (signUpJourney.value) {
                    NAVIGATION_PARTNERSHIP_SIGN_UP, NAVIGATION_SIGN_IN, NAVIGATION_WIN_BACK -> true
                    else -> false
                }
                if (reportsFailureOnSignUpComplete) {
                    signUpComplete.postValue(
                        Outcome.error(
                            message = it?.localizedMessage
                                ?: ERROR_VERIFY_CELL_PHONE, null
                        )
                    )
                } else {
                    user.postValue(
                        Outcome.error(
                            message = it?.localizedMessage
                                ?: ERROR_VERIFY_CELL_PHONE, null
                        )
                    )
                }
            })
        )
    }

    private fun getDelay(): Long {
        // Picks the wait before the code request's result is delivered, based on earlier failed
        // calls: 0 gives 1 s, 1 gives 5 s, 2 gives 15 s, and three or more give no delay.
        return when (attempts) {
            0 -> 1000L
            1 -> 5000L
            2 -> 15000L
            else -> 0L
        }
    }

    private fun createNewUserNetworkRequest(): CreateUserNetworkRequest {
        // Both purchaseToken and selectedPremiumProduct must be set to attach an external
        // subscription. The token outcome must carry data and the product must have an app store
        // product id, or the assertions throw. free_trial becomes lowercase text such as "true".
        return if (selectedPremiumProduct.value != null && purchaseToken.value != null) createUserNetworkRequest.value!!
            .copy(
                external_subscription = NetworkExternalPremiumProductRequest(
                    external_purchase_id = purchaseToken.value?.data!!,
                    plan = selectedPremiumProduct.value?.appStoreProduct?.productId!!,
                    free_trial = selectedPremiumProduct.value?.appStoreProduct?.isFreeTrial
                        .toString()
                        .lowercase(),
                    premium_product_type = selectedPremiumProduct.value!!.productType.key
                )
            )
        else {
            createUserNetworkRequest.value!!
        }
    }

    /**
     * Sets loading first, then fills the list from either the partner source or the win-back
     * source.
     */
    fun fetchFuzzySubscriptions(isWinBack: Boolean = false) {
        fuzzySubscriptionList.value = Outcome.loading(null)
        if (!isWinBack) {
            // The filter turns an empty partner list into a completion with no value, which the
            // third callback reports as an empty success without selecting anything. A non-empty
            // list selects its first entry.
            compositeDisposable.add(
                fetchPartnershipSubscriptionsUseCase.execute(partnerId.value!!)
                    .filter { it.isNotEmpty() }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                {
                    fuzzySubscriptionList.value = Outcome.success(it)
                    selectFuzzySubscription(it.first())
                }, {
                    fuzzySubscriptionList.value = Outcome.error(
                        message = it.localizedMessage ?: "Fuzzy subs error", null
                    )
                }, {
                    fuzzySubscriptionList.value = Outcome.success(emptyList<DomainFuzzySubscription>())
                }))
        } else {
            compositeDisposable.add(
                fetchWinBackSubscriptionsUseCase.execute()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        {
                            fuzzySubscriptionList.value = Outcome.success(it)
                            // The win-back list is not filtered, so firstOrNull skips selection
                            // when the list is empty.
                            it.firstOrNull()?.let { sub -> selectFuzzySubscription(sub) }
                        }, {
                            fuzzySubscriptionList.value = Outcome.error(
                                message = it.localizedMessage ?: "Fuzzy subs error", null
                            )
                        }
                    )
            )
        }
    }

    private fun onFuzzySubscriptionClick(subscriptionDomain: DomainFuzzySubscription) {
        selectedFuzzySubscription.value = subscriptionDomain
    }

    fun selectFuzzySubscription(subscriptionDomain: DomainFuzzySubscription) {
        // Rebuilds the list with only the matching id marked selected. For [A, B, C], selecting B
        // gives [A false, B true, C false]. If the list is not in SUCCESS, it becomes an empty
        // success.
        val updatedFuzzySubscriptions = mutableListOf<DomainFuzzySubscription>()
        selectedFuzzySubscription.value = subscriptionDomain
        if (fuzzySubscriptionList.value?.status == Status.SUCCESS) {
            fuzzySubscriptionList.value?.data?.forEach { sub ->
                updatedFuzzySubscriptions.add(
                    sub.copy(
                        isSelected = sub.id == subscriptionDomain.id
                    )
                )
            }
        }
        fuzzySubscriptionList.value = Outcome.success(updatedFuzzySubscriptions.toList())
        // Sets selectedFuzzySubscription again to the same value, so its observers are notified a
        // second time.
        onFuzzySubscriptionClick(subscriptionDomain)
    }

    fun fetchPartnershipContent() {
        // Without a partner id, no request is made and an error is set at once.
        partnerId.value?.let {
            partnershipContent.value = Outcome.loading(null)
            compositeDisposable.add(
                fetchPartnershipContentUseCase.execute(it)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                    {
                        partnershipContent.value = Outcome.success(it)
                    }, {
                        // Any failure gives the same fixed message, and the throwable's text is
                        // dropped.
                        partnershipContent.value = Outcome.error(
                            message = "Could not retrieve", null
                        )
                    }
                )
            )
        } ?: run {
            partnershipContent.value =
                Outcome.error(message = "No partner ID - return error", null)
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Disposing stops pending callbacks, so no LiveData is written after the ViewModel is
        // cleared.
        compositeDisposable.dispose()
    }

    fun log(status: String) {
        Log.i("BILLING_CLIENT", status)
    }

    /**
     * True only when the billing response code equals OK. Any other code counts as failure.
     */
    private fun BillingResult.isResponseSuccess() = responseCode == BillingClient.BillingResponseCode.OK

    /**
     * Each prompt builder returns three prompts pairing a string resource with a drawable. The
     * strings are resolved on every call.
     */
    fun getWinBackPrompts() = listOf(
        Prompt(
            title = Fuzzy.instance.applicationContext.resources.getString(R.string.upsell_win_back_prompt_one),
            drawable = R.drawable.ic_winback_upsell_chat
        ),
        Prompt(
            title = Fuzzy.instance.applicationContext.resources.getString(R.string.upsell_win_back_prompt_two),
            drawable = R.drawable.ic_winback_upsell_records
        ),
        Prompt(
            title = Fuzzy.instance.applicationContext.resources.getString(R.string.upsell_win_back_prompt_three),
            drawable = R.drawable.ic_winback_upsell_pet
        ),
    )

    /**
     * All three default prompts share the same upsell icon.
     */
    fun getDefaultPrompts() = listOf(
        Prompt(
            title = Fuzzy.instance.applicationContext.resources.getString(R.string.upsell_prompt_one),
            R.drawable.ic_upsell
        ),
        Prompt(
            title = Fuzzy.instance.applicationContext.resources.getString(R.string.upsell_prompt_two),
            R.drawable.ic_upsell
        ),
        Prompt(
            title = Fuzzy.instance.applicationContext.resources.getString(R.string.upsell_prompt_three),
            R.drawable.ic_upsell
        ),
    )

    /**
     * Partnership prompts pair each string with its own icon: chat, comment and heart.
     */
    fun getPartnershipPrompts() = listOf(
        Prompt(
            title = Fuzzy.instance.applicationContext.resources.getString(R.string.partnership_prompt_one),
            R.drawable.ic_partnership_chat
        ),
        Prompt(
            title = Fuzzy.instance.applicationContext.resources.getString(R.string.partnership_prompt_two),
            R.drawable.ic_comment
        ),
        Prompt(
            title = Fuzzy.instance.applicationContext.resources.getString(R.string.partnership_prompt_three),
            R.drawable.ic_heart
        ),
    )
}
