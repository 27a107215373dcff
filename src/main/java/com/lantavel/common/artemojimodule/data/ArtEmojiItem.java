/*
 * Pairs an ArtEmojiPkg with a RemotePkgInfo; the no-argument constructor leaves both null, so
 * callers must check each field.
 */
package com.lantavel.common.artemojimodule.data;

import com.lantavel.common.remotemodule.core.data.RemotePkgInfo;

public class ArtEmojiItem {
	public ArtEmojiPkg mArtEmojiData = null;
	public RemotePkgInfo mRemoteData = null;
	
	public ArtEmojiItem() {
		this(null, null);
	}
	
	public ArtEmojiItem(ArtEmojiPkg artEmojiData, RemotePkgInfo remoteData) {
		mArtEmojiData = artEmojiData;
		mRemoteData = remoteData;
	}
}
