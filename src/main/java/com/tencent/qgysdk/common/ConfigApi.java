/*
 * Fetches per-game feature switches once from a server and answers whether pay, login, share,
 * minor protection and certificate features are on. fetchConfig sends a JSON request that carries
 * the login cookie from LoginParams.buildLoginQuery. On success, the parsed PaySwitch replaces the
 * shared paySwitch field and loaded is set, so later calls send nothing. Until a response is
 * parsed, the query methods read the defaults, where every switch is 1, so they all return true.
 */
package com.tencent.qgysdk.common;

import android.os.Bundle;

import com.tencent.baselibrary.util.GsonHelper;
import com.tencent.qqgame.QQGameApp;
import com.tencent.qqgame.common.net.NetCallBack;
import com.tencent.qqgame.common.net.endpoints.ServerEndpoints;
import com.tencent.qqgame.common.net.http.JsonRequest;
import com.tencent.qqgame.common.net.http.NetworkManager;
import com.tencent.qqgame.sdk.model.IProtocol;

public class ConfigApi {
    private static ConfigApi instance = new ConfigApi();
    /**
     * Set only after a response parses without throwing. Failed or null responses leave it false,
     * so the next fetchConfig call requests again.
     */
    private boolean loaded = false;
    private PaySwitch paySwitch = new PaySwitch();

    private ConfigApi() {
    }

    public static ConfigApi getInstance() {
        return instance;
    }

    public void fetchConfig() {
        if (!loaded) {
            String url = ServerEndpoints.getGameSwitchUrl();
            // The channel id becomes the gameID query parameter; for example, channel 123 gives
            // the endpoint followed by ?gameID=123.
            url += "?gameID=" + QQGameApp.getInstance().getChannelId();
            JsonRequest request = new JsonRequest(url);
            request.setCookie(LoginParams.buildLoginQuery());
            request.setListener(new NetCallBack() {
                @Override
                public void onResponseSuccess(Object result, boolean fromCache) {
                    if (result != null) {
                        try {
                            PaySwitch object = GsonHelper.gson.fromJson(result.toString(), PaySwitch.class);
                            if (object != null) {
                                // A null parse result keeps the previous switches but still counts
                                // as loaded.
                                paySwitch = object;
                            }
                            loaded = true;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onResponseFailed(int code, String msg) {
                }
            });
            NetworkManager.getInstance().addRequest(request);
        }
    }

    public boolean isPayEnabled() {
        // Each switch counts as enabled only when it is exactly 1; 0 or any other value turns it
        // off.
        return paySwitch.data.pay_switch == 1;
    }

    public boolean isLoginEnabled() {
        return paySwitch.data.login_switch == 1;
    }

    public boolean isShareEnabled() {
        return paySwitch.data.share_switch == 1;
    }

    public boolean isMinorProtectEnabled() {
        return paySwitch.data.minor_protect_switch == 1;
    }

    public boolean isCertificateEnabled() {
        return paySwitch.data.certificat_switch == 1;
    }

    static class PaySwitch implements IProtocol {

        public int result = -1;
        public String resultstr = "";
        /**
         * Initialized so the is...Enabled methods can read data before any fetch. Gson keeps this
         * default when the JSON has no data field.
         */
        public PaySwitchItem data = new PaySwitchItem();

        @Override
        public void serialize(Bundle outBundle) {

        }

        @Override
        public void unserialize(Bundle bundle) {

        }
    }

    static class PaySwitchItem implements IProtocol {
        /**
         * login_switch : 1
         * minor_protect_switch : 1
         * certificat_switch : 1
         * friend_chain_switch : 1
         * share_switch : 1
         * pay_switch : 1
         */

        public int login_switch = 1;
        public int minor_protect_switch = 1;
        public int certificat_switch = 1;
        public int friend_chain_switch = 1;
        public int share_switch = 1;
        public int pay_switch = 1;

        @Override
        public void serialize(Bundle outBundle) {

        }

        @Override
        public void unserialize(Bundle bundle) {

        }
    }
}
