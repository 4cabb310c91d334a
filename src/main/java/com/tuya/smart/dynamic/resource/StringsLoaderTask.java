/*
 * Reads every language's strings from a ResourceLoader on a background thread and hands them to a
 * StringsConsumer on the main thread. Language order follows the loader, and languages with no
 * strings are dropped.
 */
package com.tuya.smart.dynamic.resource;

import android.os.AsyncTask;

import java.util.LinkedHashMap;
import java.util.Map;

public class StringsLoaderTask extends AsyncTask<Void, Integer, Map<String, Map<String, String>>> {
    private DynamicResource.ResourceLoader loader;
    private StringsConsumer callback;

    StringsLoaderTask(DynamicResource.ResourceLoader loader, StringsConsumer callback) {
        this.loader = loader;
        this.callback = callback;
    }

    protected Map<String, Map<String, String>> loadStrings(Void... params) {
        Map<String, Map<String, String>> map = new LinkedHashMap<>();
        // Example: if getLanguages gives en, zh, fr and zh returns an empty map, only en and then
        // fr are kept, in that order, thanks to the LinkedHashMap.
        for (String lang : loader.getLanguages()) {
            Map<String, String> strings = loader.getStrings(lang);
            if (strings != null && strings.size() > 0) {
                map.put(lang, strings);
            }
        }
        return map;
    }

    protected void deliverStrings(Map<String, Map<String, String>> map) {
        for (Map.Entry<String, Map<String, String>> entry : map.entrySet()) {
            callback.putStrings(entry.getKey(), entry.getValue());
        }
    }

    @Override
    protected Map<String, Map<String, String>> doInBackground(Void... params) {
        return loadStrings(params);
    }

    @Override
    protected void onPostExecute(Map<String, Map<String, String>> map) {
        // onPostExecute runs on the main thread, so putStrings is called there once per kept
        // language.
        deliverStrings(map);
    }

    public void run() {
        // Uses the parallel pool instead of AsyncTask's default serial executor; like any
        // AsyncTask, an instance can run only once, and a second run throws IllegalStateException.
        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[]{});
    }
}
