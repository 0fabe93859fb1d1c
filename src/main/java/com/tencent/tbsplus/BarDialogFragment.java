/*
 * Shows a PlusWebView in a full-screen dialog fragment and loads the URL held by a ConfigInfo.
 * TbsPlusController creates or updates this fragment, and onCreateView registers it back with the
 * controller so QuanGameHandler can call loadUrl. onCreateView resolves the config, applies its
 * orientation and loads the page. Dismissal destroys the web view and restores the original
 * orientation. For both orientations, -999 means unset.
 */
package com.tencent.tbsplus;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

public class BarDialogFragment extends DialogFragment {

    private static String saveInstanceKey = "SAVE_INSTANCE_TAG";
    private static String barDialogArgsKey = "BAR_DIALOG_ARGS";
    static String originOrientationKey = "ORIGIN_ORIENTATION";

    /**
     * Reused across view recreations; set to null after destroy so the next onCreateView builds a
     * new one.
     */
    private PlusWebView  webView;

    private ConfigInfo configInfo = null;

    public static BarDialogFragment newInstance(ConfigInfo configInfo) {
        BarDialogFragment fragment = new BarDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(barDialogArgsKey, configInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void refresh(){
        updateConfig(configInfo);
    }

    public void loadUrl(String url){
        if(webView != null){
            webView.loadUrl(url);
        }
    }

    /**
     * setArguments may throw once the fragment is attached; the error is logged and the field is
     * still updated.
     */
    public void setConfigInfo(ConfigInfo info){
        Bundle bundle = new Bundle();
        bundle.putParcelable(barDialogArgsKey, info);
        try {
            setArguments(bundle);
        }catch (Exception e){
            Logger2.logError("tbsplus-GameQuan-BarDialogFragment", "setConfigInfo error:", e);
        }
        this.configInfo = info;
    }

    public void updateConfig(ConfigInfo info){
        configInfo = info;
        // Only type 1, set by TbsPlusController.openUrl, loads a page; without a web view the
        // config waits for refresh in onCreateView.
        if(webView != null && info != null && info.getType() == 1){
            webView.loadUrl(info.getUrl());
        }
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        // requestFeature must come before the superclass call sets the dialog content, or the
        // window throws; background and full-screen layout follow it.
        if(getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            super.onActivityCreated(bundle);
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }else{
            super.onActivityCreated(bundle);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TbsPlusController.getInstance(inflater.getContext()).setBarDialog(this);
        if(webView == null) {
            webView = new PlusWebView(inflater.getContext());
        }else{
            // A view may have only one parent, so a reused web view leaves its old layout first.
            ViewGroup group = (ViewGroup)webView.getParent();
            if(group != null)
                group.removeView(webView);
        }

        LinearLayout linearLayout = new LinearLayout(inflater.getContext());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        // Height 0 with weight 1 gives the web view all remaining vertical space.
        linearLayout.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        // Priority: the current field, then saved state, then the arguments from newInstance.
        if(configInfo == null && savedInstanceState != null){
            configInfo = savedInstanceState.getParcelable(saveInstanceKey);
        }

        if(configInfo == null){
            configInfo = getArguments().getParcelable(barDialogArgsKey);
        }
        if(getActivity() != null && configInfo != null && configInfo.getOrientation() != -999) {
            getActivity().setRequestedOrientation(configInfo.getOrientation());
        }
        refresh();
        return linearLayout;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if(webView != null){
            webView.destroy();
        }
        webView = null;
    }

    /**
     * Unlike onDetach, this also restores the orientation captured when the URL was opened.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if(webView != null){
            webView.destroy();
        }
        webView = null;
        if(getActivity() != null && configInfo != null && configInfo.getOriginalOrientation() != -999) {
            getActivity().setRequestedOrientation(configInfo.getOriginalOrientation());
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(saveInstanceKey, configInfo);
    }


}
