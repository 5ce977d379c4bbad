/*
 * Sends analytics events through a wrapped Segment Analytics instance, with one typed method per
 * event. Each method turns its event object into Properties with toProperties, gets the Options to
 * send from TypewriterUtils.addTypewriterContext, and passes both to Analytics.track along with a
 * fixed event-name string. Every event has two overloads: one builds the options with no input,
 * and the other hands caller-supplied Options to addTypewriterContext. Events with no payload
 * class send a new, empty Properties. The only state is the wrapped Analytics, set once at
 * construction, so an instance can be made from an Android Context or from an Analytics that is
 * already configured.
 */
package com.segment.generated;

import android.content.Context;
import com.segment.analytics.Analytics;
import com.segment.analytics.Options;
import com.segment.analytics.Properties;

/**
 * Instances keep no event data between calls, so each method is a self-contained send. Calls can
 * happen in any order, and calling a method twice records the event twice.
 */
public class TypewriterAnalytics {

  /**
   * Every track call in the class goes to this object. It is assigned only in the constructor, so
   * a null passed there throws NullPointerException at the first event method, not at
   * construction.
   */
  private Analytics analytics;

  /**
   * Factory for Android code. It gets the library's Analytics for the given Context and wraps it,
   * so callers never handle an Analytics reference themselves.
   */
  public static TypewriterAnalytics with(Context context) {
    return new TypewriterAnalytics(Analytics
        .with(context));
  }

  /**
   * Lets callers supply their own Analytics, for example one built with its own settings or a test
   * double, instead of the one that Analytics.with returns.
   */
  public TypewriterAnalytics(Analytics analytics) {
    this.analytics = analytics;
  }

  /**
   * Every payload event below follows this shape. The event object supplies the properties, and
   * the string literal is the event name recorded downstream. Editing that literal creates a new,
   * differently named event; it does not rename data already sent.
   */
  public void academyArticleClick(AcademyArticleClick academyArticleClick) {
    // The argument is dereferenced before track runs, so passing null throws NullPointerException
    // here and nothing is sent.
    analytics.track("Academy Article Click", academyArticleClick.toProperties(), TypewriterUtils.addTypewriterContext());
  }

  /**
   * In the Options overload, the caller's Options go through addTypewriterContext rather than
   * straight to track, so whatever that helper adds also applies when the caller supplies options.
   */
  public void academyArticleClick(AcademyArticleClick academyArticleClick, Options options) {
    analytics.track("Academy Article Click", academyArticleClick.toProperties(), TypewriterUtils.addTypewriterContext(options));
  }

  /**
   * Only the name string and the payload type differ from academyArticleClick. Adding an event
   * means copying one overload pair and changing both of those in each method.
   */
  public void academyArticleShare(AcademyArticleShare academyArticleShare) {
    analytics.track("Academy Article Share", academyArticleShare.toProperties(), TypewriterUtils.addTypewriterContext());
  }

  public void academyArticleShare(AcademyArticleShare academyArticleShare, Options options) {
    analytics.track("Academy Article Share", academyArticleShare.toProperties(), TypewriterUtils.addTypewriterContext(options));
  }

  /**
   * This method adds no checks of its own. What the recorded properties contain depends entirely
   * on AccountCreated.toProperties.
   */
  public void accountCreated(AccountCreated accountCreated) {
    analytics.track("Account Created", accountCreated.toProperties(), TypewriterUtils.addTypewriterContext());
  }

  public void accountCreated(AccountCreated accountCreated, Options options) {
    analytics.track("Account Created", accountCreated.toProperties(), TypewriterUtils.addTypewriterContext(options));
  }

  public void accountUpdated(AccountUpdated accountUpdated) {
    analytics.track("Account Updated", accountUpdated.toProperties(), TypewriterUtils.addTypewriterContext());
  }

  public void accountUpdated(AccountUpdated accountUpdated, Options options) {
    analytics.track("Account Updated", accountUpdated.toProperties(), TypewriterUtils.addTypewriterContext(options));
  }

  /**
   * Account Created, Account Updated and Account Verified are three separate event names. A signup
   * flow that creates and then verifies an account records two events, not one that changes state.
   */
  public void accountVerified(AccountVerified accountVerified) {
    analytics.track("Account Verified", accountVerified.toProperties(), TypewriterUtils.addTypewriterContext());
  }

