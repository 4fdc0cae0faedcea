/*
 * Source-retained annotation whose int constants 0 through 3 name priorities IMMEDIATE to LOW.
 */
package com.sankuai.sailor.infra.commons.olympics.task;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ITask$Priority {
    int IMMEDIATE = 0;
    int HIGH = 1;
    int MIDDLE = 2;
    int LOW = 3;
}
