/*
 * Concrete Epoxy model of a received chat article. It adds the lifecycle listener fields, the
 * fluent setters and the diffing contract to ChatArticleEpoxyModel. Setters call onMutation before
 * writing, and the pre-bind and post-bind hooks check that nothing changed since addTo, so the
 * model must be fully configured before it is added. equals and hashCode compare the article and
 * click listener by value but the four lifecycle listeners only by presence. reset nulls every
 * field and then resets the base model.
 */
package io.miralix.chat.ui.epoxy;

import android.view.ViewParent;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import io.miralix.R;
import io.miralix.chat.domain.messages.DomainChatArticle;
import io.miralix.chat.ui.MessagesAdapter;

/**
 * Generated file. Do not modify!
 */
public class ChatArticleEpoxyModel_ extends ChatArticleEpoxyModel
    implements GeneratedModel<ChatArticleEpoxyModel.ChatArticleEpoxyModelHolder>, ChatArticleEpoxyModelBuilder {
  /**
   * Optional lifecycle callbacks. Each stays null until its setter runs, and each counts in equals
   * and hashCode only by whether it is set.
   */
  private OnModelBoundListener<ChatArticleEpoxyModel_, ChatArticleEpoxyModelHolder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<ChatArticleEpoxyModel_, ChatArticleEpoxyModelHolder> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<ChatArticleEpoxyModel_, ChatArticleEpoxyModelHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<ChatArticleEpoxyModel_, ChatArticleEpoxyModelHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Records the model's state at add time, which gives the checks in handlePreBind and
    // handlePostBind a baseline.
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final ChatArticleEpoxyModelHolder object,
      final int position) {
    // Fails when the state differs from the state recorded at addTo, for example when
    // domainChatArticle was set after the model was added.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final ChatArticleEpoxyModelHolder object, int position) {
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    // Runs after the bound listener, so a listener that mutates this model during bind is caught
    // too.
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public ChatArticleEpoxyModel_ onBind(
      OnModelBoundListener<ChatArticleEpoxyModel_, ChatArticleEpoxyModelHolder> listener) {
    // onMutation lets Epoxy reject a change to a model that is already in a controller, so set
    // listeners before addTo.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(ChatArticleEpoxyModelHolder object) {
    // The base unbind runs first, and then the listener receives the holder.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public ChatArticleEpoxyModel_ onUnbind(
      OnModelUnboundListener<ChatArticleEpoxyModel_, ChatArticleEpoxyModelHolder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, final ChatArticleEpoxyModelHolder object) {
    // The listener is told before the base model handles the new visibility state.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public ChatArticleEpoxyModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<ChatArticleEpoxyModel_, ChatArticleEpoxyModelHolder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeightPx, int visibleWidthPx, final ChatArticleEpoxyModelHolder object) {
    // Same order here: the listener first, then the base model's handling.
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeightPx, visibleWidthPx);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeightPx, visibleWidthPx, object);
  }

  @Override
  public ChatArticleEpoxyModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<ChatArticleEpoxyModel_, ChatArticleEpoxyModelHolder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public ChatArticleEpoxyModel_ domainChatArticle(DomainChatArticle domainChatArticle) {
    onMutation();
    // A new article changes hashCode, so Epoxy rebinds the row when the rebuilt model carries a
    // different article.
    this.domainChatArticle = domainChatArticle;
    return this;
  }

  /**
   * Getter with the setter's name, so the current article can be read back.
   */
  public DomainChatArticle domainChatArticle() {
    return this.domainChatArticle;
  }

  @Override
  public ChatArticleEpoxyModel_ onArticleClickListener(MessagesAdapter.ArticleReceivedMessageViewHolder.OnArticleClickListener onArticleClickListener) {
    onMutation();
    // Compared with equals, so a listener whose equals is identity makes each rebuilt model differ
    // from the previous one.
    this.onArticleClickListener = onArticleClickListener;
    return this;
  }

  public MessagesAdapter.ArticleReceivedMessageViewHolder.OnArticleClickListener onArticleClickListener() {
    return this.onArticleClickListener;
  }

  /**
   * These overrides only narrow the return type, so chained calls stay on ChatArticleEpoxyModel_;
   * the id logic is the base class's.
   */
  @Override
  public ChatArticleEpoxyModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public ChatArticleEpoxyModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public ChatArticleEpoxyModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public ChatArticleEpoxyModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public ChatArticleEpoxyModel_ id(CharSequence key1, CharSequence... keys) {
    super.id(key1, keys);
    return this;
  }

  @Override
  public ChatArticleEpoxyModel_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  /**
   * A layout set here is used in place of the default item_article_received.
   */
  @Override
  public ChatArticleEpoxyModel_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public ChatArticleEpoxyModel_ spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  /**
   * The visibility setters are narrowed for chaining in the same way.
   */
  @Override
  public ChatArticleEpoxyModel_ show() {
    super.show();
    return this;
  }

  @Override
  public ChatArticleEpoxyModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public ChatArticleEpoxyModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected ChatArticleEpoxyModelHolder createNewHolder(ViewParent parent) {
    // Each new view gets its own fresh holder.
    return new ChatArticleEpoxyModelHolder();
  }

  @Override
  protected int getDefaultLayout() {
    // Used when layout(int) was not called.
    return R.layout.item_article_received;
  }

  @Override
  public ChatArticleEpoxyModel_ reset() {
    // Clears every field declared here; super.reset then clears the base model's state, so the
    // model can be configured again from scratch.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    this.domainChatArticle = null;
    this.onArticleClickListener = null;
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof ChatArticleEpoxyModel_)) return false;
    // super.equals compares the base model's state before the fields declared here.
    if (!super.equals(o)) return false;
    ChatArticleEpoxyModel_ that = (ChatArticleEpoxyModel_) o;
    // Listeners count only by whether they are set: two models with different bound listeners are
    // equal, so changing a listener alone does not cause a rebind.
    if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) return false;
    if ((onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null)) return false;
    if ((onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)) return false;
    if ((onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null)) return false;
    // The article and click listener are compared by value, with nulls handled.
    if (domainChatArticle != null ? !domainChatArticle.equals(that.domainChatArticle) : that.domainChatArticle != null) return false;
    if (onArticleClickListener != null ? !onArticleClickListener.equals(that.onArticleClickListener) : that.onArticleClickListener != null) return false;
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Listener presence adds 1 or 0, matching equals, so equal models hash alike; with base hash h
    // and only the bound listener set, the first step gives 31*h+1.
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (domainChatArticle != null ? domainChatArticle.hashCode() : 0);
    result = 31 * result + (onArticleClickListener != null ? onArticleClickListener.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // Prints the article and listener first, then the base model's own string.
    return "ChatArticleEpoxyModel_{" +
        "domainChatArticle=" + domainChatArticle +
        ", onArticleClickListener=" + onArticleClickListener +
        "}" + super.toString();
  }
}
