/*
 * Reads and writes art emoji lists as JSON shaped {"list":[{"data":...,"rank":...}]}.
 * decodeArtEmojiFromAssets reads an asset as text with readJsonFileFromAssets, then parses it with
 * decodeArtEmojiList. getRecentFileData and saveRecentJsonFile read and rewrite a file on disk in
 * the same shape. Errors never propagate: callers get null, an empty string or a partial list.
 */
package com.lantavel.common.artemojimodule.data;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonDecoder {
	private static final String TAG = JsonDecoder.class.getSimpleName();
	
	public static final String KEY_DATA = "data";
	public static final String KEY_RANK = "rank";
	public static final String KEY_LIST = "list";
	public static final String CRYPTKEY = "YOUR_CRYPT_KEY";
	
	/**
	 * Returns null when the asset cannot be read, but an empty list when the text is not valid
	 * JSON or lacks "list".
	 */
	public static ArrayList<ArtEmoji> decodeArtEmojiFromAssets(Context context, String fileName) {
		ArrayList<ArtEmoji> artEmojiList = null;

		String jsonStream = readJsonFileFromAssets(context, fileName);
		if(jsonStream == null){
			Log.i(TAG, "read json file error !!");
		} else {
			artEmojiList = decodeArtEmojiList(jsonStream);
		}

		return artEmojiList;
	}
	
	public static ArrayList<ArtEmoji> decodeArtEmojiList(String jsonStream) {
		ArrayList<ArtEmoji> artEmojiList = new ArrayList<ArtEmoji>();
		
		JSONArray jsonArtEmojiList;
		try {
			JSONObject jsonObject = new JSONObject(jsonStream);
			jsonArtEmojiList = jsonObject.getJSONArray(KEY_LIST);
		} catch (Exception e) {
			e.printStackTrace();
			return artEmojiList;
		}
		
		// Each entry is parsed on its own, so one missing "data" or "rank" is skipped and the rest
		// kept: three entries with the second lacking "rank" yield two emojis.
		for (int i = 0; i < jsonArtEmojiList.length(); i++) {
			try {
				ArtEmoji artEmoji = new ArtEmoji();
				JSONObject jsonArtEmoji = jsonArtEmojiList.getJSONObject(i);

				artEmoji.mData = jsonArtEmoji.getString(KEY_DATA);
				artEmoji.mRank = jsonArtEmoji.getInt(KEY_RANK);

				artEmojiList.add(artEmoji);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return artEmojiList;
	}

	public static String readJsonFileFromAssets(Context context, String fileName){
		InputStream is =  null;
		String jsonStream = null;
		
		try {
			is = context.getAssets().open(fileName);
			// The buffer length comes from available() and is filled by a single read before
			// decoding as UTF-8; any exception leaves the result null.
			int len = is.available();
			byte buffer[] = new byte[len];
			is.read(buffer, 0, len);
			jsonStream = new String(buffer,"UTF-8");

		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			try {
				if(is != null){
					is.close();
				}
			} catch (Exception e) {
			}
		}

		return jsonStream;
	}
	
	public static String getRecentFileData(String filePath) {
		String result = "";

		try {
			final File file = new File(filePath);
			// On first use the file is created holding {"list":[]}, so the read below returns an
			// empty list rather than failing on a missing file.
			if (!file.exists()) {
				file.createNewFile();
				FileOutputStream fis = new FileOutputStream(file);
				JSONObject jsonObject = new JSONObject();
				JSONArray list = new JSONArray();
				
				jsonObject.put("list", list);
				
				fis.write(jsonObject.toString().getBytes());
				fis.close();
			}
			
			FileInputStream fis = new FileInputStream(file);
			byte[] buff = new byte[1024];
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			int hasRead = 0;
			while ((hasRead = fis.read(buff)) > 0) {
				// Bytes are collected first and decoded once with the default charset, so a
				// multi-byte character split across a 1024-byte boundary stays intact.
				bos.write(buff, 0, hasRead);
			}

			fis.close();
			// Decoded with the platform default charset, whereas the asset reader uses UTF-8.
			result = bos.toString();
		} catch (Exception e) {
		}

		// Any failure yields an empty string, which decodeArtEmojiList turns into an empty list.
		return result;
	}
	
	/**
	 * Rewrites the file with every entry of recentList in order. A null list or element throws
	 * before the file is opened, leaving it unchanged, and all failures are silent.
	 */
	public static void saveRecentJsonFile(String jsonFilePath, ArrayList<ArtEmoji> recentList) {
		JSONObject jsonObject = new JSONObject();
		JSONArray list = new JSONArray();
		JSONObject jsonObjectItem;
		final File file = new File(jsonFilePath);
		
		try {
			for (int i = 0; i < recentList.size(); i++) {
				jsonObjectItem = new JSONObject();
				jsonObjectItem.put(KEY_DATA, recentList.get(i).mData);
				jsonObjectItem.put(KEY_RANK, recentList.get(i).mRank);
				
				list.put(jsonObjectItem);
			}
			
			jsonObject.put(KEY_LIST, list);
			
			FileOutputStream fis = new FileOutputStream(file);
			fis.write(jsonObject.toString().getBytes());
			fis.close();
			
			// The file is read back into a builder after writing; that text is not returned.
			FileInputStream fis2 = new FileInputStream(file);
			byte[] buff = new byte[1024];
			StringBuilder sd = new StringBuilder("");
			int hasRead = 0;
			while ((hasRead = fis2.read(buff)) > 0) {
				sd.append(new String(buff, 0, hasRead));
			}

			fis2.close();
		} catch (Exception e) {
		}
	}
}
