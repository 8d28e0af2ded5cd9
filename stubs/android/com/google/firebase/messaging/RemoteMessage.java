// Stand-in for Firebase Cloud Messaging's RemoteMessage (com.google.firebase:firebase-messaging),
// which no registry here serves: a push message with an optional notification part.
package com.google.firebase.messaging;

public class RemoteMessage {

    private final Notification notification;

    /**
     * A message whose notification part is the one given; null makes a data-only message.
     */
    public RemoteMessage(Notification notification) {
        this.notification = notification;
    }

    public Notification getNotification() {
        return notification;
    }

    public static class Notification {

        private final String title;

        private final String body;

        /**
         * Public here; in Firebase a Notification is built only from the received message's data.
         */
        public Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }
}
