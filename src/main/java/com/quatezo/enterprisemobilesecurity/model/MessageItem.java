package com.quatezo.enterprisemobilesecurity.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Realm-persisted message keyed by id, so two stored messages can never share an id.
 */
public class MessageItem extends RealmObject {

    @PrimaryKey
    public String id;
    public String title;
    public String content;
    public long time;
    /**
     * Stored exactly as given; nothing in this class compares it with time or drops expired items.
     */
    public long expireTime;
    public boolean read;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public long getTime() {
        return time;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }
}
