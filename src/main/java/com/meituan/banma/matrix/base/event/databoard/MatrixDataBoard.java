package com.meituan.banma.matrix.base.event.databoard;

import android.content.Context;

import com.meituan.banma.databoard.DataBoard;

/**
 * The first event board of the SDK, kept on the app's DataBoard.
 */
public class MatrixDataBoard {

    public static void init(Context context, boolean inDebug) {
        DataBoard.init(context, inDebug);
    }
}
