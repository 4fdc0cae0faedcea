/*
 * Applies one page transform by running every registered transformer on the same view and
 * position, in the order they were added, so a later transformer can overwrite a view property an
 * earlier one set.
 */
package com.sankuai.waimai.machpro.component.swiper_v2;

import android.view.View;

import androidx.annotation.NonNull;

import java.util.ArrayList;

public final class CompositePageTransformer implements CarouselPager.PageTransformer {

    @NonNull
    public final ArrayList<CarouselPager.PageTransformer> transformers = new ArrayList<>();

    public final void addTransformer(@NonNull CarouselPager.PageTransformer transformer) {
       transformers.add(transformer);
    }

    @Override
    public final void transformPage(@NonNull View view, float position) {
        for (CarouselPager.PageTransformer pageTransformer: transformers) {
            pageTransformer.transformPage(view, position);
        }
    }
}
