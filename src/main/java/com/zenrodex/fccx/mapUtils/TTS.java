/*
 * Declares a speech-playback contract with init and destroy calls, text playback, stopping, a
 * playing flag and a callback hook.
 */
package com.zenrodex.fccx.mapUtils;

public interface TTS {

    public abstract void playText(String content);

    public abstract void init();

    public abstract void stopSpeak();

    public abstract void destroy();

    public abstract boolean isPlaying();

    public abstract void setCallback(ICallBack callback);
}
