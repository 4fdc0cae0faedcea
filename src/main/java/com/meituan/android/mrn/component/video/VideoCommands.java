/*
 * Maps JavaScript command names to numeric ids and routes each id to the matching view-manager
 * operation. createCommandMap supplies the name-to-id table, and executeCommand switches on the
 * same ids, so the two must change together. seekTo and setVolume read a single argument from the
 * array and wrap it in SeekArgs or VolumeArgs.
 */
package com.meituan.android.mrn.component.video;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.common.MapBuilder;

import java.util.HashMap;

public final class VideoCommands {

    public static HashMap createCommandMap() {
        final HashMap map = MapBuilder.newHashMap();
        map.put("videoPrepare", 0);
        map.put("videoStart", 1);
        map.put("videoPause", 2);
        map.put("videoRelease", 3);
        map.put("videoReset", 4);
        map.put("seekTo", 5);
        map.put("setVolume", 6);
        return map;
    }

    public static void executeCommand(final MRNVideoPlayerViewManager manager,
                               @Nullable final VideoPlayerView videoView,
                               final int commandId,
                               @Nullable final ReadableArray args) {
        // A null view drops the command silently, before the id is checked, so even an unknown id
        // doesn't throw in that case.
        if (videoView == null) {
            return;
        }
        switch (commandId) {
            case 0: { // video prepare
                manager.prepare(videoView);
                return;
            }
            case 1: { // video start
                manager.start(videoView);
                return;
            }
            case 2: { // video pause
                manager.pause(videoView);
                return;
            }
            case 3: { // video release
                manager.release(videoView);
                return;
            }
            case 4: { // video reset
                manager.reset(videoView);
                return;
            }
            case 5: { // video seekTo
                // A missing array or a null first element makes the seek a no-op; args [3000]
                // calls seekTo with position 3000.
                if (args == null || args.isNull(0)) {
                    return;
                }
                final int position = args.getInt(0);
                manager.seekTo(videoView, new SeekArgs(position));
                return;
            }
            case 6: { // video setVolume
                // Same guard as seekTo; the volume is passed on as a double, so [0.5] gives
                // VolumeArgs(0.5).
                if (args == null || args.isNull(0)) {
                    return;
                }
                final double value = args.getDouble(0);
                manager.setVolume(videoView, new VolumeArgs(value));
                return;
            }
        }
        // Only ids outside 0 to 6 reach here, since every handled case returns.
        throw new IllegalArgumentException(
                String.format(
                        "Unsupported command %d received by %s.",
                        commandId, manager.getClass().getSimpleName()));
    }

    /**
     * The set of operations a manager exposes for view type T, one method per command id.
     */
    public interface VideoCommandHandler<T> {

        void prepare(final T view);

        void start(final T view);

        void pause(final T view);

        void release(final T view);

        void reset(final T view);

        void seekTo(final T view, final SeekArgs args);

        void setVolume(final T view, final VolumeArgs args);
    }


    public static final class SeekArgs {

        public final int position;

        public SeekArgs(final int position) {
            this.position = position;
        }
    }

    public static final class VolumeArgs {

        public final double value;

        public VolumeArgs(final double value) {
            this.value = value;
        }
    }

}
