/*
 * Builds, posts, tracks and cancels status-bar notifications for push messages, and reports each
 * shown message to the app through a broadcast that requires a package-scoped permission.
 * showNotification is the main path: it is reached directly or, from the service worker thread,
 * through postNotification. It derives an id, gets a Notification from the builder selected by
 * builderId, attaches a PendingIntent, posts it, records the id and then broadcasts the message
 * fields. Ids come from toNotificationId, so a cancel must use the same key and type as the post
 * to hit the same notification. NotificationIdQueue is the shared state: showNotification adds ids
 * to it and the cancel methods poll ids from it.
 */
package cn.jpush.android.crash;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RemoteViews;

import cn.jpush.android.PushConfig;
import cn.jpush.android.PushGlobals;
import cn.jpush.android.entity.PushEntity;
import cn.jpush.android.entity.RichPushEntity;
import cn.jpush.android.helper.NotificationIdQueue;
import cn.jpush.android.helper.StatReporter;
import cn.jpush.android.util.AppUtils;
import cn.jpush.android.util.Logger;
import cn.jpush.android.util.RichPushFiles;
import cn.jpush.android.util.RichPushUrls;
import cn.jpush.android.util.StringUtils;
import cn.jpush.android.service.PushReceiver;
import cn.jpush.android.service.PushService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.zip.Adler32;

public final class NotificationHelper {
    /**
     * Lookup table filled once by the static initializer. Actions, extra keys, class and method
     * names and the system service name are read from it by index, so the indices used below must
     * stay in step with the initializer's array order.
     */
    private static final String[] strings;

    /**
     * Maps a small type code to a drawable id. Type 1 and any code not listed fall to the default
     * branch.
     */
    public static int getIconResId(int type) {
        int iconId;
        switch (type) {
            default:
                iconId = android.R.drawable.ic_menu_share;
                break;
            case -1:
                // The map is empty when the lookup fails, so the cast yields null and intValue
                // throws; the catch turns that into 0, which the check below replaces with a
                // built-in star icon.
                HashMap constants = getConstants(strings[25], new String[]{strings[24]});
                try {
                    iconId = ((Integer) constants.get(strings[24])).intValue();
                } catch (Exception e) {
                    iconId = 0;
                    Logger.error();
                }
                if (iconId <= 0) {
                    iconId = android.R.drawable.star_big_on;
                    break;
                }
                break;
            case 0:
                iconId = android.R.drawable.sym_action_email;
                break;
            case 2:
                iconId = android.R.drawable.star_big_on;
                break;
            case 3:
                iconId = android.R.drawable.ic_menu_gallery;
                break;
        }
        return iconId;
    }

    /**
     * A non-empty overrideId takes precedence over messageId, so messages that share an overrideId
     * replace one another's notification instead of stacking.
     */
    public static int getNotificationId(PushEntity entity, int type) {
        String messageId = entity.messageId;
        return toNotificationId(!StringUtils.isEmpty(entity.overrideId) ? entity.overrideId : messageId, type);
    }

    // Numeric keys are used directly; other keys are mapped to an id through their Adler-32 checksum
    private static int toNotificationId(String key, int type) {
        int id;
        // An empty or null key maps to id 0, which the queue-draining loops below treat as
        // "nothing left".
        if (TextUtils.isEmpty(key)) {
            Logger.debug();
            id = 0;
        } else {
            try {
                // A purely numeric key such as "42" is used as is, so it yields 42 for every type.
                id = Integer.valueOf(key).intValue();
            } catch (Exception e) {
                Logger.warn();
                Adler32 checksum = new Adler32();
                checksum.update(key.getBytes());
                // The checksum is an unsigned 32-bit value held in a long; the int cast can turn
                // it negative, and abs folds it back.
                int hash = (int) checksum.getValue();
                if (hash < 0) {
                    hash = Math.abs(hash);
                }
                // Different types shift the same key to different ids. For key "a" the Adler-32
                // value is 6422626, so type 0 gives 6422626 and type 1 gives 6422626 + 13889152 =
                // 20311778. Large products can overflow int, which the abs below folds back to
                // non-negative.
                id = type * 13889152 + hash;
                if (id < 0) {
                    id = Math.abs(id);
                }
            }
        }
        return id;
    }

