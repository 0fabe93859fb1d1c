/*
 * Provides one shared Gson that writes byte arrays as a single Base64 string instead of a JSON
 * number array, and reads them back the same way. The adapter's serialize and deserialize just
 * delegate to its encode and decode helpers.
 */
package com.tencent.baselibrary.util;

import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class GsonHelper {
  private static class ByteArrayToBase64TypeAdapter implements JsonSerializer<byte[]>, JsonDeserializer<byte[]> {
    public byte[] decodeBase64(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
      // Expects a JSON string, so a number array written by a plain Gson will not decode here.
      return Base64.decode(json.getAsString(), Base64.NO_WRAP);
    }

    public JsonElement encodeBase64(byte[] src, Type typeOfSrc, JsonSerializationContext context) {
      // NO_WRAP keeps the output on one line with no newline. For example, bytes {1,2,3} become
      // "AQID".
      return new JsonPrimitive(Base64.encodeToString(src, Base64.NO_WRAP));//Base64.DEFAULT 自动折叠
    }

    @Override
    public JsonElement serialize(byte[] src, Type typeOfSrc, JsonSerializationContext context) {
      return encodeBase64(src, typeOfSrc, context);
    }

    @Override
    public byte[] deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
      return decodeBase64(json, typeOfT, context);
    }
  }
  public static final Gson gson = new GsonBuilder().registerTypeAdapter(byte[].class, new ByteArrayToBase64TypeAdapter()).create();
}
