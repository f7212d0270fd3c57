/*
 * Minimal game instance that ignores exit codes, channel messages and web view results, and hands
 * each web view start request to the channel callback given at construction.
 */
package com.tencent.start.uicomponent.game;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.start.baselayout.common.StartGameChannelCallback;
import com.tencent.start.baselayout.common.StartGameInstance;

import java.util.HashMap;

public class DefaultGame implements StartGameInstance {
    public final StartGameChannelCallback channelCallback;

    public DefaultGame(@NonNull StartGameChannelCallback channelCallback) {
        this.channelCallback = channelCallback;
    }

    @Override
    public void onGameExit(int code) {
    }

    @Override
    public boolean onChannelMessage(@NonNull String close) {
        return false;
    }

    @Override
    public void onStartWebView(@NonNull String url, @NonNull HashMap<String,String> headers) {
        // The third argument is true only when at least one header was supplied, so an empty
        // header map passes false.
        channelCallback.onGameRequestVisitWebsite(url, headers, !headers.isEmpty());
    }

    @Override
    public void onStartWebViewResult(int requestCode, int resultCode, @Nullable Intent data) {

    }
}
