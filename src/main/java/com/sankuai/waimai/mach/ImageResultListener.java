/*
 * Callback that receives an image handle together with a ViewState snapshot that holds up to three
 * named value slots.
 */
package com.sankuai.waimai.mach;

import androidx.annotation.Nullable;

import com.sankuai.waimai.mach.imageloader.ImageHandle;

import java.util.Arrays;
import java.util.Objects;

public interface ImageResultListener {
    final class ViewState {
        public static final class ViewValue {
            public String name;
            @Nullable
            public int[] values;
            public int selectedIndex = -1;

            @Override
            public final boolean equals(Object o) {
                if(this == o) {
                    return true;
                }
                if(o == null || ViewState.ViewValue.class != o.getClass()) {
                    return false;
                }
                // Equality compares selectedIndex, name with nulls allowed, and the values arrays
                // element by element, so two separate arrays with equal contents match.
                return this.selectedIndex == ((ViewState.ViewValue)o).selectedIndex && Objects.equals(
                        this.name, ((ViewState.ViewValue)o).name) &&
                        Arrays.equals(this.values, ((ViewState.ViewValue)o).values);
            }

            @Override
            public final int hashCode() {
                // The hash combines the same three fields that equals uses, so equal values get
                // equal hashes; a null values array contributes 0.
                return Arrays.hashCode(this.values) + Objects.hash(this.name,
                        this.selectedIndex) * 0x1F;
            }
        }

        public ViewValue primary;
        public ViewValue secondary;
        public ViewValue tertiary;
    }

    void onResult(ViewState viewState, ImageHandle imageHandle);
}
