/*
 * Describes a package of art emojis: package name, name, rank, an emoji list and an installed flag
 * that every constructor sets true. copyFrom refreshes one instance from another, and release
 * drops the list.
 */
package com.lantavel.common.artemojimodule.data;

import java.util.ArrayList;

public class ArtEmojiPkg {
	
	public String mPkgName = null;
	public String mName = null;
	public int mRank = 0;
	public ArrayList<ArtEmoji> mArtEmojiList = null;
	public boolean mInstalled = true;
	
	public ArtEmojiPkg() {
		this(null, null, 0, null);
	}
	
	public ArtEmojiPkg(String pkgName, String name, int rank, ArrayList<ArtEmoji> artEmojiList) {
		mPkgName = pkgName;
		mName = name;
		mRank = rank;
		mArtEmojiList = artEmojiList;
		mInstalled = true;
	}
	
	/**
	 * Copies names and rank but not mInstalled; the list is refilled with fresh ArtEmoji copies
	 * only when both lists exist, so a target with a null list copies no emojis. Null source
	 * entries are skipped.
	 */
	public void copyFrom(ArtEmojiPkg src) {
		if (null != src) {
			mPkgName = src.mPkgName;
			mName = src.mName;
			mRank = src.mRank;
			
			if (null != src.mArtEmojiList && null != mArtEmojiList) {
				mArtEmojiList.clear();
				
				for (ArtEmoji data : src.mArtEmojiList) {
					if (null != data) {
						mArtEmojiList.add(new ArtEmoji(data));
					}
				}
			}
		}
	}
	
	/**
	 * Clears the list before dropping the reference, so any other holder of the same list also
	 * sees it empty.
	 */
	public void release() {
		if (null != mArtEmojiList) {
			mArtEmojiList.clear();
			mArtEmojiList = null;
		}
	}
	
	@Override
	public String toString() {
		int size = 0;
		if (null != mArtEmojiList) {
			size = mArtEmojiList.size();
		}
		return "pkgName: " + mPkgName + ", name: " + mName + ", rank: " + mRank + ", size: " + size + ", installed: " + mInstalled;
	}
}
