/*
 * Layer ordering modes with integer codes; SymbolUnder and SymbolAbove reuse the codes 0 and 1 of
 * Auto and Order2D.
 */
package com.sankuai.meituan.mapsdk.core.render.model;

public enum LayerOrderMode {
    Auto(0),
    Order2D(1),
    Order3D(100),
    OrderSymbol(200),
    SymbolUnder(0),
    SymbolAbove(1);

    public final int value;

    LayerOrderMode(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }
}
