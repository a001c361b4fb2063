/*
 * Turns an arrangement field into a list of Arrangement objects. It accepts either a real JSON
 * array or an array encoded inside a string. Null, JSON null, blank strings and any other element
 * kind, such as an object or a number, give an empty list. Any exception raised while parsing is
 * rethrown as a JsonParseException that names the original element.
 */
package com.pritanex.app.bean.response;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;

public class ArrangementJsonDeserializer implements JsonDeserializer<List<PerformMusicResponse.Arrangement>> {

    @Override
    public List<PerformMusicResponse.Arrangement> deserialize(JsonElement json, Type typeOfT,
                                                             JsonDeserializationContext context) {
        // 1. 处理空值
        if (json == null || json.isJsonNull()) {
            return Collections.emptyList();
        }
        try {
            // 2. 情况一：数据是标准 JSON 数组 [...]
            if (json.isJsonArray()) {
                // Delegating to the context keeps any type adapters registered on the calling Gson
                // instance.
                return context.deserialize(json, typeOfT);
            }
            // 3. 情况二：数据被包裹在字符串中 "[...]"
            if (json.isJsonPrimitive() && json.getAsJsonPrimitive().isString()) {
                String str = json.getAsString();
                if (str == null || str.trim().isEmpty()) {
                    return Collections.emptyList();
                }
                // 手动二次解析
                Type listType = new TypeToken<List<PerformMusicResponse.Arrangement>>() {}.getType();
                // A fresh Gson ignores adapters registered on the caller's instance. For example,
                // a string holding "[]" yields an empty list.
                return new Gson().fromJson(str, listType);
            }
            // 4. 其他情况，返回空
            return Collections.emptyList();
        } catch (Exception e) {
            throw new JsonParseException("Failed to parse arrangementJson: " + json, e);
        }
    }

}