  public void accountVerified(AccountVerified accountVerified, Options options) {
    analytics.track("Account Verified", accountVerified.toProperties(), TypewriterUtils.addTypewriterContext(options));
  }

  /**
   * No payload class exists for this event, so a new empty Properties is built on each call. The
   * event carries only its name and the options from addTypewriterContext.
   */
  public void applicationBackgrounded() {
    analytics.track("Application Backgrounded", new Properties(), TypewriterUtils.addTypewriterContext());
  }

  public void applicationBackgrounded(Options options) {
    analytics.track("Application Backgrounded", new Properties(), TypewriterUtils.addTypewriterContext(options));
  }

  /**
   * Track still receives a real, empty Properties object here, never null, matching what the
   * payload-free events around it pass.
   */
  public void applicationCrashed() {
    analytics.track("Application Crashed", new Properties(), TypewriterUtils.addTypewriterContext());
  }

  public void applicationCrashed(Options options) {
    analytics.track("Application Crashed", new Properties(), TypewriterUtils.addTypewriterContext(options));
  }

  /**
   * Application Installed takes a payload, while Application Uninstalled further down takes none.
   * The two methods therefore have different signatures even though their names pair up.
   */
  public void applicationInstalled(ApplicationInstalled applicationInstalled) {
    analytics.track("Application Installed", applicationInstalled.toProperties(), TypewriterUtils.addTypewriterContext());
  }

  public void applicationInstalled(ApplicationInstalled applicationInstalled, Options options) {
    analytics.track("Application Installed", applicationInstalled.toProperties(), TypewriterUtils.addTypewriterContext(options));
  }

  public void applicationOpened(ApplicationOpened applicationOpened) {
    analytics.track("Application Opened", applicationOpened.toProperties(), TypewriterUtils.addTypewriterContext());
  }

  public void applicationOpened(ApplicationOpened applicationOpened, Options options) {
    analytics.track("Application Opened", applicationOpened.toProperties(), TypewriterUtils.addTypewriterContext(options));
  }

  /**
   * Like applicationCrashed, this overload pair differs from the payload events only in having no
   * first parameter. The Options variant takes Options alone.
   */
  public void applicationUninstalled() {
    analytics.track("Application Uninstalled", new Properties(), TypewriterUtils.addTypewriterContext());
  }

  public void applicationUninstalled(Options options) {
    analytics.track("Application Uninstalled", new Properties(), TypewriterUtils.addTypewriterContext(options));
  }

  public void applicationUpdated(ApplicationUpdated applicationUpdated) {
    analytics.track("Application Updated", applicationUpdated.toProperties(), TypewriterUtils.addTypewriterContext());
  }

  public void applicationUpdated(ApplicationUpdated applicationUpdated, Options options) {
    analytics.track("Application Updated", applicationUpdated.toProperties(), TypewriterUtils.addTypewriterContext(options));
  }

  /**
   * Button Clicked and CTA Clicked are distinct events, so a single tap reported through both
   * methods appears twice downstream.
   */
  public void buttonClicked(ButtonClicked buttonClicked) {
    analytics.track("Button Clicked", buttonClicked.toProperties(), TypewriterUtils.addTypewriterContext());
  }

  public void buttonClicked(ButtonClicked buttonClicked, Options options) {
    analytics.track("Button Clicked", buttonClicked.toProperties(), TypewriterUtils.addTypewriterContext(options));
  }

  /**
   * The recorded name is "CTA Clicked", in upper case, while the method is ctaClicked. Look up the
   * event downstream by the string, not by the method name.
   */
  public void ctaClicked(CtaClicked ctaClicked) {
    analytics.track("CTA Clicked", ctaClicked.toProperties(), TypewriterUtils.addTypewriterContext());
  }

  public void ctaClicked(CtaClicked ctaClicked, Options options) {
    analytics.track("CTA Clicked", ctaClicked.toProperties(), TypewriterUtils.addTypewriterContext(options));
  }

  public void chatEnded(ChatEnded chatEnded) {
    analytics.track("Chat Ended", chatEnded.toProperties(), TypewriterUtils.addTypewriterContext());
  }

  public void chatEnded(ChatEnded chatEnded, Options options) {
    analytics.track("Chat Ended", chatEnded.toProperties(), TypewriterUtils.addTypewriterContext(options));
  }

