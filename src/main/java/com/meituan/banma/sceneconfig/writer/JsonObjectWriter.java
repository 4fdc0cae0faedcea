package com.meituan.banma.sceneconfig.writer;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meituan.banma.databoard.DataBoard;
import com.meituan.banma.sceneconfig.scene.CommonKeyGenerator;
import com.meituan.banma.sceneconfig.scene.KeyGenerator;

import java.util.Arrays;
import java.util.Map;

/**
 * Writes each field of a scene's JSON config to the DataBoard as text, under the key the field
 * readers use; with changeKeys only those fields are written.
 */
public class JsonObjectWriter implements Writer<JsonObject> {
    private final String[] changeKeys;
    private final KeyGenerator keyGenerator = new CommonKeyGenerator();

    public JsonObjectWriter(String[] changeKeys) {
        this.changeKeys = changeKeys;
    }

    @Override
    public void write(String sceneName, JsonObject data) {
        for (Map.Entry<String, JsonElement> entry : data.entrySet()) {
            if (changeKeys != null && !Arrays.asList(changeKeys).contains(entry.getKey())) {
                continue;
            }
            JsonElement value = entry.getValue();
            if (value == null || value.isJsonNull()) {
                continue;
            }
            DataBoard.getInstance().putData(keyGenerator.generateKey(sceneName, entry.getKey()),
                    value.isJsonPrimitive() ? value.getAsString() : value.toString());
        }
    }
}
