package com.sankuai.waimai.mach.animator;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A template view with a transform transition takes its CSS transform at once: lengths in px,
 * angles in degrees or radians, and one scale for both axes. A keyframe animation of several
 * layout properties ends with each of them at its last frame.
 */
@RunWith(RobolectricTestRunner.class)
public class TransitionAnimatorTest {

    @Test
    public void appliesTheTransformOfTheStyles() {
        View view = new View(RuntimeEnvironment.getApplication());
        view.setLayoutParams(new FrameLayout.LayoutParams(200, 100));
        Map<String, Object> styles = new HashMap<>();
        styles.put("transition", "transform");
        styles.put("transform", "translate(10px, 4px) rotate(0.5rad) scale(2)");

        TransitionAnimator.create(styles, view);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(10f, view.getTranslationX(), 0.01f);
        assertEquals(4f, view.getTranslationY(), 0.01f);
        assertEquals((float) Math.toDegrees(0.5), view.getRotation(), 0.01f);
        assertEquals(2f, view.getScaleX(), 0.01f);
        assertEquals(2f, view.getScaleY(), 0.01f);
    }

    @Test
    public void aKeyframeAnimationEndsWithEveryLayoutPropertyAtItsLastFrame() {
        View view = new View(RuntimeEnvironment.getApplication());
        view.setLayoutParams(new FrameLayout.LayoutParams(200, 100));
        Map<String, Object> from = new HashMap<>();
        from.put("width", "200px");
        from.put("height", "100px");
        Map<String, Object> to = new HashMap<>();
        to.put("width", "300px");
        to.put("height", "150px");
        Map<String, Object> frames = new LinkedHashMap<>();
        frames.put("from", from);
        frames.put("to", to);
        Map<String, Object> styles = new HashMap<>();
        styles.put("animation", "grow");
        styles.put("animation-duration", "100ms");
        styles.put("@keyframes-grow", frames);

        CssAnimator.create(styles, view).start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        assertEquals(300, view.getLayoutParams().width);
        assertEquals(150, view.getLayoutParams().height);
    }
}
