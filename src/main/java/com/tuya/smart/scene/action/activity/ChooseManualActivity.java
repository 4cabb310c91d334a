package com.tuya.smart.scene.action.activity;

/**
 * Links tap-to-run scenes as actions: each one chosen runs with the scene.
 */
public class ChooseManualActivity extends ChooseSmartActivity {

    @Override
    protected int getType() {
        return 0;
    }
}
