// Stand-in for the support library's notification compat: its builder hands on to
// android.app.Notification.Builder.
package android.support.v4.a;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;

public class z {

    public static class c {

        private final Notification.Builder builder;

        @SuppressWarnings("deprecation")
        public c(Context context) {
            builder = new Notification.Builder(context);
        }

        /** Ticker text. */
        public c c(CharSequence ticker) {
            builder.setTicker(ticker);
            return this;
        }

        /** Large icon. */
        public c a(Bitmap largeIcon) {
            builder.setLargeIcon(largeIcon);
            return this;
        }

        /** Small icon. */
        public c a(int smallIcon) {
            builder.setSmallIcon(smallIcon);
            return this;
        }

        /** Title. */
        public c a(CharSequence title) {
            builder.setContentTitle(title);
            return this;
        }

        /** Text. */
        public c b(CharSequence text) {
            builder.setContentText(text);
            return this;
        }

        /** Auto cancel. */
        public c a(boolean autoCancel) {
            builder.setAutoCancel(autoCancel);
            return this;
        }

        /** Content intent. */
        public c a(PendingIntent contentIntent) {
            builder.setContentIntent(contentIntent);
            return this;
        }

        /** Builds the notification. */
        public Notification a() {
            return builder.build();
        }
    }
}
