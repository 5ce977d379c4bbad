// Stand-in for the Smooch chat SDK (its service can't be reached): one chat message.
package io.smooch.core;

import android.graphics.Bitmap;

import java.io.File;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * A message the user writes (built with Message(text)). Sending gives it an id and a date and
 * sets its upload status; uploads also set its mediaUrl. Metadata stays null until set.
 */
public class Message {
    private String id;
    private String text;
    private String payload;
    private String type = "text";
    private Map<String, Object> metadata;
    private Bitmap image;
    private File file;
    private String mediaUrl;
    private Date date;
    private MessageUploadStatus uploadStatus = MessageUploadStatus.UNSENT;

    public Message(String text) {
        this.text = text;
    }

    public String getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getPayload() {
        return payload;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Map<String, Object> getMetadata() {
        return metadata;
    }

    public void setMetadata(Map<String, Object> metadata) {
        this.metadata = metadata;
    }

    public Bitmap getImage() {
        return image;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public Date getDate() {
        return date;
    }

    public MessageUploadStatus getUploadStatus() {
        return uploadStatus;
    }

    /** The sender's display name; only agents' messages carry one, and none reach this stand-in. */
    public String getName() {
        return null;
    }

    public String getAvatarUrl() {
        return null;
    }

    /** Every message here is written by the user of this app. */
    public boolean isFromCurrentUser() {
        return true;
    }

    public List<MessageAction> getMessageActions() {
        return Collections.emptyList();
    }

    void markSent(String id, Date date, String mediaUrl) {
        this.id = id;
        this.date = date;
        if (mediaUrl != null) {
            this.mediaUrl = mediaUrl;
        }
        this.uploadStatus = MessageUploadStatus.SENT;
    }

    void markFailed() {
        this.uploadStatus = MessageUploadStatus.FAILED;
    }

    @Override
    public String toString() {
        return "Message{id=" + id + ", type=" + type + ", text=" + text + ", uploadStatus=" + uploadStatus + "}";
    }
}
