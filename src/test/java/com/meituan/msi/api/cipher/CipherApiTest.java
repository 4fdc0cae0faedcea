package com.meituan.msi.api.cipher;

import static org.junit.Assert.assertEquals;

import android.util.Base64;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meituan.msi.ApiPortal;
import com.meituan.msi.MsiEnvironment;
import com.meituan.msi.api.ApiRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;

import javax.crypto.Cipher;

/**
 * A page's encrypt and decrypt: AES round trips under its key and IV, RSA under the back end's
 * public key; the security SDK's kinds fail, as the app holds no TTE key.
 */
@RunWith(RobolectricTestRunner.class)
public class CipherApiTest {
    private final ApiPortal portal = new ApiPortal.Builder().initDefault().build();

    private JsonObject call(String name, String args) {
        return JsonParser.parseString(portal.syncInvoke(new ApiRequest.Builder()
                .setRequestData("{\"name\":\"" + name + "\",\"args\":" + args + "}").build())).getAsJsonObject();
    }

    @Test
    public void aesRoundTripsAndRsaOpensWithThePrivateKey() throws Exception {
        String sealed = call("encrypt", "{\"encryptType\":1,\"encryptStr\":\"order-42\",\"encryptKey\":\"courier-key\",\"iv\":\"courier-iv\"}")
                .getAsJsonObject("data").get("result").getAsString();
        assertEquals("order-42", call("decrypt", "{\"decryptType\":1,\"decryptStr\":\"" + sealed
                + "\",\"decryptKey\":\"courier-key\",\"iv\":\"courier-iv\"}").getAsJsonObject("data").get("result").getAsString());

        KeyPair pair = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        String publicKey = Base64.encodeToString(pair.getPublic().getEncoded(), Base64.NO_WRAP);
        String rsa = call("encrypt", "{\"encryptType\":2,\"encryptStr\":\"order-42\",\"encryptKey\":\"" + publicKey + "\"}")
                .getAsJsonObject("data").get("result").getAsString();
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, pair.getPrivate());
        assertEquals("order-42", new String(cipher.doFinal(Base64.decode(rsa, Base64.NO_WRAP)), StandardCharsets.UTF_8));
    }

    @Test
    public void theSecuritySdkKindsAndAWrongKeyFail() {
        MsiEnvironment.context = RuntimeEnvironment.getApplication();
        assertEquals(20002, call("encrypt", "{\"encryptType\":3,\"encryptStr\":\"order-42\",\"biz\":\"courier\"}").get("errno").getAsInt());
        assertEquals(20002, call("decrypt", "{\"decryptType\":0,\"decryptStr\":\"AAAAAAAAAAAAAAAAAAAAAA==\",\"decryptKey\":\"k\"}").get("errno").getAsInt());
    }
}
