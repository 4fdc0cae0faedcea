/*
 * Source-retained annotation whose int constants 1 through 4 name task states IDLE to COMPLETE;
 * none uses zero.
 */
package com.sankuai.sailor.infra.commons.olympics.task;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ITask$TaskState {
    int IDLE = 1;
    int SCHEDULE = 2;
    int EXECUTING = 3;
    int COMPLETE = 4;
}
