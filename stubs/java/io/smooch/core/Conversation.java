// Stand-in for the Smooch chat SDK (its service can't be reached): one conversation, its messages kept in memory.
package io.smooch.core;

import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * Sending stores the message here and tells the delegate; uploads keep the media as a local file
 * whose file: URI becomes the message's mediaUrl. Results arrive on the main thread.
 */
public class Conversation {
    private final String id;
    private final String userId;
    private final List<Message> messages = new ArrayList<>();

    Conversation(String id, String userId) {
        this.id = id;
        this.userId = userId;
    }

    public String getId() {
        return id;
    }

    String getUserId() {
        return userId;
    }

    /** The messages sent so far, oldest first (a copy). */
    public List<Message> getMessages() {
        synchronized (messages) {
            return new ArrayList<>(messages);
        }
    }

    public void sendMessage(Message message) {
        store(message, null);
        Smooch.notifySent(message);
    }

    /** Saves the message's image as a JPEG file and sends it; status 400 when there is no image. */
    public void uploadImage(Message message, SmoochCallback<Message> callback) {
        Smooch.background(() -> {
            Bitmap image = message.getImage();
            if (image == null) {
                fail(message, callback, "No image to upload");
                return;
            }
            File dir = new File(Smooch.cacheDir(), "smooch-uploads");
            File file = new File(dir, UUID.randomUUID() + ".jpg");
            dir.mkdirs();
            try (OutputStream out = new FileOutputStream(file)) {
                image.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } catch (IOException e) {
                fail(message, callback, e.getMessage());
                return;
            }
            message.setType("image");
            uploaded(message, Uri.fromFile(file).toString(), callback);
        });
    }

    /** Sends the message's file; status 400 when it has none or it does not exist. */
    public void uploadFile(Message message, SmoochCallback<Message> callback) {
        Smooch.background(() -> {
            File file = message.getFile();
            if (file == null || !file.isFile()) {
                fail(message, callback, "No file to upload");
                return;
            }
            message.setType("file");
            uploaded(message, Uri.fromFile(file).toString(), callback);
        });
    }

    private void uploaded(Message message, String mediaUrl, SmoochCallback<Message> callback) {
        store(message, mediaUrl);
        Smooch.deliver(callback, new SmoochCallback.Response<>(200, null, message));
        Smooch.notifySent(message);
    }

    private void fail(Message message, SmoochCallback<Message> callback, String error) {
        message.markFailed();
        Smooch.deliver(callback, new SmoochCallback.Response<>(400, error, message));
        Smooch.notifySent(message);
    }

    private void store(Message message, String mediaUrl) {
        message.markSent(UUID.randomUUID().toString(), new Date(), mediaUrl);
        synchronized (messages) {
            messages.add(message);
        }
    }
}
