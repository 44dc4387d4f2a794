/*
 * Shows or cancels the single study-task notification: a positive count posts it, creating the
 * channel first on Android O and later, and a count of zero or less cancels it. Tapping it opens
 * MainActivity with flag=true, and the pending-tab flag is stored in SessionManager when the
 * notification is posted.
 */
package com.solletra.gmbw.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.solletra.gmbw.activity.MainActivity;

/**
 * 今日学习任务通知
 */
public class NotificationUtil {

    private static final String CHANNEL_ID = "study_task";
    /**
     * Fixed id, so each new post replaces the earlier notification and cancel removes it.
     */
    private static final int NOTIFICATION_ID = 1;

    /** count 为角标数（有今日学习任务时大于 0），0 时取消通知 */
    public static void showNotification(Context context, int count, int smallIcon) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (count <= 0) {
            manager.cancel(NOTIFICATION_ID);
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists does not duplicate it, so calling this on
            // every post is harmless.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "学习任务提醒", NotificationManager.IMPORTANCE_DEFAULT));
        }
        // 点击后打开学习页，与 PDFActivity 返回时相同
        Intent intent = new Intent(context, MainActivity.class).putExtra("flag", true);
        // The flag is stored when the notification is posted, before any tap.
        SessionManager.getInstance().setPendingTab(true);
        // NEW_TASK is needed to start an activity from a non-activity context, and CLEAR_TOP
        // reuses an existing MainActivity instead of stacking another one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // UPDATE_CURRENT makes the same request code reuse the existing PendingIntent with these
        // extras; FLAG_IMMUTABLE exists only from API 23, so it is added only there.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(smallIcon)
                .setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
                .setContentText("今天有学习任务待完成")
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, 0, intent, flags));
        manager.notify(NOTIFICATION_ID, builder.build());
    }
}
