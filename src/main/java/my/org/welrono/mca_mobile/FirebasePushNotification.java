/*
 * Holds a list of NotificationEvent objects in a public field, also reachable through its getter
 * and setter.
 */
package my.org.welrono.mca_mobile;

import java.util.List;

public class FirebasePushNotification {
    public List<NotificationEvent> NotificationEvents;

    public List<NotificationEvent> getNotificationEvents() {
        return NotificationEvents;
    }

    public void setNotificationEvents(List<NotificationEvent> notificationEvents) {
        NotificationEvents = notificationEvents;
    }
}
