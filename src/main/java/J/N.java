/*
 * Declares the Java side of a native interface, with no state of its own. Every member is a static
 * native method with no Java body, so each call goes straight across JNI to a function in a loaded
 * shared library. Primitives, strings, arrays and object references are passed as given, and
 * results come back unchanged. No instance is needed because every member is static. The native
 * library has to be loaded, for example with System.loadLibrary, before the first call.
 */
package J;

// JNI entry points; method names and signatures are bound by the native library.
public class N {
    /**
     * JNI resolves this to a symbol built from the package, class and method name, with '$'
     * mangled as _00024 and '_' as _1. Renaming the method, moving the class or changing the
     * package breaks that lookup. The call then throws UnsatisfiedLinkError, as it also does when
     * no loaded library exports the symbol.
     */
    public static native void M$iQjys_(long id, String text);

    /**
     * String arguments reach native code as jstring references. A null argument arrives as a null
     * reference, since nothing on the Java side checks it before the call.
     */
    public static native String M$mITdbo(String text);

    /**
     * The parameter list (a String, a long and four ints) is part of the binding. Native code
     * reads arguments by position and type, so reordering or retyping them without changing the
     * native function gives undefined behavior, not a compile error.
     */
    public static native long M$oMD214(String text, long id, int code, int code2, int code3, int code4);

    public static native void M0s8NeYn(long id, Object target, int code, String text);

    public static native long M135Cu0D(long id);

    public static native void M1cMYXGO(String text);

    public static native int M1gJHszj(String text, int code);

    /**
     * The byte array goes in as a jbyteArray reference. The result is whatever array reference the
     * native function returns, which JNI allows to be null, so callers have to cope with null.
     */
    public static native byte[] M2OHdIlB(byte[] data);

    public static native int M4mrObfZ(String text);

    public static native void M4znfYdB(long id, Object target, boolean flag);

    public static native boolean M51RPBJe(long id, Object target, String text);

    public static native void M5K_ewhl(String text);

    /**
     * The byte parameter maps to the signed jbyte type, range -128 to 127. A value of 200 cast to
     * byte in Java arrives natively as -56.
     */
    public static native long M5_IQXaH(int code, int code2, boolean flag, boolean flag2, byte kind, byte[] data);

    public static native void M5xW7o9E(String text, String text2, String text3);

    public static native void M6C86NjK(int code);

    public static native void M6Dz0nZ5(long id, Object target);

    public static native void M6H_IiaF(int code, String text);

    public static native void M6sIJDgy(long id, Object target, boolean flag, boolean flag2, boolean flag3);

    /**
     * With no arguments, the result depends only on state held on the native side. A String return
     * may still be null.
     */
    public static native String M6xubM8G();

    public static native byte[] M7CZ_Klr();

    public static native void M7UXCmoq(String text, long id, int code, long id2);

    public static native void M92ebyAa(int code);

    public static native void M9XfPu17(String text, String text2);

    public static native void M9ru0_q8(long id, boolean flag);

    public static native void MA0K4A7N(int code);

    public static native long MA4X1aZa(Object target, long id, long id2);

    public static native void MASSbSY5(long id, String text);

    public static native int MAYTPLXI();

    /**
     * Takes fourteen parameters mixing String, boolean, int and long. Booleans cross as jboolean
     * (1 or 0) and longs as 64-bit jlong, and every position must line up exactly with the native
     * function.
     */
    public static native long MB3ntV7V(String text, String text2, boolean flag, String text3, boolean flag2,
                                       boolean flag3, boolean flag4, int code, long id, String text4, long id2,
                                       boolean flag5, boolean flag6, int code2);

    public static native void MBT1i5cd(long id, Object target, long id2, int code);

    public static native void MCIk73GZ(long id, Object target);

    public static native void MCImhGql();

    /**
     * The string array crosses as one jobjectArray. A null array, or null elements inside it, are
     * handed over as they are.
     */
    public static native void MDkrKi31(String[] items);

    public static native void MDpuHJTB(long id, Object target, long id2);

    public static native void ME3BmeP4(long id, int code);

    public static native void MERCiIV8(long id);

    public static native void MFFzPOVw();

    public static native boolean MFTJCvBh();

    public static native void MFpRjSMv(long id, Object target);

    public static native void MGLIR7Sc(long id, Object target);

    public static native void MGVAvp19();

    public static native void MGnQU$47(long id, Object target, long id2, String text);

    public static native boolean MGqzwlIM(String text, String text2);

    public static native long MH0bOwlk(Object target);

    public static native void MH32e9R7(long id, String text);

    public static native void MHDaHLrF(int code);

    public static native void MHdAeiBK(String text);

    public static native void MHopMqLX(String text, long id);

    public static native void MHz6Fn06();

    /**
     * Native code builds the returned array. Java receives the reference without any length or
     * element check.
     */
    public static native String[] MHzche6O();

    public static native void MI4kvNi4(int code);

    public static native long MILRV9Ch(String text, long id, int code, int code2, int code3, int code4);

    public static native void MJRUHS0T(long id, long id2);

    public static native void MJUk3lS4();

    public static native void MJcct7gJ(long id, long id2);

    public static native void MJl0LdjQ(long id);

    public static native void MKB31D3w(long id, int code);

    public static native void MKFm_qQ7(long id, Object target);

    public static native long ML0T8q1U();

    public static native void ML40H8ed(String text, String text2);

    public static native void MLJecZJ9(String text);

    /**
     * The Throwable is passed as a plain object reference; nothing on the Java side throws it.
     */
    public static native void MLlibBXh(boolean flag, Throwable error);

    public static native void MMR4B28u();

    public static native void MMW1G0N1(long id);

