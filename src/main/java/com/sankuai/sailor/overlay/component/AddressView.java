/*
 * A FrameLayout row that shows one route point of an assign record: an icon, the address text and,
 * for pickup points, an order-count subtitle. Every constructor fetches the text provider and then
 * inflates the layout through initViews, which must run before bind because bind uses the views it
 * finds. bind gets its address and count from OverlayUtils, matched on the record's task IDs.
 */
package com.sankuai.sailor.overlay.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dianping.dataservice.mapi.utils.DataServiceUtils;
import com.sankuai.sailor.homepage.HomepageDrawables;
import com.sankuai.sailor.homepage.LayoutIds;
import com.sankuai.sailor.homepage.ViewIds;
import com.sankuai.sailor.overlay.OverlayUtils;
import com.sankuai.sailor.overlay.model.DeliveryAssignResponse;
import com.rallavik.android.i18n.I18nFacade;
import com.rallavik.android.i18n.client.TemplateParams;
import com.rallavik.android.i18n.client.TextPackageManager;

public class AddressView extends FrameLayout {
    public final TextPackageManager textProvider;
    public ImageView addressIcon;
    public TextView addressText;
    public TextView subtitleText;

    public AddressView(@NonNull Context context) {
        super(context);
        textProvider = I18nFacade.getProductClient("7", "zte7ghmmjk");
        initViews(context);
    }

    public final void initViews(@NonNull Context context) {
        LayoutInflater.from(context)
                .inflate(LayoutIds.layout_address, this, true);
        addressIcon = findViewById(ViewIds.iv_address);
        addressText = findViewById(ViewIds.tv_address);
        DataServiceUtils.applyRegularTypeface(addressText);
        subtitleText = findViewById(ViewIds.tv_restaurant_sub);
        DataServiceUtils.applyRegularTypeface(subtitleText);
    }


    public final void bind(DeliveryAssignResponse.RoutePoint routePoint, @NonNull DeliveryAssignResponse.AssignRecord assignRecord) {
        // routePoint is read directly below, so it must be non-null here even though both helpers
        // accept null.
        int orderCount = OverlayUtils.countMatchedAddresses(routePoint, assignRecord);
        String address = OverlayUtils.findAddressText(routePoint, assignRecord);
        this.setAddressText(address);

        // Pickup point: the subtitle is visible only for 2 or more matched orders, so a count of 1
        // hides it although its text is still set; the count is passed both as the "number" value
        // and as the plural count of the translation.
        if (routePoint.pointType == -1) {
            addressIcon.setImageResource(HomepageDrawables.icon_shop_address);
            subtitleText.setVisibility(orderCount >= 2 ? View.VISIBLE : View.GONE);
            TemplateParams params = TemplateParams.of(orderCount, "number");
            params.putPluralCount(orderCount);
            subtitleText.setText(
                textProvider.translate("Keeta_D_number_order_Qpui", params)
            );
        } else if (routePoint.pointType == 1) {
            // A customer point hides the subtitle; for any other point type the icon and subtitle
            // keep their current state.
            subtitleText.setVisibility(View.GONE);
            addressIcon.setImageResource(HomepageDrawables.icon_customer_address);
        }

    }

    public AddressView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        textProvider = I18nFacade.getProductClient("7", "zte7ghmmjk");
        initViews(context);
    }

    public void setAddressText(@Nullable String text) {
        if (addressText != null) {
            addressText.setText(text);
        }
    }

    public AddressView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textProvider = I18nFacade.getProductClient("7", "zte7ghmmjk");
        initViews(context);
    }
}
