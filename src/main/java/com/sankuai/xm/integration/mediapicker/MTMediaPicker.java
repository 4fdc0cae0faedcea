package com.sankuai.xm.integration.mediapicker;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.sankuai.xm.base.callback.Callback;
import com.sankuai.xm.integration.mediapreviewer.IMediaPreviewer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The SDK's media picker: it picks photos and videos from the device's gallery through Android's
 * system picker and hands them to the caller as MediaResults (index 1 an image, 2 a video), in the
 * order picked. The picker's answer comes back through the calling activity's result registry.
 * MediaToolRegistry also registers it as the media previewer.
 */
public final class MTMediaPicker implements IMediaPicker, IMediaPreviewer {
    /** Failure codes: the context belongs to no activity to pick on; no app answers the pick. */
    public static final int CODE_NO_ACTIVITY = -1;
    public static final int CODE_NO_PICKER = -2;

    private static final AtomicInteger NEXT_REQUEST = new AtomicInteger();

    /** A cancelled pick answers an empty list. maxCount 1 picks one item, 0 any number. */
    @Override
    public void pickMedia(Context context, PickerOptions options, Callback<List<MediaResult>> result) {
        ComponentActivity activity = findActivity(context);
        if (activity == null) {
            result.onFailure(CODE_NO_ACTIVITY, "no activity to pick on");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT)
                .setType("*/*")
                .putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"})
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, options.maxCount != 1);
        List<ActivityResultLauncher<Intent>> launcher = new ArrayList<>(1);
        launcher.add(activity.getActivityResultRegistry().register(
                "xm_media_picker_" + NEXT_REQUEST.incrementAndGet(),
                new ActivityResultContracts.StartActivityForResult(),
                answer -> {
                    launcher.get(0).unregister();
                    result.onSuccess(answer.getResultCode() == Activity.RESULT_OK
                            ? readResults(activity, answer.getData(), options.maxCount)
                            : new ArrayList<>());
                }));
        try {
            launcher.get(0).launch(intent);
        } catch (ActivityNotFoundException e) {
            launcher.get(0).unregister();
            result.onFailure(CODE_NO_PICKER, e.getMessage());
        }
    }

    private static List<MediaResult> readResults(Context context, Intent data, int maxCount) {
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data != null ? data.getClipData() : null;
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data != null && data.getData() != null) {
            uris.add(data.getData());
        }
        List<MediaResult> results = new ArrayList<>();
        for (Uri uri : uris) {
            if (maxCount > 0 && results.size() == maxCount) {
                break;
            }
            String type = context.getContentResolver().getType(uri);
            results.add(new MediaResult(uri, type != null && type.startsWith("video/") ? 2 : 1));
        }
        return results;
    }

    private static ComponentActivity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof ComponentActivity) {
                return (ComponentActivity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