  /**
   * The event name is a noun phrase with no verb, "Chat Now Splash Screen", and it is sent as
   * given. Nothing here derives names from the method identifier.
   */
  public void chatNowSplashScreen(ChatNowSplashScreen chatNowSplashScreen) {
    analytics.track("Chat Now Splash Screen", chatNowSplashScreen.toProperties(), TypewriterUtils.addTypewriterContext());
  }

  public void chatNowSplashScreen(ChatNowSplashScreen chatNowSplashScreen, Options options) {
    analytics.track("Chat Now Splash Screen", chatNowSplashScreen.toProperties(), TypewriterUtils.addTypewriterContext(options));
  }

  /**
   * Chat Received and Chat Sent are separate events. Counting one conversation's messages means
   * adding the two event streams together.
   */
  public void chatReceived(ChatReceived chatReceived) {
    analytics.track("Chat Received", chatReceived.toProperties(), TypewriterUtils.addTypewriterContext());
  }

  public void chatReceived(ChatReceived chatReceived, Options options) {
    analytics.track("Chat Received", chatReceived.toProperties(), TypewriterUtils.addTypewriterContext(options));
  }

  public void chatSent(ChatSent chatSent) {
    analytics.track("Chat Sent", chatSent.toProperties(), TypewriterUtils.addTypewriterContext());
  }

  public void chatSent(ChatSent chatSent, Options options) {
    analytics.track("Chat Sent", chatSent.toProperties(), TypewriterUtils.addTypewriterContext(options));
  }

  public void chatStarted(ChatStarted chatStarted) {
    analytics.track("Chat Started", chatStarted.toProperties(), TypewriterUtils.addTypewriterContext());
  }

  public void chatStarted(ChatStarted chatStarted, Options options) {
    analytics.track("Chat Started", chatStarted.toProperties(), TypewriterUtils.addTypewriterContext(options));
  }

  public void createPetProfileClicked(CreatePetProfileClicked createPetProfileClicked) {
    analytics.track("Create Pet Profile Clicked", createPetProfileClicked.toProperties(), TypewriterUtils.addTypewriterContext());
  }

  public void createPetProfileClicked(CreatePetProfileClicked createPetProfileClicked, Options options) {
    analytics.track("Create Pet Profile Clicked", createPetProfileClicked.toProperties(), TypewriterUtils.addTypewriterContext(options));
  }

  /**
   * Deep Link Clicked and Deep Link Opened are recorded independently. Calling only one of them
   * leaves the other with no entry for that link.
   */
  public void deepLinkClicked(DeepLinkClicked deepLinkClicked) {
    analytics.track("Deep Link Clicked", deepLinkClicked.toProperties(), TypewriterUtils.addTypewriterContext());
  }

  public void deepLinkClicked(DeepLinkClicked deepLinkClicked, Options options) {
    analytics.track("Deep Link Clicked", deepLinkClicked.toProperties(), TypewriterUtils.addTypewriterContext(options));
  }

  public void deepLinkOpened(DeepLinkOpened deepLinkOpened) {
    analytics.track("Deep Link Opened", deepLinkOpened.toProperties(), TypewriterUtils.addTypewriterContext());
  }

  public void deepLinkOpened(DeepLinkOpened deepLinkOpened, Options options) {
    analytics.track("Deep Link Opened", deepLinkOpened.toProperties(), TypewriterUtils.addTypewriterContext(options));
  }

  public void emailCaptureScreenSuccess(EmailCaptureScreenSuccess emailCaptureScreenSuccess) {
    analytics.track("Email Capture Screen Success", emailCaptureScreenSuccess.toProperties(), TypewriterUtils.addTypewriterContext());
  }

  public void emailCaptureScreenSuccess(EmailCaptureScreenSuccess emailCaptureScreenSuccess, Options options) {
    analytics.track("Email Capture Screen Success", emailCaptureScreenSuccess.toProperties(), TypewriterUtils.addTypewriterContext(options));
  }

  /**
   * Payload-free events keep the same two overloads as the others. Only the first parameter is
   * missing, so the empty-Properties path has the same options handling.
   */
  public void emptyStateAddPet() {
    analytics.track("Empty State Add Pet", new Properties(), TypewriterUtils.addTypewriterContext());
  }

  public void emptyStateAddPet(Options options) {
    analytics.track("Empty State Add Pet", new Properties(), TypewriterUtils.addTypewriterContext(options));
  }

