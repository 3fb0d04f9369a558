/*
 * Stand-in for the JPush SDK (a push service no registry serves): it keeps the alias and tags it is given.
 * A pushed custom message reaches the app as the ACTION_MESSAGE_RECEIVED broadcast with EXTRA_MESSAGE.
 */
package cn.jpush.android.api;

import android.content.Context;

import java.util.LinkedHashSet;
import java.util.Set;

public class JPushInterface {
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";

    private static String alias;
    private static final Set<String> tags = new LinkedHashSet<String>();

    public static void setAlias(Context context, int sequence, String alias) {
        JPushInterface.alias = alias;
    }

    public static void setTags(Context context, int sequence, Set<String> tags) {
        JPushInterface.tags.clear();
        JPushInterface.tags.addAll(tags);
    }
}
