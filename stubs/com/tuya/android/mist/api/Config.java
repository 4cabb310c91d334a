// Stand-in for the vendor's Mist (template rendering engine): com.tuya.android.mist.api.Config, the app's settings for the engine.
package com.tuya.android.mist.api;

import java.util.HashMap;

public class Config {
    protected ResProvider resProvider;

    public ResProvider getResProvider() {
        return resProvider;
    }

    /**
     * Where the engine gets templates and images: from the app (local) or from the cloud (remote).
     * type is "template" or "image".
     */
    public interface ResProvider {
        void obtainLocal(String type, ResParam param, Callback callback, boolean sync);

        void obtainRemote(String type, ResParam param, Callback callback, boolean sync);

        int[] obtainCdnSize(int width, int height);

        void saveResource(String type, ResParam param, Callback callback, boolean sync);

        /** The request: value, plus named extras (env, view, width, height...). */
        class ResParam extends HashMap<String, Object> {
            public Object value;
        }

        class ResResult {
            public Object value;
        }

        interface Callback {
            void onCallback(ResResult result);
        }
    }
}