  /**
   * The event name starts with the single word "I", so the method name begins with a lower-case i
   * to keep Java's naming pattern. The recorded string keeps the capital.
   */
  public void iHaveAnAccountButtonClick() {
    analytics.track("I Have An Account Button Click", new Properties(), TypewriterUtils.addTypewriterContext());
  }

  public void iHaveAnAccountButtonClick(Options options) {
    analytics.track("I Have An Account Button Click", new Properties(), TypewriterUtils.addTypewriterContext(options));
  }

  public void installAttributed(InstallAttributed installAttributed) {
    analytics.track("Install Attributed", installAttributed.toProperties(), TypewriterUtils.addTypewriterContext());
  }

  public void installAttributed(InstallAttributed installAttributed, Options options) {
    analytics.track("Install Attributed", installAttributed.toProperties(), TypewriterUtils.addTypewriterContext(options));
  }

  public void journalEntryAdded(JournalEntryAdded journalEntryAdded) {
    analytics.track("Journal Entry Added", journalEntryAdded.toProperties(), TypewriterUtils.addTypewriterContext());
  }

  public void journalEntryAdded(JournalEntryAdded journalEntryAdded, Options options) {
    analytics.track("Journal Entry Added", journalEntryAdded.toProperties(), TypewriterUtils.addTypewriterContext(options));
  }

  /**
   * Notification Received here and Push Notification Received below are different event names.
   * Reporting one delivery through both methods records two events under separate names.
   */
  public void notificationReceived(NotificationReceived notificationReceived) {
    analytics.track("Notification Received", notificationReceived.toProperties(), TypewriterUtils.addTypewriterContext());
  }

  public void notificationReceived(NotificationReceived notificationReceived, Options options) {
    analytics.track("Notification Received", notificationReceived.toProperties(), TypewriterUtils.addTypewriterContext(options));
  }

  public void notificationTapped(NotificationTapped notificationTapped) {
    analytics.track("Notification Tapped", notificationTapped.toProperties(), TypewriterUtils.addTypewriterContext());
  }

  public void notificationTapped(NotificationTapped notificationTapped, Options options) {
    analytics.track("Notification Tapped", notificationTapped.toProperties(), TypewriterUtils.addTypewriterContext(options));
  }

  /**
   * Order Completed and Purchase Completed are separate events with separate payload types, so
   * properties set on one never appear on the other.
   */
  public void orderCompleted(OrderCompleted orderCompleted) {
    analytics.track("Order Completed", orderCompleted.toProperties(), TypewriterUtils.addTypewriterContext());
  }

  public void orderCompleted(OrderCompleted orderCompleted, Options options) {
    analytics.track("Order Completed", orderCompleted.toProperties(), TypewriterUtils.addTypewriterContext(options));
  }

  public void paymentInitiated(PaymentInitiated paymentInitiated) {
    analytics.track("Payment Initiated", paymentInitiated.toProperties(), TypewriterUtils.addTypewriterContext());
  }

  public void paymentInitiated(PaymentInitiated paymentInitiated, Options options) {
    analytics.track("Payment Initiated", paymentInitiated.toProperties(), TypewriterUtils.addTypewriterContext(options));
  }

  /**
   * The options overload is the one to use when a single call needs its own Options.
   * addTypewriterContext receives them, so there is no need to change the shared Analytics
   * instance.
   */
  public void paywallViewed(PaywallViewed paywallViewed) {
    analytics.track("Paywall Viewed", paywallViewed.toProperties(), TypewriterUtils.addTypewriterContext());
  }

  public void paywallViewed(PaywallViewed paywallViewed, Options options) {
    analytics.track("Paywall Viewed", paywallViewed.toProperties(), TypewriterUtils.addTypewriterContext(options));
  }

  /**
   * Product Added and Product Viewed each build their Properties freshly from their own payload
   * objects. No data carries over from a view to a later add.
   */
  public void productAdded(ProductAdded productAdded) {
    analytics.track("Product Added", productAdded.toProperties(), TypewriterUtils.addTypewriterContext());
  }

  public void productAdded(ProductAdded productAdded, Options options) {
    analytics.track("Product Added", productAdded.toProperties(), TypewriterUtils.addTypewriterContext(options));
  }

  public void productViewed(ProductViewed productViewed) {
    analytics.track("Product Viewed", productViewed.toProperties(), TypewriterUtils.addTypewriterContext());
  }

