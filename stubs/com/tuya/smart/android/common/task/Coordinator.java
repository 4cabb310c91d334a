// Stand-in for the vendor's SDK: com.tuya.smart.android.common.task.Coordinator (named start-up tasks, run through TuyaExecutor).
package com.tuya.smart.android.common.task;

public class Coordinator {
    public abstract static class TaggedRunnable implements Runnable {
        public final String tag;

        public TaggedRunnable(String tag) {
            this.tag = tag;
        }

        @Override
        public String toString() {
            return getClass().getName() + "@" + tag;
        }
    }

    public static void postTask(TaggedRunnable task) {
        TuyaExecutor.getInstance().excutorCallerRunsPolicy(task);
    }
}
