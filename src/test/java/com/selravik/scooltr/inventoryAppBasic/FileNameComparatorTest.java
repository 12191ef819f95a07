/*
 * Sorts one listing of two folders and five files twice with the same comparator, once with the
 * flag true and once false. The second expected list is the first reversed within each group. So
 * the flag picks ascending or descending order, and folders stay ahead of files either way.
 */
package com.selravik.scooltr.inventoryAppBasic;

import static org.junit.Assert.assertEquals;

import com.github.alrenia.filepicker.comparator.FileNameComparator;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/** The file picker's order: folders first, then names in natural, case-blind order. */
public class FileNameComparatorTest {

    /**
     * The rule makes a fresh folder before each test and deletes it afterwards, so listFiles sees
     * only the entries made here.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void foldersFirstThenNaturalOrderEitherWay() throws Exception {
        folder.newFolder("zeta");
        folder.newFolder("Alpha");
        // Plain string order would sort these names differently. b.csv ahead of Stock9.csv shows
        // case is ignored, since 'S' sorts before lowercase letters. a2b ahead of a10 shows digit
        // runs compare as numbers (2 < 10).
        for (String name : new String[]{"stock10.csv", "Stock9.csv", "b.csv", "a2b.csv", "a10.csv"}) {
            folder.newFile(name);
        }
        File[] files = folder.getRoot().listFiles();

        Arrays.sort(files, new FileNameComparator(true));
        assertEquals(Arrays.asList("Alpha", "zeta", "a2b.csv", "a10.csv", "b.csv", "Stock9.csv", "stock10.csv"), names(files));
        Arrays.sort(files, new FileNameComparator(false));
        assertEquals(Arrays.asList("zeta", "Alpha", "stock10.csv", "Stock9.csv", "b.csv", "a10.csv", "a2b.csv"), names(files));
    }

    private static List<String> names(File[] files) {
        return Arrays.stream(files).map(File::getName).collect(Collectors.toList());
    }
}
