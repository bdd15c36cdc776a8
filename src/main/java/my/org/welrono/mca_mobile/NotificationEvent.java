package my.org.welrono.mca_mobile;

/**
 * An inbox entry: the message itself and its data (flag and event details).
 */
public class NotificationEvent {
    /**
     * Each field has the same name as its type; inside this class, that name used as a value means
     * the field.
     */
    public Notification Notification;
    public Data Data;

    public Notification getNotification() {
        return Notification;
    }

    public void setNotification(Notification notification) {
        Notification = notification;
    }

    public Data getData() {
        return Data;
    }

    public void setData(Data data) {
        Data = data;
    }
}
