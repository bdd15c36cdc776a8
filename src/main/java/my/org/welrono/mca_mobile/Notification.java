/*
 * Plain data holder whose capitalised public fields can be read and written directly or through
 * the accessors; nothing here checks or converts a value.
 */
package my.org.welrono.mca_mobile;

/**
 * One inbox message as the inbox service sends it.
 */
public class Notification {
    /**
     * Defaults to 0 until set.
     */
    public long Id;
    /**
     * False until set.
     */
    public boolean Read;
    /**
     * Kept as the text received; nothing here parses it into a date.
     */
    public String NotificationDateTime;
    public String Title;
    public String Body;

    public long getId() {
        return Id;
    }

    public void setId(long id) {
        Id = id;
    }

    public boolean isRead() {
        return Read;
    }

    public void setRead(boolean read) {
        Read = read;
    }

    public String getNotificationDateTime() {
        return NotificationDateTime;
    }

    public void setNotificationDateTime(String notificationDateTime) {
        NotificationDateTime = notificationDateTime;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getBody() {
        return Body;
    }

    public void setBody(String body) {
        Body = body;
    }
}