  public void productViewed(ProductViewed productViewed, Options options) {
    analytics.track("Product Viewed", productViewed.toProperties(), TypewriterUtils.addTypewriterContext(options));
  }

  public void promotionClicked(PromotionClicked promotionClicked) {
    analytics.track("Promotion Clicked", promotionClicked.toProperties(), TypewriterUtils.addTypewriterContext());
  }

  public void promotionClicked(PromotionClicked promotionClicked, Options options) {
    analytics.track("Promotion Clicked", promotionClicked.toProperties(), TypewriterUtils.addTypewriterContext(options));
  }

  public void promotionViewed(PromotionViewed promotionViewed) {
    analytics.track("Promotion Viewed", promotionViewed.toProperties(), TypewriterUtils.addTypewriterContext());
  }

  public void promotionViewed(PromotionViewed promotionViewed, Options options) {
    analytics.track("Promotion Viewed", promotionViewed.toProperties(), TypewriterUtils.addTypewriterContext(options));
  }

  public void purchaseCompleted(PurchaseCompleted purchaseCompleted) {
    analytics.track("Purchase Completed", purchaseCompleted.toProperties(), TypewriterUtils.addTypewriterContext());
  }

  public void purchaseCompleted(PurchaseCompleted purchaseCompleted, Options options) {
    analytics.track("Purchase Completed", purchaseCompleted.toProperties(), TypewriterUtils.addTypewriterContext(options));
  }

  /**
   * Push Notification Bounced, Received and Tapped form three independent events with their own
   * payload classes. This class does not enforce the order in which they are sent.
   */
  public void pushNotificationBounced(PushNotificationBounced pushNotificationBounced) {
    analytics.track("Push Notification Bounced", pushNotificationBounced.toProperties(), TypewriterUtils.addTypewriterContext());
  }

  public void pushNotificationBounced(PushNotificationBounced pushNotificationBounced, Options options) {
    analytics.track("Push Notification Bounced", pushNotificationBounced.toProperties(), TypewriterUtils.addTypewriterContext(options));
  }

  public void pushNotificationReceived(PushNotificationReceived pushNotificationReceived) {
    analytics.track("Push Notification Received", pushNotificationReceived.toProperties(), TypewriterUtils.addTypewriterContext());
  }

  public void pushNotificationReceived(PushNotificationReceived pushNotificationReceived, Options options) {
    analytics.track("Push Notification Received", pushNotificationReceived.toProperties(), TypewriterUtils.addTypewriterContext(options));
  }

  public void pushNotificationTapped(PushNotificationTapped pushNotificationTapped) {
    analytics.track("Push Notification Tapped", pushNotificationTapped.toProperties(), TypewriterUtils.addTypewriterContext());
  }

  public void pushNotificationTapped(PushNotificationTapped pushNotificationTapped, Options options) {
    analytics.track("Push Notification Tapped", pushNotificationTapped.toProperties(), TypewriterUtils.addTypewriterContext(options));
  }

  /**
   * Quiz Ended is its own event, separate from Quiz Started. Whether every start is followed by an
   * end depends on the callers, since this class keeps no per-quiz state.
   */
  public void quizEnded(QuizEnded quizEnded) {
    analytics.track("Quiz Ended", quizEnded.toProperties(), TypewriterUtils.addTypewriterContext());
  }

  public void quizEnded(QuizEnded quizEnded, Options options) {
    analytics.track("Quiz Ended", quizEnded.toProperties(), TypewriterUtils.addTypewriterContext(options));
  }

  public void quizGetStartedClicked(QuizGetStartedClicked quizGetStartedClicked) {
    analytics.track("Quiz Get Started Clicked", quizGetStartedClicked.toProperties(), TypewriterUtils.addTypewriterContext());
  }

  public void quizGetStartedClicked(QuizGetStartedClicked quizGetStartedClicked, Options options) {
    analytics.track("Quiz Get Started Clicked", quizGetStartedClicked.toProperties(), TypewriterUtils.addTypewriterContext(options));
  }

  /**
   * Question Viewed and Question Completed are separate calls. One answered question normally
   * produces two events, one from each method.
   */
  public void quizQuestionCompleted(QuizQuestionCompleted quizQuestionCompleted) {
    analytics.track("Quiz Question Completed", quizQuestionCompleted.toProperties(), TypewriterUtils.addTypewriterContext());
  }

