package com.meituan.banma.matrix.alglauncher.core.entity;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MTNNModelInputTest {

    @Test
    public void outputGroupWithNullDataSlotIsFollowedByTheNextGroup() {
        MTNNModelInput input = new MTNNModelInput();
        input.convertArgs(new Object[]{new int[]{1, 2},
                "out", MatrixDataType.DATA_TYPE_FLOAT, null,
                "in", MatrixDataType.DATA_TYPE_FLOAT, new float[]{1f, 2f}});

        assertEquals(1, input.outTensor.size());
        assertEquals("out", input.outTensor.get(0).name);
        assertEquals(1, input.inputTensor.size());
        assertEquals("in", input.inputTensor.get(0).name);
    }
}
