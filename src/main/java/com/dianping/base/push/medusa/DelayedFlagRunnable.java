/*
 * Captures an owner and a boolean at construction and, when run, passes that boolean to the
 * owner's setShown, so the visibility change can be queued and applied on whatever thread runs it.
 */
package com.dianping.base.push.medusa;

public final class DelayedFlagRunnable implements Runnable {
                            public final InputEditorPlugin2 mOwner;
                            public final boolean mShow;

                            public DelayedFlagRunnable(InputEditorPlugin2 inputEditorPlugin2, boolean z) {
                                this.mOwner = inputEditorPlugin2;
                                this.mShow = z;
                            }

                            @Override
                            public final void run() {
                                this.mOwner.setShown(this.mShow);
                            }
                        }