  public void quizQuestionCompleted(QuizQuestionCompleted quizQuestionCompleted, Options options) {
    analytics.track("Quiz Question Completed", quizQuestionCompleted.toProperties(), TypewriterUtils.addTypewriterContext(options));
  }

  public void quizQuestionViewed(QuizQuestionViewed quizQuestionViewed) {
    analytics.track("Quiz Question Viewed", quizQuestionViewed.toProperties(), TypewriterUtils.addTypewriterContext());
  }

  public void quizQuestionViewed(QuizQuestionViewed quizQuestionViewed, Options options) {
    analytics.track("Quiz Question Viewed", quizQuestionViewed.toProperties(), TypewriterUtils.addTypewriterContext(options));
  }

  public void quizStarted(QuizStarted quizStarted) {
    analytics.track("Quiz Started", quizStarted.toProperties(), TypewriterUtils.addTypewriterContext());
  }

  public void quizStarted(QuizStarted quizStarted, Options options) {
    analytics.track("Quiz Started", quizStarted.toProperties(), TypewriterUtils.addTypewriterContext(options));
  }

  public void reminderAdded(ReminderAdded reminderAdded) {
    analytics.track("Reminder Added", reminderAdded.toProperties(), TypewriterUtils.addTypewriterContext());
  }

  public void reminderAdded(ReminderAdded reminderAdded, Options options) {
    analytics.track("Reminder Added", reminderAdded.toProperties(), TypewriterUtils.addTypewriterContext(options));
  }

  /**
   * This goes through track under the name "Screen Viewed", so it is grouped with the other
   * tracked events rather than recorded by the library's separate screen call.
   */
  public void screenViewed(ScreenViewed screenViewed) {
    analytics.track("Screen Viewed", screenViewed.toProperties(), TypewriterUtils.addTypewriterContext());
  }

  public void screenViewed(ScreenViewed screenViewed, Options options) {
    analytics.track("Screen Viewed", screenViewed.toProperties(), TypewriterUtils.addTypewriterContext(options));
  }

  /**
   * The three carousel screens are separate events. Their names differ only in the trailing digit,
   * "Sign Up Carousel Screen 1" through 3, and each has its own payload type.
   */
  public void signUpCarouselScreen1(SignUpCarouselScreen1 signUpCarouselScreen1) {
    analytics.track("Sign Up Carousel Screen 1", signUpCarouselScreen1.toProperties(), TypewriterUtils.addTypewriterContext());
  }

  public void signUpCarouselScreen1(SignUpCarouselScreen1 signUpCarouselScreen1, Options options) {
    analytics.track("Sign Up Carousel Screen 1", signUpCarouselScreen1.toProperties(), TypewriterUtils.addTypewriterContext(options));
  }

  public void signUpCarouselScreen2(SignUpCarouselScreen2 signUpCarouselScreen2) {
    analytics.track("Sign Up Carousel Screen 2", signUpCarouselScreen2.toProperties(), TypewriterUtils.addTypewriterContext());
  }

  public void signUpCarouselScreen2(SignUpCarouselScreen2 signUpCarouselScreen2, Options options) {
    analytics.track("Sign Up Carousel Screen 2", signUpCarouselScreen2.toProperties(), TypewriterUtils.addTypewriterContext(options));
  }

  public void signUpCarouselScreen3(SignUpCarouselScreen3 signUpCarouselScreen3) {
    analytics.track("Sign Up Carousel Screen 3", signUpCarouselScreen3.toProperties(), TypewriterUtils.addTypewriterContext());
  }

  public void signUpCarouselScreen3(SignUpCarouselScreen3 signUpCarouselScreen3, Options options) {
    analytics.track("Sign Up Carousel Screen 3", signUpCarouselScreen3.toProperties(), TypewriterUtils.addTypewriterContext(options));
  }

  /**
   * Signed In and Signed Out only send events. They do not call identify or reset on the Analytics
   * instance, so the user identity it holds does not change here.
   */
  public void signedIn(SignedIn signedIn) {
    analytics.track("Signed In", signedIn.toProperties(), TypewriterUtils.addTypewriterContext());
  }

  public void signedIn(SignedIn signedIn, Options options) {
    analytics.track("Signed In", signedIn.toProperties(), TypewriterUtils.addTypewriterContext(options));
  }

