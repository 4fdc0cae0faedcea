/*
 * Builds one merged tag map from every FFPTags listener. ffpTags returns an empty map unless the
 * shared FFPTagsDispatch reports withDispatch. Otherwise it calls dispatch2, which asks the mSet
 * listeners and then the serviceLoaderListener list for their tags and copies them into one
 * HashMap.
 */
package com.meituan.android.common.weaver.impl.listener;

import androidx.annotation.NonNull;

import com.meituan.android.common.weaver.interfaces.ffp.FFPTags;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LFFPTags implements FFPTags {

    @NonNull
    @Override
    public Map<String, Object> ffpTags() {
        if (FFPTagsDispatch.instance.withDispatch()) {
            return FFPTagsDispatch.instance.dispatch2();
        }
        return Collections.emptyMap();
    }


    public static class FFPTagsDispatch extends ListenerDispatch<FFPTags, Void> {
        public static final FFPTagsDispatch instance = new FFPTagsDispatch(FFPTags.class);

        public FFPTagsDispatch(Class<FFPTags> clazz) {
            super(clazz);
        }

        @Override
        public void action(FFPTags listener, Void v) {
        }

        @NonNull
        public Map<String, Object> dispatch2() {

            try {
                Map<String, Object> tags = new HashMap<>();
                Set<FFPTags> keys = mSet.keySet();
                // putAll lets a later listener overwrite an earlier value for a duplicate key, so
                // serviceLoaderListener entries win over mSet entries.
                for (FFPTags key : keys) {
                    action(key, tags);
                }
                final List<FFPTags> serviceLoaderListener = this.serviceLoaderListener;
                if (serviceLoaderListener != null) {
                    for (FFPTags key : serviceLoaderListener) {
                        action(key, tags);
                    }
                }
                return tags;
            } catch (Throwable throwable) {
                sReporter.report(throwable);
            }
            return Collections.emptyMap();
        }

        private void action(@NonNull FFPTags listener, @NonNull Map<String, Object> tags) {
            final Map<String, Object> ffpTagsMap = listener.ffpTags();
            tags.putAll(ffpTagsMap);
        }

    }


}
