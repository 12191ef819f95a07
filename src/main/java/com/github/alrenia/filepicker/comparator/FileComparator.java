package com.github.alrenia.filepicker.comparator;

import java.io.File;
import java.util.Comparator;

/**
 * Abstract class used as a base class for file comparators used for sorting.
 *
 */
abstract class FileComparator implements Comparator<File> {
	
	/**
	 * Defaults to ascending; the constructors below overwrite it.
	 */
	private boolean ascending = true;

	/**
	 * Constructor
	 */
	FileComparator( boolean ascending )
	{
		this.ascending = ascending;
	}
	
	FileComparator() {
		this(true);
	}
	
	/**
	 * Directories always come before files, whatever the sort direction. Only the comp() result is
	 * reversed by ascending.
	 */
	public int compare( File file, File file1 ) {
		if( (file.isDirectory() && file1.isFile())){
			return -1;
		}else if( (file.isFile() && file1.isDirectory())){
			return 1;
		}else {
			// Descending order swaps the arguments rather than negating the result.
			return comp(ascending ? file : file1, ascending ? file1 : file);
		}
	}
	
	protected abstract int comp(File file, File file1);
}
