/*
 * Shows the regions returned for the country, with links to that country's privacy and service
 * texts. getRegionList is followed by showRegionData filling the list. A row tap records its
 * server in chosen. For a logged-in user the tap then asks the presenter to change region;
 * switchRegionSuc and switchRegionError are the view's success and error callbacks. Without a
 * login, the tap calls switchRegionSuc directly. chosen is the state shared between the tap and
 * switchRegionSuc, so it has to be set before that method runs.
 */
package com.tuya.smart.login.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tuya.smart.android.user.bean.Region;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.family.utils.PageViews;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.login.R;
import com.tuya.smart.login.base.presenter.DataAreaSelectPresenter;
import com.tuya.smart.login.base.view.IDataAreaSelectView;

import unnamed.PortraitBaseActivity;

/**
 * The data region of the account (extra "countryCode"): the cloud's regions for the country, the
 * default one marked; a logged-in user's account moves to the region chosen. The choice goes back as
 * result 54321 with the "server" (the register page asks for it).
 */
public class DataAreaSelectActivity extends PortraitBaseActivity implements IDataAreaSelectView {
    /**
     * This is a custom result code rather than RESULT_OK, so a caller must compare against this
     * value to detect a chosen region.
     */
    public static final int RESULT_REGION = 54321;
    private DataAreaSelectPresenter presenter;
    private LinearLayout list;
    private TextView message;
    /**
     * Null until a row is tapped; switchRegionSuc sends whatever it holds at that moment.
     */
    private Region.Server chosen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.login_data_region);
        // final so the click listeners below can capture it. A missing extra gives null, which is
        // passed to the presenter unchanged.
        final String countryCode = getIntent().getStringExtra("countryCode");
        LinearLayout column = PageViews.column(this);
        list = PageViews.section(column);
        message = PageViews.text(column, "");
        PageViews.item(column, getString(R.string.privacy), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.getPrivacy(countryCode);
            }
        });
        PageViews.item(column, getString(R.string.service_agreement), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.getService(countryCode);
            }
        });
        // Created after the list exists, and getRegionList is called only once the presenter is in
        // place.
        presenter = new DataAreaSelectPresenter(this, this);
        presenter.getRegionList(countryCode);
    }

    @Override
    public void showRegionData(Region region) {
        list.removeAllViews();
        for (final Region.Server server : region.getServerList()) {
            // When a server's code equals getDefaultServer(), the label becomes its name plus "
            // ✓"; every other row shows the bare name.
            String label = server.getRegionName() + (server.getRegionCode().equals(region.getDefaultServer()) ? " ✓" : "");
            PageViews.item(list, label, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chosen = server;
                    // Only a logged-in account has a region to move on the server. Before login,
                    // the choice is simply returned to the caller.
                    if (TuyaHomeSdk.getUserInstance().isLogin()) {
                        presenter.changeRegion(server.getRegionCode());
                    } else {
                        switchRegionSuc();
                    }
                }
            });
        }
    }

    @Override
    public void onServiceResult(String url, int type) {
        Bundle bundle = new Bundle();
        bundle.putString("Uri", url);
        // A type of 1 titles the web page as the privacy text; any other type is titled as the
        // service agreement.
        bundle.putString("Title", getString(type == 1 ? R.string.privacy : R.string.service_agreement));
        UrlRouter.execute(this, "tuyaweb", bundle);
    }

    @Override
    public void switchRegionSuc() {
        // putExtra accepts the server only as a Serializable or Parcelable value. The caller reads
        // it under the key "server".
        setResult(RESULT_REGION, new Intent().putExtra("server", chosen));
        finish();
    }

    @Override
    public void switchRegionError(String error) {
        // On an error the screen stays open, so another region can be tried.
        message.setText(error);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }
}
