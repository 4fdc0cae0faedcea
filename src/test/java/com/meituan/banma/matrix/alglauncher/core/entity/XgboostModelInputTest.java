package com.meituan.banma.matrix.alglauncher.core.entity;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

import java.util.Arrays;

public class XgboostModelInputTest {

    @Test
    public void listOtherThanArrayListGivesItsValues() {
        XgboostModelInput input = new XgboostModelInput();
        input.convertArgs(new Object[]{Arrays.asList(1.5, 2.0)});

        assertArrayEquals(new double[]{1.5, 2.0}, input.getDenseArray(), 0.0);
    }
}
