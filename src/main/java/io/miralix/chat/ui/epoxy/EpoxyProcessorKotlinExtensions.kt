/*
 * Provides one builder-style extension on ModelCollector per chat row model, so a controller can
 * write chatArticle { ... } inside its model-building code. Each function constructs the
 * underscore-suffixed model and runs the caller's lambda on it through the builder interface to
 * set its id and attributes. It then hands the configured model to add. Because apply runs before
 * add, the collector only receives a model after the lambda has finished with it, and the order of
 * calls in the building block sets the order of the rows.
 */
package io.miralix.chat.ui.epoxy

import com.airbnb.epoxy.ModelCollector

/**
 * Being inline, the lambda body is copied into the call site, so building many rows creates no
 * lambda object per call; every function below has this same shape.
 */
inline fun ModelCollector.chatArticle(modelInitializer: ChatArticleEpoxyModelBuilder.() -> Unit) {
  // apply returns the model itself, so add receives the same instance the lambda configured, and
  // calling chatArticle twice adds two separate models.
  add(ChatArticleEpoxyModel_().apply(modelInitializer))
}

inline fun ModelCollector.chatHandoff(modelInitializer: ChatHandoffEpoxyModelBuilder.() -> Unit) {
  add(ChatHandoffEpoxyModel_().apply(modelInitializer))
}

inline fun ModelCollector.chatPadding(modelInitializer: ChatPaddingEpoxyModelBuilder.() -> Unit) {
  add(ChatPaddingEpoxyModel_().apply(modelInitializer))
}

inline fun ModelCollector.chatProduct(modelInitializer: ChatProductEpoxyModelBuilder.() -> Unit) {
  add(ChatProductEpoxyModel_().apply(modelInitializer))
}

inline fun ModelCollector.emergencyMessage(modelInitializer: EmergencyMessageEpoxyModelBuilder.() -> Unit) {
  add(EmergencyMessageEpoxyModel_().apply(modelInitializer))
}

inline fun ModelCollector.expiredVideoConsult(modelInitializer: ExpiredVideoConsultEpoxyModelBuilder.() -> Unit) {
  add(ExpiredVideoConsultEpoxyModel_().apply(modelInitializer))
}

inline fun ModelCollector.receivedImage(modelInitializer: ReceivedImageEpoxyModelBuilder.() -> Unit) {
  add(ReceivedImageEpoxyModel_().apply(modelInitializer))
}

inline fun ModelCollector.receivedMessage(modelInitializer: ReceivedMessageEpoxyModelBuilder.() -> Unit) {
  add(ReceivedMessageEpoxyModel_().apply(modelInitializer))
}

inline fun ModelCollector.sentImage(modelInitializer: SentImageEpoxyModelBuilder.() -> Unit) {
  add(SentImageEpoxyModel_().apply(modelInitializer))
}

inline fun ModelCollector.sentMessage(modelInitializer: SentMessageEpoxyModelBuilder.() -> Unit) {
  add(SentMessageEpoxyModel_().apply(modelInitializer))
}

inline fun ModelCollector.sentVideo(modelInitializer: SentVideoEpoxyModelBuilder.() -> Unit) {
  add(SentVideoEpoxyModel_().apply(modelInitializer))
}

inline fun ModelCollector.startVideoConsult(modelInitializer: StartVideoConsultEpoxyModelBuilder.() -> Unit) {
  add(StartVideoConsultEpoxyModel_().apply(modelInitializer))
}

inline fun ModelCollector.switchToChat(modelInitializer: SwitchToChatEpoxyModelBuilder.() -> Unit) {
  add(SwitchToChatEpoxyModel_().apply(modelInitializer))
}

inline fun ModelCollector.textChatHandoff(modelInitializer: TextChatHandoffEpoxyModelBuilder.() -> Unit) {
  add(TextChatHandoffEpoxyModel_().apply(modelInitializer))
}

inline fun ModelCollector.triage(modelInitializer: TriageEpoxyModelBuilder.() -> Unit) {
  add(TriageEpoxyModel_().apply(modelInitializer))
}

inline fun ModelCollector.triageOption(modelInitializer: TriageOptionEpoxyModelBuilder.() -> Unit) {
  add(TriageOptionEpoxyModel_().apply(modelInitializer))
}

inline fun ModelCollector.typing(modelInitializer: TypingEpoxyModelBuilder.() -> Unit) {
  add(TypingEpoxyModel_().apply(modelInitializer))
}

inline fun ModelCollector.videoHandoff(modelInitializer: VideoHandoffEpoxyModelBuilder.() -> Unit) {
  add(VideoHandoffEpoxyModel_().apply(modelInitializer))
}

inline fun ModelCollector.videoUploading(modelInitializer: VideoUploadingEpoxyModelBuilder.() -> Unit) {
  // As with the others, nothing here checks what the lambda set, so a model the lambda left
  // unconfigured is passed to add unchanged.
  add(VideoUploadingEpoxyModel_().apply(modelInitializer))
}
