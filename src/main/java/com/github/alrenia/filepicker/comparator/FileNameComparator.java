/*
 * Sorts files by name in natural order: both names are lowercased, digit runs compare by numeric
 * value, and the text between them compares with the default-locale Collator. The inherited
 * compare puts directories before files and swaps the two files for descending order before it
 * calls comp.
 */
package com.github.alrenia.filepicker.comparator;

import java.io.File;
import java.text.Collator;

public class FileNameComparator extends FileComparator {

	public FileNameComparator( boolean ascending )
	{
		super(ascending);
	}

	@Override
	protected int comp( File file, File file1 ) {
		return compareNatural( file.getName().toLowerCase(), file1.getName().toLowerCase()  );
	}
	/**
	 *  Returns a value less than zero, zero, or a value
	 *  larger than zero indicating that the first word is alphabetically less than, equal to, or greater than the second word
	 * @param word1 {@link String}
	 * @param word2 {@link String}
	 * @return {@link Integer}
	 */
	public static int compareNatural( String word1, String word2 ){
		return compareNatural( word1 , word2 , false , Collator.getInstance() );
	}

	/**
	 * Walks both strings with ai and bi, one segment per pass: a digit run on both sides compares
	 * as a number, anything else as text up to the next digit. A negative result means a sorts
	 * first.
	 */
	private static int compareNatural(String a, String b, boolean caseSensitive, Collator collator ){

		final int aLen = a.length();
		final int bLen = b.length();
		int ai=0, bi=0;
		outer:
		while( ai != aLen || bi != bLen ) {

			// A string that runs out first while every segment so far matched sorts first, so
			// "file" comes before "file2".
			if (ai == aLen) return -1;
			if (bi == bLen) return 1;

			char ca = a.charAt( ai );
			char cb = b.charAt( bi );

			final boolean aDigit = Character.isDigit( ca );
			final boolean bDigit = Character.isDigit( cb );

			if (aDigit && bDigit) {

				// strip leading zeros, counting them to break ties between equal numbers
				int firstNotZeroLen = 0;
				while (ca=='0') {
					firstNotZeroLen++;
					if (++ai == aLen) break;
					ca = a.charAt(ai);
				}
				int firstNotZeroLen1 = 0;
				while (cb=='0') {
					firstNotZeroLen1++;
					if (++bi == bLen) break;
					cb = b.charAt(bi);
				}

				final boolean aLastDigit = ai == aLen || !Character.isDigit( ca );
				final boolean bLastDigit = bi == bLen || !Character.isDigit( cb );

				if (aLastDigit && bLastDigit) {
					// both numbers consisted only of zeros
					continue;
				}
				// After stripping, a zero-only number is less than a nonzero one, e.g. "0" before
				// "05".
				if (aLastDigit) return -1;
				if (bLastDigit) return 1;

				// the longer number wins; for equal lengths the first differing digit decides
				int compDigitResult = 0;
				boolean nextBDigit;
				// Steps through both runs in lockstep, keeping the first digit difference; a
				// longer run still wins, so "12" sorts before "123", and "123" before "129"
				// (difference -6).
				do {
					if (compDigitResult == 0) compDigitResult = ca - cb;
					ai++;
					bi++;
					if (ai == aLen && bi == bLen) {
						// Equal values fall back to the leading-zero counts, so "007" sorts after
						// "7" (2 - 0 = 2).
						return compDigitResult == 0 ? firstNotZeroLen - firstNotZeroLen1 : compDigitResult;
					}
					if (ai == aLen) {
						if (compDigitResult == 0) return -1;
						if (!Character.isDigit(b.charAt(bi))) return compDigitResult;
						return -1;
					}

					if (bi == bLen) {
						if (compDigitResult == 0) return 1;
						if (!Character.isDigit(a.charAt(ai))) return compDigitResult;
						return 1;
					}

					ca = a.charAt(ai);
					cb = b.charAt(bi);

					final boolean nextADigit = Character.isDigit(ca);
					nextBDigit = Character.isDigit(cb);

					if (!nextADigit && !nextBDigit) {
						if (compDigitResult != 0) return compDigitResult;
						// Equal-length runs that match move on to the next segment, and their
						// leading-zero difference is dropped.
						continue outer;
					}
					if (!nextADigit) return -1;
				} while (nextBDigit);
				return 1;
			} else if( collator != null ) {
				// The segment always takes the current character, so a digit facing a letter is
				// compared by the Collator together with the text that follows it.
				int end1 = ai;
				for( ; ++end1  < aLen ; ){
					if( Character.isDigit(a.charAt( end1  ))) {
						break;
					}
				}
				int end2 = bi;
				for( ; ++end2  < bLen ; ){
					if( Character.isDigit(b.charAt( end2  ))) {
						break;
					}
				}

				int r = collator.compare( a.substring( ai, end1 ), b.substring( bi, end2 ));
				if( r != 0 ) return r;
				ai = end1;
				bi = end2;

				continue;
			}

			// Character fallback for a null collator: unless caseSensitive, differing characters
			// compare by their uppercase and then lowercase forms, and control returns to the
			// outer loop at the first digit on either side.
			for( ; ; ) {
				if (ca != cb) {
					if (caseSensitive) {
						final int result = ca - cb;
						return result;
					}

					char aU = Character.toUpperCase(ca);
					char bU = Character.toUpperCase(cb);

					if (aU != bU) {
						aU = Character.toLowerCase(aU);
						bU = Character.toLowerCase(bU);

						if (aU != bU) {
							return aU - bU;
						}
					}
				}

				ai++;
				bi++;

				if (ai == aLen && bi == bLen) return 0;
				if (ai == aLen) return -1;
				if (bi == bLen) return 1;

				ca = a.charAt(ai);
				cb = b.charAt(bi);

				final boolean nextADigit = Character.isDigit(ca);
				final boolean nextBDigit = Character.isDigit(cb);

				if (nextADigit || nextBDigit) {
					break;
				}
			}
		}

		return 0;
	}


}
