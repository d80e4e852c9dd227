/*
 * Gson adapter that turns an IsoDateSimple into a JSON string and parses it back;
 * ApiClientProvider registers it for IsoDateSimple, so every Gson that buildGson creates uses
 * these two methods.
 */
package com.vallelia.leapapp.api.adapter;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.vallelia.leapapp.network.dates.IsoDateSimple;

import java.lang.reflect.Type;

/**
 * Writes an IsoDateSimple as the string from format() and reads it back with IsoDateSimple.parseDate.
 */
public class FeedbackDataAdapter implements JsonDeserializer, JsonSerializer<IsoDateSimple> {

    @Override
    public JsonElement serialize(IsoDateSimple src, Type typeOfSrc, JsonSerializationContext context) {
        return new JsonPrimitive(src.toFormattedString());
    }

    /**
     * The value must be a JSON primitive; an object or array makes getAsJsonPrimitive throw, and
     * bad text fails inside IsoDateSimple.parseDate.
     */
    @Override
    public IsoDateSimple deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        return IsoDateSimple.parseDate(json.getAsJsonPrimitive().getAsString());
    }
}
