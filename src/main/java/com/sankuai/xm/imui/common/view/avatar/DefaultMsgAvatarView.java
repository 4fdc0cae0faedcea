/*
 * Default avatar that inflates a layout holding one ImageView and loads the picture into it
 * through ImageLoader. loadAvatar asks the session adapter for the size, corner radius and
 * visibility of the bound message, and picks a circle or rounded-corner shape from them. It then
 * loads either the fallback resource, or the URL with that resource as placeholder and error
 * image. Nothing loads when there is no adapter or when the adapter reports the avatar as anything
 * other than VISIBLE.
 */
package com.sankuai.xm.imui.common.view.avatar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.sankuai.xm.imui.ImuiDimens;
import com.sankuai.xm.imui.LayoutResources;
import com.sankuai.xm.imui.ViewIdRes;
import com.sankuai.xm.integration.imageloader.ImageLoader;
import com.sankuai.xm.integration.imageloader.ImageRequest2;
import com.sankuai.xm.integration.imageloader.shape.ImageShape;
import com.sankuai.xm.integration.imageloader.shape.RoundedShape;
import com.sankuai.xm.integration.imageloader.shape.CircleShape;

/**
 * 默认的头像View
 */

public class DefaultMsgAvatarView extends AbstractMsgAvatarView {

    /**
     * 默认的头像
     */
    public final ImageView avatarImage;

    /**
     * Holds the result of the last loadAvatar call.
     */
    public boolean circular;

    public DefaultMsgAvatarView(Context context) {
        this(context, null);
    }

    public DefaultMsgAvatarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DefaultMsgAvatarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        View.inflate(context, LayoutResources.xm_sdk_chat_msg_avatar_view, this);
        avatarImage = findViewById(ViewIdRes.xm_sdk_img_chat_msg_portrait);
    }

    @Override
    public final void loadAvatar(int defaultResId, String imageUrl) {
        if (getCommonAdapter() == null) {
            return;
        }
        int imageSize = getCommonAdapter().getAvatarSize(getMessage());
        // A size of zero or less from the adapter falls back to the portrait size dimension.
        if (imageSize <= 0) {
            imageSize = getResources().getDimensionPixelSize(ImuiDimens.xm_sdk_chat_msg_portrait_size);
        }
        // A negative radius counts as 0, which gives square corners.
        int radius = Math.max(getCommonAdapter().getAvatarCornerRadius(getMessage()), 0);
        // A radius over half the size turns the avatar into a circle. For example, size 40 with
        // radius 25 gives a circle of radius 20. circular is recomputed on every load.
        circular = radius * 2 > imageSize;
        if (circular) {
            radius = (int)(imageSize/2);
        }

        // When the adapter reports any other visibility, the image view keeps whatever it showed
        // before.
        if (getCommonAdapter().getAvatarVisibility(getMessage()) == View.VISIBLE) {
            ImageShape shape;
            if (circular) {
                shape = new CircleShape();
            } else {
                shape = new RoundedShape(radius);
            }
            // An empty URL loads the default resource directly. Otherwise that resource is shown
            // while the URL loads and again if the load fails.
            if (com.dianping.nvnetwork.NVUtils.isEmpty(imageUrl)) {
                ImageRequest2 builder = ImageLoader.loadResource(defaultResId, getContext());
                builder.setShape(shape);
                builder.into(avatarImage);
            } else {
                ImageRequest2 builder = ImageLoader.loadUrl(imageUrl);
                builder.setImageType(1);
                builder.setShape(shape);
                builder.setPlaceholder(defaultResId);
                builder.setError(defaultResId);
                builder.into(avatarImage);
            }
        }
    }
}
