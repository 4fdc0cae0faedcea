/*
 * Stand-in for the helmet's native packet parser (libbanma-ble-parser, which BleParser loads; the library is not in
 * the first commit). It parses the frame as the Java side writes it (PacketHeader, PacketPayload): the 8-byte header,
 * then the decrypted body, command and version, then fields coded as type, length, value. The only field whose
 * meaning the first commit gives for a reply is the error code (type 0x81, length 1, as the acks carry it), so a
 * helmet frame holding only that field parses (e.g. the handshake's answer); a frame with any other field (helmet
 * info, offline data, thresholds, key events: their layouts are not in the first commit) or a vehicle frame gives
 * null, which the caller takes as a parse failure. Only BleParser.parse is called, so only it is here.
 */
#include <jni.h>

JNIEXPORT jobject JNICALL Java_com_meituan_banma_bleparser_BleParser_parse(JNIEnv *env, jobject self, jint type,
                                                                           jbyteArray bytes) {
    if (type != 2 || bytes == NULL) {
        return NULL;
    }
    jsize n = (*env)->GetArrayLength(env, bytes);
    if (n < 10) {
        return NULL;
    }
    jbyte *b = (*env)->GetByteArrayElements(env, bytes, NULL);
    jbyte command = b[8], version = b[9], error_code = 0;
    int ok = 1;
    for (jsize i = 10; ok && i < n; i += 3) {
        if (i + 3 > n || b[i] != (jbyte) 0x81 || b[i + 1] != 1) {
            ok = 0;
        } else {
            error_code = b[i + 2];
        }
    }
    (*env)->ReleaseByteArrayElements(env, bytes, b, JNI_ABORT);
    if (!ok) {
        return NULL;
    }
    jclass header_class = (*env)->FindClass(env, "com/meituan/banma/bleparser/PacketHeader");
    jobject header = (*env)->NewObject(env, header_class, (*env)->GetMethodID(env, header_class, "<init>", "([B)V"),
                                       bytes);
    jclass payload_class = (*env)->FindClass(env, "com/meituan/banma/bleparser/PacketPayload");
    jobject payload = (*env)->NewObject(env, payload_class, (*env)->GetMethodID(env, payload_class, "<init>", "()V"));
    (*env)->SetByteField(env, payload, (*env)->GetFieldID(env, payload_class, "command", "B"), command);
    (*env)->SetByteField(env, payload, (*env)->GetFieldID(env, payload_class, "version", "B"), version);
    (*env)->SetByteField(env, payload, (*env)->GetFieldID(env, payload_class, "error_code", "B"), error_code);
    jclass packet_class = (*env)->FindClass(env, "com/meituan/banma/bleparser/Packet");
    jobject packet = (*env)->NewObject(env, packet_class, (*env)->GetMethodID(env, packet_class, "<init>", "()V"));
    (*env)->SetObjectField(env, packet, (*env)->GetFieldID(env, packet_class, "header",
                                                           "Lcom/meituan/banma/bleparser/PacketHeader;"), header);
    (*env)->SetObjectField(env, packet, (*env)->GetFieldID(env, packet_class, "payload",
                                                           "Lcom/meituan/banma/bleparser/PacketPayload;"), payload);
    return packet;
}