  public void signedOut(SignedOut signedOut) {
    analytics.track("Signed Out", signedOut.toProperties(), TypewriterUtils.addTypewriterContext());
  }

  public void signedOut(SignedOut signedOut, Options options) {
    analytics.track("Signed Out", signedOut.toProperties(), TypewriterUtils.addTypewriterContext(options));
  }

  /**
   * These names contain " - ", for example "Telehealth - Annual". The recorded name differs from
   * the method name in punctuation as well as in case and spacing.
   */
  public void telehealthAnnual(TelehealthAnnual telehealthAnnual) {
    analytics.track("Telehealth - Annual", telehealthAnnual.toProperties(), TypewriterUtils.addTypewriterContext());
  }

  public void telehealthAnnual(TelehealthAnnual telehealthAnnual, Options options) {
    analytics.track("Telehealth - Annual", telehealthAnnual.toProperties(), TypewriterUtils.addTypewriterContext(options));
  }

  public void telehealthMonthly(TelehealthMonthly telehealthMonthly) {
    analytics.track("Telehealth - Monthly", telehealthMonthly.toProperties(), TypewriterUtils.addTypewriterContext());
  }

  public void telehealthMonthly(TelehealthMonthly telehealthMonthly, Options options) {
    analytics.track("Telehealth - Monthly", telehealthMonthly.toProperties(), TypewriterUtils.addTypewriterContext(options));
  }

  public void telehealthOneTime(TelehealthOneTime telehealthOneTime) {
    analytics.track("Telehealth - One Time", telehealthOneTime.toProperties(), TypewriterUtils.addTypewriterContext());
  }

  public void telehealthOneTime(TelehealthOneTime telehealthOneTime, Options options) {
    analytics.track("Telehealth - One Time", telehealthOneTime.toProperties(), TypewriterUtils.addTypewriterContext(options));
  }

  /**
   * Triage Started, the two question events and Triage Completed mirror the quiz events but use
   * their own names and payload types. Triage and quiz data stay separate downstream.
   */
  public void triageCompleted(TriageCompleted triageCompleted) {
    analytics.track("Triage Completed", triageCompleted.toProperties(), TypewriterUtils.addTypewriterContext());
  }

  public void triageCompleted(TriageCompleted triageCompleted, Options options) {
    analytics.track("Triage Completed", triageCompleted.toProperties(), TypewriterUtils.addTypewriterContext(options));
  }

  public void triageQuestionCompleted(TriageQuestionCompleted triageQuestionCompleted) {
    analytics.track("Triage Question Completed", triageQuestionCompleted.toProperties(), TypewriterUtils.addTypewriterContext());
  }

  public void triageQuestionCompleted(TriageQuestionCompleted triageQuestionCompleted, Options options) {
    analytics.track("Triage Question Completed", triageQuestionCompleted.toProperties(), TypewriterUtils.addTypewriterContext(options));
  }

  public void triageQuestionViewed(TriageQuestionViewed triageQuestionViewed) {
    analytics.track("Triage Question Viewed", triageQuestionViewed.toProperties(), TypewriterUtils.addTypewriterContext());
  }

  public void triageQuestionViewed(TriageQuestionViewed triageQuestionViewed, Options options) {
    analytics.track("Triage Question Viewed", triageQuestionViewed.toProperties(), TypewriterUtils.addTypewriterContext(options));
  }

  public void triageStarted(TriageStarted triageStarted) {
    analytics.track("Triage Started", triageStarted.toProperties(), TypewriterUtils.addTypewriterContext());
  }

  public void triageStarted(TriageStarted triageStarted, Options options) {
    analytics.track("Triage Started", triageStarted.toProperties(), TypewriterUtils.addTypewriterContext(options));
  }

  /**
   * Methods appear sorted by their event-name strings, case-sensitively. That is why "CTA Clicked"
   * comes before "Chat Ended", and why "Trial Started" comes after the Triage events. A new event
   * fits in by the same order.
   */
  public void trialStarted(TrialStarted trialStarted) {
    analytics.track("Trial Started", trialStarted.toProperties(), TypewriterUtils.addTypewriterContext());
  }

  public void trialStarted(TrialStarted trialStarted, Options options) {
    analytics.track("Trial Started", trialStarted.toProperties(), TypewriterUtils.addTypewriterContext(options));
  }

}
