/*
 * Runs two session-bound lookups. upgradeUi sends a UI id, type and phase and returns a UiBean.
 * getI18nText fetches a product's translated texts as one raw String.
 */
package unnamed;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuyasmart.stencil.bean.UiBean;

public class UiBusiness extends Business {

    public void upgradeUi(String uiId, String uiType, String uiPhase, final ResultListener<UiBean> listener) {
        ApiParams apiParams=new ApiParams("s.m.ui.upgrade","2.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("uiId",uiId);
        apiParams.putPostData("uiType",uiType);
        apiParams.putPostData("uiPhase",uiPhase);
        asyncRequest(apiParams,UiBean.class,listener);
    }

    public void getI18nText(String productId,ResultListener<String> listener) {
        ApiParams apiParams=new ApiParams("tuya.m.i18n.get","1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("productId",productId);
        apiParams.putPostData("moduleName","h5");
        // The module name and the end and OS ids are fixed, so only productId varies between
        // calls.
        apiParams.putPostData("endId",2);
        apiParams.putPostData("osId",0);
        // The result is passed on as an unparsed String; the caller parses it.
        asyncRequest(apiParams,String.class,listener);
    }

}
