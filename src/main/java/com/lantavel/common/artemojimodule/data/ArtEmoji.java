/*
 * Holds one art emoji's data string and integer rank; the copy constructor copies both fields, or
 * keeps null and 0 when given null.
 */
package com.lantavel.common.artemojimodule.data;

public class ArtEmoji {
	public String mData = null;
	public int mRank = 0;
	
	public ArtEmoji() {
		this(null, 0);
	}
	
	public ArtEmoji(String data, int rank) {
		mData = data;
		mRank = rank;
	}
	
	public ArtEmoji(ArtEmoji src) {
		if (null != src) {
			mData = src.mData;
			mRank = src.mRank;
		}
	}
	
	@Override
	public String toString() {
		return "data: " + mData + ", rank: " + mRank;
	}
}
