/*
 * Orders ArtEmoji by rank, highest first: ranks 5 vs 3 give -1. A pair with a null side counts as
 * equal.
 */
package com.lantavel.common.artemojimodule.data;

import java.util.Comparator;

public class ArtEmojiComparator implements Comparator<ArtEmoji> {

	@Override
	public int compare(ArtEmoji lhs, ArtEmoji rhs) {
		if (null == lhs || null == rhs) {
			return 0;
		}
		
		if (lhs.mRank > rhs.mRank) {
			return -1;
		} else if (lhs.mRank == rhs.mRank) {
			return 0;
		} else {
			return 1;
		}
	}
}
