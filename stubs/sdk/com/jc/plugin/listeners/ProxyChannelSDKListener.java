/*
 * Stand-in for the JC ad-channel SDK's listener: the callbacks that JCDEMOActivity implements.
 */
package com.jc.plugin.listeners;

public interface ProxyChannelSDKListener {
    void onChannelSDKInitSuccess();

    void onChannelSDKInitFailure(String code, String msg);

    void onChannelShowBannerSuccess();

    void onChannelShowBannerFailure(String code, String msg);

    void onChannelShowInterSuccess();

    void onChannelShowInterFailure(String code, String msg);

    void onChannelRequestInterSuccess();

    void onChannelRequestInterFailure(String code, String msg);

    void onChannelInterClosed();

    void onChannelShowVideoSuccess();

    void onChannelShowVideoFailure(String code, String msg);

    void onChannelRequestVideoSuccess();

    void onChannelRequestVideoFailure(String code, String msg);

    void onChannelRewarded(boolean verify);

    void onChannelVideoClosed();
}
