/*
 * A link that does nothing and always ends the chain with DEAL_FLOW_OVER, so no panel is opened.
 */
package com.tuya.smart.panelcaller.check;

public class EmptyClickDeal extends BaseClickDeal<Object> {

    @Override
    int check(Object o) {
        return DEAL_FLOW_OVER;
    }

    @Override
    void onCancel() {
        // empty
    }
}
