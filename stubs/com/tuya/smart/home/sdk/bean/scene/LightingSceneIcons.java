// Stand-in for the vendor's SDK: com.tuya.smart.home.sdk.bean.scene.LightingSceneIcons (the icons offered for light scenes).
package com.tuya.smart.home.sdk.bean.scene;

import java.util.List;

public class LightingSceneIcons {
    private List<String> icons;

    public List<String> getIcons() {
        return icons;
    }

    public void setIcons(List<String> icons) {
        this.icons = icons;
    }
}
