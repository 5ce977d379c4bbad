// Stand-in for the Smooch chat SDK (its service can't be reached): a local chat that keeps conversations in memory.
package io.smooch.core;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The calls the app makes, answered locally: login succeeds for any user, conversations live in
 * this process only (one created earlier in the same run can be loaded again by its owner), and
 * sent messages are stored in their conversation. Callbacks and delegate calls run on the main
 * thread, as with the SDK.
 */
public final class Smooch {
    private static final Map<String, Conversation> CONVERSATIONS = new HashMap<>();
    private static final ExecutorService UPLOADS = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "smooch-upload");
        thread.setDaemon(true);
        return thread;
    });
    private static Application application;
    private static String userId;
    private static String firebaseToken;
    private static Conversation conversation;
    private static ConversationDelegate delegate;

    private Smooch() {
    }

    public static void init(Application application, Settings settings,
                            SmoochCallback<InitializationStatus> callback) {
        synchronized (Smooch.class) {
            Smooch.application = application;
        }
        deliver(callback, new SmoochCallback.Response<>(200, null, InitializationStatus.SUCCESS));
        notifyDelegate(d -> d.onInitializationStatusChanged(InitializationStatus.SUCCESS));
    }

    /** Logs the user in; another user than before no longer has a current conversation. */
    public static void login(String userId, String jwt, SmoochCallback<LoginResult> callback) {
        synchronized (Smooch.class) {
            if (!Objects.equals(Smooch.userId, userId)) {
                conversation = null;
            }
            Smooch.userId = userId;
        }
        deliver(callback, new SmoochCallback.Response<>(200, null, LoginResult.SUCCESS));
        notifyDelegate(d -> d.onLoginComplete(LoginResult.SUCCESS));
    }

    /** Makes a conversation of the logged-in user current; status 404 when there is none with that id. */
    public static void loadConversation(String conversationId, SmoochCallback<Conversation> callback) {
        Conversation found;
        synchronized (Smooch.class) {
            found = CONVERSATIONS.get(conversationId);
            if (found != null && !Objects.equals(found.getUserId(), userId)) {
                found = null;
            }
            if (found != null) {
                conversation = found;
            }
        }
        deliver(callback, found != null
                ? new SmoochCallback.Response<>(200, null, found)
                : new SmoochCallback.Response<>(404, "Conversation not found", null));
    }

    /**
     * Starts a new conversation for the logged-in user, holding the given messages, and makes it
     * current. The name, description, icon, avatar and metadata describe it to the service.
     */
    public static void createConversation(String name, String description, String iconUrl, String avatarUrl,
                                          List<Message> messages, Map<String, Object> metadata,
                                          SmoochCallback<Void> callback) {
        Conversation created;
        synchronized (Smooch.class) {
            created = new Conversation(UUID.randomUUID().toString().replace("-", ""), userId);
            CONVERSATIONS.put(created.getId(), created);
            conversation = created;
        }
        if (messages != null) {
            for (Message message : messages) {
                created.sendMessage(message);
            }
        }
        deliver(callback, new SmoochCallback.Response<>(200, null, null));
    }

    /** The current conversation, or null before one is created or loaded. */
    public static synchronized Conversation getConversation() {
        return conversation;
    }

    public static synchronized void setConversationDelegate(ConversationDelegate conversationDelegate) {
        delegate = conversationDelegate;
    }

    public static void setFirebaseCloudMessagingToken(String token, SmoochCallback<Void> callback) {
        synchronized (Smooch.class) {
            firebaseToken = token;
        }
        deliver(callback, new SmoochCallback.Response<>(200, null, null));
    }

    // ---- shared with Conversation ----

    static <T> void deliver(SmoochCallback<T> callback, SmoochCallback.Response<T> response) {
        if (callback != null) {
            onMain(() -> callback.run(response));
        }
    }

    static void notifySent(Message message) {
        MessageUploadStatus status = message.getUploadStatus();
        notifyDelegate(d -> d.onMessageSent(message, status));
    }

    static void background(Runnable work) {
        UPLOADS.execute(work);
    }

    static synchronized File cacheDir() {
        return application.getCacheDir();
    }

    private interface DelegateCall {
        void call(ConversationDelegate delegate);
    }

    /** Calls the delegate set at the time the call runs, if any. */
    private static void notifyDelegate(DelegateCall call) {
        onMain(() -> {
            ConversationDelegate current;
            synchronized (Smooch.class) {
                current = delegate;
            }
            if (current != null) {
                call.call(current);
            }
        });
    }

    private static void onMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
