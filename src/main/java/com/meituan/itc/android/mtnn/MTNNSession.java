/*
 * Wraps one native session, known by its pointer and its owning net handle, and forwards reshape,
 * input and output lookup, and run to MTNNNetNative. release frees the native session and zeroes
 * the pointer. Every other operation calls checkValid first, so use after release throws a
 * RuntimeException instead of handing a zero pointer to native code.
 */
package com.meituan.itc.android.mtnn;

public final class MTNNSession {
    public final long netHandle;
    public long nativePtr;

    public MTNNSession(long nativePtr, long netHandle) {
        this.nativePtr = nativePtr;
        this.netHandle = netHandle;
    }

    public final void checkValid() throws Exception {
        if (nativePtr == 0) {
            throw new RuntimeException("MTNNSession native pointer is null, it may has been released");
        }
    }

    public final void release() {
        // Repeated release calls are no-ops once the pointer is zero.
        if (nativePtr != 0) {
            MTNNNetNative.nativeReleaseSession(netHandle, nativePtr);
            nativePtr = 0;
        }
    }

    public final void reshape() throws Exception {
        this.checkValid();
        MTNNNetNative.nativeReshapeSession(this.netHandle, this.nativePtr);
    }

    public final MTNNTensor getInput(String name) throws Exception {
        this.checkValid();
        long tensorPtr = MTNNNetNative.nativeGetSessionInput(this.netHandle, this.nativePtr, name);
        // A zero pointer means no tensor of that name and becomes null. The tensor receives this
        // session's net handle as its second argument.
        return 0L == tensorPtr ? null : new MTNNTensor(tensorPtr, this.netHandle);
    }

    public final MTNNTensor getOutput(String name) throws Exception {
        this.checkValid();
        long tensorPtr = MTNNNetNative.nativeGetSessionOutput(this.netHandle, this.nativePtr, name);
        return 0L == tensorPtr ? null : new MTNNTensor(tensorPtr, this.netHandle);
    }

    public final SessionRunResult run() throws Exception {
        this.checkValid();
        return SessionRunResult.from(MTNNNetNative.nativeRunSession(this.netHandle, this.nativePtr));
    }

    public final long getNativePtr() {
        return this.nativePtr;
    }
}
