package com.zenrodex.fccx.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenrodex.fccx.bean.MessageEvent;

import cn.jpush.android.api.JPushInterface;

import de.greenrobot.event.EventBus;

/**
 * JPush 自定义消息: a pushed message means a new message in 消息, so the home tab shows its unread dot.
 */
public class PushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            EventBus.getDefault().post(new MessageEvent());
        }
    }
}
