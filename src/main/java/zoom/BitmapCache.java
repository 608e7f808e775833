/*
 * Keeps bitmaps in one static map shared by all callers and keyed by string. Callers add, look up
 * and remove entries by key, and relcycleBitmap recycles every held bitmap before emptying the
 * map.
 */
package zoom;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;

public class BitmapCache {
	public static Map<String,Bitmap> mapCache=new HashMap<String,Bitmap>();
	public static Map<String, Bitmap> getMapCache() {
		return mapCache;
	}
	public static void setMapCache(Map<String, Bitmap> mapCache) {
		BitmapCache.mapCache = mapCache;
	}
	
	public static void addBitmap(String key,Bitmap bit){
		try {
			mapCache.put(key, bit);
		} catch (Exception e) {
			
		}
		
	}
	
	public static void removeBitmap(String key){
		try{
			mapCache.remove(key);
		}catch(Exception e){
			
		}
	}
	
	public static Bitmap getBitmap(String key){
		Bitmap bit=null;
		// setMapCache can install null, and a lookup then returns null instead of failing.
		if(mapCache!=null){
			bit=mapCache.get(key);
		}
		return bit;
	}
	
	public static void relcycleBitmap(){
		try{
			for (Map.Entry<String, Bitmap> entry : mapCache.entrySet()) {
				String key=entry.getKey();
				Bitmap values=entry.getValue();
				if(values!=null){
					// Null entries and already recycled bitmaps are skipped.
					if (!values.isRecycled()) {  
						values.recycle();  
					}  
				}
			}
			mapCache.clear();
		}catch(Exception e){
			
		}
	}
	
}
