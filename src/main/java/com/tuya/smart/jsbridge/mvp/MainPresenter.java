/*
 * Drives a web page screen: it reads the URL, title and display flags from the launch Intent, then
 * fetches a token and the domain whitelist before telling the view to load. On token success it
 * stores the header map and either loads at once, when the cached whitelist applies, and then
 * refreshes the whitelist, or waits for the whitelist fetch to trigger the load. Failures of
 * either request end quietly.
 */
package com.tuya.smart.jsbridge.mvp;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.utils.CommonUtil;

import java.util.Map;

public class MainPresenter extends BasePresenter {

    public static final String EXTRA_URI = "Uri";
    public static final String EXTRA_LOGIN = "Login";
    public static final String EXTRA_TOOLBAR = "Toolbar";
    public static final String EXTRA_TITLE = "Title";
    public static final String EXTRA_FROM_PANNEL = "from_pannel";
    public static final String SHARE_PREFRENCE_WHITE_LIST = "whiteList";
    public static final String DOMAIN_WHITE_LIST = "domainWhiteList";

    private Intent intent;

    private MainModel model;

    private IMainView view;

    private String webViewUrl;

    private Map<String,String> pageParams;

    private String webTitle;

    private boolean needLogin;

    private boolean toolBar;

    private boolean fromPanel;

    public MainPresenter(Context context, Intent intent, IMainView view) {
        super(context);
        this.intent = intent;
        this.model = new MainModel(context,mHandler);
        this.view = view;

        initFromIntent();
    }

    private void initFromIntent(){
        String uri = intent.getStringExtra(EXTRA_URI);
        // URLs that fail CommonUtil.checkUrl fall back to about:blank.
        if (!TextUtils.isEmpty(uri) && CommonUtil.checkUrl(uri)) {
            webViewUrl = uri;
        } else {
            webViewUrl = "about:blank";
        }
        // The Title query parameter is the default title; a Title extra overrides it below.
        webTitle = parseTitle(webViewUrl);;
        needLogin = intent.getBooleanExtra(EXTRA_LOGIN, false);
        // The toolbar is shown unless the Intent says otherwise; the login and panel flags default
        // to false.
        toolBar = intent.getBooleanExtra(EXTRA_TOOLBAR, true);
        fromPanel = intent.getBooleanExtra(EXTRA_FROM_PANNEL, false);
        String title = intent.getStringExtra(EXTRA_TITLE);
        if(!TextUtils.isEmpty(title)){
            webTitle = title;
        }
    }

    private String parseTitle(String url) {
        String title = null;
        // For about:blank, Uri.getQueryParameter throws on a non-hierarchical URI, and the catch
        // turns that into a null title.
        try {
            Uri uri = Uri.parse(url);
            title = uri.getQueryParameter(EXTRA_TITLE);
        } catch (Exception e) {
        }
        return title;
    }

    /**
     * Re-reads every field from the new Intent, replacing the URL, title and flags.
     */
    public void setIntent(Intent intent) {
        this.intent = intent;
        initFromIntent();
    }

    public String getWebViewUrl() {
        return webViewUrl;
    }

    public String getWebTitle() {
        return webTitle;
    }

    public boolean isNeedlogin() {
        return needLogin;
    }

    public boolean isToolBar() {
        return toolBar;
    }

    public boolean isFromPanel() {
        return fromPanel;
    }

    public void firstLoadUrl() {
        model.requestToken();
    }

    /**
     * Only the URL changes here; the title keeps its old value, and loading waits for a new token.
     */
    public void reloadUrl(String newUrl) {

        if (!TextUtils.isEmpty(newUrl) && CommonUtil.checkUrl(newUrl)) {
            webViewUrl = newUrl;
        } else {
            webViewUrl = "about:blank";
        }

        model.requestToken();
    }

    @Override
    public boolean handleMessage(Message msg) {

        switch (msg.what){
            case MainModel.WHAT_MSG_TO_LOAD_WHITELIST_SUCCESS:
                Result result = (Result) msg.obj;
                // firstLoad is true only when updateWhiteList returned false on token success, so
                // this is the deferred load.
                boolean firstLoad = (boolean)result.obj;
                if(firstLoad){
                    view.webViewLoad(pageParams);
                }
                break;
            case MainModel.WHAT_MSG_TO_LOAD_WHITELIST_FIALED:
                break;
            case MainModel.WHAT_MSG_GET_TOKEN_SUCCESS:
                result = (Result) msg.obj;
                pageParams = (Map<String, String>) result.obj;
                // pageParams must be set before either load path runs, since both pass it to the
                // view.
                boolean updateFlag = model.updateWhiteList();
                if(updateFlag){
                    view.webViewLoad(pageParams);
                    model.requestWhiteList(false);
                }else {
                    model.requestWhiteList(true);
                }

                break;
            case MainModel.WHAT_MSG_GET_TOKEN_FIALED:
                break;
        }

        return super.handleMessage(msg);
    }
    
}