    /**
     * Returns null instead of a notification whenever the icon, the image file or the layout
     * resources can't be resolved. Callers must handle that null.
     */
    public static Notification buildNotification(Context context, int requestCode, Intent intent, PushEntity entity, boolean useAppIcon, boolean asBroadcast) {
        Notification notification;
        // The -1 sentinel survives unless useAppIcon is set and the package lookup succeeds, so
        // with useAppIcon false this method always returns null.
        int icon = -1;
        if (useAppIcon) {
            Logger.debug();
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 256);
                icon = packageInfo.applicationInfo.icon;
            } catch (PackageManager.NameNotFoundException e) {
                Logger.warnDetail();
            }
        }
        if (icon < 0) {
            Logger.warn();
            return null;
        }
        PendingIntent pendingIntent;
        // 134217728 is PendingIntent.FLAG_UPDATE_CURRENT, so a later call with the same
        // requestCode and an equal intent replaces the extras of the earlier PendingIntent.
        if (asBroadcast) {
            pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent, 134217728);
        } else {
            pendingIntent = PendingIntent.getActivity(context, requestCode, intent, 134217728);
        }
        // Notification.Builder exists from API 11; older platforms fill the Notification fields
        // directly and set the text through applyEventInfo.
        if (Build.VERSION.SDK_INT >= 11) {
            Notification.Builder builder = new Notification.Builder(context.getApplicationContext()).setWhen(System.currentTimeMillis()).setSmallIcon(icon).setTicker(entity.content);
            // Defaults 3 combines DEFAULT_SOUND and DEFAULT_VIBRATE; during the silence period
            // they are reset to 0 so the notification posts quietly.
            if (entity.alertEnabled) {
                builder.setDefaults(3);
                if (AppUtils.isSilencePeriod(context)) {
                    builder.setDefaults(0);
                }
            }
            // With an image path the notification body is a custom layout that holds only the
            // decoded bitmap, and title and text are not set.
            if (!StringUtils.isEmpty(entity.bigImagePath)) {
                try {
                    Bitmap bitmap = BitmapFactory.decodeFile(entity.bigImagePath);
                    if (bitmap == null) {
                        Logger.warn();
                        return null;
                    }
                    HashMap idConstants = getConstants(strings[22], new String[]{strings[19]});
                    Integer imageViewId = (Integer) idConstants.get(strings[19]);
                    HashMap layoutConstants = getConstants(strings[20], new String[]{strings[21]});
                    Integer layoutId = (Integer) layoutConstants.get(strings[21]);
                    // Both resource ids must be found and positive; RemoteViews cannot inflate a
                    // missing layout.
                    if ((imageViewId == null) || (layoutId == null) || (imageViewId.intValue() <= 0) || (layoutId.intValue() <= 0)) {
                        Logger.warn();
                        return null;
                    }
                    RemoteViews remoteViews = new RemoteViews(context.getPackageName(), layoutId.intValue());
                    remoteViews.setImageViewBitmap(imageViewId.intValue(), bitmap);
                    builder.setContent(remoteViews);
                    builder.setContentIntent(pendingIntent);
                } catch (Exception e) {
                    Logger.errorDetail();
                    return null;
                }
            } else {
                builder.setContentTitle(entity.title).setContentText(entity.content).setContentIntent(pendingIntent);
            }
            notification = builder.getNotification();
            // Assigning flags replaces any flags the builder had set, leaving exactly the one flag
            // from toNotificationFlags.
            notification.flags = toNotificationFlags(entity.flagType);
        } else {
            notification = new Notification();
            notification.when = System.currentTimeMillis();
            notification.icon = icon;
            notification.tickerText = entity.content;
            notification.flags = toNotificationFlags(entity.flagType);
            if (entity.alertEnabled) {
                notification.defaults = 3;
                if (AppUtils.isSilencePeriod(context)) {
                    notification.defaults = 0;
                }
            }
            if (!StringUtils.isEmpty(entity.bigImagePath)) {
                try {
                    Bitmap bitmap = BitmapFactory.decodeFile(entity.bigImagePath);
                    if (bitmap == null) {
                        Logger.warn();
                        return null;
                    }
                    HashMap idConstants = getConstants(strings[22], new String[]{strings[19]});
                    Integer imageViewId = (Integer) idConstants.get(strings[19]);
                    HashMap layoutConstants = getConstants(strings[20], new String[]{strings[21]});
                    Integer layoutId = (Integer) layoutConstants.get(strings[21]);
                    if ((imageViewId == null) || (layoutId == null) || (imageViewId.intValue() <= 0) || (layoutId.intValue() <= 0)) {
                        Logger.warn();
                        return null;
                    }
                    RemoteViews remoteViews = new RemoteViews(context.getPackageName(), layoutId.intValue());
                    remoteViews.setImageViewBitmap(imageViewId.intValue(), bitmap);
                    notification.contentView = remoteViews;
                    notification.contentIntent = pendingIntent;
                } catch (Exception e) {
                    Logger.errorDetail();
                    return null;
                }
            } else {
                // Title, text and click intent have no public setters on this path, so they are
                // applied reflectively; if that fails the notification is still returned, only
                // without them.
                applyEventInfo(notification, context, entity.title, entity.content, pendingIntent);
            }
        }
        return notification;
    }

    // Reads int constants from the app's resource class whose nested class name contains the given name
    public static HashMap getConstants(String className, String[] fieldNames) {
        // Empty inputs are rejected before any reflection; a null fieldNames array fails here too,
        // on the length read.
        if ((StringUtils.isEmpty(className)) || (fieldNames.length == 0))
            throw new NullPointerException(strings[35]);
        HashMap constants = new HashMap();
        try {
            // Resource ids are read from the declared nested classes of a class named after the
            // app's package, so this works only with PushGlobals.appContext already set.
            Class[] nestedClasses = Class.forName(PushGlobals.appContext.getPackageName() + strings[36]).getDeclaredClasses();
            for (Class nestedClass : nestedClasses) {
                // Matching uses contains on the full nested class name, and only the first
                // matching class is read.
                if (nestedClass.getName().contains(className)) {
                    for (String fieldName : fieldNames) {
                        // The fields are static, so getInt ignores its object argument. A missing
                        // field throws, and the map keeps the entries read so far.
                        constants.put(fieldName, Integer.valueOf(nestedClass.getDeclaredField(fieldName).getInt(fieldName)));
                    }
                    return constants;
                }
            }
            return constants;
        } catch (Exception e) {
            Logger.errorDetail();
        }
        return constants;
    }

    // Sets title, text and intent through a reflective call for platforms without Notification.Builder
    public static void applyEventInfo(Notification notification, Context context, String title, String content, PendingIntent pendingIntent) {
        // The method is found by the parameter types Context, CharSequence, CharSequence,
        // PendingIntent and invoked on the given notification; any failure is only printed.
        try {
            Class.forName(strings[1])
                    .getDeclaredMethod(strings[0], Context.class, CharSequence.class, CharSequence.class, PendingIntent.class)
                    .invoke(notification, context, title, content, pendingIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Drains the queue, cancelling each tracked id, and stops at the first 0 returned by poll.
     */
    public static void cancelAllNotifications(Context context) {
        while (true) {
            Integer notificationId = NotificationIdQueue.poll();
            if (notificationId.intValue() == 0) {
                break;
            }
            cancelNotification(context, notificationId.intValue());
        }
    }

    /**
     * Polls at most count ids and cancels the nonzero ones; a count of zero or less does nothing.
     */
    public static void cancelPendingNotifications(Context context, int count) {
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                Integer notificationId = NotificationIdQueue.poll();
                if (notificationId.intValue() != 0) {
                    cancelNotification(context, notificationId.intValue());
                }
            }
        }
    }

    public static void postNotification(Context context, PushEntity entity) {
        // On the service's worker thread the work moves to a fresh thread, so building and posting
        // the notification doesn't hold up that thread.
        if (Thread.currentThread().getId() == PushService.workerThreadId) {
            Logger.info();
            new Thread(new ShowNotificationTask(context, entity)).start();
            return;
        }
        showNotification(context, entity);
    }

    public static void cancelMessageNotification(Context context, PushEntity entity, int type) {
        new StringBuilder(strings[26]).append(entity.messageId);
        Logger.debug();
        // A null context falls back to the global application context, as in the other cancel
        // methods.
        NotificationManager notificationManager = (NotificationManager) (context == null ? PushGlobals.appContext : context)
                .getSystemService(strings[11]);
        notificationManager.cancel(getNotificationId(entity, type));
    }

    public static void cancelNotificationByKey(Context context, String key) {
        new StringBuilder(strings[34]).append(key);
        Logger.debug();
        NotificationManager notificationManager = (NotificationManager) (context == null ? PushGlobals.appContext : context)
                .getSystemService(strings[11]);
        // Both type variants are cancelled because a non-numeric key yields a different id for
        // type 0 and type 1; for a numeric key both calls hit the same id.
        notificationManager.cancel(toNotificationId(key, 0));
        notificationManager.cancel(toNotificationId(key, 1));
    }

    /**
     * Tells the app about a message by broadcast, carrying the map entries, the notification id
     * when nonzero, extraData and, for rich messages, the content location and resource file
     * paths.
     */
    private static void sendNotificationBroadcast(Context context, Map map, int notificationId, String extraData, String packageName, PushEntity entity) {
        Logger.logDebug(strings[12], strings[33]);
        Intent intent = new Intent(strings[28]);
        putMapExtras(intent, map, notificationId);
        if (!StringUtils.isEmpty(extraData)) {
            intent.putExtra(strings[10], extraData);
        }
        // Rich extras are added only for RichPushEntity instances whose richType is neither 0 nor
        // 4.
        if ((entity.isRichPush()) && ((entity instanceof RichPushEntity))) {
            RichPushEntity richEntity = (RichPushEntity) entity;
            if ((richEntity.richType != 0) && (richEntity.richType != 4)) {
                if ((richEntity.contentUrl != null) && (richEntity.contentUrl.startsWith(strings[30]))) {
                    // The prefix is stripped on the entity itself, so the changed contentUrl is
                    // what any later reader of this entity sees.
                    richEntity.contentUrl = richEntity.contentUrl.replaceFirst(strings[30], "");
                    intent.putExtra(strings[29], richEntity.contentUrl);
                }
                if ((richEntity.resources != null) && (richEntity.resources.size() > 0)) {
                    StringBuilder resourceList = new StringBuilder();
                    String messagePath = RichPushFiles.getMessagePath(context, entity.messageId);
                    // Resources whose name starts with the prefix in strings[31] are turned into
                    // file names through RichPushUrls; each entry is placed after the message's
                    // local directory path and appended in list order.
                    for (String resource : (ArrayList<String>) richEntity.resources) {
                        if (resource.startsWith(strings[31])) {
                            resource = RichPushUrls.toFileName(resource);
                        }
                        if (StringUtils.isEmpty(resourceList.toString())) {
                            resourceList.append(messagePath).append(resource);
                            continue;
                        }
                        resourceList.append("").append(messagePath).append(resource);
                    }
                    intent.putExtra(strings[27], resourceList.toString());
                }
            }
        }
        // Adding the package as a category together with the permission below keeps delivery to
        // receivers that match that package's category and hold the package's permission.
        intent.addCategory(packageName);
        context.sendBroadcast(intent, packageName + strings[32]);
    }

    /**
     * Copies every map entry as a String extra; a non-String value would throw ClassCastException
     * on the cast.
     */
    private static void putMapExtras(Intent intent, Map map, int notificationId) {
        Iterator iterator = map.keySet().iterator();
        while (iterator.hasNext()) {
            String key = (String) iterator.next();
            intent.putExtra(key, (String) map.get(key));
        }
        // Id 0 is left out, which is how the empty-content path in showNotification sends its
        // broadcast without an id.
        if (notificationId != 0)
            intent.putExtra(strings[2], notificationId);
    }

    /**
     * Maps flagType to Notification flags: 1 gives FLAG_AUTO_CANCEL (16), 2 gives FLAG_NO_CLEAR
     * (32), and anything else gives FLAG_SHOW_LIGHTS (1).
     */
    private static int toNotificationFlags(int flagType) {
        int flags = 1;
        switch (flagType) {
            case 1:
                flags = 16;
                break;
            case 2:
                flags = 32;
                break;
            default:
                break;
        }
        return flags;
    }

    public static void cancelNotification(Context context, int notificationId) {
        new StringBuilder(strings[23]).append(notificationId);
        Logger.debug();
        NotificationManager notificationManager = (NotificationManager) (context == null ? PushGlobals.appContext : context)
                .getSystemService(strings[11]);
        notificationManager.cancel(notificationId);
    }

    public static void showNotification(Context context, PushEntity entity) {
        Logger.verbose();
        // Always type 0, so only cancels that use type 0, or cancelNotificationByKey with a
        // matching key, remove what is posted here.
        int notificationId = getNotificationId(entity, 0);
        // Nothing happens unless both alertEnabled and displayEnabled are set, and below that only
        // RichPushEntity instances go further.
        if (entity.alertEnabled && entity.displayEnabled) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(strings[11]);
            if (entity instanceof RichPushEntity) {
                String content = entity.content;
                String title = entity.title;
                String extras = entity.extras;
                String packageName;
                if (StringUtils.isEmpty(entity.appPackage)) {
                    packageName = context.getPackageName();
                } else {
                    packageName = entity.appPackage;
                }
                Map map = new HashMap();
                map.put(strings[8], entity.messageId);
                map.put(strings[15], content);
                if (!TextUtils.isEmpty(title))
                    map.put(strings[7], title);
                if (!StringUtils.isEmpty(extras))
                    map.put(strings[9], extras);
                // With empty content no notification is built; the app still gets the broadcast,
                // without a notification id.
                if (StringUtils.isEmpty(content)) {
                    sendNotificationBroadcast(context, map, 0, "", packageName, entity);
                } else {
                    // The builder is chosen by builderId and fills the Notification from the map;
                    // a null result only logs a warning, and nothing is posted or broadcast.
                    NotificationBuilder builder = NotificationBuilders.getBuilder(entity.builderId);
                    String extraData = builder.getExtraData();
                    Notification notification = builder.build(map);
                    if (notification != null && !StringUtils.isEmpty(content)) {
                        PendingIntent pendingIntent;
                        if (!entity.isRichPush()) {
                            Intent intent;
                            if (AppUtils.hasComponent(context, PushReceiver.class.getCanonicalName())) {
                                // A random UUID in the action makes each intent distinct. With
                                // request code 0 and FLAG_ONE_SHOT, an equal intent would
                                // otherwise match an earlier PendingIntent.
                                intent = new Intent(new StringBuilder(strings[18]).append(UUID.randomUUID().toString()).toString());
                                intent.setClass(context, PushReceiver.class);
                                intent.putExtra(strings[14], "" + entity.displayType);
                            } else {
                                Logger.info();
                                // Without PushReceiver declared, the click goes out as an implicit
                                // broadcast restricted by the package category.
                                intent = new Intent(strings[5]);
                                intent.addCategory(packageName);
                            }
                            putMapExtras(intent, map, notificationId);
                            intent.putExtra(strings[4], packageName);
                            if (!StringUtils.isEmpty(extraData)) {
                                intent.putExtra(strings[10], extraData);
                            }
                            // 1073741824 is PendingIntent.FLAG_ONE_SHOT, so each click intent can
                            // be sent only once.
                            pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 1073741824);
                        } else {
                            new StringBuilder(strings[16]).append(((RichPushEntity) entity).richType);
                            Logger.info();
                            // Only richType 2 opens the rich-push intent; types 0, 3, 4 and any
                            // other value open the plain activity intent. The notification id is
                            // the request code, so each message keeps its own PendingIntent.
                            pendingIntent = PendingIntent.getActivity(context, notificationId,
                                    3 != ((RichPushEntity) entity).richType && 4 != ((RichPushEntity) entity).richType
                                            && ((RichPushEntity) entity).richType != 0
                                            ? 2 == ((RichPushEntity) entity).richType ? AppUtils.getRichPushIntent(context, entity)
                                            : AppUtils.getActivityIntent(context, entity, false)
                                            : AppUtils.getActivityIntent(context, entity, false), 134217728);
                        }
                        notification.contentIntent = pendingIntent;
                        // Custom builders keep their own flags and defaults; built-in ones get the
                        // mapped flags, and defaults of 0 become sound plus vibrate (3).
                        if (!NotificationBuilders.isCustomBuilder(entity.builderId)) {
                            // Display type 1 forces auto-cancel, so such a notification disappears
                            // when tapped.
                            if (1 == entity.displayType)
                                entity.flagType = 1;
                            notification.flags = toNotificationFlags(entity.flagType);
                            if (notification.defaults == 0)
                                notification.defaults = 3;
                        }
                        // The silence period wins over every builder and zeroes the defaults just
                        // before posting.
                        if (AppUtils.isSilencePeriod(context))
                            notification.defaults = 0;
                        if (notification != null)
                            notificationManager.notify(notificationId, notification);
                        // Display type 1 notifications are neither tracked for eviction nor
                        // reported here.
                        if (1 != entity.displayType) {
                            // When a separate service process is used and no handler exists in
                            // this process, the id is handed to PushService so tracking happens
                            // there instead of in this process's queue.
                            if ((PushGlobals.serviceHandler == null) && (PushGlobals.useServiceProcess)) {
                                Intent serviceIntent = new Intent(context, PushService.class);
                                serviceIntent.setAction(strings[6]);
                                Bundle bundle = new Bundle();
                                bundle.putInt(strings[3], 9);
                                bundle.putInt(strings[13], notificationId);
                                serviceIntent.putExtras(bundle);
                                context.startService(serviceIntent);
                            } else {
                                // Duplicate ids are not queued twice, so a repost under the same
                                // id does not use up an extra slot.
                                if (!NotificationIdQueue.contains(notificationId))
                                    NotificationIdQueue.add(notificationId);
                                // Once the queue exceeds the configured maximum, the oldest id is
                                // polled and its notification cancelled. For example, with a
                                // maximum of 5, a sixth tracked id evicts the first one.
                                if (NotificationIdQueue.size() > PushConfig.getMaxNotificationCount(context)) {
                                    int oldestId = NotificationIdQueue.poll();
                                    if (oldestId != 0)
                                        cancelNotification(context, oldestId);
                                }
                            }
                            StatReporter.report(entity.messageId, 1018, context);
                        }
                        // The broadcast goes out after posting, carrying the same id so receivers
                        // can cancel or match the notification.
                        sendNotificationBroadcast(context, map, notificationId, extraData, packageName, entity);
                    } else {
                        Logger.logWarn(strings[12], strings[17]);
                    }
                }
            }
        }
    }

    // Strings are stored XOR-encoded and decoded once when the class loads
    static {
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", ""
        };
        String[] decoded = new String[37];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            int pos = 0;
            do {
                int key;
                // The key depends only on a character's position within its own string and repeats
                // every five positions, so positions 0 and 5 use the same value.
                switch (pos % 5) {
                    case 0:
                        key = 68;
                        break;
                    case 1:
                        key = 20;
                        break;
                    case 2:
                        key = 77;
                        break;
                    case 3:
                        key = 63;
                        break;
                    default:
                        key = 61;
                        break;
                }
                chars[pos] = (char) (key ^ chars[pos]);
                pos++;
            } while (pos < chars.length);
            // Interning lets the decoded values compare by reference with equal literals
            // elsewhere.
            decoded[index] = new String(chars).intern();
        }
        // The table is published only after every entry is decoded, so no static method sees a
        // partly filled table.
        strings = decoded;
    }
}