    public static native void MOgCa3d$();

    public static native int MOiBJ1qS();

    public static native void MPquHBNa(String[] items);

    public static native void MRN$Vid3(String text);

    public static native void MROCxiBo();

    public static native void MRlw2LEn(String text, long id, int code, long id2);

    public static native void MS2l1kNx(long id, Object target, boolean flag);

    public static native void MSB$Fgjt(boolean flag);

    public static native void MTDsfZGe(String text, long id);

    /**
     * Takes eight parameters, including a jbyte, a byte array and an Object. JNI treats incoming
     * object references as local, valid only for the duration of the call unless native code
     * promotes them to global references.
     */
    public static native void MTILOhAQ(int code, boolean flag, boolean flag2, byte kind, byte[] data, Object target,
                                       long id, String text);

    public static native void MTULt02u(long id, Object target, String text, boolean flag, int code);

    public static native void MUoYiNbY(String text, String text2);

    public static native void MV5DaWkR(long id, Object target, boolean flag);

    public static native void MVfcgPQi();

    public static native void MVwc3nGM(int code);

    public static native void MXYEAWge(long id, String text);

    public static native void MYwg$x8E(long id);

    public static native String MZJ2lrZY(String text);

    public static native void MZJzyjAa(int code);

    public static native void MZPikC4I(boolean flag);

    public static native String MZWMOP4I(String text, String text2);

    public static native void M_Gv8TwM(String text, long id, long id2);

    public static native void M_y76mct(String text);

    public static native void MabZ5m6r(long id, Object target);

    public static native void MbPIImnU(long id, Object target, int code, long id2);

    public static native int McDUim_I(long id, Object target, String text, int code, String text2, String[] items,
                                      boolean flag);

    public static native void Md$qJYwp(long id, int code);

    public static native String MdC43qwX(String text);

    public static native boolean MdFi6sVQ(long id);

    public static native boolean Md_rPmgC(long id, Object target, Object target2, int code, int code2);

    public static native void MeBvNXm5(long id, Object target);

    public static native boolean MfCxA8r3(long id, Object target, Object target2, int code, int code2);

    public static native void MffNhCLU(String text, long id);

    public static native void MgIIMpT9(long id, Object target, Object target2);

    public static native boolean MgwJQAH1(long id, Object target, String text, boolean flag);

    public static native void Mhp54Oqs(long id, Object target);

    public static native void MiAkQ_SU(int code);

    public static native void MiJIMrTb(long id, Object target, long id2);

    public static native void MjLp4gvb(long id);

    public static native long Mk1ai9mx(String text, long id, int code);

    public static native long MklbOJun();

    public static native void MlFM5bdC(String text);

    public static native void MmS4zlEt(String text);

    public static native boolean Mmqqda9c(String text);

    public static native void MmyrhqXB(String text, long id, int code, long id2);

    public static native long MnDEFloP(Object target);

    public static native int MnO2u2DQ(int code);

    public static native void MnPUhNKP(long id, Object target, boolean flag);

    public static native void Mo8zPXX3(int code);

    public static native boolean MorcXgQd(String text, String text2);

    public static native void Mov4HglO(int code);

    public static native String MpCt7siL(String text);

    /**
     * The long array crosses as a jlongArray reference.
     */
    public static native void MpF$179U(long id, Object target, long[] ids);

    public static native void MpWH3VIr(long id, Object target, int code, boolean flag);

    public static native void MpnFLFF2(long id, Object target, boolean flag);

    public static native int Mq9YSE$L(String text, String text2);

    public static native long MqTDYvZd(Object target, long id, boolean flag, boolean flag2, boolean flag3, int code,
                                       boolean flag4, int code2);

    public static native void Mr9UpVN5(int code);

    public static native void MrKsqeCD(String text, long id, long id2);

    public static native void MrWG2uUW(String text, long id, int code, long id2);

    public static native void Mrt8xwTt();

    public static native boolean MsCvypjU(String text);

    public static native boolean MsOKBrZ5(String text, byte[] data);

    public static native void MsnFAHSK(String text);

    public static native void Mt26m31j(long id, Object target, int code);

    public static native long MtKTTHie(String text, long id, boolean flag);

    public static native long MuOIsMvf(Object target, long id, String text, int code, boolean flag, boolean flag2,
                                       boolean flag3, boolean flag4, int code2, boolean flag5, int code3, int code4);

    public static native void MuTNMjDN(long id, String text);

    public static native void MufUieUU(boolean flag);

    public static native void MukLBeL2(boolean flag);

    /**
     * The byte[][] arrives as a jobjectArray whose elements are jbyteArray references, and any
     * element may be null.
     */
    public static native void Muq3ic6p(long id, String text, byte[][] chunks, boolean flag, long id2);

    public static native void Mv93dz2R(boolean flag, String text, String text2, String text3, int code, int code2,
                                       String text4, String text5, String text6);

    public static native boolean MvHusd1J(long id, Object target, String text, String text2);

    public static native String MvO$oy3r(int code);

    public static native void MvPE7wD_(int code);

    public static native void MvYiUJw8(int code);

    public static native void Mw73xTww(String text, String text2);

    /**
     * The three arrays (Object[], int[], int[]) cross as separate references. Nothing on the Java
     * side checks that their lengths agree.
     */
    public static native boolean MwJCBTMQ(long id, Object target, Object[] values, int[] counts, int[] counts2,
                                          boolean flag);

    public static native void MyRIv1Ij(long id, String text, int code, int code2);

    public static native long MymnNC4_(Object target, long id, long id2);

    public static native void MyoFZt$2(long id, Object target, String text, int code, String text2, String[] items);
}
