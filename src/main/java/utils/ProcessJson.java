/*
 * Turns JSON into beans with a default Gson and offers a String adapter: null strings are written
 * as empty JSON strings, and primitives are read back as their string form.
 */
package utils;

import android.renderscript.Type;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

public class ProcessJson{
	
	/**
	 * 处理json串，返回需要的bean对象
	 * @param json
	 * @param classOfT
	 * @return
	 */
	public static <T> T processMyJson(String json,Class<T> classOfT){
		// A fresh Gson with default settings each call, so StringConverter is not applied here.
		Gson gson = new Gson(); 
		T fromJson = gson.fromJson(json, classOfT);
		
		return fromJson;
		
	}
	
	public static class StringConverter implements JsonSerializer<String>, JsonDeserializer<String> {    
	    /**
	     * This overload takes android.renderscript.Type, so it is not the JsonDeserializer method
	     * Gson calls.
	     */
	    public String deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {    
	        return json.getAsJsonPrimitive().getAsString();    
	    }    
	         
	    @Override    
	    public JsonElement serialize(String src, java.lang.reflect.Type typeOfSrc, JsonSerializationContext context) {    
	        return src == null ? new JsonPrimitive("") : new JsonPrimitive(src.toString());    
	    }

		@Override
		public String deserialize(JsonElement json,
				java.lang.reflect.Type typeOfT, JsonDeserializationContext context)
				throws JsonParseException {
			// Numbers and booleans come back as text; non-primitive elements make
			// getAsJsonPrimitive throw.
			return json.getAsJsonPrimitive().getAsString();    
		}    
}
}
